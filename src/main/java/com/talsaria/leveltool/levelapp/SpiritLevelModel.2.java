package com.talsaria.leveltool.levelapp;

import android.app.Activity;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

/**
 * Spirit level activity: handles touch input on the calibration and control
 * buttons and records incoming accelerometer readings.
 */
public class SpiritLevelModel extends Activity implements View.OnTouchListener, SensorEventListener {

    float Beta_ic;
    float CAL1ButtonCenterX;
    float CAL1ButtonCenterY;
    float CAL1RotButtonCenterX;
    float CAL1RotButtonCenterY;
    float CAL2ButtonCenterX;
    float CAL2ButtonCenterY;
    float CAL2RotButtonCenterX;
    float CAL2RotButtonCenterY;
    float CALButtonCenterX;
    float CALButtonCenterY;
    float CALButtonSize;
    float Cancel_Height;
    float Cancel_Left;
    float Cancel_Top;
    float Cancel_Width;
    float ClearCAL_Height;
    float ClearCAL_Left;
    float ClearCAL_Top;
    float ClearCAL_Width;
    float Epsilon_ic;
    float Gamma_ic;
    float MiniLevel1_Height;
    float MiniLevel1_Left;
    float MiniLevel1_Top;
    float MiniLevel1_Width;
    float MiniLevel2_Height;
    float MiniLevel2_Left;
    float MiniLevel2_Top;
    float MiniLevel2_Width;
    float MiniLevel3_Height;
    float MiniLevel3_Left;
    float MiniLevel3_Top;
    float MiniLevel3_Width;
    float PauseButtonCenterX;
    float PauseButtonCenterY;
    float PauseButtonSize;
    float Phi;
    float ResetButtonCenterX;
    float ResetButtonCenterY;
    float ResetButtonSize;
    float SkipOther_Height;
    float SkipOther_Left;
    float SkipOther_Top;
    float SkipOther_Width;
    float Xmf_ic;
    float Ymf_ic;
    float ZeroButtonCenterX;
    float ZeroButtonCenterY;
    float ZeroButtonSize;
    float Zmf_ic;
    long docal1Rotstarttime;
    long docal2Rotstarttime;
    long docal3starttime;
    float Beta = 0.0F;
    boolean CAL1Rotbuttonhighlight = false;
    boolean CAL2Rotbuttonhighlight = false;
    boolean CALbuttonhighlight = false;
    boolean CalibrateScreen = false;
    float Epsilon = 0.0F;
    float Gamma = 0.0F;
    boolean Graphicsloaded = false;
    boolean PAUSED = false;
    float Xmf = 1.0F;
    float Ymf = 1.0F;
    float Zmf = 1.0F;
    boolean anglecalcs = false;
    long cal1Rotbuttonpresstime = 0L;
    boolean cal1Rotdone = false;
    boolean cal1done = false;
    long cal2Rotbuttonpresstime = 0L;
    boolean cal2Rotdone = false;
    boolean cal2done = false;
    long cal3buttonpresstime = 0L;
    boolean cal3done = false;
    boolean calfinished = false;
    long calfinishedtime = 0L;
    int calfinshedfadetime = 1000;
    long calibrationcleartextstarttime = 0L;
    long cancelbuttonpresstime = 0L;
    long clearbuttonpresstime = 0L;
    boolean docal1 = false;
    boolean docal1Rot = false;
    boolean docal2 = false;
    boolean docal2Rot = false;
    boolean docal3 = false;
    boolean drawResetButton = false;
    boolean drawSpiritLevel = true;
    boolean drawcalibrationcleartext = false;
    int fadebackinduration = 1000;
    boolean locked = false;
    float offsetPhi = 0.0F;
    float originalEpsilon = 0.0F;
    float originaloffsetPhi = 0.0F;
    boolean resetbuttonhighlight = false;
    long resetbuttonpresstime = 0L;
    boolean sensorread = false;
    boolean skipotherbuttonhighlight = false;
    long skipotherbuttonpresstime = 0L;
    boolean soundOn = true;
    float targetoffsetPhi = 0.0F;
    boolean zerobuttonhighlight = false;
    long zerobuttonpresstime = 0L;

    SoundPool sp;                                        // The sound pool (used for ALL sounds)
    int sound1;
    int sound2;

    /**
     * Hit tests for the main screen, run for the first finger and for every later finger. The
     * checks are independent ifs, so a touch inside overlapping areas triggers each of them. The
     * kind argument is not read here.
     */
    private void main_screen_touch(float touch_x, float touch_y, int kind) {

        float sl_x, sl_y, tch_x, tch_y;

        //Check if press inside the initial calibration   button
        tch_x = touch_x;
        tch_y = touch_y;
        sl_x = CALButtonCenterX - tch_x;
        sl_y = CALButtonCenterY - tch_y;

        // Round buttons are hit within 1.1 times their size from the centre, so with a size of 50
        // any touch closer than 55 counts.
        if ((float) Math.sqrt(sl_x * sl_x + sl_y * sl_y) < CALButtonSize * 1.1f) {
            if ((sound1 != 0) && soundOn) {
                sp.play(sound1, 0.1f, 0.1f, 0, 0, 1);
            }

            // Starting a calibration clears every step flag so the sequence always begins from
            // scratch.
            skipotherbuttonhighlight = false;
            docal2Rot = false;
            docal2 = false;
            docal1Rot = false;
            docal1 = false;
            cal1done = false;
            cal1Rotdone = false;
            cal2done = false;
            cal2Rotdone = false;
            cal3done = false;
            calfinished = false;
            CALbuttonhighlight = true;
            // Snapshot the current calibration so that Cancel can put these exact values back.
            Beta_ic = Beta;
            Gamma_ic = Gamma;
            Epsilon_ic = Epsilon;
            Xmf_ic = Xmf;
            Ymf_ic = Ymf;
            Zmf_ic = Zmf;
            // Cancel shortens both fades to 300 ms, so they are set back to 1000 ms for each new
            // calibration.
            calfinshedfadetime = 1000;
            fadebackinduration = 1000;
        }

        //Check if press inside the zeroing button
        tch_x = touch_x;
        tch_y = touch_y;
        sl_x = ZeroButtonCenterX - tch_x;
        sl_y = ZeroButtonCenterY - tch_y;

        // Zeroing only works while the spirit level is drawn.
        if ((float) Math.sqrt(sl_x * sl_x + sl_y * sl_y) < ZeroButtonSize * 1.1f && drawSpiritLevel) {
            if ((sound1 != 0) && soundOn) {
                sp.play(sound1, 0.1f, 0.1f, 0, 0, 1);
            }
            // Only the target offset is set here; offsetPhi itself is left unchanged.
            targetoffsetPhi = Phi;
            drawResetButton = true;
            zerobuttonpresstime = System.currentTimeMillis();
            zerobuttonhighlight = true;
        }

        //Check if press inside the reset button
        tch_x = touch_x;
        tch_y = touch_y;
        sl_x = ResetButtonCenterX - tch_x;
        sl_y = ResetButtonCenterY - tch_y;

        if ((float) Math.sqrt(sl_x * sl_x + sl_y * sl_y) < ResetButtonSize * 1.1f && drawSpiritLevel) {
            // Reset only has an effect after a zero; otherwise the second sound plays as a
            // refusal.
            if ((drawResetButton)) {
                // Returns the target to the stored original offset, not to zero.
                targetoffsetPhi = originaloffsetPhi;
                drawResetButton = false;
                if ((sound1 != 0) && soundOn) {
                    sp.play(sound1, 0.1f, 0.1f, 0, 0, 1);
                }
                resetbuttonpresstime = System.currentTimeMillis();
                resetbuttonhighlight = true;
            } else {
                if ((sound2 != 0) && soundOn) {
                    sp.play(sound2, 0.1f, 0.1f, 0, 0, 1);
                }
            }
        }

        //Check if press inside the pause button
        tch_x = touch_x;
        tch_y = touch_y;
        sl_x = PauseButtonCenterX - tch_x;
        sl_y = PauseButtonCenterY - tch_y;
        // Unlike the other round buttons, the pause button uses its plain size as the radius, with
        // no 1.1 margin.
        if ((float) Math.sqrt(sl_x * sl_x + sl_y * sl_y) < PauseButtonSize) {
            if ((sound1 != 0) && soundOn) {
                sp.play(sound1, 0.1f, 0.1f, 0, 0, 1);
            }
            // Each press flips the state, so a second finger landing on the button flips it back.
            PAUSED = !PAUSED;
        }

        //Check if press inside the mini level -  1
        tch_x = touch_x;
        tch_y = touch_y;
        // Strict comparisons: a touch exactly on an edge of the rectangle is not a hit.
        if (tch_x > MiniLevel1_Left && tch_x < MiniLevel1_Left + MiniLevel1_Width) {
            if (tch_y > MiniLevel1_Top && tch_y < MiniLevel1_Top + MiniLevel1_Height) {

                // Show Google Ad Mob Interstitial Ad.
                AdsManager adsManager = AdsManager.getInstance();
                adsManager.ShowAdmobInterstitalAds();

                if ((sound1 != 0) && soundOn) {
                    sp.play(sound1, 0.1f, 0.1f, 0, 0, 1);
                }
                // Each mini level sets its own pair of locked and drawSpiritLevel values, then
                // saves them with set_prefs.
                locked = true;
                drawSpiritLevel = true;

                set_prefs();



            }
        }
        //Check if press inside the mini level -  2
        tch_x = touch_x;
        tch_y = touch_y;
        if (tch_x > MiniLevel2_Left && tch_x < MiniLevel2_Left + MiniLevel2_Width) {
            if (tch_y > MiniLevel2_Top && tch_y < MiniLevel2_Top + MiniLevel2_Height) {

                // Show Google Ad Mob Interstitial Ad.
                AdsManager adsManager = AdsManager.getInstance();
                adsManager.ShowAdmobInterstitalAds();

                if ((sound1 != 0) && soundOn) {
                    sp.play(sound1, 0.1f, 0.1f, 0, 0, 1);
                }
                // drawSpiritLevel keeps its previous value here; only the lock is released.
                locked = false;

                set_prefs();

            }
        }
        //Check if press inside the mini level -  3
        tch_x = touch_x;
        tch_y = touch_y;
        if (tch_x > MiniLevel3_Left && tch_x < MiniLevel3_Left + MiniLevel3_Width) {
            if (tch_y > MiniLevel3_Top && tch_y < MiniLevel3_Top + MiniLevel3_Height) {

                // Show Google Ad Mob Interstitial Ad.
                AdsManager adsManager = AdsManager.getInstance();
                adsManager.ShowAdmobInterstitalAds();

                if ((sound1 != 0) && soundOn) {
                    sp.play(sound1, 0.1f, 0.1f, 0, 0, 1);
                }
                locked = true;
                drawSpiritLevel = false;

                set_prefs();

            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {


        // The masked action drops the pointer index bits, so a second finger reports
        // ACTION_POINTER_DOWN instead of a combined value.
        int action = event.getActionMasked();
        int actionIndex = event.getActionIndex();
        float tch_x, tch_y;
        float sl_x, sl_y, sl_r;
        long timenow;

        // Touches arriving before the graphics are loaded are consumed and ignored, because the
        // button positions are not yet set.
        if (Graphicsloaded == false) {
            return true;
        }

        switch (action) {
            //FIRST FINGER DOWN - ie. JUST BEFORE PRESS or DRAG STARTS
            case MotionEvent.ACTION_DOWN:

                float touch_x = event.getX(actionIndex);
                float touch_y = event.getY(actionIndex);

                // Only the first finger is routed to the calibration screen. Later fingers always
                // go to the main screen handler (492), even during calibration.
                if ((CalibrateScreen == false)) { //   Normal screen operation
                    main_screen_touch(touch_x, touch_y, 0);

                } else {

                    //Check if clicked on the clear calibration text
                    tch_x = touch_x;
                    tch_y = touch_y;

                    if ((tch_x > ClearCAL_Left) && (tch_x < ClearCAL_Left + ClearCAL_Width)) {
                        if ((tch_y > ClearCAL_Top) && (tch_y < ClearCAL_Top + ClearCAL_Height)) {

                            //User pressed on the clear calibration text - only act while calibration is not finished
                            if (!calfinished) {
                                if ((sound1 != 0) && soundOn) {
                                    sp.play(sound1, 0.1f, 0.1f, 0, 0, 1);
                                }

                                // Epsilon goes back to originalEpsilon rather than to zero, while
                                // the other angles become 0 and the scale factors become 1.
                                Gamma = 0.0f;
                                Beta = 0.0f;
                                Epsilon = originalEpsilon;
                                Zmf = 1.0f;
                                Ymf = 1.0f;
                                Xmf = 1.0f;

                                set_prefs();

                                PAUSED = false;
                                cal2Rotdone = false;
                                cal1Rotdone = false;
                                cal3done = false;
                                cal2done = false;
                                cal1done = false;
                                calfinished = true;
                                // The chained assignment sets the current and target offsets to
                                // the original in one step, so no transition remains.
                                offsetPhi = targetoffsetPhi = originaloffsetPhi;
                                drawResetButton = false; //Hide the levelling reset button
                                drawcalibrationcleartext = true;
                                // A single timestamp is shared by the clear text, the clear button
                                // and the finish fade so that they stay in step.
                                timenow = System.currentTimeMillis();
                                calibrationcleartextstarttime = timenow;
                                clearbuttonpresstime = timenow;
                                calfinishedtime = timenow;
                            }
                        }
                    }

                    // Check if clicked on The "Cancel" text on the calibration screen
                    tch_x = touch_x;
                    tch_y = touch_y;
                    if ((tch_x > Cancel_Left) && (tch_x < Cancel_Left + Cancel_Width)) {
                        if ((tch_y > Cancel_Top) && (tch_y < Cancel_Top + Cancel_Height)) {

                            if (!calfinished) {
                                if ((sound1 != 0) && soundOn) {
                                    sp.play(sound1, 0.1f, 0.1f, 0, 0, 1);
                                }

                                // Restores the snapshot taken when the calibration screen was
                                // opened from the main screen.
                                Beta = Beta_ic;
                                Gamma = Gamma_ic;
                                Epsilon = Epsilon_ic;
                                Xmf = Xmf_ic;
                                Ymf = Ymf_ic;
                                Zmf = Zmf_ic;
                                cal2Rotdone = false;
                                cal1Rotdone = false;
                                cal3done = false;
                                cal2done = false;
                                cal1done = false;
                                calfinished = true;
                                offsetPhi = targetoffsetPhi = originaloffsetPhi;
                                drawResetButton = false;
                                // Cancel fades out faster (300 ms) than a normal finish.
                                calfinshedfadetime = 300;
                                fadebackinduration = 300;
                                calfinishedtime = System.currentTimeMillis();
                                cancelbuttonpresstime = calfinishedtime;
                            }
                        }
                    }

                    // Check if clicked on the "Skip other" text button
                    tch_x = touch_x;
                    tch_y = touch_y;
                    if ((tch_x > SkipOther_Left) && (tch_x < SkipOther_Left + SkipOther_Width)) {
                        if ((tch_y > SkipOther_Top) && (tch_y < SkipOther_Top + SkipOther_Height)) {

                            if (!calfinished) {
                                // Skip is only offered once both the first and second calibrations
                                // are done.
                                if (((cal1done) && (cal2done))) {
                                    if ((sound1 != 0) && soundOn) {
                                        sp.play(sound1, 0.1f, 0.1f, 0, 0, 1);
                                    }
                                    skipotherbuttonpresstime = System.currentTimeMillis();
                                    skipotherbuttonhighlight = true;
                                }
                            }
                        }
                    }

                    //Check if now pressed Start Calibration 1 button
                    tch_x = touch_x;
                    tch_y = touch_y;
                    sl_x = CAL1ButtonCenterX - tch_x;
                    sl_y = CAL1ButtonCenterY - tch_y;
                    sl_r = (float) Math.sqrt((double) (sl_x * sl_x + sl_y * sl_y));
                    if (!(sl_r >= ((CALButtonSize) * 1.1f))) { //Press inside button

                        //Check if any calibration has been pressed or finished
                        if ((docal1) || (docal2) || (docal3) || (docal1Rot) || (docal2Rot)) {
                        }
                    }
                    //Check if now pressed Start Calibration 1 Rotate button
                    tch_x = touch_x;
                    tch_y = touch_y;
                    sl_x = CAL1RotButtonCenterX - tch_x;
                    sl_y = CAL1RotButtonCenterY - tch_y;
                    sl_r = (float) Math.sqrt((double) (sl_x * sl_x + sl_y * sl_y));
                    if (!(sl_r >= ((CALButtonSize) * 1.1f))) { //Press inside button

                        //Only react while no calibration is running
                        if (!docal1 && !docal2 && !docal3 && !docal1Rot && !docal2Rot) {
                            // The press is also refused while the button is still highlighted.
                            // This stops a repeat tap from restarting the step.
                            if (!cal1Rotdone && !calfinished && !CAL1Rotbuttonhighlight) {
                                if ((sound1 != 0) && soundOn) {
                                    sp.play(sound1, 0.1f, 0.1f, 0, 0, 1);
                                }
                                // The press time and the start time of the step are the same
                                // instant.
                                cal1Rotbuttonpresstime = System.currentTimeMillis();
                                docal1Rotstarttime = cal1Rotbuttonpresstime;
                                CAL1Rotbuttonhighlight = true;
                                docal1Rot = true;
                            } else {
                                //Already done or in progress - give warning audio alert
                                if ((sound2 != 0) && soundOn) {
                                    sp.play(sound2, 0.1f, 0.1f, 0, 0, 1);
                                }
                            }
                        }
                    }

                    //Check if now pressed Start Calibration 2 button
                    tch_x = touch_x;
                    tch_y = touch_y;
                    sl_x = CAL2ButtonCenterX - tch_x;
                    sl_y = CAL2ButtonCenterY - tch_y;
                    sl_r = (float) Math.sqrt((double) (sl_x * sl_x + sl_y * sl_y));
                    if (!(sl_r >= ((CALButtonSize) * 1.1f))) { //Press inside button

                        //Check if any calibration has been pressed or finished
                        if ((docal1) || (docal2) || (docal3) || (docal1Rot) || (docal2Rot)) {
                        }
                    }
                    //Check if now pressed Start Calibration 2 Rotate button
                    tch_x = touch_x;
                    tch_y = touch_y;
                    sl_x = CAL2RotButtonCenterX - tch_x;
                    sl_y = CAL2RotButtonCenterY - tch_y;
                    sl_r = (float) Math.sqrt((double) (sl_x * sl_x + sl_y * sl_y));
                    if (!(sl_r >= ((CALButtonSize) * 1.1f))) { //Press inside button

                        //Only react while no calibration is running
                        if (!docal1 && !docal2 && !docal3 && !docal1Rot && !docal2Rot) {
                            // Same rules as the Calibration 1 Rotate button.
                            if (!cal2Rotdone && !calfinished && !CAL2Rotbuttonhighlight) {
                                if ((sound1 != 0) && soundOn) {
                                    sp.play(sound1, 0.1f, 0.1f, 0, 0, 1);
                                }
                                cal2Rotbuttonpresstime = System.currentTimeMillis();
                                docal2Rotstarttime = cal2Rotbuttonpresstime;
                                CAL2Rotbuttonhighlight = true;
                                docal2Rot = true;
                            } else {
                                //Already done or in progress - give warning audio alert
                                if ((sound2 != 0) && soundOn) {
                                    sp.play(sound2, 0.1f, 0.1f, 0, 0, 1);
                                }
                            }
                        }
                    }

                    //Start Calibration 3 timer (checked at the Calibration 2 Rotate button position)
                    tch_x = touch_x;
                    tch_y = touch_y;
                    sl_x = CAL2RotButtonCenterX - tch_x;
                    sl_y = CAL2RotButtonCenterY - tch_y;
                    sl_r = (float) Math.sqrt((double) (sl_x * sl_x + sl_y * sl_y));
                    // This uses the same hit area as the Calibration 2 Rotate button, and the same
                    // no-running-calibration condition.
                    if (!(sl_r >= ((CALButtonSize) * 1.1f))) { //Press inside button

                        //Only react while no calibration is running
                        if (!docal1 && !docal2 && !docal3 && !docal1Rot && !docal2Rot) {
                            cal3buttonpresstime = System.currentTimeMillis();
                            docal3starttime = cal3buttonpresstime;
                            // Unpauses so that sensor-driven calibration can proceed.
                            PAUSED = false;
                        }
                    }
                }

                break;

            //ANOTHER FINGER DOWN
            case MotionEvent.ACTION_POINTER_DOWN:
                // A later finger uses its own coordinates, taken through actionIndex, not those of
                // the first pointer.
                main_screen_touch(event.getX(actionIndex), event.getY(actionIndex), 1);
                break;
        }
        // Always returns true, so the view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * Four parallel arrays indexed by ghistory_ptr. Entry i of each array belongs to the same
     * reading.
     */
    float[] xArray = new float[100];
    float[] yArray = new float[100];
    float[] zArray = new float[100];
    long[] timeArray = new long[100];
    /**
     * Points to the next slot to overwrite. Once the buffer has wrapped, that slot holds the
     * oldest reading.
     */
    int ghistory_ptr = 0;
    /**
     * Keeps counting past 100, so a count below 100 means only the first readingCount slots hold
     * data.
     */
    long readingCount = 0L;

    @Override
    public void onSensorChanged(SensorEvent event) {

        float ax, ay, az;


        // Spin-wait with 1 ms sleeps until angle calculations finish. This blocks the thread that
        // delivers sensor events, so a long calculation delays every later reading.
        while (anglecalcs) { //This while loop will wait until angle calculations are not being performed before
            //reading in the next set of tha accelerometer readings,
            try {
                //Milliseconds to sleep
                Thread.sleep(1);
            } catch (InterruptedException e) {
                // An interrupt only shows a message; the loop keeps waiting while anglecalcs stays
                // true.
                Toast.makeText(this, "Interrupted Exception", Toast.LENGTH_SHORT).show();
            }
        }

        // Marks the buffer as being written until the flag is cleared at the end of the method.
        sensorread = true;

        // get the new raw readings
        ax = event.values[0];
        ay = event.values[1];
        az = event.values[2];

        //Store the readings in a 100 entry ring buffer
        xArray[ghistory_ptr] = ax;
        yArray[ghistory_ptr] = ay;
        zArray[ghistory_ptr] = az;
        // The timestamp is wall-clock time at storage, not the event's own sensor timestamp.
        timeArray[ghistory_ptr] = System.currentTimeMillis();

        ghistory_ptr++;
        // Wraps after slot 99. For example, after 103 readings the pointer is 3 and readingCount
        // is 103.
        if (ghistory_ptr >= 100) {
            ghistory_ptr = 0;
        }

        readingCount++;

        sensorread = false;

    }

}
