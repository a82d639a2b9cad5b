/*
 * Drives the level's calibration screen by touching button centres and feeding accelerometer
 * readings. It then checks the angles Beta, Gamma and Epsilon, the axis scales Xmf, Ymf and Zmf,
 * and what lands in the "prefs" shared preferences. Each step finishes some time after its touch,
 * so each press is followed by an await on that step's done flag. hold() makes sure a step's
 * button is pressed only once the new reading has taken over the average.
 */
package com.talsaria.leveltool.levelapp;

import static com.talsaria.leveltool.levelapp.BitmapHolder.await;
import static com.talsaria.leveltool.levelapp.BitmapHolder.send;
import static com.talsaria.leveltool.levelapp.BitmapHolder.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CalibrationTest {
    private ActivityController<SpiritLevelModel> controller;
    private SpiritLevelModel level;

    @Before
    public void start() throws InterruptedException {
        controller = Robolectric.buildActivity(SpiritLevelModel.class).create();
        level = controller.get();
        BitmapHolder.start(controller, true);
        await("the graphics", () -> level.Graphicsloaded);
    }

    @After
    public void stop() {
        controller.pause();
    }

    /** Sends a reading and waits until the level's averaged reading is that reading alone. */
    private void hold(float x, float y, float z) throws InterruptedException {
        send(level, x, y, z);
        // Compared exactly, with no tolerance: the level's average can reduce to one sample's
        // values, as the calcAngle tests in SpiritLevelModelTest show.
        await("the reading " + x + "," + y + "," + z,
                () -> level.aXC == x && level.aYC == y && level.aZC == z);
    }

    private void openCalibration() throws InterruptedException {
        // The screen opens within the touch itself, so it is asserted at once rather than awaited.
        touch(level, level.CALButtonCenterX, level.CALButtonCenterY);
        assertTrue(level.CalibrateScreen);
    }

    private void step(float buttonX, float buttonY, java.util.function.BooleanSupplier done)
            throws InterruptedException {
        touch(level, buttonX, buttonY);
        await("the step at " + buttonX + "," + buttonY, done);
    }

    private void touchCentre(float left, float top, float width, float height) {
        // Touches the middle of a rectangle; for example, left 100 and width 40 give x = 120.
        touch(level, left + width / 2, top + height / 2);
    }

    @Test
    public void skippingTheOptionalStepsCalibratesFromStepsOneAndThree() throws InterruptedException {
        // The expected Beta and Gamma match this flat reading: atan(-0.2/0.3) = -33.690°, and
        // atan(√(0.3²+0.2²)/9.8) = atan(0.0368) = 2.107°.
        hold(0.3f, -0.2f, 9.8f);
        openCalibration();
        step(level.CAL1ButtonCenterX, level.CAL1ButtonCenterY, () -> level.cal1done);
        hold(0.2f, 9.8f, 0.4f);
        step(level.CAL2ButtonCenterX, level.CAL2ButtonCenterY, () -> level.cal2done);
        touchCentre(level.SkipOther_Left, level.SkipOther_Top, level.SkipOther_Width, level.SkipOther_Height);
        await("Calibration Complete", () -> level.calfinished && level.drawcalibrationfinishedtext);
        await("the level", () -> !level.CalibrateScreen);

        assertEquals(-33.690f, level.Beta, 0.01f);
        assertEquals(2.107f, level.Gamma, 0.01f);
        assertEquals(-32.576f, level.Epsilon, 0.01f);
        // With step three skipped, the X scale stays at 1.
        assertEquals(1f, level.Xmf, 0f);
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0);
        assertEquals(level.Beta, prefs.getFloat("Beta", 0), 0f);
        assertEquals(level.Epsilon, prefs.getFloat("Epsilon", 0), 0f);

        // A new activity taken only through create already carries the stored angles.
        SpiritLevelModel relaunched = Robolectric.buildActivity(SpiritLevelModel.class).create().get();
        assertEquals(level.Beta, relaunched.Beta, 0f);
        assertEquals(level.Gamma, relaunched.Gamma, 0f);
        assertEquals(level.Epsilon, relaunched.Epsilon, 0f);
    }

    @Test
    public void allFiveStepsScaleEachAxisToTen() throws InterruptedException {
        hold(0.1f, 0.2f, 9.7f);
        openCalibration();
        step(level.CAL1ButtonCenterX, level.CAL1ButtonCenterY, () -> level.cal1done);
        hold(-0.1f, -0.2f, 9.9f);
        step(level.CAL1RotButtonCenterX, level.CAL1RotButtonCenterY, () -> level.cal1Rotdone);
        hold(0.2f, 9.6f, 0.3f);
        step(level.CAL2ButtonCenterX, level.CAL2ButtonCenterY, () -> level.cal2done);
        hold(0.4f, -9.8f, 0.3f);
        step(level.CAL2RotButtonCenterX, level.CAL2RotButtonCenterY, () -> level.cal2Rotdone);
        hold(9.5f, 0.1f, 0.2f);
        // The last step ends calibration by itself, without a skip.
        step(level.CAL3ButtonCenterX, level.CAL3ButtonCenterY, () -> level.calfinished);

        assertTrue(level.cal3done);
        // Each scale is ten over one reading of that axis: 9.5 from step three, 9.8 from the
        // rotated second step, and 9.9 from the rotated first step.
        assertEquals(10f / 9.5f, level.Xmf, 1e-5f);
        assertEquals(10f / 9.8f, level.Ymf, 1e-5f);
        assertEquals(10f / 9.9f, level.Zmf, 1e-5f);
        // the phone stood on its other edge: Epsilon comes from half the two readings' difference
        assertEquals(89.391f, level.Epsilon, 0.01f);
    }

    @Test
    public void rotatedSecondReadingsEitherSideOfZeroDegreesAreAveraged() throws InterruptedException {
        hold(0.2f, 0f, 9.8f);
        openCalibration();
        step(level.CAL1ButtonCenterX, level.CAL1ButtonCenterY, () -> level.cal1done);
        hold(9.7f, -0.3f, 0.2f);
        step(level.CAL2ButtonCenterX, level.CAL2ButtonCenterY, () -> level.cal2done);
        hold(9.7f, 0.4f, 0.2f);
        step(level.CAL2RotButtonCenterX, level.CAL2RotButtonCenterY, () -> level.cal2Rotdone);
        touchCentre(level.SkipOther_Left, level.SkipOther_Top, level.SkipOther_Width, level.SkipOther_Height);
        await("Calibration Complete", () -> level.calfinished);

        // The expected 89.704 is 90° less the mean of the two readings' angles: atan(-0.3/9.7) ≈
        // -1.771° and atan(0.4/9.7) ≈ 2.361° have a mean of 0.295°.
        assertEquals(89.704f, level.Epsilon, 0.01f);
    }

    @Test
    public void aDoneStepWarnsAndARunningStepBlocksTheOthers() throws InterruptedException {
        hold(0.1f, 0.2f, 9.7f);
        openCalibration();
        // All three taps arrive while step one is still running. Steps two and three must not
        // start, which the next line checks before step one ends.
        touch(level, level.CAL1ButtonCenterX, level.CAL1ButtonCenterY);
        touch(level, level.CAL2ButtonCenterX, level.CAL2ButtonCenterY);
        touch(level, level.CAL3ButtonCenterX, level.CAL3ButtonCenterY);
        assertFalse(level.docal2 || level.docal3);
        await("step 1", () -> level.cal1done);

        // Cleared first, so the sound check below sees only the repeated tap on a finished step.
        shadowOf(level.sp).clearPlayed();
        touch(level, level.CAL1ButtonCenterX, level.CAL1ButtonCenterY);
        assertTrue(shadowOf(level.sp).wasResourcePlayed(R.raw.nok2));
        assertFalse(level.docal1);
    }

    @Test
    public void clearResetsTheCalibrationAndCancelOrBackPutBackTheOldOne() throws InterruptedException {
        level.Beta = 3f;
        level.Gamma = 4f;
        level.Epsilon = 5f;
        level.Xmf = 2f;
        openCalibration();
        touchCentre(level.ClearCAL_Left, level.ClearCAL_Top, level.ClearCAL_Width, level.ClearCAL_Height);
        assertTrue(level.drawcalibrationcleartext);
        assertEquals(0f, level.Beta, 0f);
        assertEquals(0f, level.Gamma, 0f);
        // Clearing puts Epsilon back to originalEpsilon rather than to zero, and stores that
        // value.
        assertEquals(level.originalEpsilon, level.Epsilon, 0f);
        assertEquals(1f, level.Xmf, 0f);
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0);
        assertEquals(level.originalEpsilon, prefs.getFloat("Epsilon", 0), 0f);
        await("the level", () -> !level.CalibrateScreen);

        level.Beta = 3f;
        openCalibration();
        step(level.CAL1ButtonCenterX, level.CAL1ButtonCenterY, () -> level.cal1done);
        level.Beta = 7f;
        touchCentre(level.Cancel_Left, level.Cancel_Top, level.Cancel_Width, level.Cancel_Height);
        // Cancel restores the Beta from when the screen opened, 3, and forgets step one's result.
        assertEquals(3f, level.Beta, 0f);
        assertFalse(level.cal1done);
        await("the level", () -> !level.CalibrateScreen);

        openCalibration();
        level.Beta = 7f;
        // Back on the calibration screen acts like cancel and keeps the activity, unlike back on
        // the level screen.
        level.onBackPressed();
        assertEquals(3f, level.Beta, 0f);
        await("the level", () -> !level.CalibrateScreen);
        assertFalse(level.isFinishing());
    }
}
