package com.talsaria.leveltool.levelapp;
import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class SpiritLevelModel extends Activity implements View.OnTouchListener, SensorEventListener {

	// Display size
	float DISPLAY_Width, DISPLAY_Height; // App display size
	
	// GUI float parameters
	//  -> set LEVEL/BUTTON size when starting GUI (init_graphics())
	float LEVEL_Left, LEVEL_Top, LEVEL_Height, LEVEL_Width;
	float TopLevel_Width, TopLevel_Height, BottomLevel_Width, BottomLevel_Height;
	float TopLevelCenterX, TopLevelCenterY, BottomLevelCenterX, BottomLevelCenterY;
	float DialCenterX, DialCenterY, BubbleBeCenterX, BubbleBeCenterY;
	float DialBackgroundSize, DialPointerSize, DialRingSize, DialTextSize, DialText2Size;
	float BubbleBeSize, BubbleBeDivSize, BubbleTopBeSize,SLBubbleWidth, SLBubbleHalfHeight;
	float ZeroButtonCenterX, ZeroButtonCenterY, ZeroButtonSize, PauseButtonCenterX, PauseButtonCenterY, PauseButtonSize;
	float LockButtonCenterX, LockButtonCenterY, LockButtonSize, Button_Info_Width, Button_Info_Height; 
	float Button_Info_Left, Button_Info_Top;
	float ResetButtonCenterX, ResetButtonCenterY, ResetButtonSize;
	float CALButtonCenterX, CALButtonCenterY, CALButtonSize;
	float RollGauge_Left, RollGauge_Top, RollGauge_Width, RollGauge_Height;
	float PitchGauge_Left, PitchGauge_Top, PitchGauge_Width, PitchGauge_Height;
	float RollGaugeTextCenterX, RollGaugeTextCenterY, PitchGaugeTextCenterX, PitchGaugeTextCenterY;
	float GaugeTextSize, RollGaugeTextSize, PitchGaugeTextSize, RollGaugeTextSize2, PitchGaugeTextSize2;
	float CALCompleteCenterX, CALCompleteCenterY, CALCompleteTextSize;
	float CAL1ButtonCenterX, CAL1ButtonCenterY, CAL2ButtonCenterX, CAL2ButtonCenterY, CAL3ButtonCenterX,CAL3ButtonCenterY;
	float CAL1RotButtonCenterX, CAL1RotButtonCenterY, CAL2RotButtonCenterX, CAL2RotButtonCenterY;
	float GreenTickCenterX, GreenTickCenterY, GreenTickCenterXRot, GreenTickCenterYRot, GreenTickSize;
	float GreenTick2CenterX, GreenTick2CenterY, GreenTick2CenterXRot, GreenTick2CenterYRot;
	float GreenTick3CenterX, GreenTick3CenterY;
	float CALTextSize;
	float MiniLevel1_Left, MiniLevel1_Top, MiniLevel1_Width, MiniLevel1_Height;
	float MiniLevel2_Left, MiniLevel2_Top, MiniLevel2_Width, MiniLevel2_Height;
	float MiniLevel3_Left, MiniLevel3_Top, MiniLevel3_Width, MiniLevel3_Height;
	float ClearCAL_Left, ClearCAL_Top, ClearCAL_Width, ClearCAL_Height, ClearCALTextSize;
	float Cancel_Left, Cancel_Top, Cancel_Width, Cancel_Height, CancelTextSize;	
	float SkipOther_Left, SkipOther_Top, SkipOther_Width, SkipOther_Height, SkipOtherTextSize;	
	
	Matrix matrix1 = new Matrix();
	Matrix matrixRollGauge = new Matrix();
	Matrix matrix_cal = new Matrix();
	Matrix matrix_cal1 = new Matrix();
	Matrix matrix_cal1Rot = new Matrix();
	Matrix matrix_cal2 = new Matrix();
	Matrix matrix_cal2Rot = new Matrix();
	Matrix matrix_cal3 = new Matrix();
	Matrix matrix_gt1 = new Matrix();	
	Matrix matrix_gt1Rot = new Matrix();	
	Matrix matrix_gt2 = new Matrix();	
	Matrix matrix_gt2Rot = new Matrix();	
	Matrix matrix_gt3 = new Matrix();	
	Matrix matrix_reset = new Matrix();	
		
	
	// Tools and variables of the GUI
	public class GraphicsSurface extends SurfaceView implements Runnable { // Graphic class

		SurfaceHolder ourHolder;
		Thread ourThread = null;
		boolean isRunning = false;

		public GraphicsSurface(Context context) {
			super(context);
			ourHolder = getHolder();
		}

		/**
		 * Clearing isRunning comes before join so the drawing loop can see it and finish. join
		 * blocks the caller until that thread ends.
		 */
		public void pause() {
			isRunning = false;
			try {
				ourThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		/**
		 * A new Thread is created on each resume because a finished Thread cannot be started
		 * again.
		 */
		public void resume() {
			isRunning = true;
			ourThread = new Thread(this);
			ourThread.start();
		}

	}

 @Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * This derives every on-screen position and size from DISPLAY_Width and DISPLAY_Height, so
	 * those must be set before it runs. It also resets the placement matrices.
	 */
	private void init_graphics() {

		// Calculate the position of objects in the display frame
		if (DISPLAY_Width * 3 / 2 > DISPLAY_Height) {
			LEVEL_Top = 0;
			// Height is floored to a multiple of 6 so that height * 2/3 is a whole number. For
			// example, a height of 1000 becomes 996, which gives a width of 664.
			LEVEL_Height = (int) (Math.floor(DISPLAY_Height / 6.0f) * 6.0);
			LEVEL_Width = (int) (LEVEL_Height * 2.0f / 3);
			LEVEL_Left = (int) ((DISPLAY_Width - LEVEL_Width) * 0.5f);
		} else {
			LEVEL_Left = 0;
			// Width is floored to a multiple of 6 so that width * 3/2 and the later sixths of the
			// width stay whole pixels.
			LEVEL_Width = (int) (Math.floor(DISPLAY_Width / 6.0f) * 6.0);
			LEVEL_Height = (int) (LEVEL_Width * 3.0f / 2);
			LEVEL_Top = (int) ((DISPLAY_Height - LEVEL_Height) * 0.5f);
		}

		// The (int) cast applies to LEVEL_Width only, before the multiplication, so the result can
		// still be fractional.
		DialCenterX = LEVEL_Left + (int) LEVEL_Width * 0.5f;
		DialCenterY = LEVEL_Top + (int) LEVEL_Height * 32.0f / 48.0f;

		// These sizes are half sizes, which act as radii. The matrices below subtract them from a
		// centre to get a bitmap's top-left corner. For example, a width of 1080 gives
		// (int)(322*1080/1600) = 217, which halves to 108.5.
		DialBackgroundSize = ((int) (LEVEL_Width / 1.6f)) / 2.0f;
		DialRingSize = ((int) (1112.0f * LEVEL_Width / 1600.0f)) / 2.0f;
		DialPointerSize = ((int) (1112.0f * LEVEL_Width / 1600.0f)) / 2.0f;
		ZeroButtonSize = ((int) (322.0f * LEVEL_Width / 1600.0f)) / 2.0f;
		CALButtonSize = ((int) (322.0f * LEVEL_Width / 1600.0f)) / 2.0f;
		ResetButtonSize = ((int) (322.0f * LEVEL_Width / 1600.0f)) / 2.0f;
		GreenTickSize = ((int) (322.0f * LEVEL_Width / 1600.0f)) / 2.0f;
		DialTextSize = (int) (0.11f * LEVEL_Width);
		DialText2Size = (int) (0.045f * LEVEL_Width);
		CALCompleteTextSize = (int) (0.12f * LEVEL_Width);

		RollGaugeTextSize = (int) (0.065f * LEVEL_Width);
		PitchGaugeTextSize = (int) (0.065f * LEVEL_Width);

		RollGaugeTextSize2 = (int) (0.04f * LEVEL_Width);
		PitchGaugeTextSize2 = (int) (0.04f * LEVEL_Width);

		// This must stay after the assignment above. It overrides ResetButtonSize with 60% of the
		// zero button half size, and every later use relies on it.
		ResetButtonSize = ZeroButtonSize * 0.6f;

		GaugeTextSize = (int) (0.04f * LEVEL_Width);
		CALTextSize = (int) (0.05f * LEVEL_Width);
		CALCompleteCenterX = LEVEL_Left + (int) LEVEL_Width * 0.5f;
		CALCompleteCenterY = LEVEL_Top + (int) LEVEL_Height * 0.5f;

		RollGauge_Left = LEVEL_Left + (int) (23.0f / 32.0f * LEVEL_Width);
		RollGauge_Top = LEVEL_Top + (int) (0.08333335f * LEVEL_Height);
		RollGauge_Width = (int) (4.0f / 32.0f * LEVEL_Width);
		RollGauge_Height = (int) (12.0f / 48.0f * LEVEL_Height);
		PitchGauge_Left = LEVEL_Left + (int) (0.09375002f * LEVEL_Width) ;
		PitchGauge_Top = LEVEL_Top + (int) (12.0f / 48.0f * LEVEL_Height);
		PitchGauge_Width = (int) (12.0f / 32.0f * LEVEL_Width);
		PitchGauge_Height = (int) (0.08333333f * LEVEL_Height);
		RollGaugeTextCenterX = LEVEL_Left + (int) (20.0f / 32.0f * LEVEL_Width);
		RollGaugeTextCenterY = LEVEL_Top + (int) (0.20833334f * LEVEL_Height);
		PitchGaugeTextCenterX = LEVEL_Left + (int) (9.0f / 32.0f * LEVEL_Width);
		PitchGaugeTextCenterY = LEVEL_Top + (int) (0.14583334f * LEVEL_Height);
        SLBubbleHalfHeight = (int) (50.0f * LEVEL_Width / 1600.0f);
        SLBubbleWidth = (int) (150.0f * LEVEL_Width / 1600.0f);

		BubbleBeCenterX = DialCenterX;
		BubbleBeCenterY = DialCenterY;
		BubbleBeSize = (int) (75.0f * LEVEL_Width / 1600.0f);
		BubbleTopBeSize = (int) (500.0f * LEVEL_Width / 1600.0f);

        BubbleBeDivSize = (int) (100.0f * LEVEL_Width / 1600.0f);
		
		TopLevelCenterX = LEVEL_Left + (int) (0.73437494f * LEVEL_Width);
		TopLevelCenterY = LEVEL_Top + (int) (0.19791667f * LEVEL_Height);
		BottomLevelCenterX = LEVEL_Left + (int) (0.265625f * LEVEL_Width);
		BottomLevelCenterY = TopLevelCenterY;
		TopLevel_Width = (int) (12.0f / 128.0f * LEVEL_Width);
		TopLevel_Height = (int) (40.0f / 128.0f * LEVEL_Width);
		// The bottom level uses the top level's dimensions swapped, so it is the same bar turned
		// sideways.
		BottomLevel_Width = TopLevel_Height;
		BottomLevel_Height = TopLevel_Width;
		ZeroButtonCenterX = LEVEL_Left + (int) (0.15f * LEVEL_Width);
		ZeroButtonCenterY = LEVEL_Top + (int) (0.8979166f * LEVEL_Height);

		ResetButtonCenterX = LEVEL_Left + (int) (10.0f / 32.0f * LEVEL_Width);
		ResetButtonCenterY = LEVEL_Top + (int) (0.9229167f * LEVEL_Height);
		
		CALButtonCenterX = LEVEL_Left + (int) (0.15f * LEVEL_Width);
		CALButtonCenterY = LEVEL_Top + (int) (0.43541667f * LEVEL_Height);

		// CAL buttons and green ticks are shifted by 1.3 button sizes from their anchor
		float CALButtonOffset = CALButtonSize * 1.3f;

		CAL1ButtonCenterX = LEVEL_Left + (int) (LEVEL_Width * 4.0f / 6.0f) + CALButtonOffset;
		CAL1ButtonCenterY = LEVEL_Top + (int) (LEVEL_Height * 0.5f - CALButtonOffset);

		 CAL1RotButtonCenterX = LEVEL_Left + (int) (LEVEL_Width * 4.0f / 6.0f) + CALButtonOffset;
		 CAL1RotButtonCenterY = LEVEL_Top + (int) (LEVEL_Height - CALButtonOffset);

		 CAL2ButtonCenterX = LEVEL_Left + (int) (LEVEL_Width * 2.0f / 6.0f) + CALButtonOffset;
		 CAL2ButtonCenterY = LEVEL_Top + (int) (LEVEL_Height * 0.5f - CALButtonOffset);

		 CAL2RotButtonCenterX = LEVEL_Left + (int) (LEVEL_Width * 2.0f / 6.0f) + CALButtonOffset;
		 CAL2RotButtonCenterY = LEVEL_Top + (int) (LEVEL_Height - CALButtonOffset);

		 CAL3ButtonCenterX = LEVEL_Left + (int) CALButtonOffset;
		 CAL3ButtonCenterY = LEVEL_Top + (int) (LEVEL_Height * 0.5f - CALButtonOffset);


		 // Each green tick uses the same centre as its matching CAL button, so the tick is drawn
		 // over that button.
		 GreenTickCenterX = LEVEL_Left + (int) (LEVEL_Width * 4.0f / 6.0f) + CALButtonOffset;
		 GreenTickCenterY = LEVEL_Top + (int) (LEVEL_Height * 0.5f - CALButtonOffset);

		 GreenTickCenterXRot = LEVEL_Left + (int) (LEVEL_Width * 4.0f / 6.0f) + CALButtonOffset;
		 GreenTickCenterYRot = LEVEL_Top + (int) (LEVEL_Height - CALButtonOffset);

		 GreenTick2CenterX = LEVEL_Left + (int) (LEVEL_Width * 2.0f / 6.0f) + CALButtonOffset;
		 GreenTick2CenterY = LEVEL_Top + (int) (LEVEL_Height * 0.5f - CALButtonOffset);

		 GreenTick2CenterXRot = LEVEL_Left + (int) (LEVEL_Width * 2.0f / 6.0f) + CALButtonOffset;
		 GreenTick2CenterYRot = LEVEL_Top + (int) (LEVEL_Height - CALButtonOffset);

		 GreenTick3CenterX = LEVEL_Left + (int) CALButtonOffset;
		 GreenTick3CenterY = LEVEL_Top + (int) (LEVEL_Height * 0.5f - CALButtonOffset);

		 Button_Info_Width = (int) (150.0f * LEVEL_Width / 1600.0f);
		 // Vertical positions are scaled from a 2400-unit reference height and horizontal ones
		 // from 1600, which matches the 2:3 level area.
		 Button_Info_Height = (int) (150.0f * LEVEL_Height / 2400.0f);
		 Button_Info_Left = LEVEL_Left + (int) (1390.0f * LEVEL_Width / 1600.0f);
		 Button_Info_Top = LEVEL_Top + (int) (50.0f * LEVEL_Height / 2400.0f);

         MiniLevel1_Width = (int) (108.0f * LEVEL_Width / 1600.0f);
         MiniLevel1_Height = (int) (162.0f * LEVEL_Height / 2400.0f);
         MiniLevel1_Left = LEVEL_Left + (int) (1410.0f * LEVEL_Width / 1600.0f);
         MiniLevel1_Top = LEVEL_Top + (int) (1750.0f * LEVEL_Height / 2400.0f);

         MiniLevel2_Width = (int) (108.0f * LEVEL_Width / 1600.0f);
         MiniLevel2_Height = (int) (162.0f * LEVEL_Height / 2400.0f);
         MiniLevel2_Left = LEVEL_Left + (int) (1410.0f * LEVEL_Width / 1600.0f);
         MiniLevel2_Top = LEVEL_Top + (int) (1950.0f * LEVEL_Height / 2400.0f);

         MiniLevel3_Width = (int) (108.0f * LEVEL_Width / 1600.0f);
         MiniLevel3_Height = (int) (162.0f * LEVEL_Height / 2400.0f);
         MiniLevel3_Left = LEVEL_Left + (int) (1410.0f * LEVEL_Width / 1600.0f);
         MiniLevel3_Top = LEVEL_Top + (int) (2150.0f * LEVEL_Height / 2400.0f);

		 ClearCALTextSize = (int) (0.055f * LEVEL_Width);
		 // The cast applies to the width only, so these edges can fall on half pixels.
		 ClearCAL_Left = LEVEL_Left + (int) LEVEL_Width * 0.04f;
		 ClearCAL_Top = LEVEL_Top + (int) LEVEL_Height * 0.53f;
		 ClearCAL_Width = (int) LEVEL_Width * 0.09f;
		 ClearCAL_Height = (int) LEVEL_Height * 0.2f;

		 CancelTextSize = (int) (0.06f * LEVEL_Width);
		 Cancel_Left = LEVEL_Left + (int) LEVEL_Width * 0.04f;
		 Cancel_Top = LEVEL_Top + (int) LEVEL_Height * 0.78f;
		 Cancel_Width = (int) LEVEL_Width * 0.09f;
		 Cancel_Height = (int) LEVEL_Height * 0.2f;

		 SkipOtherTextSize = (int) (0.055f * LEVEL_Width);
		 SkipOther_Left = LEVEL_Left + (int) LEVEL_Width * 0.19f;
		 SkipOther_Top = LEVEL_Top + (int) LEVEL_Height * 0.55f;
		 SkipOther_Width = (int) LEVEL_Width * 0.09f;
		 SkipOther_Height = (int) LEVEL_Height * 0.41f;

		 PauseButtonSize = (int) (100.0f * LEVEL_Width / 1600.0f);
		 LockButtonSize = (int) (100.0f * LEVEL_Width / 1600.0f);
		 LockButtonCenterX = LEVEL_Left + (int) (29.0f / 32.0f * LEVEL_Width);
		 LockButtonCenterY = LEVEL_Top + (int) (0.7083333f * LEVEL_Height);
		 
		 PauseButtonCenterX = LEVEL_Left + (int) (1180.0f / 1600.0f * LEVEL_Width);
		 // 1084/1200 is the same fraction as 2168/2400 of the level height.
		 PauseButtonCenterY = LEVEL_Top + (int) (LEVEL_Height * 1084.0f / 1200.0f);

		 matrix1.reset();
		 // This places the zero button bitmap at its top-left corner, computed as centre minus
		 // half size. The same pattern is used for every button and tick below.
		 matrix1.postTranslate(ZeroButtonCenterX - ZeroButtonSize, ZeroButtonCenterY - ZeroButtonSize);

		 matrix_reset.reset();
		 matrix_reset.postTranslate(ResetButtonCenterX - ResetButtonSize, ResetButtonCenterY - ResetButtonSize );
								
		 matrix_cal.reset();
		 matrix_cal.postTranslate(CALButtonCenterX - CALButtonSize, CALButtonCenterY - CALButtonSize);

		 matrix_cal1.reset();
		 matrix_cal1.postTranslate(CAL1ButtonCenterX - CALButtonSize, CAL1ButtonCenterY - CALButtonSize);

		 matrix_cal1Rot.reset();
		 matrix_cal1Rot.postTranslate(CAL1RotButtonCenterX - CALButtonSize , CAL1RotButtonCenterY - CALButtonSize);

		 matrix_cal2.reset();
		 matrix_cal2.postTranslate(CAL2ButtonCenterX - CALButtonSize, CAL2ButtonCenterY - CALButtonSize);

		 matrix_cal2Rot.reset();
		 matrix_cal2Rot.postTranslate(CAL2RotButtonCenterX - CALButtonSize, CAL2RotButtonCenterY - CALButtonSize);

		 matrix_cal3.reset();
		 matrix_cal3.postTranslate(CAL3ButtonCenterX - CALButtonSize, CAL3ButtonCenterY - CALButtonSize);
							
		 matrix_gt1.reset();
		 matrix_gt1.postTranslate(GreenTickCenterX - GreenTickSize, GreenTickCenterY - GreenTickSize);

		 matrix_gt1Rot.reset();
		 matrix_gt1Rot.postTranslate(GreenTickCenterXRot - GreenTickSize, GreenTickCenterYRot - GreenTickSize);

		 matrix_gt2.reset();
		 matrix_gt2.postTranslate(GreenTick2CenterX - GreenTickSize, GreenTick2CenterY - GreenTickSize);

		 matrix_gt2Rot.reset();
		 matrix_gt2Rot.postTranslate(GreenTick2CenterXRot - GreenTickSize, GreenTick2CenterYRot - GreenTickSize);

		 matrix_gt3.reset();
		 matrix_gt3.postTranslate(GreenTick3CenterX - GreenTickSize, GreenTick3CenterY - GreenTickSize);

		 matrixRollGauge.reset();								
		 // Rotation happens first and about the origin, so (x,y) maps to (-y,x) and the bitmap
		 // ends up left of x=0. The translate then shifts it right by the gauge width so it lands
		 // inside the gauge rectangle. Swapping the two calls would rotate the translated position
		 // as well.
		 matrixRollGauge.postRotate(90f, 0, 0);
		 matrixRollGauge.postTranslate(RollGauge_Left + RollGauge_Width, RollGauge_Top);

    }

}
