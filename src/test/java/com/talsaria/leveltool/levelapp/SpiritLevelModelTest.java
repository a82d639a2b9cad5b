/*
 * Checks the level screen. Readings sent through the shadow sensor manager become Pitch, Roll,
 * Theta and Phi, and touches on buttons and mini levels switch the view and move the dial. The
 * last tests call calcAng and calcAngle directly on a model that was never started. They fill the
 * timed sample arrays and the write pointer by hand to show how samples are weighed. tilt() polls
 * because the angles change some time after send returns.
 */
package com.talsaria.leveltool.levelapp;

import static com.talsaria.leveltool.levelapp.BitmapHolder.await;
import static com.talsaria.leveltool.levelapp.BitmapHolder.send;
import static com.talsaria.leveltool.levelapp.BitmapHolder.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SpiritLevelModelTest {
    private ActivityController<SpiritLevelModel> controller;
    private SpiritLevelModel level;

    private void start(boolean accelerometer) throws InterruptedException {
        controller = Robolectric.buildActivity(SpiritLevelModel.class).create();
        level = controller.get();
        BitmapHolder.start(controller, accelerometer);
        await("the graphics", () -> level.Graphicsloaded);
    }

    @After
    public void stop() {
        // Pauses only a level this test started whose drawing thread exists. The direct calcAngle
        // tests never start one, and the mini-level test pauses on its own and clears controller.
        if (controller != null && level.ourSurfaceView.ourThread != null) {
            controller.pause();
        }
    }

    /** Sends a reading and waits until the level shows the given pitch and roll for it. */
    private void tilt(float x, float y, float z, float pitch, float roll) throws InterruptedException {
        send(level, x, y, z);
        await("pitch " + pitch + " and roll " + roll,
                () -> Math.abs(level.Pitch - pitch) < 0.01f && Math.abs(level.Roll - roll) < 0.01f);
    }

    @Test
    public void readingsBecomeAnglesAndThetaPicksTheView() throws InterruptedException {
        start(true);
        // The expected angles fit (1, 2, 9.5): atan(1/√(2²+9.5²)) = 5.881°, atan(2/√(1²+9.5²)) =
        // 11.825°, Theta atan(√5/9.5) = 13.245°, and Phi -atan(2/1) = -63.435°.
        tilt(1f, 2f, 9.5f, 5.881f, 11.825f);
        assertEquals(13.245f, level.Theta, 0.01f);
        assertEquals(-63.435f, level.Phi, 0.01f);
        // A Theta this small shows the bull's-eye; a Theta near 84° switches to the tube levels.
        await("the bull's-eye", () -> !level.drawSpiritLevel);

        tilt(0.5f, 9.7f, 1f, 2.935f, 83.425f);
        assertEquals(84.122f, level.Theta, 0.01f);
        await("the tube levels", () -> level.drawSpiritLevel);
    }

    @Test
    public void withoutAnAccelerometerAToastSaysSo() throws InterruptedException {
        start(false);
        assertTrue(ShadowToast.showedToast("No Accelerometer Sensor Detected!"));
    }

    @Test
    public void zeroMovesTheDialToPhiAndResetBringsItBack() throws InterruptedException {
        start(true);
        tilt(0.5f, 9.7f, 1f, 2.935f, 83.425f);
        await("the tube levels", () -> level.drawSpiritLevel);

        // Reset before any zero only plays the refusal sound and keeps the target offset at 0.
        touch(level, level.ResetButtonCenterX, level.ResetButtonCenterY);
        assertTrue(shadowOf(level.sp).wasResourcePlayed(R.raw.nok2));
        assertEquals(0f, level.targetoffsetPhi, 0f);

        touch(level, level.ZeroButtonCenterX, level.ZeroButtonCenterY);
        // The dial's offset approaches Phi over later frames, hence the await. Here the offset is
        // -atan(9.7/0.5) = -87.05°.
        await("the zeroed dial", () -> level.offsetPhi == level.Phi);
        assertEquals(-87.05f, level.offsetPhi, 0.01f);

        touch(level, level.ResetButtonCenterX, level.ResetButtonCenterY);
        await("the reset dial", () -> level.offsetPhi == 0f);
        assertFalse(level.drawResetButton);
    }

    @Test
    public void pauseFreezesTheAnglesUntilTouchedAgain() throws InterruptedException {
        start(true);
        tilt(1f, 2f, 9.5f, 5.881f, 11.825f);
        touch(level, level.PauseButtonCenterX, level.PauseButtonCenterY);
        Thread.sleep(100); // lets a frame that began before the touch finish
        send(level, 0.5f, 9.7f, 1f);
        // A reading that changes nothing for 1.5 s shows the freeze; tilt() after the second touch
        // shows that it lifts.
        Thread.sleep(1500);
        assertEquals(5.881f, level.Pitch, 0.01f);

        touch(level, level.PauseButtonCenterX, level.PauseButtonCenterY);
        tilt(0.5f, 9.7f, 1f, 2.935f, 83.425f);
    }

    @Test
    public void miniLevelsPickTheViewAndSurviveARelaunch() throws InterruptedException {
        start(true);
        tilt(0.5f, 9.7f, 1f, 2.935f, 83.425f);
        // The +1 lands just inside a mini level's top-left corner. Mini level 3 locks the
        // bull's-eye even at this steep Theta, 1 locks the tubes, and 2 unlocks.
        touch(level, level.MiniLevel3_Left + 1, level.MiniLevel3_Top + 1);
        assertTrue(level.locked);
        assertFalse(level.drawSpiritLevel);
        touch(level, level.MiniLevel1_Left + 1, level.MiniLevel1_Top + 1);
        assertTrue(level.locked);
        assertTrue(level.drawSpiritLevel);
        touch(level, level.MiniLevel2_Left + 1, level.MiniLevel2_Top + 1);
        assertFalse(level.locked);
        assertTrue(level.drawSpiritLevel);
        touch(level, level.MiniLevel3_Left + 1, level.MiniLevel3_Top + 1);
        controller.pause();
        controller = null;

        // The choice made before the pause is what a fresh create restores.
        SpiritLevelModel relaunched = Robolectric.buildActivity(SpiritLevelModel.class).create().get();
        assertTrue(relaunched.locked);
        assertFalse(relaunched.drawSpiritLevel);
    }

    @Test
    public void backFinishesTheLevel() throws InterruptedException {
        start(true);
        level.onBackPressed();
        // Back here finishes the activity, unlike back on the calibration screen.
        assertTrue(level.isFinishing());
    }

    @Test
    public void calcAngCoversEveryQuadrantAndBothAxes() {
        SpiritLevelModel model = new SpiritLevelModel();
        // Angles run from 0 to 360 by quadrant, so (-1, -1) gives 225. The axes must come out
        // exact, such as 90 for (0, 1).
        assertEquals(45f, model.calcAng(1, 1), 1e-4f);
        assertEquals(135f, model.calcAng(-1, 1), 1e-4f);
        assertEquals(225f, model.calcAng(-1, -1), 1e-4f);
        assertEquals(315f, model.calcAng(1, -1), 1e-4f);
        assertEquals(0f, model.calcAng(1, 0), 1e-4f);
        assertEquals(180f, model.calcAng(-1, 0), 1e-4f);
        assertEquals(90f, model.calcAng(0, 1), 0f);
        assertEquals(270f, model.calcAng(0, -1), 0f);
    }

    @Test
    public void calcAngleUsesTheNewestSampleWhenAllAreOld() {
        SpiritLevelModel model = new SpiritLevelModel();
        // Both samples are two or more seconds old. The result must equal slot 1, the newest, not
        // the mean of 1.5 for x.
        model.xArray[0] = 1f;
        model.zArray[0] = 9f;
        model.xArray[1] = 2f;
        model.yArray[1] = 3f;
        model.zArray[1] = 8f;
        long now = System.currentTimeMillis();
        model.timeArray[0] = now - 3000;
        model.timeArray[1] = now - 2000;
        model.ghistory_ptr = 2;
        model.readingCount = 2;
        model.calcAngle();
        assertEquals(2f, model.aXC, 0f);
        assertEquals(3f, model.aYC, 0f);
        assertEquals(8f, model.aZC, 0f);
    }

    @Test
    public void calcAngleWeighsEachHeldReadingOnceAndAFreshOneAlone() {
        SpiritLevelModel model = new SpiritLevelModel();
        long now = System.currentTimeMillis();
        for (int i = 0; i < SpiritLevelModel.HISTORY_LENGTH; i++) {
            model.xArray[i] = i < 50 ? 0f : 1f;
            model.timeArray[i] = now - 500;
        }
        model.readingCount = 150; // the buffer has wrapped, so slot 0 holds the oldest reading
        model.calcAngle();
        // Every held reading counts once, so equal numbers of zeros and ones average to 0.5.
        assertEquals(0.5f, model.aXC, 1e-5f);

        SpiritLevelModel fresh = new SpiritLevelModel();
        fresh.xArray[0] = 1f;
        fresh.zArray[0] = 9f;
        fresh.ghistory_ptr = 1;
        fresh.readingCount = 1;
        do { // until calcAngle runs in the millisecond the reading was taken
            fresh.timeArray[0] = System.currentTimeMillis();
            fresh.calcAngle();
        } while (fresh.timeArray[0] != System.currentTimeMillis());
        assertEquals(1f, fresh.aXC, 0f);
        assertEquals(9f, fresh.aZC, 0f);
    }
}
