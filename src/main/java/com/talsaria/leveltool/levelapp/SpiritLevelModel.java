package com.talsaria.leveltool.levelapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

public class SpiritLevelModel extends Activity
		implements View.OnTouchListener, SensorEventListener{
	// Length of the sensor history buffers
	static final int g_historylength = 100;

	// Declare global vars
	SharedPreferences prefs;
	Toast toast;
	SensorManager SensorM;
	SoundPool sp;
	Sensor accSensor;
	GraphicsSurface ourSurfaceView;
	Thread loadThread;
	int sound1;
	int sound2;

	Canvas canvas;
	Path path, path2;
	int dpi;
	float DISPLAY_Height;
	float DISPLAY_Width;

	float Beta = (float) 0;
	float BubbleBeCenterX;
	float BubbleBeCenterY;
	float BubbleBeDivSize;
	float BubbleBeSize;
	float BubbleTopBeSize;
	float BottomLevelCenterX;
	float BottomLevelCenterY;
	float BottomLevel_Height;
	float BottomLevel_Width;
	float Button_Info_Left;
	float Button_Info_Height;
	float Button_Info_Top;
	float Button_Info_Width;
	float CAL1ButtonCenterX;
	float CAL1ButtonCenterY;
	float CAL1RotButtonCenterX;
	float CAL1RotButtonCenterY;
	float CAL2ButtonCenterX;
	float CAL2ButtonCenterY;
	float CAL2RotButtonCenterX;
	float CAL2RotButtonCenterY;
	float CAL3ButtonCenterX;
	float CAL3ButtonCenterY;

	float CALButtonCenterX;
	float CALButtonCenterY;
	float CALButtonSize;
	float CALCompleteCenterX;
	float CALCompleteCenterY;

	float CALCompleteTextOffset;
	float CALCompleteTextSize;
	float CALTextSize;
	float Cancel_Top;
	float Cancel_Width;
	float Cancel_Height;
	float Cancel_Left;
	float CancelTextOffset;
	float CancelTextSize;
	float ClearCAL_Left;
	float ClearCAL_Height;
	float ClearCAL_Top;
	float ClearCAL_Width;
	float ClearCALTextOffset;
	float ClearCALTextSize;

	float DialBackgroundSize;
	float DialCenterX;
	float DialCenterY;
	float DialPointerSize;
	float DialRingSize;
	float DialText2Offset;
	float DialText2Size;
	float DialTextOffset;
	float DialTextSize;

	float GaugeTextSize;
	float GreenTick2CenterX;
	float GreenTick2CenterXRot;
	float GreenTick2CenterY;
	float GreenTick2CenterYRot;
	float GreenTick3CenterX;
	float GreenTick3CenterY;
	float GreenTickCenterX;
	float GreenTickCenterXRot;
	float GreenTickCenterY;
	float GreenTickCenterYRot;
	float GreenTickSize;

	float Gamma = (float) 0;
	float LEVEL_Height;
	float LEVEL_Left;
	float LEVEL_Top;
	float LEVEL_Width;
	float LockButtonCenterX;
	float LockButtonCenterY;

	float LockButtonSize;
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
	float Pitch;
	float PitchGauge_Height;
	float PitchGauge_Left;
	float PitchGauge_Top;
	float PitchGauge_Width;
	float PitchGaugeTextCenterX;
	float PitchGaugeTextCenterY;
	float PitchGaugeTextOffset;
	float PitchGaugeTextOffset2;
	float PitchGaugeTextSize;
	float PitchGaugeTextSize2;
	float ResetButtonCenterX;
	float ResetButtonCenterY;
	float ResetButtonSize;
	float Rmag;
	float Roll;
	float Roll2;
	float RollGauge_Height;
	float RollGauge_Left;

	float RollGauge_Top;
	float RollGauge_Width;
	float RollGaugeTextCenterX;

	float RollGaugeTextCenterY;

	float RollGaugeTextOffset;
	float RollGaugeTextOffset2;
	float RollGaugeTextSize;
	float RollGaugeTextSize2;
	float SLBubbleHalfHeight;
	float SLBubbleWidth;
	float SkipOther_Top;
	float SkipOther_Width;
	float SkipOther_Height;
	float SkipOther_Left;

	float SkipOtherTextOffset;
	float SkipOtherTextSize;

	float Theta;
	float TopLevel_Height;
	float TopLevel_Width;
	float TopLevelCenterX;
	float TopLevelCenterY;
	float Xmax;
	float Ymax;
	float Zmax;
	float ZeroButtonCenterX;
	float ZeroButtonCenterY;
	float ZeroButtonSize;
	// Calibration readings
	float aXCal1, aYCal1, aZCal1;
	float aXCal1Rot, aYCal1Rot, aZCal1Rot;
	float aXCal2, aYCal2, aZCal2;
	float aXCal2Rot, aYCal2Rot, aZCal2Rot;
	float aXCal3, aYCal3, aZCal3;

	boolean Button_Info_Pressed;
	float Beta_ic;
	float Gamma_ic;
	float Epsilon_ic;
	float Xmf_ic;
	float Ymf_ic;
	float Zmf_ic;

	boolean CAL1Rotbuttonhighlight = false;
	boolean CAL2Rotbuttonhighlight = false;
	boolean CAL_cal1Rot_done = false;
	boolean CAL_cal2Rot_done = false;
	boolean CAL_doMultiFactor = false;

	boolean CALbuttonhighlight = false;
	boolean CalibrateScreen = false;
	long CalibrateScreenStarttime = 0L;
	long clearbuttonpresstime;
	long cancelbuttonpresstime;
	float Epsilon = (float) 0;

	boolean Graphicsloaded = false;
	boolean PAUSED = false;
	Boolean SLIDEME = false;
	/**
	 * Multiplicative factors start at 1 so readings pass through unchanged until calibration
	 * changes them.
	 */
	float Xmf = 1f; // Multiplicative Factor
	float Ymf = 1f;
	float Zmf = 1f;
	float aX = 0f;
	float aX2 = 0f;
	float aXC = 0f;
	float aXC2 = 0f;
	float aY = 0f;
	float aY2 = 0f;
	float aYC = 0f;
	float aYC2 = 0f;
	float aZ = 0f;
	float aZ2 = 0f;
	float aZC = 0f;
	float aZC2 = 0f;
	boolean anglecalcs = false;
	long cal1Rotbuttonpresstime = 0;
	boolean cal1Rotdone = false;
	boolean cal1done = false;
	long cal2Rotbuttonpresstime = 0;
	boolean cal2Rotdone = false;
	boolean cal2done = false;
	long cal3buttonpresstime = 0;
	boolean cal3done = false;
	boolean calcalcs = false;
	boolean calfinished = false;
	long calfinishedtime = 0; // When final text (Calibration complete) was
	// started
	int calfinshedfadetime = 1000; // duration for final CAL text to fade out

	long calibrationcleartextstarttime = 0;
	long calibrationtextstarttime = 0;
	float deviceRotation = (float) 0;
	boolean docal1 = false;
	boolean docal1Rot = false;
	boolean docal2 = false;
	boolean docal2Rot = false;
	boolean docal3 = false;

	long docal1Rotstarttime;
	long docal1starttime;

	long docal2Rotstarttime;
	long docal2starttime;
	long docal3starttime;
	boolean drawResetButton = false;
	boolean drawSpiritLevel = true;
	boolean drawcalibrationcleartext = false;
	boolean drawcalibrationfinishedtext = false;
	boolean fadebackin = false;
	int fadebackinduration = 1000;
	long fadebackinstarttime = 0;
	long lasttime;
	long currenttime;

	int ghistory_ptr = 0;
	int loadingprogress = 0;
	boolean locked = false;

	Matrix matrix1 = new Matrix();

	Matrix matrix3 = new Matrix();
	Matrix matrix4 = new Matrix();
	Matrix matrixHSLbot = new Matrix();
	Matrix matrixHSLtop = new Matrix();
	Matrix matrixRollGauge = new Matrix();
	Matrix matrixVSLbot = new Matrix();
	Matrix matrixVSLtop = new Matrix();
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
	float offsetPhi = 0;

	float originaloffsetPhi = 0;

	// Paints (colours)
	Paint p_alpha100;

	Paint p_cancel;
	Paint p_cancelText;
	Paint p_cancelText_h;
	Paint p_cancel_h;
	Paint p_clear;
	Paint p_clear_h;
	Paint p_dividingline;
	Paint p_fade;
	Paint p_fadeintocal;

	Paint p_skipother;
	Paint p_skipother_h;
	Paint p_skipother_d;
	Paint p_minilevelborder_h;

	// Bitmaps
	Bitmap bm_bubble_be;
	Bitmap bm_bubbletop_be;
	Bitmap bm_dial_pointer;

	Bitmap bm_dial_ring;
	Paint p_ClearCALText;
	Paint p_ClearCALText_h;
	Paint p_CALText_nh;
	Paint p_CALText_b;
	Paint p_CALText_h;
	Paint p_CALcompleteText;
	Paint p_DialText;
	Paint p_DialText2;
	Paint p_GaugeMajorTick;
	Paint p_GaugeMidTick;
	Paint p_GaugeMinorTick;
	Paint p_GaugeText;
	Paint p_PitchGaugeText;
	Paint p_PitchGaugeText2;
	Paint p_Info_hl;
	Paint p_PitchCenterMarker;
	Paint p_ProgressRing;
	Paint p_RollCenterMarker;
	Paint p_RollGaugeText;
	Paint p_RollGaugeText2;
	Paint p_SkipOtherText;
	Paint p_SkipOtherText_d;
	Paint p_SkipOtherText_h;
	Paint p_Title1;
	Paint p_GaugeTextP;
	Paint p_GaugeMajorTickP;
	Bitmap bm_cal_perp90_tablet;
	Bitmap bm_gauge_top;
	Bitmap bm_greentick;
	Bitmap bm_hslbubble_bottom;
	Bitmap bm_hslbubble_top;
	Bitmap bm_levelbackground;
	Bitmap bm_levelbackground_be;
	Bitmap bm_levelcovers;

	Bitmap bm_minilevel1;
	Bitmap bm_minilevel2;
	Bitmap bm_minilevel3;
	Bitmap bm_pause;
	Bitmap bm_play;
	Bitmap bm_reset_button;
	Bitmap bm_reset_button_h;

	Bitmap bm_vslbubble_bottom;
	Bitmap bm_vslbubble_top;
	Bitmap bm_zero_button;
	Bitmap bm_zero_button_h;

	long readingCount = 0L;
	boolean resetbuttonhighlight = false;
	long resetbuttonpresstime = 0;
	boolean sensorread = false;
	boolean skipotherbuttonhighlight = false;
	long skipotherbuttonpresstime;
	boolean soundOn = true;

	float targetoffsetPhi = 0;
	/**
	 * timeArray, xArray, yArray and zArray share g_historylength and ghistory_ptr as one history
	 * buffer, so all four must keep the same length.
	 */
	long[] timeArray = new long[g_historylength];
	float originalEpsilon;
	float[] xArray = new float[g_historylength];
	float[] yArray = new float[g_historylength];

	float[] zArray = new float[g_historylength];

	boolean zerobuttonhighlight = false;
	long zerobuttonpresstime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		dpi = this.getResources().getDisplayMetrics().densityDpi;
		DISPLAY_Width = this.getResources().getDisplayMetrics().widthPixels;
		DISPLAY_Height = this.getResources().getDisplayMetrics().heightPixels;

		// Get current orientation of device.
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int rotation = wm.getDefaultDisplay().getRotation();
		if (rotation == Surface.ROTATION_0) {
			deviceRotation = 0f;
			originalEpsilon = 90f;
		}
		if (rotation == Surface.ROTATION_90) {
			deviceRotation = 90f;
			originalEpsilon = 180f;
		}
		if (rotation == Surface.ROTATION_180) {
			deviceRotation = 180f;
			originalEpsilon = -90f;
		}
		if (rotation == Surface.ROTATION_270) {
			deviceRotation = 270f;
			originalEpsilon = 0f;
		}
		// Overrides the per-rotation values set just above, so those branches only matter through
		// deviceRotation. ROTATION_0 gives 90, ROTATION_90 gives 180, ROTATION_180 gives 270 and
		// ROTATION_270 gives 360. An unmatched rotation leaves deviceRotation at 0 and yields 90.
		Epsilon = originalEpsilon = deviceRotation + 90f;
		originaloffsetPhi = 0;
		offsetPhi = 0;
		targetoffsetPhi = 0;

		// Initialise timer
		currenttime = System.currentTimeMillis();
		lasttime = currenttime;
		
		// Get Preferences
		init_prefs();

		// ***** Load Thread **********************************************
		// Use a thread for the graphics loading.
		load_thread();

		// finally, create the surfaceview to display our graphics
		ourSurfaceView = new GraphicsSurface(this);
		// The surface is created after the load thread starts, so it can appear while graphics are
		// still loading.
		ourSurfaceView.setOnTouchListener(this);
		setContentView(ourSurfaceView);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ourSurfaceView.pause();
		// The SoundPool is released on every pause and rebuilt in onResume, so sound1 and sound2
		// hold ids from the current pool only.
		sp.release();

		// Turn off sensors
		if (SensorM.getSensorList(Sensor.TYPE_ACCELEROMETER).size() != 0)
			SensorM.unregisterListener((SensorEventListener) this);

		// Blocks the UI thread until graphics loading finishes, so a pause never leaves the loader
		// running while the activity is paused.
		if (loadThread.isAlive()) {
			try {
				loadThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressLint("WrongConstant")
	@Override
	protected void onResume() {
		super.onResume();
		ourSurfaceView.resume();

		Button_Info_Pressed = false;

		// Sounds
		sp = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		// load returns an id straight away while the sound loads in the background. onBackPressed
		// plays sound1 only when the id is non-zero.
		sound1 = sp.load(this, R.raw.click, 1); // click is for when canceling
		// calibration
		sound2 = sp.load(this, R.raw.nok2, 1);

		// Sensors
		SensorM = (SensorManager) getSystemService(SENSOR_SERVICE);
		// With no accelerometer, only a toast is shown and accSensor stays unset.
		if (SensorM.getSensorList(Sensor.TYPE_ACCELEROMETER).size() == 0) {
			toast = Toast.makeText(this,
					"No Accelerometer Sensor Detected!", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			accSensor = SensorM.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			// The fastest delivery rate feeds the history buffers of g_historylength samples.
			SensorM.registerListener(this, accSensor,
					SensorManager.SENSOR_DELAY_FASTEST); // set sensor delay to
															// fastest
		}
	}

	@Override
	public void onBackPressed() {
		// Outside the calibration screen, Back closes the activity. Inside it, Back cancels
		// calibration and never closes the activity.
		if (!CalibrateScreen) {
			finish();
			return;
		}
		// cancel calibration.
		if (!calfinished) {

			if (sound1 != 0 && soundOn) {
				sp.play(sound1, (float) 0.1, (float) 0.1, 0, 0, 1);
			} // Cancel sound

			// Restore old values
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
			// Setting calfinished reuses the normal finish path, which then fades out from
			// calfinishedtime.
			calfinished = true;
			offsetPhi = targetoffsetPhi = originaloffsetPhi;
			drawResetButton = false;
			cancelbuttonpresstime = System.currentTimeMillis();
			calfinishedtime = cancelbuttonpresstime;
			// The cancel fade is 300 ms instead of the default 1000 ms. These fields are not reset
			// here, so they stay at 300 afterwards.
			calfinshedfadetime = 300; // quicker fade out
			fadebackinduration = 300;
		}

	}

	private void load_thread() {
		loadThread = new Thread(new LoadTask());
		loadThread.start();
	}

	// Load Graphics etc.
	class LoadTask implements Runnable {
		@Override
		public void run() {
			init_graphics();

			// The count rises once per finished stage, reaching 2 before generateBitmaps runs.
			loadingprogress++;

			init_paints();
			loadingprogress++;

			generateBitmaps();
			// Set last, so anything that checks this flag sees graphics, paints and bitmaps all
			// ready.
			Graphicsloaded = true;
		}
	}

	// Preferences
	private void init_prefs() {
		// Mode 0 is MODE_PRIVATE.
		prefs = getSharedPreferences("prefs", 0);
		SharedPreferences.Editor edit = prefs.edit();

		// If the value is not stored in preferences yet, store the default from
		// the local variable

		if (!prefs.contains("drawSpiritLevel"))
			edit.putBoolean("drawSpiritLevel", drawSpiritLevel);
		if (!prefs.contains("locked"))
			edit.putBoolean("locked", locked);

		if (!prefs.contains("Beta"))
			edit.putFloat("Beta", Beta);
		if (!prefs.contains("Gamma"))
			edit.putFloat("Gamma", Gamma);
		if (!prefs.contains("Epsilon"))
			edit.putFloat("Epsilon", Epsilon);
		if (!prefs.contains("Xmf"))
			edit.putFloat("Xmf", Xmf);
		if (!prefs.contains("Ymf"))
			edit.putFloat("Ymf", Ymf);
		if (!prefs.contains("Zmf"))
			edit.putFloat("Zmf", Zmf);

		// commit writes synchronously on the calling thread, so the defaults are stored before the
		// reads below.
		edit.commit();

		// Reads back after the commit so stored values win over field defaults; on first run the
		// stored values are the defaults just written, so the result is the same either way.
		drawSpiritLevel = prefs.getBoolean("drawSpiritLevel", drawSpiritLevel);

		locked = prefs.getBoolean("locked", locked);

		// Beta, Gamma, Epsilon and the multiplicative factors load here, after onCreate set
		// Epsilon from the display rotation, so a stored Epsilon replaces that value.
		Beta = prefs.getFloat("Beta", Beta);
		Gamma = prefs.getFloat("Gamma", Gamma);
		Epsilon = prefs.getFloat("Epsilon", Epsilon);
		Xmf = prefs.getFloat("Xmf", Xmf);
		Ymf = prefs.getFloat("Ymf", Ymf);
		Zmf = prefs.getFloat("Zmf", Zmf);
	}

	private void set_prefs() {
		// Writes every persisted field unconditionally; the key names must match those in
		// init_prefs or values will not be restored.
		SharedPreferences.Editor edit = prefs.edit();

		edit.putBoolean("drawSpiritLevel", drawSpiritLevel);

		edit.putBoolean("locked", locked);

		edit.putFloat("Beta", Beta);
		edit.putFloat("Gamma", Gamma);
		edit.putFloat("Epsilon", Epsilon);
		edit.putFloat("Xmf", Xmf);
		edit.putFloat("Ymf", Ymf);
		edit.putFloat("Zmf", Zmf);

		// commit is synchronous, so callers block until the write completes.
		edit.commit();
	}
}
