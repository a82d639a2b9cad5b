/*
 * Turns accelerometer readings into a spirit level drawn on a SurfaceView. The sensor callback
 * fills a 100-slot ring buffer. The render thread calls calcAngle each frame (unless paused),
 * which takes a time-weighted average of recent samples, applies the stored calibration (Beta,
 * Gamma, Epsilon and the Xmf/Ymf/Zmf scale factors) and derives Pitch, Roll, Roll2, Phi and Theta.
 * It then draws a two-tube level with a dial, a bull's-eye bubble with roll and pitch drums, a
 * five-step calibration screen, or a loading ring while LoadTask builds the layout, paints and
 * bitmaps. Touches only set flags and timestamps that the render loop acts on, and calibration
 * results are saved to SharedPreferences.
 */
package com.talsaria.leveltool.levelapp;

import static java.lang.Math.*;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * Spirit level activity: handles touch input on the calibration and control
 * buttons and records incoming accelerometer readings.
 *
 * It holds the level's drawing resources (paints, measured text offsets and scaled
 * bitmaps). All size fields below are in pixels and must be set before init_paints() and
 * generateBitmaps() run, because both read them.
 */
public class SpiritLevelModel extends Activity
		implements View.OnTouchListener, SensorEventListener{
	// Length of the sensor history buffers
	static final int HISTORY_LENGTH = 100;

	// Declare global vars
	SharedPreferences prefs;
	/**
	 * Reused for the "No Accelerometer Sensor Detected!" message shown by onResume.
	 */
	Toast toast;
	SensorManager SensorM;
	/**
	 * Created anew in each onResume and released in onPause, so sounds are only played between
	 * those two calls.
	 */
	SoundPool sp;
	Sensor accSensor;
	/**
	 * Also registered as its own touch listener, so every tap reaches onTouch.
	 */
	GraphicsSurface ourSurfaceView;
	Thread loadThread;
	/**
	 * Ids returned by SoundPool.load; every play call is guarded by a check that the id is not 0.
	 */
	int sound1;
	int sound2;

	Canvas canvas;
	Path path, path2;
	/**
	 * Screen density in dpi, used only to size the mini-level highlight border in init_paints.
	 */
	int dpi;
	/**
	 * Full display size in pixels, read in onCreate before the load thread starts, because
	 * init_graphics fits the level area into it and the loading screen centres its ring on it.
	 */
	float DISPLAY_Height;
	float DISPLAY_Width;

	/**
	 * First calibration angle in degrees, found by goCalibrate from the flat reading and saved
	 * under the key "Beta". With Gamma it picks between the plain and the rotated branch of
	 * calcAngle.
	 */
	float Beta = 0f;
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

	/**
	 * Second calibration angle in degrees: the tilt of the flat calibration reading away from the
	 * z axis, from acos. Saved under "Gamma".
	 */
	float Gamma = 0f;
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
	/**
	 * Direction of the tilt in the device plane, in degrees within (-180, 180], from calcAng(aY2,
	 * aX2). The dial pointer and the bull's-eye bubble follow it.
	 */
	float Phi;
	/**
	 * Front-back tilt in degrees, 90 minus calcAng(aY2, hypot(aX2, aZ2)), so it lies in [-90, 90]
	 * and is 0 when aY2 is 0.
	 */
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
	/**
	 * Length of the calibrated acceleration vector. Theta is only updated while it is above zero.
	 */
	float Rmag;
	/**
	 * Sideways tilt from calcAng(aX2, hypot(aY2, aZ2)) minus 90, in [-90, 90]. Roll2 uses aZ2
	 * alone as the second argument, so its sign follows aZ2 and it spans the full circle shown on
	 * the roll drum.
	 */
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

	/**
	 * Angle in degrees between the calibrated vector and the z axis, 0 to 180. Values below 20 or
	 * above 160 switch an unlocked display to the bull's-eye view.
	 */
	float Theta;
	float TopLevel_Height;
	float TopLevel_Width;
	float TopLevelCenterX;
	float TopLevelCenterY;
	/**
	 * Largest axis magnitudes seen during calibration. goCalibrate divides 10 by each, so an axis
	 * that peaked at 9.8 gets a factor of about 1.0204.
	 */
	float Xmax;
	float Ymax;
	float Zmax;
	float ZeroButtonCenterX;
	float ZeroButtonCenterY;
	float ZeroButtonSize;
	// Calibration readings
	float aXCal1, aYCal1, aZCal1;
	/**
	 * Raw averaged readings captured by the optional calibration steps. goCalibrate reads them
	 * only when the matching CAL_cal1Rot_done or CAL_cal2Rot_done flag is set.
	 */
	float aXCal1Rot, aYCal1Rot, aZCal1Rot;
	float aXCal2, aYCal2, aZCal2;
	float aXCal2Rot, aYCal2Rot, aZCal2Rot;
	float aXCal3, aYCal3, aZCal3;

	boolean Button_Info_Pressed;
	/**
	 * Snapshot of the calibration taken when the calibration screen opens. Cancel and Back copy
	 * these back so an abandoned calibration leaves the level unchanged.
	 */
	float Beta_ic;
	float Gamma_ic;
	float Epsilon_ic;
	float Xmf_ic;
	float Ymf_ic;
	float Zmf_ic;

	/**
	 * Set when a rotate step is started and cleared by calibrate1Rot or calibrate2Rot. While set,
	 * another press on that button only plays the warning sound.
	 */
	boolean CAL1Rotbuttonhighlight = false;
	boolean CAL2Rotbuttonhighlight = false;
	boolean CAL_cal1Rot_done = false;
	boolean CAL_cal2Rot_done = false;
	/**
	 * Set only by calibrate3 and cleared by calibrate1. goCalibrate uses the 10/max scale factors
	 * only when it is true; otherwise it resets all three factors to 1.
	 */
	boolean CAL_doMultiFactor = false;

	boolean CALbuttonhighlight = false;
	boolean CalibrateScreen = false;
	/**
	 * Start of the 400 ms black fade into the calibration screen.
	 */
	long CalibrateScreenStarttime = 0L;
	long clearbuttonpresstime;
	long cancelbuttonpresstime;
	float Epsilon = 0f;

	boolean Graphicsloaded = false;
	boolean PAUSED = false;
	Boolean SLIDEME = false;
	float Xmf = 1f; // Multiplicative Factor
	float Ymf = 1f;
	float Zmf = 1f;
	/**
	 * Weighted average of the raw sensor axes, written by calcAngle.
	 */
	float aX = 0f;
	/**
	 * Calibrated axes after the Beta/Gamma transform. The x and y parts are then turned by Epsilon
	 * before the angles are taken.
	 */
	float aX2 = 0f;
	/**
	 * Copies of the averaged raw values. Each calibrate step snapshots these after its 2 second
	 * hold.
	 */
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
	/**
	 * Raised while calcAngle reads the history buffer. onSensorChanged sleeps in 1 ms steps until
	 * it drops, and calcAngle waits on sensorread in the same way.
	 */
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
	/**
	 * Display rotation in degrees (0, 90, 180 or 270), used only to derive the starting Epsilon.
	 */
	float deviceRotation = 0f;
	/**
	 * A calibration step is being held. The render loop runs the matching calibrateN method once
	 * more than 2000 ms have passed since its start time, then clears this and sets the done flag.
	 */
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
	/**
	 * True after the zero button has moved the dial offset. The reset button only acts, and is
	 * only drawn, while this is set.
	 */
	boolean drawResetButton = false;
	/**
	 * Chooses the tube-and-dial view (true) or the bull's-eye view (false). It is saved in
	 * preferences, and each frame recomputes it from Theta while locked is false.
	 */
	boolean drawSpiritLevel = true;
	boolean drawcalibrationcleartext = false;
	boolean drawcalibrationfinishedtext = false;
	/**
	 * Runs a black overlay that fades out over fadebackinduration ms after the calibration screen
	 * closes.
	 */
	boolean fadebackin = false;
	int fadebackinduration = 1000;
	long fadebackinstarttime = 0;
	long lasttime;
	long currenttime;

	/**
	 * Index of the next slot to write. The newest sample sits one slot behind, wrapping from 0 to
	 * 99.
	 */
	int ghistory_ptr = 0;
	/**
	 * Steps counted by LoadTask and generateBitmaps. The loading ring shows 10 degrees per step,
	 * so 36 steps fill it.
	 */
	int loadingprogress = 0;
	/**
	 * When true, the mode chosen with mini level 1 or 3 is kept. When false, Theta picks the mode
	 * every frame.
	 */
	boolean locked = false;

	/**
	 * Fixed placement matrices, set once in init_graphics. They translate bitmaps so their centres
	 * land on the button and tick centres.
	 */
	Matrix matrix_zero = new Matrix();

	/**
	 * Rebuilt every frame from offsetPhi and Phi respectively.
	 */
	Matrix matrix_dialring = new Matrix();
	Matrix matrix_dialpointer = new Matrix();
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
	/**
	 * Dial offset in degrees subtracted from Phi for the readout. The zero button sets
	 * targetoffsetPhi to the current Phi, and the render loop copies the target into this field on
	 * the next frame.
	 */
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

	/**
	 * Total readings received. calcAngle caps it at HISTORY_LENGTH to know how many buffer slots
	 * hold real data.
	 */
	long readingCount = 0L;
	boolean resetbuttonhighlight = false;
	long resetbuttonpresstime = 0;
	/**
	 * Raised by onSensorChanged while it writes the buffer. calcAngle and the calibrate methods
	 * wait until it drops.
	 */
	boolean sensorread = false;
	boolean skipotherbuttonhighlight = false;
	long skipotherbuttonpresstime;
	boolean soundOn = true;

	float targetoffsetPhi = 0;
	/**
	 * timeArray, xArray, yArray and zArray share HISTORY_LENGTH and ghistory_ptr as one history
	 * buffer, so all four must keep the same length.
	 */
	long[] timeArray = new long[HISTORY_LENGTH];
	/**
	 * The Epsilon that Clear CAL restores: display rotation plus 90 degrees.
	 */
	float originalEpsilon;
	float[] xArray = new float[HISTORY_LENGTH];
	float[] yArray = new float[HISTORY_LENGTH];

	float[] zArray = new float[HISTORY_LENGTH];

	boolean zerobuttonhighlight = false;
	long zerobuttonpresstime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The display size must be read before load_thread starts, because init_graphics runs on
		// that thread and lays everything out from DISPLAY_Width and DISPLAY_Height.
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
		// Both fields end as deviceRotation plus 90 whichever branch ran, so ROTATION_90 gives 180
		// and ROTATION_270 gives 360. init_prefs then replaces Epsilon with any saved value.
		Epsilon = originalEpsilon = deviceRotation + 90f;
		originaloffsetPhi = 0;
		offsetPhi = 0;
		targetoffsetPhi = 0;

		// Initialise timer
		currenttime = System.currentTimeMillis();
		// Starting both timers equal gives the render loop a defined value on its first frame.
		lasttime = currenttime;
		
		// Get Preferences
		init_prefs();

		// ***** Load Thread **********************************************
		// Use a thread for the graphics loading.
		load_thread();

		// finally, create the surfaceview to display our graphics
		ourSurfaceView = new GraphicsSurface(this);
		// onTouch ignores every event until Graphicsloaded is true, so taps during loading do
		// nothing.
		ourSurfaceView.setOnTouchListener(this);
		setContentView(ourSurfaceView);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Joins the render thread before the sound pool is released. onResume then creates both
		// afresh.
		ourSurfaceView.pause();
		sp.release();

		// Turn off sensors
		if (SensorM.getSensorList(Sensor.TYPE_ACCELEROMETER).size() != 0)
			SensorM.unregisterListener(this);

		// Waits for LoadTask to finish, so graphics loading never continues past onPause.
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
		// Starts a new render thread. On first launch this runs alongside LoadTask, so the loading
		// ring is drawn until Graphicsloaded becomes true.
		ourSurfaceView.resume();

		// This flag is only cleared here; nothing shown reads it.
		Button_Info_Pressed = false;

		// Sounds
		sp = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		sound1 = sp.load(this, R.raw.click, 1); // click is for when canceling
		// calibration
		sound2 = sp.load(this, R.raw.nok2, 1);

		// Sensors
		SensorM = (SensorManager) getSystemService(SENSOR_SERVICE);
		// Without an accelerometer no readings arrive, readingCount stays 0, and calcAngle skips
		// its work, leaving Pitch, Roll, Phi and Theta at their previous values.
		if (SensorM.getSensorList(Sensor.TYPE_ACCELEROMETER).size() == 0) {
			toast = Toast.makeText(this,
					"No Accelerometer Sensor Detected!", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			accSensor = SensorM.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			// The fastest delivery rate feeds the history buffers of HISTORY_LENGTH samples.
			SensorM.registerListener(this, accSensor,
					SensorManager.SENSOR_DELAY_FASTEST); // set sensor delay to
															// fastest
		}
	}

	@Override
	public void onBackPressed() {
		// Outside calibration, Back closes the activity. Inside, it behaves like the Cancel text
		// and only acts while calibration is not yet finished.
		if (!CalibrateScreen) {
			finish();
			return;
		}
		// cancel calibration.
		if (!calfinished) {

			if (sound1 != 0 && soundOn) {
				sp.play(sound1, 0.1f, 0.1f, 0, 0, 1);
			} // Cancel sound

			// Restore old values
			Beta = Beta_ic;
			// Restores the snapshot taken when the calibration screen opened. Unlike Clear CAL,
			// nothing is written to preferences, and the saved values already match this snapshot.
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
			// Marking calibration finished starts the fade-out. The render loop leaves the
			// calibration screen once calfinshedfadetime has passed since calfinishedtime.
			calfinished = true;
			offsetPhi = targetoffsetPhi = originaloffsetPhi;
			drawResetButton = false;
			cancelbuttonpresstime = System.currentTimeMillis();
			calfinishedtime = cancelbuttonpresstime;
			// Cancel fades out in 300 ms instead of 1000. main_screen_touch puts both durations
			// back to 1000 when calibration is next opened.
			calfinshedfadetime = 300; // quicker fade out
			fadebackinduration = 300;
		}

	}

	private void load_thread() {
		// A fresh thread per call. onPause joins it, so it never outlives the pause.
		loadThread = new Thread(new LoadTask());
		loadThread.start();
	}

	// Load Graphics etc.
	class LoadTask implements Runnable {
		@Override
		public void run() {
			// The order matters. init_graphics sets the pixel sizes, init_paints measures text at
			// those sizes, and generateBitmaps scales images to them. Graphicsloaded is set last,
			// because touch handling and drawing read everything built before it.
			init_graphics();

			loadingprogress++;

			init_paints();
			loadingprogress++;

			generateBitmaps();
			Graphicsloaded = true;
		}
	}

	// Preferences
	private void init_prefs() {
		// Private preferences file named "prefs" holding calibration and display mode.
		prefs = getSharedPreferences("prefs", MODE_PRIVATE);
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

		// commit writes synchronously before the values are read back below.
		edit.commit();

		// Loads the saved display mode, lock state and calibration, replacing the defaults set in
		// the field declarations and onCreate.
		drawSpiritLevel = prefs.getBoolean("drawSpiritLevel", drawSpiritLevel);

		locked = prefs.getBoolean("locked", locked);

		Beta = prefs.getFloat("Beta", Beta);
		Gamma = prefs.getFloat("Gamma", Gamma);
		Epsilon = prefs.getFloat("Epsilon", Epsilon);
		Xmf = prefs.getFloat("Xmf", Xmf);
		Ymf = prefs.getFloat("Ymf", Ymf);
		Zmf = prefs.getFloat("Zmf", Zmf);
	}

	/**
	 * Writes all eight values at once. It is called after calibration completes, after Clear CAL
	 * and after each mini-level tap.
	 */
	private void set_prefs() {
		SharedPreferences.Editor edit = prefs.edit();

		edit.putBoolean("drawSpiritLevel", drawSpiritLevel);

		edit.putBoolean("locked", locked);

		edit.putFloat("Beta", Beta);
		edit.putFloat("Gamma", Gamma);
		edit.putFloat("Epsilon", Epsilon);
		edit.putFloat("Xmf", Xmf);
		edit.putFloat("Ymf", Ymf);
		edit.putFloat("Zmf", Zmf);

		edit.commit();
	}

    /**
     * Hit-tests one touch against every main-screen control in turn, with no early return, so a
     * point inside two regions triggers both. Circular buttons use distance from the centre; mini
     * levels use strict rectangle bounds.
     */
    private void main_screen_touch(float touch_x, float touch_y, int kind) {

        float sl_x, sl_y, tch_x, tch_y;

        //Check if press inside the initial calibration   button
        tch_x = touch_x;
        tch_y = touch_y;
        sl_x = CALButtonCenterX - tch_x;
        sl_y = CALButtonCenterY - tch_y;

        // The hit radius is 10% larger than the drawn radius. With a 1080-pixel level width,
        // CALButtonSize is 108.5, so taps within about 119.4 pixels of the centre count.
        if ((float) Math.sqrt(sl_x * sl_x + sl_y * sl_y) < CALButtonSize * 1.1f) {
            if ((sound1 != 0) && soundOn) {
                sp.play(sound1, 0.1f, 0.1f, 0, 0, 1);
            }

            // Opening calibration clears every step flag and snapshots the current calibration
            // into the _ic fields for Cancel and Back. It also puts back the 1000 ms fades that a
            // cancel shortened.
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
            CalibrateScreen = true;
            CalibrateScreenStarttime = System.currentTimeMillis();
            Beta_ic = Beta;
            Gamma_ic = Gamma;
            Epsilon_ic = Epsilon;
            Xmf_ic = Xmf;
            Ymf_ic = Ymf;
            Zmf_ic = Zmf;
            calfinshedfadetime = 1000;
            fadebackinduration = 1000;
        }

        //Check if press inside the zeroing button
        tch_x = touch_x;
        tch_y = touch_y;
        sl_x = ZeroButtonCenterX - tch_x;
        sl_y = ZeroButtonCenterY - tch_y;

        // Zeroing only works in the tube-and-dial view, where the dial is visible.
        if ((float) Math.sqrt(sl_x * sl_x + sl_y * sl_y) < ZeroButtonSize * 1.1f && drawSpiritLevel) {
            if ((sound1 != 0) && soundOn) {
                sp.play(sound1, 0.1f, 0.1f, 0, 0, 1);
            }
            // Storing the current Phi as the target makes the dial read 0.0 from the next frame
            // on.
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

        // A reset tap with no zero offset active plays the warning sound instead.
        if ((float) Math.sqrt(sl_x * sl_x + sl_y * sl_y) < ResetButtonSize * 1.1f && drawSpiritLevel) {
            if ((drawResetButton)) {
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
        // The pause button uses its plain size as the hit radius, with no 10% margin. While PAUSED
        // is set, calcAngle is not called, so every angle freezes.
        if ((float) Math.sqrt(sl_x * sl_x + sl_y * sl_y) < PauseButtonSize) {
            if ((sound1 != 0) && soundOn) {
                sp.play(sound1, 0.1f, 0.1f, 0, 0, 1);
            }
            PAUSED = !PAUSED;
        }

        //Check if press inside the mini level -  1
        tch_x = touch_x;
        tch_y = touch_y;
        // Mini level 1 locks the tube-and-dial view and saves it. Mini level 2 unlocks so Theta
        // picks the view. Mini level 3 locks the bull's-eye view.
        if (tch_x > MiniLevel1_Left && tch_x < MiniLevel1_Left + MiniLevel1_Width) {
            if (tch_y > MiniLevel1_Top && tch_y < MiniLevel1_Top + MiniLevel1_Height) {

                // Show Google Ad Mob Interstitial Ad.
                AdsManager.getInstance().ShowAdmobInterstitalAds();

                if ((sound1 != 0) && soundOn) {
                    sp.play(sound1, 0.1f, 0.1f, 0, 0, 1);
                }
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
                AdsManager.getInstance().ShowAdmobInterstitalAds();

                if ((sound1 != 0) && soundOn) {
                    sp.play(sound1, 0.1f, 0.1f, 0, 0, 1);
                }
                // Unlocking leaves drawSpiritLevel as it is. The render loop overwrites it from
                // Theta on the next frame.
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
                AdsManager.getInstance().ShowAdmobInterstitalAds();

                if ((sound1 != 0) && soundOn) {
                    sp.play(sound1, 0.1f, 0.1f, 0, 0, 1);
                }
                locked = true;
                drawSpiritLevel = false;

                set_prefs();

            }
        }
    }

    /**
     * Only the first-finger and extra-finger down events are handled; moves and ups fall through.
     * It returns true for every event, so this listener keeps receiving them.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {


        int action = event.getActionMasked();
        int actionIndex = event.getActionIndex();
        float tch_x, tch_y;
        float sl_x, sl_y, sl_r;
        long timenow;

        // Touch handling reads layout fields that the load thread is still filling in until this
        // flag is set.
        if (Graphicsloaded == false) {
            return true;
        }

        switch (action) {
            //FIRST FINGER DOWN - ie. JUST BEFORE PRESS or DRAG STARTS
            case MotionEvent.ACTION_DOWN:

                float touch_x = event.getX(actionIndex);
                float touch_y = event.getY(actionIndex);

                // Only the first finger is routed to the calibration screen. Later fingers always
                // go to the main screen handler, main_screen_touch, even during calibration.
                if ((CalibrateScreen == false)) { //   Normal screen operation
                    main_screen_touch(touch_x, touch_y, 0);

                } else {

                    //Check if clicked on the clear calibration text
                    tch_x = touch_x;
                    tch_y = touch_y;

                    // Clear CAL is a strict rectangle test. It resets to no calibration (Beta and
                    // Gamma 0, Epsilon back to originalEpsilon, all factors 1), saves at once, and
                    // closes the screen with the "Calibration Cleared" text.
                    if ((tch_x > ClearCAL_Left) && (tch_x < ClearCAL_Left + ClearCAL_Width)) {
                        if ((tch_y > ClearCAL_Top) && (tch_y < ClearCAL_Top + ClearCAL_Height)) {

                            //User pressed on the clear calibration text - only act while calibration is not finished
                            if (!calfinished) {
                                if ((sound1 != 0) && soundOn) {
                                    sp.play(sound1, 0.1f, 0.1f, 0, 0, 1);
                                }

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
                                // Zeroing is dropped as well, so the dial goes back to the raw
                                // Phi.
                                offsetPhi = targetoffsetPhi = originaloffsetPhi;
                                drawResetButton = false; //Hide the levelling reset button
                                drawcalibrationcleartext = true;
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
                    // Cancel restores the snapshot taken on entry, without saving, and fades out
                    // in 300 ms.
                    if ((tch_x > Cancel_Left) && (tch_x < Cancel_Left + Cancel_Width)) {
                        if ((tch_y > Cancel_Top) && (tch_y < Cancel_Top + Cancel_Height)) {

                            if (!calfinished) {
                                if ((sound1 != 0) && soundOn) {
                                    sp.play(sound1, 0.1f, 0.1f, 0, 0, 1);
                                }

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
                    // Skip is only accepted once steps 1 and 3 (cal1done and cal2done) are both
                    // done. The render loop consumes the flag and marks the three optional steps
                    // done.
                    if ((tch_x > SkipOther_Left) && (tch_x < SkipOther_Left + SkipOther_Width)) {
                        if ((tch_y > SkipOther_Top) && (tch_y < SkipOther_Top + SkipOther_Height)) {

                            if (!calfinished) {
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
                    sl_r = (float) Math.sqrt(sl_x * sl_x + sl_y * sl_y);
                    // Step 1 starts only when no step is running, it is not done yet, and
                    // calibration is not finished. The empty branch means a press during another
                    // running step is silently ignored.
                    if (!(sl_r >= ((CALButtonSize) * 1.1f))) { //Press inside button

                        //Check if any calibration has been pressed or finished
                        if ((docal1) || (docal2) || (docal3) || (docal1Rot) || (docal2Rot)) {
                        } else if (!cal1done && !calfinished) {
                            if ((sound1 != 0) && soundOn) {
                                sp.play(sound1, 0.1f, 0.1f, 0, 0, 1);
                            }
                            docal1starttime = System.currentTimeMillis();
                            docal1 = true;
                        } else {
                            //Already done - give warning audio alert
                            if ((sound2 != 0) && soundOn) {
                                sp.play(sound2, 0.1f, 0.1f, 0, 0, 1);
                            }
                        }
                    }
                    //Check if now pressed Start Calibration 1 Rotate button
                    tch_x = touch_x;
                    tch_y = touch_y;
                    sl_x = CAL1RotButtonCenterX - tch_x;
                    sl_y = CAL1RotButtonCenterY - tch_y;
                    sl_r = (float) Math.sqrt(sl_x * sl_x + sl_y * sl_y);
                    if (!(sl_r >= ((CALButtonSize) * 1.1f))) { //Press inside button

                        //Only react while no calibration is running
                        if (!docal1 && !docal2 && !docal3 && !docal1Rot && !docal2Rot) {
                            // Rotate steps also refuse while their highlight flag is set. The
                            // matching calibrate method clears that flag, so the button cannot
                            // restart mid-hold.
                            if (!cal1Rotdone && !calfinished && !CAL1Rotbuttonhighlight) {
                                if ((sound1 != 0) && soundOn) {
                                    sp.play(sound1, 0.1f, 0.1f, 0, 0, 1);
                                }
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
                    sl_r = (float) Math.sqrt(sl_x * sl_x + sl_y * sl_y);
                    if (!(sl_r >= ((CALButtonSize) * 1.1f))) { //Press inside button

                        //Check if any calibration has been pressed or finished
                        if ((docal1) || (docal2) || (docal3) || (docal1Rot) || (docal2Rot)) {
                        } else if (!cal2done && !calfinished) {
                            if ((sound1 != 0) && soundOn) {
                                sp.play(sound1, 0.1f, 0.1f, 0, 0, 1);
                            }
                            docal2starttime = System.currentTimeMillis();
                            docal2 = true;
                        } else {
                            //Already done - give warning audio alert
                            if ((sound2 != 0) && soundOn) {
                                sp.play(sound2, 0.1f, 0.1f, 0, 0, 1);
                            }
                        }
                    }
                    //Check if now pressed Start Calibration 2 Rotate button
                    tch_x = touch_x;
                    tch_y = touch_y;
                    sl_x = CAL2RotButtonCenterX - tch_x;
                    sl_y = CAL2RotButtonCenterY - tch_y;
                    sl_r = (float) Math.sqrt(sl_x * sl_x + sl_y * sl_y);
                    if (!(sl_r >= ((CALButtonSize) * 1.1f))) { //Press inside button

                        //Only react while no calibration is running
                        if (!docal1 && !docal2 && !docal3 && !docal1Rot && !docal2Rot) {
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

                    //Check if now pressed Start Calibration 3 button
                    tch_x = touch_x;
                    tch_y = touch_y;
                    sl_x = CAL3ButtonCenterX - tch_x;
                    sl_y = CAL3ButtonCenterY - tch_y;
                    sl_r = (float) Math.sqrt(sl_x * sl_x + sl_y * sl_y);
                    if (!(sl_r >= ((CALButtonSize) * 1.1f))) { //Press inside button

                        //Only react while no calibration is running
                        if (!docal1 && !docal2 && !docal3 && !docal1Rot && !docal2Rot) {
                            // Unpausing here keeps calcAngle refreshing aXC, aYC and aZC, which
                            // calibrate3 copies after the 2 second hold.
                            if (!cal3done && !calfinished) {
                                if ((sound1 != 0) && soundOn) {
                                    sp.play(sound1, 0.1f, 0.1f, 0, 0, 1);
                                }
                                cal3buttonpresstime = System.currentTimeMillis();
                                docal3starttime = cal3buttonpresstime;
                                PAUSED = false;
                                docal3 = true;
                            } else {
                                //Already done - give warning audio alert
                                if ((sound2 != 0) && soundOn) {
                                    sp.play(sound2, 0.1f, 0.1f, 0, 0, 1);
                                }
                            }
                        }
                    }
                }

                break;

            //ANOTHER FINGER DOWN
            case MotionEvent.ACTION_POINTER_DOWN:
                // Extra fingers always go to main_screen_touch with kind 1.
                main_screen_touch(event.getX(actionIndex), event.getY(actionIndex), 1);
                break;
        }
        return true;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        float ax, ay, az;


        // Waits for calcAngle on the render thread to finish reading the buffer before writing the
        // next sample.
        while (anglecalcs) { //This while loop will wait until angle calculations are not being performed before
            //reading in the next set of tha accelerometer readings,
            try {
                //Milliseconds to sleep
                Thread.sleep(1);
            } catch (InterruptedException e) {
                Toast.makeText(this, "Interrupted Exception", Toast.LENGTH_SHORT).show();
            }
        }

        // Holds off calcAngle and the calibrate methods while the three axes and the time are
        // written as one set.
        sensorread = true;

        // get the new raw readings
        ax = event.values[0];
        ay = event.values[1];
        az = event.values[2];

        //Store the readings in a 100 entry ring buffer
        xArray[ghistory_ptr] = ax;
        yArray[ghistory_ptr] = ay;
        zArray[ghistory_ptr] = az;
        timeArray[ghistory_ptr] = System.currentTimeMillis();

        ghistory_ptr++;
        if (ghistory_ptr >= HISTORY_LENGTH) {
            ghistory_ptr = 0;
        }

        readingCount++;

        sensorread = false;

    }

	/**
	 * Averages recent samples by age, applies the calibration, and sets the display angles. It
	 * runs on the render thread each frame, and on the loading screen too.
	 */
	public void calcAngle() {
		while (sensorread) {
			try {
				Thread.sleep(1);	
			} catch (InterruptedException e) {}
		}
		anglecalcs = true;
		// Number of slots holding real readings. After 30 readings rb is 30, and it never exceeds
		// 100.
		long rb = Math.min(readingCount, HISTORY_LENGTH);
		if (rb > 0) {
			long timenow = System.currentTimeMillis();
			long t = 0;
			// Steps back from the write pointer to the newest sample. With ghistory_ptr at 0 this
			// gives slot 99.
			int hp = ghistory_ptr;
			hp--;
			if (hp < 0) hp += HISTORY_LENGTH;
			int newest = hp;
			t = timeArray[hp];
			aX = 0; aY = 0; aZ = 0;
			
			// If the newest sample is more than 1200 ms old, the weighted window would be empty,
			// so that one sample is used as it is.
			if (timenow - t > 1200) {
				hp = ghistory_ptr;
				hp--;
				if (hp < 0) hp += HISTORY_LENGTH;
				t = timeArray[hp];
				aX = xArray[hp]; aY = yArray[hp]; aZ = zArray[hp];
				hp--;
			} else {
				// Weighted average over the last 1200 ms: weight rises for the first 200 ms, then falls off linearly
				float mcount = 0;
				while (timenow-t<200 && rb>0) {
					// Weight is 5 times the age in ms. A 100 ms old sample weighs 500, and one
					// taken in the current millisecond weighs 0.
					mcount += 5.0f*(timenow-t);
					aX += 5.0f*(timenow-t)*xArray[hp];
					aY += 5.0f*(timenow-t)*yArray[hp];
					aZ += 5.0f*(timenow-t)*zArray[hp];
					rb--;
					hp--;
					if (hp < 0) hp += HISTORY_LENGTH;
					// The next older timestamp is loaded before the loop test, so the loop stops
					// at the first sample outside its band, and that sample becomes the first one
					// tested by the next loop.
					t = timeArray[hp];
				}	
				// From 200 ms the weight is 1200-age, so it joins the first ramp at 1000 and
				// reaches 0 at 1200 ms. A 700 ms old sample weighs 500. rb stops the walk at the
				// number of readings the buffer holds, so none is weighed twice.
				while (timenow-t<1200 && rb>0) {
					mcount += 1200.0f-(timenow-t);
					aX += (1200.0f-(timenow-t))*xArray[hp];
					aY += (1200.0f-(timenow-t))*yArray[hp];
					aZ += (1200.0f-(timenow-t))*zArray[hp];
					rb--;
					hp--;
					if (hp < 0) hp += HISTORY_LENGTH;
					t = timeArray[hp];
				}	
				// Dividing by the summed weights gives a weighted mean. Two samples of ages 100 ms
				// and 700 ms weigh 500 each, so x readings of 1 and 3 average to 2.
				if (mcount > 0) {
					aX = aX / mcount;
					aY = aY / mcount;
					aZ = aZ / mcount;
				} else {
					// Readings taken this very millisecond weigh nothing, so the newest is used alone.
					aX = xArray[newest]; aY = yArray[newest]; aZ = zArray[newest];
				}
			}
			// Calibration steps capture these averaged raw values, before any calibration is
			// applied.
			aXC = aX;
			aYC = aY;
			aZC = aZ;			
			float xx = 0;
			float yy = 0;
			float zz = 0;

			// With both angles 0, only the per-axis factors are applied and the trig is skipped.
			if (Beta == 0 && Gamma == 0) {
				xx = aX * Xmf;
				yy = aY * Ymf;
				zz = aZ * Zmf;
			} else {
				// Apply the calibration rotation (Beta, Gamma)
				xx = (float)(aX * Xmf * Math.cos(Beta/180.0f*Math.PI) + aY * Ymf * Math.sin(Beta/180.0f*Math.PI));
				zz = (float)(aZ * Zmf * Math.cos(Gamma/180.0f*Math.PI) + xx * Math.sin(Gamma/180.0f*Math.PI));
				xx = (float)(aZ * Zmf * Math.cos((90+Gamma)/180.0f*Math.PI) + xx * Math.cos(Gamma/180.0f*Math.PI));
				yy = (float)(aX * Xmf * Math.cos((90+Beta)/180.0f*Math.PI) + aY * Ymf * Math.sin((90+Beta)/180.0f*Math.PI));
				// Beyond 90 degrees of Gamma, the x and y results are exchanged.
				if (Gamma > 90) {
					float tmp = xx;
					xx = yy;
					yy = tmp;
				}
				
			}
			
			aX2 = xx; aY2 = yy; aZ2 = zz;
			// Copies of the Beta/Gamma result, before the Epsilon turn below.
			aXC2 = xx; aYC2 = yy; aZC2 = zz;
			
			float X = aX2,Y = aY2;
			// Turns x and y by Epsilon about z. With Epsilon 90, (X, Y) becomes (-Y, X).
			aX2 = (float)(X * Math.cos(Epsilon/180.0f*Math.PI) - Y * Math.sin(Epsilon/180.0f*Math.PI));
			aY2 = (float)(Y * Math.cos(Epsilon/180.0f*Math.PI) + X * Math.sin(Epsilon/180.0f*Math.PI));
			Rmag = (float)Math.sqrt(aX2*aX2+aY2*aY2+aZ2*aZ2);
			// Theta is 0 for a vector along +z and 90 for one in the x-y plane. With a zero vector
			// it keeps its last value.
			if (Rmag > 0) 
				Theta =  (float)(Math.acos(aZ2/Rmag)/Math.PI*180.0);
			float Norm2 = (float)Math.sqrt(aX2*aX2+aZ2*aZ2);
			float Norm3 = (float)Math.sqrt(aY2*aY2+aZ2*aZ2);
			// Norm2 and Norm3 are never negative, so Pitch and Roll come from calcAng's 0 to 180
			// half. For example aY2 equal to Norm2 gives 45, so Pitch is 90 - 45 = 45.
			Pitch = calcAng(aY2,Norm2);
			Roll = calcAng(aX2,Norm3);
			Roll2 = calcAng(aX2,aZ2);
			// calcAng(aY2, aX2) measures from +y towards +x. aY2 > 0 with aX2 = 0 gives 0, and aY2
			// = 0 with aX2 > 0 gives 90.
			Phi = calcAng(aY2,aX2);
			
			// Each value is shifted and then folded into (-180, 180]. calcAng returns 0 to 360, so
			// one correction per side is enough.
			Roll = Roll-90.0f;
			if (Roll < -180) Roll += 360;
			if (Roll > 180) Roll -= 360;
			Roll2 = Roll2-90.0f;
			if (Roll2 < -180) Roll2 += 360;
			if (Roll2 > 180) Roll2 -= 360;
			Pitch = 90.0f-Pitch;
			if (Pitch < -180) Pitch += 360;
			if (Pitch > 180) Pitch -= 360;
			if (Phi < -180) Phi += 360;
			if (Phi > 180) Phi -= 360;						
		}

		// Lets onSensorChanged write again.
		anglecalcs = false;
	}
	/**
	 * Returns the direction of the point (a1, a2) in degrees within [0, 360), measured from +a1
	 * towards +a2, built from atan and quadrant checks. calcAng(-1, 1) gives 135 and calcAng(1,
	 * -1) gives 315. The origin gives 90, because the a1 == 0 branch with a2 >= 0 is taken.
	 */
	public float calcAng(float a1, float a2) {
		float retval = 0;
		if (a2 >= 0) {
			if (a1 < 0) {
				retval = (float)(180.0 - Math.atan(a2/(-a1))/Math.PI*180.0);
			} else if (a1 == 0) {
				retval = 90;
			} else {
				retval = (float)(Math.atan(a2/a1)/Math.PI*180.0);
			}
		} else {
			if (a1 < 0) {
				retval = (float)(Math.atan(a2/a1)/Math.PI*180.0 + 180.0);
			} else if (a1 == 0) {
				retval = 270;
			} else {
				retval = (float)(360.0 - Math.atan(-a2/a1)/Math.PI*180.0);
			}
		}
		return retval;
	}

	public void calibrate1() {
		// Waits until no sensor write is in progress before copying the averaged values.
		while (sensorread) {
			try {
				Thread.sleep(1);	
			} catch (InterruptedException e) {}
		}
		calcalcs = true;
		
		aXCal1 = aXC;
		aYCal1 = aYC;
		aZCal1 = aZC;		
		float absXCal = Math.abs(aXCal1);
		float absYCal = Math.abs(aYCal1);
		float absZCal = Math.abs(aZCal1);
		// Step 1 resets all three maxima to the largest axis magnitude. A flat reading of (0.2,
		// -0.1, 9.7) sets all of them to 9.7, so running step 1 after other steps discards their
		// maxima.
		if (absXCal > absYCal && absXCal > absZCal) {
			Xmax = absXCal;
			Ymax = absXCal;
			Zmax = absXCal;
		} else if (absYCal > absZCal) {
			Xmax = absYCal;
			Ymax = absYCal;
			Zmax = absYCal;
		} else {
			Xmax = absZCal;
			Ymax = absZCal;
			Zmax = absZCal;
		}
	
		// A new step 1 starts a fresh series, so the multi-factor and rotated-reading flags are
		// cleared.
		CAL_doMultiFactor = false;
		CAL_cal1Rot_done = false;
		CAL_cal2Rot_done = false;
		
		calcalcs = false;
	}

	public void calibrate1Rot() {
		while (sensorread) {
			try {
				Thread.sleep(1);	
			} catch (InterruptedException e) {}
		}
		calcalcs = true;
		
		aXCal1Rot = aXC;
		aYCal1Rot = aYC;
		aZCal1Rot = aZC;		
		float absXCal = Math.abs(aXCal1Rot);
		float absYCal = Math.abs(aYCal1Rot);
		float absZCal = Math.abs(aZCal1Rot);
		// The rotated flat reading only raises the three maxima, and only together. With 9.7
		// stored, a reading of 9.9 sets all three to 9.9, while 9.5 changes nothing.
		if (absXCal > absYCal && absXCal > absZCal) {
			if (absXCal > Xmax) {
				Xmax = absXCal;
				Ymax = absXCal;
				Zmax = absXCal;
			}
		} else if (absYCal > absZCal) {
			if (absYCal > Xmax) {
				Xmax = absYCal;
				Ymax = absYCal;
				Zmax = absYCal;
			}
		} else {
			if (absZCal > Xmax) {
				Xmax = absZCal;
				Ymax = absZCal;
				Zmax = absZCal;
			}
		}
		// Tells goCalibrate to average this reading with step 1. Clearing the highlight lets the
		// button respond again, though cal1Rotdone still blocks a repeat.
		CAL_cal1Rot_done = true;
		CAL1Rotbuttonhighlight = false;
		
		calcalcs = false;		
	}

	public void calibrate2() {
		while (sensorread) {
			try {
				Thread.sleep(1);	
			} catch (InterruptedException e) {}
		}
		calcalcs = true;
		aXCal2 = aXC;
		aYCal2 = aYC;
		aZCal2 = aZC;		
		float absXCal = Math.abs(aXCal2);
		float absYCal = Math.abs(aYCal2);
		float absZCal = Math.abs(aZCal2);
		// Only the dominant axis's maximum is replaced. A reading of (0.1, 9.6, 0.3) sets Ymax to
		// 9.6 and leaves Xmax and Zmax alone.
		if (absXCal > absYCal && absXCal > absZCal) {
			Xmax = absXCal;
		} else {
			if (absYCal > absZCal) {
				Ymax = absYCal;
			} else {
				Zmax = absZCal;
			}
		}	
		calcalcs = false;
	}

	public void calibrate2Rot() {
		while (sensorread) {
			try {
				Thread.sleep(1);	
			} catch (InterruptedException e) {}
		}
		calcalcs = true;
		aXCal2Rot = aXC;
		aYCal2Rot = aYC;
		aZCal2Rot = aZC;		
		float absXCal = Math.abs(aXCal2Rot);
		float absYCal = Math.abs(aYCal2Rot);
		float absZCal = Math.abs(aZCal2Rot);
		// As in calibrate2, but the dominant axis's maximum is only raised, never lowered.
		if (absXCal > absYCal && absXCal > absZCal) {
			if (absXCal > Xmax) {
				Xmax = absXCal;
			}
		} else {
			if (absYCal > absZCal) {
				if (absYCal > Ymax) {
					Ymax = absYCal;
				}
			} else {
				if (absZCal > Zmax) {
					Zmax = absZCal;
				}
			}
		}	
		CAL_cal2Rot_done = true;
		CAL2Rotbuttonhighlight = false;
		calcalcs = false;
	}

	public void calibrate3() {
		while (sensorread) {
			try {
				Thread.sleep(1);	
			} catch (InterruptedException e) {}
		}
		calcalcs = true;
		aXCal3 = aXC;
		aYCal3 = aYC;
		aZCal3 = aZC;		
		float absXCal = Math.abs(aXCal3);
		float absYCal = Math.abs(aYCal3);
		float absZCal = Math.abs(aZCal3);
		if (absXCal > absYCal && absXCal > absZCal) {
			Xmax = absXCal;
		} else {
			if (absYCal > absZCal) {
				Ymax = absYCal;
			} else {
				Zmax = absZCal;
			}
		}	
		// Only this step turns on the per-axis scale factors in goCalibrate.
		CAL_doMultiFactor = true;
		calcalcs = false;
	}

	public boolean oktoCalibrate() {
		// Skip sets the three optional done flags, so after skipping only steps 1 and 3 need real
		// readings.
		return cal1done && cal2done && cal3done && cal1Rotdone && cal2Rotdone;
	}

	public void goCalibrate() {

		calcalcs = true;
		// Scales each axis so that its largest calibration reading becomes 10. Zmax 9.8 gives Zmf
		// of about 1.0204. If any maximum is 0 or step 5 was not done, all factors are reset to 1.
		if (Xmax > 0 && Ymax > 0 && Zmax > 0 && CAL_doMultiFactor) {
			Xmf = 10.0f/Xmax;
			Ymf = 10.0f/Ymax;
			Zmf = 10.0f/Zmax;
		} else {
			Xmf = 1;
			Ymf = 1;
			Zmf = 1;
		}

		if (CAL_cal1Rot_done) {
			// With step 2 done, the two flat readings are averaged and then scaled. x readings of
			// 0.3 and -0.1 give 0.1 times Xmf.
			aXCal1 = (aXCal1+aXCal1Rot)*0.5f*Xmf;
			aYCal1 = (aYCal1+aYCal1Rot)*0.5f*Ymf;
			aZCal1 = (aZCal1+aZCal1Rot)*0.5f*Zmf;
		} else {
			aXCal1 *= Xmf;
			aYCal1 *= Ymf;
			aZCal1 *= Zmf;
		}

		// Gamma is the tilt of the flat reading from z; (0, 0, 10) gives 0. If the vector has zero
		// length, Gamma keeps its previous value.
		float Delta = (float)Math.sqrt(aXCal1*aXCal1+aYCal1*aYCal1+aZCal1*aZCal1);
		if (Delta > 0) 
			Gamma =  (float)(Math.acos(aZCal1/Delta)/Math.PI*180.0);
		
		// Beta is the direction of the flat reading in the x-y plane, folded into (-180, 180]. x =
		// 1 and y = -1 give 315, which becomes -45.
		Beta = calcAng(aXCal1,aYCal1);
		if (Beta < -180) Beta += 360;
		if (Beta > 180) Beta -= 360;

		// The step 3 reading goes through the same Beta/Gamma transform as in calcAngle, so that
		// Epsilon is measured in the frame that calcAngle turns.
		if (Beta == 0 && Gamma == 0) {
			aX2 = aXCal2 * Xmf;
			aY2 = aYCal2 * Ymf;
			aZ2 = aZCal2 * Zmf;
		} else {
			aX2 = (float)(aXCal2 * Xmf * Math.cos(Beta/180.0f*Math.PI) + aYCal2 * Ymf * Math.sin(Beta/180.0f*Math.PI));
			aZ2 = (float)(aZCal2 * Zmf * Math.cos(Gamma/180.0f*Math.PI) + aX2 * Math.sin(Gamma/180.0f*Math.PI));
			aX2 = (float)(aZCal2 * Zmf * Math.cos((90+Gamma)/180.0f*Math.PI) + aX2 * Math.cos(Gamma/180.0f*Math.PI));
			aY2 = (float)(aXCal2 * Xmf * Math.cos((90+Beta)/180.0f*Math.PI) + aYCal2 * Ymf * Math.sin((90+Beta)/180.0f*Math.PI));
			if (Gamma > 90) {
				float t = aX2;
				aX2 = aY2;
				aY2 = t;
			}
			
		}

		// Direction of the horizontal reading in the calibrated x-y plane, from +x towards +y.
		Epsilon = calcAng(aX2,aY2);

		if (CAL_cal2Rot_done) {
			// The transformed step 3 reading, kept before aX2 and aY2 are reused for step 4.
			float xx2 = aX2;
			float yy2 = aY2;
			if (Beta == 0 && Gamma == 0) {
				aX2 = aXCal2Rot * Xmf;
				aY2 = aYCal2Rot * Ymf;
				aZ2 = aZCal2Rot * Zmf;
			} else {
				aX2 = (float)(aXCal2Rot * Xmf * Math.cos(Beta/180.0f*Math.PI) + aYCal2Rot * Ymf * Math.sin(Beta/180.0f*Math.PI));
				aZ2 = (float)(aZCal2Rot * Zmf * Math.cos(Gamma/180.0f*Math.PI) + aX2 * Math.sin(Gamma/180.0f*Math.PI));
				aX2 = (float)(aZCal2Rot * Zmf * Math.cos((90+Gamma)/180.0f*Math.PI) + aX2 * Math.cos(Gamma/180.0f*Math.PI));
				aY2 = (float)(aXCal2Rot * Xmf * Math.cos((90+Beta)/180.0f*Math.PI) + aYCal2Rot * Ymf * Math.sin((90+Beta)/180.0f*Math.PI));
				if (Gamma > 90) {
					float t = aX2;
					aX2 = aY2;
					aY2 = t;
				}
			}
			// If the rotated second reading points more than 90 degrees away from the first, half
			// their difference is kept. Otherwise they are averaged. Epsilon is taken from the
			// result. The angle between them is the smaller way round, so 355 and 5 are 10 apart.
			float Theta = Math.abs(calcAng(aX2,aY2) - Epsilon);
			while (Theta > 360) Theta -= 360;
			if (Theta > 180) Theta = 360 - Theta;
			// Theta here is the local declared just above, so the field used for display is not
			// touched. With step 3 at (5, 0) and step 4 at (-5, 0), the directions are 180 apart,
			// and half the difference gives (5, 0).
			if (Theta > 90) {
				aX2 = (xx2-aX2)*0.5f;
				aY2 = (yy2-aY2)*0.5f;
			} else {
				aX2 = (aX2+xx2)*0.5f;
				aY2 = (aY2+yy2)*0.5f;
			}
			Epsilon = calcAng(aX2,aY2);
		}

		// Converts to the turn that calcAngle applies, then folds into (-180, 180]. A raw
		// direction of 0 gives an Epsilon of 90.
		Epsilon = 90.0f-Epsilon;

		if (Epsilon < -180) Epsilon += 360;
		if (Epsilon > 180) Epsilon -= 360;

		// Starts both the 2400 ms "Calibration Complete" text and the screen fade-out from the
		// same moment.
		calfinishedtime = System.currentTimeMillis();
		calibrationtextstarttime = calfinishedtime;
		drawcalibrationfinishedtext = true;
		calfinished = true;

		PAUSED = false;
		set_prefs();
		// Any zero offset is dropped, because it was measured under the old calibration.
		offsetPhi = originaloffsetPhi;
		targetoffsetPhi = offsetPhi;

		drawResetButton = false;

		calcalcs = false;
	}

//// Initialize Paints /////////////////////////////////////////////////////////
// init_paints() ---------------------------------------------------------------
 	private void init_paints(){	
		/////// TEXT ///////////////
 		// ROLL GAUGE Text
 		p_RollGaugeText = new Paint(); // create a Paint object, which acts as a pen when you draw on a canvas:
 		p_RollGaugeText.setColor(Color.argb(255,255,50,50)); // set a red color for the pen
 		p_RollGaugeText.setTextSize((int)(RollGaugeTextSize)); // font size, scaled for pixel density
 		p_RollGaugeText.setStyle(Paint.Style.FILL_AND_STROKE);
 		// Half the width of the widest expected readout at this text size. The render loop centres
 		// the value on a path of twice this length. The text size must be set before measureText
 		// is called.
 		RollGaugeTextOffset = 0.5f*p_RollGaugeText.measureText("0000.0\u00B0 ");
 		// Roll Value Size and Positon
 		p_RollGaugeText2 = new Paint(); // create a Paint object, which acts as a pen when you draw on a canvas:
 		p_RollGaugeText2.setColor(Color.argb(255,255,50,50)); // set a red color for the pen
 		p_RollGaugeText2.setTextSize((int)(RollGaugeTextSize2)); // font size, scaled for pixel density
 		p_RollGaugeText2.setStyle(Paint.Style.FILL_AND_STROKE);
 		// Half the width of the "ROLL" label, used the same way for the label path.
 		RollGaugeTextOffset2 = 0.5f*p_RollGaugeText2.measureText("ROLL");
 		// PITCH GAUGE Text
 		p_PitchGaugeText = new Paint(); // create a Paint object, which acts as a pen when you draw on a canvas:
 		p_PitchGaugeText.setColor(Color.argb(255,230,230,0)); // set a yellow color for the pen
 		p_PitchGaugeText.setTextSize((int)(PitchGaugeTextSize)); // font size, scaled for pixel density
 		p_PitchGaugeText.setStyle(Paint.Style.FILL_AND_STROKE);
 		PitchGaugeTextOffset = 0.5f*p_PitchGaugeText.measureText("0000.0\u00B0 ");
 		// Pitch Value Size and Positon
 		p_PitchGaugeText2 = new Paint(); // create a Paint object, which acts as a pen when you draw on a canvas:
 		p_PitchGaugeText2.setColor(Color.argb(255,230,230,0)); // set a yellow color for the pen
 		p_PitchGaugeText2.setTextSize((int)(PitchGaugeTextSize2)); // font size, scaled for pixel density
 		p_PitchGaugeText2.setStyle(Paint.Style.FILL_AND_STROKE);
 		PitchGaugeTextOffset2 = 0.5f*p_PitchGaugeText2.measureText("PITCH");
 		// other text
 		p_GaugeText = new Paint(); // create a Paint object, which acts as a pen when you draw on a canvas:
 		p_GaugeText.setColor(Color.argb(255,150,0,0)); // set a red color for the pen
 		p_GaugeText.setTextSize((int)(GaugeTextSize)); // font size, scaled for pixel density
 		p_GaugeTextP = new Paint(); // create a Paint object, which acts as a pen when you draw on a canvas:
 		p_GaugeTextP.setColor(Color.argb(255,130,130,0)); // set an olive color for the pen
 		p_GaugeTextP.setTextSize((int)(GaugeTextSize)); // font size, scaled for pixel density
 		// axis ticks
 		p_GaugeMajorTick = new Paint(); // create a Paint object, which acts as a pen when you draw on a canvas:
 		p_GaugeMajorTick.setColor(Color.argb(255,200,0,0)); // set a red color for the pen
 		p_GaugeMajorTick.setStrokeWidth(3); // pen thickness
 		p_GaugeMajorTickP = new Paint(); // create a Paint object, which acts as a pen when you draw on a canvas:
 		p_GaugeMajorTickP.setColor(Color.argb(255,180,180,0)); // set a yellow color for the pen
 		p_GaugeMajorTickP.setStrokeWidth(3); // pen thickness		
 		p_GaugeMidTick = new Paint(); // create a Paint object, which acts as a pen when you draw on a canvas:
 		p_GaugeMidTick.setColor(Color.argb(255,0,0,0)); // set a black color for the pen
 		p_GaugeMidTick.setStrokeWidth(2); // pen thickness	
 		p_GaugeMinorTick = new Paint(); // create a Paint object, which acts as a pen when you draw on a canvas:
 		p_GaugeMinorTick.setColor(Color.argb(255,0,0,0)); // set a black color for the pen
 		p_GaugeMinorTick.setStrokeWidth(1); // pen thickness	
 		p_RollCenterMarker = new Paint(); // create a Paint object, which acts as a pen when you draw on a canvas:
 		p_RollCenterMarker.setColor(Color.argb(255,0,150,100)); // set a green color for the pen
 		p_RollCenterMarker.setStrokeWidth(3); // pen thickness
 		p_PitchCenterMarker = new Paint(); // create a Paint object, which acts as a pen when you draw on a canvas:
 		p_PitchCenterMarker.setColor(Color.argb(255,0,150,100)); // set a green color for the pen
 		p_PitchCenterMarker.setStrokeWidth(3); // pen thickness
 		
 		/////// CALIBRATE TEXT /////////////////
 		// Dial Text
 		p_DialText = new Paint(); // create a Paint object, which acts as a pen when you draw on a canvas:
 		p_DialText.setColor(Color.argb(255,0,130,255));
 		p_DialText.setTextSize((int)(DialTextSize)); // font size, scaled for pixel density
 		// Half width of the dial readout, used to build a path through the dial centre turned with
 		// the pointer.
 		DialTextOffset = 0.5f*p_DialText.measureText("000.0\u00B0");
 		// Dial Text2
 		p_DialText2 = new Paint(); // create a Paint object, which acts as a pen when you draw on a canvas:
 		p_DialText2.setColor(Color.argb(255,255,130,0));
 		p_DialText2.setTextSize((int)(DialText2Size)); // font size, scaled for pixel density
 		// Sized for the wider signed companion readout shown under the main dial value.
 		DialText2Offset = 0.5f*p_DialText2.measureText("-000.0\u00B0");
 		// Calibration Complete
 		p_CALcompleteText = new Paint(); // create a Paint object, which acts as a pen when you draw on a canvas:
 		p_CALcompleteText.setColor(Color.argb(255,255,255,255)); 
 		p_CALcompleteText.setTextSize((int)(CALCompleteTextSize)); // font size, scaled for pixel density
 		p_CALcompleteText.setStyle(Paint.Style.FILL_AND_STROKE);
 		// Half width of the completion message. The "Calibration Cleared" text reuses the same
 		// offset and paint.
 		CALCompleteTextOffset = 0.5f*p_CALcompleteText.measureText("Calibration Complete ");
 		// Clear Calibration
 		p_ClearCALText = new Paint(); // create a Paint object, which acts as a pen when you draw on a canvas:
 		p_ClearCALText.setColor(Color.argb(255,220,220,220)); 
 		p_ClearCALText.setTextSize((int)(ClearCALTextSize)); // font size, scaled for pixel density
 		p_ClearCALText.setStyle(Paint.Style.FILL_AND_STROKE);
 		ClearCALTextOffset = 0.5f*p_ClearCALText.measureText("Clear CAL");
 		p_ClearCALText_h = new Paint(); // create a Paint object, which acts as a pen when you draw on a canvas:
 		p_ClearCALText_h.setColor(Color.argb(255,55,170,255)); 
 		p_ClearCALText_h.setTextSize((int)(ClearCALTextSize)); // font size, scaled for pixel density
 		// Cancel
 		p_cancelText = new Paint(); // create a Paint object, which acts as a pen when you draw on a canvas:
 		p_cancelText.setColor(Color.argb(255,220,220,220)); 
 		p_cancelText.setTextSize((int)(CancelTextSize)); // font size, scaled for pixel density
 		CancelTextOffset = 0.5f*p_cancelText.measureText("Cancel");
 		p_cancelText_h = new Paint(); // create a Paint object, which acts as a pen when you draw on a canvas:
 		p_cancelText_h.setColor(Color.argb(255,55,170,255)); 
 		p_cancelText_h.setTextSize((int)(CancelTextSize)); // font size, scaled for pixel density
 		// Skip Other Steps
 		p_SkipOtherText = new Paint(); // create a Paint object, which acts as a pen when you draw on a canvas:
 		p_SkipOtherText.setColor(Color.argb(255,220,220,220)); 
 		p_SkipOtherText.setTextSize((int)(SkipOtherTextSize)); // font size, scaled for pixel density
 		// The Skip button's offset is shared by its normal, highlighted and disabled text paints,
 		// which all use one size.
 		SkipOtherTextOffset = 0.5f*p_SkipOtherText.measureText("Skip optional steps");
 		p_SkipOtherText_h = new Paint(); // create a Paint object, which acts as a pen when you draw on a canvas:
 		p_SkipOtherText_h.setColor(Color.argb(255,55,170,255)); 
 		p_SkipOtherText_h.setTextSize((int)(SkipOtherTextSize)); // font size, scaled for pixel density
 		p_SkipOtherText_d = new Paint(); // create a Paint object, which acts as a pen when you draw on a canvas:
 		p_SkipOtherText_d.setColor(Color.argb(255,70,70,70)); 
 		p_SkipOtherText_d.setTextSize((int)(SkipOtherTextSize)); // font size, scaled for pixel density
 		
 		/////// CALIBRATE BUTTONS /////////////////
 		p_clear = new Paint(); // create Paint (pen) object
 		p_clear.setColor(Color.argb(255,0,50,75)); // set the pen color to blue-ish
 		p_cancel = new Paint(); // create Paint (pen) object
 		p_cancel.setColor(Color.argb(255,0,50,75)); // set the pen color to blue-ish
 		p_skipother = new Paint(); // create Paint (pen) object
 		p_skipother.setColor(Color.argb(255,0,50,75)); // set the pen color to blue-ish
 		p_clear_h = new Paint(); // create Paint (pen) object
 		p_clear_h.setColor(Color.argb(255,25,100,150)); // set the pen color to blue-ish
 		p_cancel_h = new Paint(); // create Paint (pen) object
 		p_cancel_h.setColor(Color.argb(255,25,100,150)); // set the pen color to blue-ish
 		p_skipother_h = new Paint(); // create Paint (pen) object
 		p_skipother_h.setColor(Color.argb(255,10,100,50)); // set the pen color to green-ish
 		p_skipother_d = new Paint(); // create Paint (pen) object
 		p_skipother_d.setColor(Color.argb(255,40,40,40)); // set the pen color to dark grey

 		/////// MINI-LEVEL BUTTONS /////////////////
 		p_minilevelborder_h = new Paint(); // create Paint (pen) object
 		p_minilevelborder_h.setColor(Color.argb(255,25,140,220)); // set the pen color to blue-ish
 		// Two density-independent pixels, rounded up. At 480 dpi this is 480 * 2 / 160 = 6 pixels.
 		p_minilevelborder_h.setStrokeWidth((float)Math.ceil(dpi*2f / DisplayMetrics.DENSITY_DEFAULT)); // pen thickness 
 		p_minilevelborder_h.setStyle(Paint.Style.STROKE); // no fill    
 		
 		//////// BACKGROUND ///////////////
 		p_fade = new Paint(); // create Paint (pen) object
 		p_fade.setColor(Color.argb(255,0,0,0)); // set the pen color to black
 		p_fadeintocal = new Paint(); // create Paint (pen) object
 		p_fadeintocal.setColor(Color.argb(255,0,0,0)); // set the pen color to black
 		p_alpha100 = new Paint();
 		p_alpha100.setAlpha(90); // set pen transparency
 		p_ProgressRing = new Paint();
 		p_ProgressRing.setColor(Color.argb(255,0,150,255)); // set the pen color to blue-ish
 		p_ProgressRing.setStrokeWidth(5); // pen thickness 
 		p_CALText_h = new Paint(); // create a Paint object, which acts as a pen when you draw on a canvas:
 		p_CALText_h.setColor(Color.argb(255,255,200,25)); 
 		p_CALText_h.setTextSize((int)(CALTextSize)); // font size, scaled for pixel density
 		p_CALText_nh = new Paint(); // create a Paint object, which acts as a pen when you draw on a canvas:
 		p_CALText_nh.setColor(Color.argb(255,70,70,70));  
 		p_CALText_nh.setTextSize((int)(CALTextSize)); // font size, scaled for pixel density
 		p_CALText_b = new Paint(); // create a Paint object, which acts as a pen when you draw on a canvas:
 		p_CALText_b.setColor(Color.argb(255,25,25,45)); 
 		p_CALText_b.setTextSize((int)(CALTextSize)); // font size, scaled for pixel density
 		p_dividingline = new Paint(); // create a Paint object, which acts as a pen when you draw on a canvas:
 		p_dividingline.setColor(Color.argb(255,245,135,20)); 
 		p_dividingline.setStrokeWidth(2); // pen thickness 		 
 		
 		// Hue-rotating color filter
 		ColorMatrix cf = new ColorMatrix();
 		cf.reset(); // reset to an identity matrix
 		cf.setRotate(0, 90f); // rotate colors by 90 degrees around the red axis
 		ColorMatrixColorFilter TintColorFilter = new ColorMatrixColorFilter(cf);
 		p_Info_hl = new Paint(); // Paint object carrying the color filter
 		p_Info_hl.setColorFilter(TintColorFilter); // associate color filter with Paint object
 		
	}
//// GENERATE BITMAPS //////////////////////////////////////////////////////////
// generateBitmaps() ----------------------------------------------------------
private void generateBitmaps(){	
	
	//// GENERATE CALIBRATION BITMAPS /////////
	Bitmap bm_tmp01 = BitmapFactory.decodeResource(getResources(), R.drawable.dial_ring); // creates Bitmap from drawable resource file in /res folder
	// The cast applies before doubling, so a radius of 375.5 gives 375 * 2 = 750 pixels and the
	// bitmap side stays even. Its centre then sits at DialRingSize - 0.5 for the rotation pivot.
	bm_dial_ring = Bitmap.createScaledBitmap(bm_tmp01, (int)DialRingSize*2, (int)DialRingSize*2, true);
	loadingprogress += 2;
	// Background bitmaps match the level rectangle exactly, so they are drawn at LEVEL_Left and
	// LEVEL_Top with no matrix.
	bm_levelbackground = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.levelbackground), (int)LEVEL_Width, (int)LEVEL_Height, true);	
	loadingprogress += 2;

	bm_tmp01 = BitmapFactory.decodeResource(getResources(), R.drawable.dial_pointer); // creates Bitmap from drawable resource file in /res folder
	bm_dial_pointer = Bitmap.createScaledBitmap(bm_tmp01, (int)DialPointerSize*2, (int)DialPointerSize*2, true);
	loadingprogress += 2;
	// Create scaled bitmap for zero button
	bm_tmp01 = BitmapFactory.decodeResource(getResources(), R.drawable.zero_button_nh); // creates Bitmap from drawable resource file in /res folder
	bm_zero_button = Bitmap.createScaledBitmap(bm_tmp01, (int)ZeroButtonSize*2, (int)ZeroButtonSize*2, true);
	loadingprogress += 1;
	bm_tmp01 = BitmapFactory.decodeResource(getResources(), R.drawable.zero_button_h); // creates Bitmap from drawable resource file in /res folder
	bm_zero_button_h = Bitmap.createScaledBitmap(bm_tmp01, (int)ZeroButtonSize*2, (int)ZeroButtonSize*2, true);
	loadingprogress += 1;
	bm_tmp01 = BitmapFactory.decodeResource(getResources(), R.drawable.reset_button_nh); // creates Bitmap from drawable resource file in /res folder
	bm_reset_button = Bitmap.createScaledBitmap(bm_tmp01, (int)ResetButtonSize*2, (int)ResetButtonSize*2, true);
	loadingprogress += 1;
	bm_tmp01 = BitmapFactory.decodeResource(getResources(), R.drawable.reset_button_h); // creates Bitmap from drawable resource file in /res folder
	bm_reset_button_h = Bitmap.createScaledBitmap(bm_tmp01, (int)ResetButtonSize*2, (int)ResetButtonSize*2, true);
	loadingprogress += 1;	
	
	// Steps that load nothing keep the total at 35 here plus 2 in LoadTask, enough to fill the
	// 36-step ring.
	loadingprogress += 1;
	loadingprogress += 1;
	loadingprogress += 1;
	
	bm_tmp01 = BitmapFactory.decodeResource(getResources(), R.drawable.green_tick); // creates Bitmap from drawable resource file in /res folder
	bm_greentick = Bitmap.createScaledBitmap(bm_tmp01, (int)GreenTickSize*2, (int)GreenTickSize*2, true);
	loadingprogress += 1;
	loadingprogress += 1;
	loadingprogress += 1;
	loadingprogress += 1;
	loadingprogress += 1;
	
	// Vertical Calibration Bitmap
	bm_cal_perp90_tablet = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.vert_tablet), (int)(LEVEL_Width*0.33f), (int)(LEVEL_Height*0.33f), true);
	loadingprogress += 1;

	//// GENERATE BULLSEYE (circular) BUBBLE LEVEL BITMAP ////////////////////////////
	bm_levelbackground_be = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.levelbackground_2), (int)LEVEL_Width, (int)LEVEL_Height, true);	
	loadingprogress += 1;
	loadingprogress += 1;
	bm_tmp01 = BitmapFactory.decodeResource(getResources(), R.drawable.bubble_be); // creates Bitmap from drawable resource file in /res folder
	bm_bubble_be = Bitmap.createScaledBitmap(bm_tmp01, (int)BubbleBeSize*2, (int)BubbleBeSize*2, true);
	loadingprogress += 1;
	bm_tmp01 = BitmapFactory.decodeResource(getResources(), R.drawable.be_top); // creates Bitmap from drawable resource file in /res folder
	bm_bubbletop_be = Bitmap.createScaledBitmap(bm_tmp01, (int)BubbleTopBeSize*2, (int)BubbleTopBeSize*2, true);
	loadingprogress += 1;	
	
	//// GENERATE SIDE LEVEL BITMAPS (VERTICAL/PORTRAIT) 
	bm_gauge_top = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.gauge_top), (int)(RollGauge_Height), (int)(RollGauge_Width), true);
	loadingprogress += 1;
	bm_vslbubble_top = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.vslbubble2top), (int)SLBubbleWidth, (int)SLBubbleHalfHeight, true);
	loadingprogress += 1;
	bm_vslbubble_bottom = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.vslbubble2bot), (int)SLBubbleWidth, (int)SLBubbleHalfHeight, true);
	loadingprogress += 1;
	//// GENERATE SIDE LEVEL BITMAPS (HORIZONTAL/LANDSCAPE) ////////////////////
	bm_hslbubble_top = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.hslbubble2top), (int)SLBubbleHalfHeight, (int)SLBubbleWidth, true);
	loadingprogress += 1;
	bm_hslbubble_bottom = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.hslbubble2bot), (int)SLBubbleHalfHeight, (int)SLBubbleWidth, true);
	loadingprogress += 1;
	// The cover overlay spans the top 450/1200 of the level height, over both tubes.
	bm_levelcovers = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.levelcovers2), (int)LEVEL_Width, (int)(LEVEL_Height*450f/1200f ), true);
	loadingprogress += 1;
	//// GENERATE PAUSE/PLAY BITMAPS /////////////
	bm_pause = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pause), (int)(PauseButtonSize), (int)(PauseButtonSize), true);
	loadingprogress += 1;
	bm_play = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.play), (int)(PauseButtonSize), (int)(PauseButtonSize), true);
	loadingprogress += 1;

	loadingprogress += 1;
	bm_minilevel1 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.minilevel1), (int)MiniLevel1_Width, (int)MiniLevel1_Height, true);
	loadingprogress += 1;
	bm_minilevel2 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.minilevel2), (int)MiniLevel2_Width, (int)MiniLevel2_Height, true);
	loadingprogress += 1;
	bm_minilevel3 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.minilevel3), (int)MiniLevel3_Width, (int)MiniLevel3_Height, true);
	loadingprogress += 1;
}

	// Tools and variables of the GUI
	public class GraphicsSurface extends SurfaceView implements Runnable { // Graphic class

		/**
		 * Surface handle, used to check validity and to lock and post each frame's canvas.
		 */
		SurfaceHolder ourHolder;
		Thread ourThread = null;
		/**
		 * The loop condition. pause clears it and then joins the thread, so the frame in progress
		 * finishes first.
		 */
		boolean isRunning = false;

		public GraphicsSurface(Context context) {
			super(context);
			ourHolder = getHolder();
		}

		public void pause() {
			isRunning = false;
			try {
				ourThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		public void resume() {
			isRunning = true;
			// A new Thread each time, since a finished thread cannot be started again.
			ourThread = new Thread(this);
			ourThread.start();
		}

		@Override
		public void run() {
			while (isRunning) {
				// Until the surface exists, the loop spins without drawing or sleeping.
				if (ourHolder.getSurface().isValid()) {
					currenttime=System.currentTimeMillis();
					// lasttime holds the previous frame's time, so this difference is zero or
					// negative and each frame sleeps about 10 ms before drawing.
					if (lasttime-currenttime<10) {
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							// an interrupted pause just shortens the frame
						}
						currenttime=System.currentTimeMillis();
					}
					lasttime=currenttime;
					if (Graphicsloaded) {
						currenttime=System.currentTimeMillis();
						// each calibration step runs once its 2 second hold has passed
						if (CalibrateScreen) {
							// Each held step is processed once its 2000 ms have passed.
							// oktoCalibrate is checked after every step, so goCalibrate runs as
							// soon as the last of the five flags is set, in whatever order they
							// finished.
							if (docal1&&currenttime-docal1starttime>2000) {
								calibrate1();
								cal1done=true;docal1=false;
								if (oktoCalibrate()) {
									goCalibrate();
								}
							}
							if (docal1Rot&&currenttime-docal1Rotstarttime>2000) {
								calibrate1Rot();
								cal1Rotdone=true;docal1Rot=false;
								if (oktoCalibrate()) {
									goCalibrate();
								}
							}
							if (docal2&&currenttime-docal2starttime>2000) {
								calibrate2();
								cal2done=true;docal2=false;
								if (oktoCalibrate()) {
									goCalibrate();
								}
							}
							if (docal2Rot&&currenttime-docal2Rotstarttime>2000) {
								calibrate2Rot();
								cal2Rotdone=true;docal2Rot=false;
								if (oktoCalibrate()) {
									goCalibrate();
								}
							}
							if (docal3&&currenttime-docal3starttime>2000) {
								calibrate3();
								cal3done=true;docal3=false;
								if (oktoCalibrate()) {
									goCalibrate();
								}
							}
							// Skip marks the optional steps done without their readings.
							if (skipotherbuttonhighlight) {
								// The skipped steps get no readings, so goCalibrate finds
								// CAL_cal1Rot_done and CAL_cal2Rot_done false and ignores them,
								// and without step 5 the factors stay 1.
								cal1Rotdone=true;cal2Rotdone=true;cal3done=true;skipotherbuttonhighlight=false;
								if (oktoCalibrate()) {
									goCalibrate();
								}
							}
						}


						// Angles are computed on this thread, once per frame.
						if (PAUSED==false)
							calcAngle();
						if (locked==false) {
							// Within 20 degrees of face up or face down shows the bull's eye.
							// Theta 15 or 170 gives false, and 100 gives true.
							if (Theta<20||Theta>160) {
								drawSpiritLevel=false;
							}else{
								drawSpiritLevel=true;
							}
						}
						// The offset jumps straight to its target, with no easing.
						if (targetoffsetPhi!=offsetPhi) offsetPhi=targetoffsetPhi;
						matrix_dialring.reset();
						// Turns the ring about its bitmap centre, then moves that centre onto the
						// dial centre. The extra 90 degrees aligns the artwork with Phi.
						matrix_dialring.postRotate(offsetPhi+90,DialRingSize-.5f,DialRingSize-.5f);
						matrix_dialring.postTranslate(DialCenterX-DialRingSize,DialCenterY-DialRingSize);
						matrix_dialpointer.reset();
						matrix_dialpointer.postRotate(Phi+90,DialPointerSize-.5f,DialPointerSize-.5f);
						matrix_dialpointer.postTranslate(DialCenterX - DialPointerSize,DialCenterY - DialPointerSize);
						if (drawSpiritLevel) {
							// horizontal tube: bubble follows Roll, its two halves are stretched by Pitch
							float tlevelbubbleshiftx = (float) (TopLevel_Width*.5f*(sin(Pitch/180*PI)));
							float tlevelrolloffsetx;
							float tlevelrolloffsetscale=1;
							float tlevelrolloffsety=0;
							// Roll moves the bubble linearly up to a quarter of TopLevel_Height at
							// 5 degrees, then on to half a bubble short of the end at 10 degrees.
							// Beyond that it is pinned and squashed by 1 - (|Roll| - 10) / 150, so
							// 40 degrees gives 0.8, with tlevelrolloffsety shifting it to stay
							// against the end.
							if (Math.abs(Roll)<5) {
								tlevelrolloffsetx=-TopLevel_Height*.25f*Roll/5f;
							}else if (Math.abs(Roll)<10) {
								if (Roll>0) {
									tlevelrolloffsetx=-(TopLevel_Height*.25f-SLBubbleWidth*.5f)*((Roll-5)/5)+.25f*-TopLevel_Height;
								}else{
									tlevelrolloffsetx=TopLevel_Height*.25f-(TopLevel_Height*.25f-SLBubbleWidth*.5f)*((Roll+5)/5);
								}
							}else{
								if (Roll>0) {
									tlevelrolloffsetx=-(TopLevel_Height-SLBubbleWidth)*.5f;
								}else{
									tlevelrolloffsetx=(TopLevel_Height-SLBubbleWidth)*.5f;
								}
								tlevelrolloffsetscale = 1-(Math.abs(Roll)-10)/150;
								tlevelrolloffsety = SLBubbleWidth*(1-tlevelrolloffsetscale);
							}
							// The half on the rising side narrows by |cos(Pitch)|, never below
							// 0.2. Pitch 60 gives half width, and the int cast drops any fraction.
							float slWidthTop=SLBubbleHalfHeight;
							float slWidthBot=SLBubbleHalfHeight;
							if (Pitch>0) {
								slWidthTop=(int)(SLBubbleHalfHeight*Math.max(((float)(abs(cos(Pitch/180*PI)))),.2f));
							}else{
								slWidthBot=(int)(SLBubbleHalfHeight*Math.max(((float)(abs(cos(Pitch/180*PI)))),.2f));
							}
							matrixHSLtop.reset();
							if (Pitch>0) {
								// The raised half is scaled by the ratio of the two widths.
								matrixHSLtop.postScale(slWidthTop/slWidthBot, tlevelrolloffsetscale);
							}else if (tlevelrolloffsetscale!=1) {
								matrixHSLtop.postScale(1, tlevelrolloffsetscale);
							}
							if (Roll>0) {
								matrixHSLtop.postTranslate(TopLevelCenterX+tlevelbubbleshiftx,TopLevelCenterY-SLBubbleWidth*.5f+tlevelrolloffsetx);
							}else{
								matrixHSLtop.postTranslate(TopLevelCenterX+tlevelbubbleshiftx,TopLevelCenterY-SLBubbleWidth*.5f+tlevelrolloffsetx+tlevelrolloffsety);
							}
							matrixHSLbot.reset();
							if (Pitch<0) {
								matrixHSLbot.postScale(slWidthBot/slWidthTop, tlevelrolloffsetscale);
							}else if (tlevelrolloffsetscale!=1) {
								matrixHSLbot.postScale(1, tlevelrolloffsetscale);
							}
							if (Roll>0) {
								matrixHSLbot.postTranslate(TopLevelCenterX-slWidthBot+tlevelbubbleshiftx,TopLevelCenterY-SLBubbleWidth*.5f+tlevelrolloffsetx);
							}else{
								matrixHSLbot.postTranslate(TopLevelCenterX-slWidthBot+tlevelbubbleshiftx,TopLevelCenterY-SLBubbleWidth*.5f+tlevelrolloffsetx+tlevelrolloffsety);
							}
							// vertical tube: bubble follows Pitch, its two halves are stretched by Roll
							float blevelbubbleshifty = (float) (-BottomLevel_Height*0.5f*(sin(Roll/180*PI)));
							float blevelpitchoffsetx;
							float blevelpitchoffsetscale=1;
							float blevelpitchoffsety=0;
							if (Math.abs(Pitch)<5) {
								blevelpitchoffsetx=BottomLevel_Width*.25f*Pitch/5f;
							}else if (Math.abs(Pitch)<10) {
								if (Pitch>0) {
									blevelpitchoffsetx=.25f*BottomLevel_Width+(BottomLevel_Width*.25f-SLBubbleWidth*.5f)*((Pitch-5)/5);
								}else{
									blevelpitchoffsetx=BottomLevel_Width*-.25f+(BottomLevel_Width*.25f-SLBubbleWidth*.5f)*((Pitch+5)/5);
								}
							}else{
								if (Pitch>0) {
									blevelpitchoffsetx=(BottomLevel_Width-SLBubbleWidth)*.5f;
								}else{
									blevelpitchoffsetx=(BottomLevel_Width-SLBubbleWidth)*-.5f;
								}
								blevelpitchoffsetscale = 1-(Math.abs(Pitch)-10)/150;
								blevelpitchoffsety = SLBubbleWidth*(1-blevelpitchoffsetscale);
							}
							float slHeightTop=SLBubbleHalfHeight;
							float slHeightBot=SLBubbleHalfHeight;
							if (Roll>0) {
								slHeightTop=(int)(SLBubbleHalfHeight*Math.max(((float)(abs(cos(Roll/180*PI)))),.2f));
							}else{
								slHeightBot=(int)(SLBubbleHalfHeight*Math.max(((float)(abs(cos(Roll/180*PI)))),.2f));
							}
							matrixVSLtop.reset();
							if (Roll>0) {
								matrixVSLtop.postScale(blevelpitchoffsetscale,slHeightTop/slHeightBot);
							}else if (blevelpitchoffsetscale!=1) {
								matrixVSLtop.postScale(blevelpitchoffsetscale,1);
							}

							if (Pitch>0) {
								matrixVSLtop.postTranslate(BottomLevelCenterX-SLBubbleWidth*.5f+blevelpitchoffsetx+blevelpitchoffsety,BottomLevelCenterY-slHeightTop+blevelbubbleshifty);

							}else{
								matrixVSLtop.postTranslate(BottomLevelCenterX-SLBubbleWidth*.5f+blevelpitchoffsetx,BottomLevelCenterY-slHeightTop+blevelbubbleshifty);
							}
							matrixVSLbot.reset();
							if (Roll<0) {
								matrixVSLbot.postScale(blevelpitchoffsetscale,slHeightBot/slHeightTop);
							}else if (blevelpitchoffsetscale!=1) {
								matrixVSLbot.postScale(blevelpitchoffsetscale,1);
							}

							if (Pitch>0) {
								matrixVSLbot.postTranslate(BottomLevelCenterX-SLBubbleWidth*.5f+blevelpitchoffsetx+blevelpitchoffsety,BottomLevelCenterY+blevelbubbleshifty);
							}else{
								matrixVSLbot.postTranslate(BottomLevelCenterX-SLBubbleWidth*.5f+blevelpitchoffsetx,BottomLevelCenterY+blevelbubbleshifty);
							}
						}
						// Dial reading relative to the zero offset, folded into [0, 360]. Phi -30
						// with offset 0 gives 330, and ii is then 30, shown as "-30.0°".
						float ip=Phi-offsetPhi;
						if (ip<0) ip+=360; if (ip<0) ip+=360; if (ip>360) ip-=360;
						float ii=360-ip;
						// Every canvas locked here is posted at the end of this branch.
						canvas = ourHolder.lockCanvas();
						canvas.drawRGB(0, 0, 0);
						// Step labels are drawn along vertical paths, so the text runs down the
						// screen. Pending steps get a dark copy 2 pixels offset as a shadow, while
						// done steps, and all steps once finished, are grey.
						if (CalibrateScreen) {
							path = new Path();
							path.moveTo(LEVEL_Left+LEVEL_Width-CALTextSize, LEVEL_Top+LEVEL_Height*.02f);
							path.lineTo(LEVEL_Left+LEVEL_Width-CALTextSize, LEVEL_Top+LEVEL_Height);
							if (cal1done||calfinished) {
								canvas.drawTextOnPath("1. Lay flat & touch CAL", path, 10, 0, p_CALText_nh);
							}else{
								canvas.drawTextOnPath("1. Lay flat & touch CAL", path, 12, 2, p_CALText_b);
								canvas.drawTextOnPath("1. Lay flat & touch CAL", path, 10, 0, p_CALText_h);
							}
							path.reset();
							path.moveTo(LEVEL_Left+LEVEL_Width-CALTextSize, LEVEL_Top+LEVEL_Height*.52f);
							path.lineTo(LEVEL_Left+LEVEL_Width-CALTextSize, LEVEL_Top+LEVEL_Height);
							if (cal1Rotdone||calfinished) {
								canvas.drawTextOnPath("2. Flat, rotated 180\u00B0 (optional)", path, 10, 0, p_CALText_nh);
							}else{
								canvas.drawTextOnPath("2. Flat, rotated 180\u00B0 (optional)", path, 12, 2, p_CALText_b);
								canvas.drawTextOnPath("2. Flat, rotated 180\u00B0 (optional)", path, 10, 0, p_CALText_h);
							}
							path.reset();
							path.moveTo((float)(LEVEL_Left+LEVEL_Width*.6), LEVEL_Top+LEVEL_Height*.02f);
							path.lineTo((float)(LEVEL_Left+LEVEL_Width*.6), LEVEL_Top+LEVEL_Height);
							if (cal2done||calfinished) {
								canvas.drawTextOnPath("3. Stand horizontal", path, 10, 0, p_CALText_nh);
								canvas.drawTextOnPath("(Optional)", path, 10, CALTextSize, p_CALText_nh);
							}else{
								canvas.drawTextOnPath("3. Stand horizontal", path, 12, 2, p_CALText_b);
								canvas.drawTextOnPath("3. Stand horizontal", path, 10, 0, p_CALText_h);
							}
							path.reset();
							path.moveTo((float)(LEVEL_Left+LEVEL_Width*.6), LEVEL_Top+LEVEL_Height*.52f);
							path.lineTo((float)(LEVEL_Left+LEVEL_Width*.6), LEVEL_Top+LEVEL_Height);
							if (cal2Rotdone||calfinished) {
								canvas.drawTextOnPath("4. Horizontal, 180\u00B0 (optional)", path, 10, 0, p_CALText_nh);
							}else{
								canvas.drawTextOnPath("4. Horizontal, 180\u00B0 (optional)", path, 12, 2, p_CALText_b);
								canvas.drawTextOnPath("4. Horizontal, 180\u00B0 (optional)", path, 10, 0, p_CALText_h);
							}
							path.reset();
							path.moveTo((float)(LEVEL_Left+LEVEL_Width*.267), LEVEL_Top+LEVEL_Height*.02f);
							path.lineTo((float)(LEVEL_Left+LEVEL_Width*.267), LEVEL_Top+LEVEL_Height);
							if (cal3done||calfinished) {
								canvas.drawTextOnPath("5. Stand vertical (optional)", path, 10, 0, p_CALText_nh);
							}else{
								canvas.drawTextOnPath("5. Stand vertical (optional)", path, 12, 2, p_CALText_b);
								canvas.drawTextOnPath("5. Stand vertical (optional)", path, 10, 0, p_CALText_h);
							}
							//drawing lines
							canvas.drawLine(LEVEL_Left + LEVEL_Width * .33f,LEVEL_Top,LEVEL_Left + LEVEL_Width * .33f,LEVEL_Top + LEVEL_Height,p_dividingline);
							canvas.drawLine(LEVEL_Left + LEVEL_Width * .66f,LEVEL_Top,LEVEL_Left + LEVEL_Width * .66f,LEVEL_Top + LEVEL_Height,p_dividingline);
							canvas.drawLine(LEVEL_Left,LEVEL_Top + LEVEL_Height * .5f,LEVEL_Left + LEVEL_Width,LEVEL_Top + LEVEL_Height * .5f,p_dividingline);

							// cty and sty set a vertical path through the button centre, 2.2 times
							// the text's half width long, so the label is centred along it.
							float cty = ClearCAL_Top+ClearCAL_Height*.5f-ClearCALTextOffset,sty = ClearCALTextOffset*2.2f+cty;
							path.reset();
							path.moveTo(ClearCAL_Left+ClearCAL_Width*.27f, cty );
							path.lineTo(ClearCAL_Left+ClearCAL_Width*.27f, sty);
							canvas.drawRect(ClearCAL_Left,ClearCAL_Top,ClearCAL_Left+ClearCAL_Width,ClearCAL_Top+ClearCAL_Height,p_clear);
							canvas.drawTextOnPath("Clear CAL", path, 0, 0, p_ClearCALText);

							cty = Cancel_Top+Cancel_Height*.5f-CancelTextOffset;
							sty = CancelTextOffset*2.2f+cty;
							path.reset();
							path.moveTo(Cancel_Left+Cancel_Width*.27f, cty );
							path.lineTo(Cancel_Left+Cancel_Width*.27f, sty);
							canvas.drawRect(Cancel_Left,Cancel_Top,Cancel_Left+Cancel_Width,Cancel_Top+Cancel_Height,p_cancel);
							canvas.drawTextOnPath("Cancel", path, 0, 0, p_cancelText);

							cty = SkipOther_Top+SkipOther_Height*.5f-SkipOtherTextOffset;
							sty = SkipOtherTextOffset*2.2f+cty;
							path.reset();
							path.moveTo(SkipOther_Left+SkipOther_Width*.29f, cty );
							path.lineTo(SkipOther_Left+SkipOther_Width*.29f, sty);
							// The Skip button and its text are greyed until steps 1 and 3 are
							// done, matching the touch check.
							canvas.drawRect(SkipOther_Left,SkipOther_Top,SkipOther_Left+SkipOther_Width,SkipOther_Top+SkipOther_Height,(cal1done&&cal2done)?p_skipother:p_skipother_d);
							canvas.drawTextOnPath("Skip optional steps", path, 0, 0, (cal1done&&cal2done)?p_SkipOtherText:p_SkipOtherText_d);

							// progress ring around the tick of the step that is being held
							if (docal1&&currenttime-docal1starttime<2000) {
								// Sweep angle of the hold ring: elapsed ms times 360 / 2000 in
								// integer math, so 1234 ms gives 222 degrees. Ticks are drawn
								// every 5 degrees.
								float t=0;float ti=(int)(currenttime-docal1starttime)*360/2000;
								while (t<ti) {
									float ta=150*t/360;
									int alpha=(int)(25+ta);
									// Tick alpha climbs from 25 towards 175 with the angle. Once
									// the sweep passes 120 degrees, the earliest ticks get 104
									// added instead. At a 180 degree sweep, this covers ticks
									// below 90 degrees.
									if (ti>120 && t<(ti-120)*1.5f) {
										alpha=(int)(ta+104);
									}
									p_ProgressRing.setAlpha(alpha);
									float ang=(float)(t/180*PI);
									float rx=(float)(GreenTickSize*1.1f*cos(ang)),ry=(float)(GreenTickSize*1.1f*sin(ang));
									canvas.drawLine(GreenTickCenterX+rx, GreenTickCenterY+ry, GreenTickCenterX+rx*0.7f, GreenTickCenterY+ry*0.7f,p_ProgressRing);
									t+=5;
								}
							}
							if (docal1Rot&&currenttime-docal1Rotstarttime<2000) {
								float t=0;float ti=(int)(currenttime-docal1Rotstarttime)*360/2000;
								while (t<ti) {
									float ta=150*t/360;
									int alpha=(int)(25+ta);
									if (ti>120 && t<(ti-120)*1.5f) {
										alpha=(int)(ta+104);
									}
									p_ProgressRing.setAlpha(alpha);
									float ang=(float)(t/180*PI);
									float rx=(float)(GreenTickSize*1.1f*cos(ang)),ry=(float)(GreenTickSize*1.1f*sin(ang));
									canvas.drawLine(GreenTickCenterXRot+rx, GreenTickCenterYRot+ry, GreenTickCenterXRot+rx*0.7f, GreenTickCenterYRot+ry*0.7f,p_ProgressRing);
									t+=5;
								}
							}
							if (docal2&&currenttime-docal2starttime<2000) {
								float t=0;float ti=(int)(currenttime-docal2starttime)*360/2000;
								while (t<ti) {
									float ta=150*t/360;
									int alpha=(int)(25+ta);
									if (ti>120 && t<(ti-120)*1.5f) {
										alpha=(int)(ta+104);
									}
									p_ProgressRing.setAlpha(alpha);
									float ang=(float)(t/180*PI);
									float rx=(float)(GreenTickSize*1.1f*cos(ang)),ry=(float)(GreenTickSize*1.1f*sin(ang));
									canvas.drawLine(GreenTick2CenterX+rx, GreenTick2CenterY+ry, GreenTick2CenterX+rx*0.7f, GreenTick2CenterY+ry*0.7f,p_ProgressRing);
									t+=5;
								}
							}
							if (docal2Rot&&currenttime-docal2Rotstarttime<2000) {
								float t=0;float ti=(int)(currenttime-docal2Rotstarttime)*360/2000;
								while (t<ti) {
									float ta=150*t/360;
									int alpha=(int)(25+ta);
									if (ti>120 && t<(ti-120)*1.5f) {
										alpha=(int)(ta+104);
									}
									p_ProgressRing.setAlpha(alpha);
									float ang=(float)(t/180*PI);
									float rx=(float)(GreenTickSize*1.1f*cos(ang)),ry=(float)(GreenTickSize*1.1f*sin(ang));
									canvas.drawLine(GreenTick2CenterXRot+rx, GreenTick2CenterYRot+ry, GreenTick2CenterXRot+rx*0.7f, GreenTick2CenterYRot+ry*0.7f,p_ProgressRing);
									t+=5;
								}
							}
							if (docal3&&currenttime-docal3starttime<2000) {
								float t=0;float ti=(int)(currenttime-docal3starttime)*360/2000;
								while (t<ti) {
									float ta=150*t/360;
									int alpha=(int)(25+ta);
									if (ti>120 && t<(ti-120)*1.5f) {
										alpha=(int)(ta+104);
									}
									p_ProgressRing.setAlpha(alpha);
									float ang=(float)(t/180*PI);
									float rx=(float)(GreenTickSize*1.1f*cos(ang)),ry=(float)(GreenTickSize*1.1f*sin(ang));
									canvas.drawLine(GreenTick3CenterX+rx, GreenTick3CenterY+ry, GreenTick3CenterX+rx*0.7f, GreenTick3CenterY+ry*0.7f,p_ProgressRing);
									t+=5;
								}
							}
							// Each completed step shows its green tick, placed by a fixed matrix
							// from init_graphics.
							if (cal1done ) {
								canvas.drawBitmap(bm_greentick, matrix_gt1, null);
							}
							if (cal1Rotdone ) {
								canvas.drawBitmap(bm_greentick, matrix_gt1Rot, null);
							}
							if (cal2done ) {
								canvas.drawBitmap(bm_greentick, matrix_gt2, null);
							}
							if (cal2Rotdone ) {
								canvas.drawBitmap(bm_greentick, matrix_gt2Rot, null);
							}
							if (cal3done ) {
								canvas.drawBitmap(bm_greentick, matrix_gt3, null);
							}
							if (currenttime-CalibrateScreenStarttime<400) {
								// A black overlay fades over 400 ms as the calibration screen
								// appears. At 200 ms alpha is 255 - 125 = 130.
								int alpha=(int)(255 - ((currenttime-CalibrateScreenStarttime)*250l/400l));
								if (alpha<0) alpha  = 0;
								if (alpha>255) alpha = 255;
								p_fadeintocal.setAlpha(alpha);
								canvas.drawRect(LEVEL_Left,LEVEL_Top,LEVEL_Left+LEVEL_Width-1,LEVEL_Top+LEVEL_Height-1,p_fadeintocal);
							}
							if (calfinished) {
								// Black overlay rising from 0 to 250 over calfinshedfadetime. At
								// 150 ms of a 300 ms cancel fade, alpha is 125. Past the duration
								// the screen switches back and the fade-in begins.
								int alpha=(int)((((currenttime-calfinishedtime)*250)/calfinshedfadetime));
								if (alpha<0) alpha  = 0;
								if (alpha>255) alpha = 255;
								p_fadeintocal.setAlpha(alpha);
								canvas.drawRect(LEVEL_Left,LEVEL_Top,LEVEL_Left+LEVEL_Width-1,LEVEL_Top+LEVEL_Height-1,p_fadeintocal);
								if (currenttime-calfinishedtime>calfinshedfadetime) {
									fadebackin=true;fadebackinstarttime=System.currentTimeMillis();
									CalibrateScreen=false;
								}
							}
						}else{
							if (drawSpiritLevel==false) { //lying flat: bull's-eye bubble with roll and pitch gauges
								canvas.drawBitmap(bm_levelbackground_be, LEVEL_Left, LEVEL_Top, null);
								float diffy=Theta;
								// Face down is folded onto face up, so Theta 175 acts like 5.
								if (diffy>90) diffy=180-diffy;
								// The tilt is compressed into bubble divisions: one per degree up
								// to 2, 2 to 3 divisions for 2 to 5 degrees, 3 to 4 for 5 to 15,
								// then one more per 60 degrees, capped at 4.25. Theta 10 gives 3.5
								// divisions.
								if (diffy<=2) {
									diffy*=BubbleBeDivSize;
								}else if (diffy<5) {
									diffy=2+(diffy-2)/3f;
									diffy*=BubbleBeDivSize;
								}else if (diffy<15) {
									diffy=3+(diffy-5)/10f;
									diffy*=BubbleBeDivSize;
								}else{
									diffy=4+(diffy-15)/60f;
									diffy*=BubbleBeDivSize;
									if (diffy>BubbleBeDivSize*4.25f) diffy=BubbleBeDivSize*4.25f;
									if (diffy<-BubbleBeDivSize*4.25f) diffy=-BubbleBeDivSize*4.25f;
								}
								// The bubble is pushed from the centre along direction Phi by the
								// compressed distance. The top overlay is drawn after it, centred.
								canvas.drawBitmap(bm_bubble_be, BubbleBeCenterX-BubbleBeSize+(float)(diffy*(cos(Phi/180*PI))), BubbleBeCenterY-BubbleBeSize+(float)(diffy*(sin(Phi/180*PI))), null);
								canvas.drawBitmap(bm_bubbletop_be, BubbleBeCenterX-BubbleTopBeSize, BubbleBeCenterY-BubbleTopBeSize, null);
								float x1=RollGauge_Left,x2=RollGauge_Left+RollGauge_Width*.15f,x3=RollGauge_Left+RollGauge_Width*.2f,x4=RollGauge_Left+RollGauge_Width*.85f,x5=RollGauge_Left+RollGauge_Width*.8f,x6=RollGauge_Left+RollGauge_Width,x7=RollGauge_Left+RollGauge_Width*.5f;
								float y;
								path = new Path();
								// roll scale: one tick per degree, drawn on a drum around Roll2
								for (int t=(int) (Math.ceil((Roll2-30))); t<Roll2+30; t++) {
									float tt = t - Roll2;
									y=(float) (RollGauge_Top+RollGauge_Height*.5f + (RollGauge_Height*.5f-2)*sin(tt*3/180*PI));
									if (t%10==0) {
										canvas.drawLine(x1,y,x2,y,p_GaugeMajorTick);
										canvas.drawLine(x4,y,x6,y,p_GaugeMajorTick);
										path.reset();
										String stext=""+t;
										// Labels shrink in height by cos of their drum angle while
										// the scale-x factor widens them back. Labels under 2
										// pixels tall are skipped.
										float ts=(float)(GaugeTextSize*cos(tt*3/180*PI));
										if (ts>2) {
											p_GaugeText.setTextSize(ts);p_GaugeText.setTextScaleX(GaugeTextSize/ts);
											float tw1=p_GaugeText.measureText(stext)*0.5f;
											path.moveTo(x7-tw1, y);
											path.lineTo(tw1+x7, y);
											canvas.drawTextOnPath(stext, path, 0, ts*0.35f+0, p_GaugeText);
										}
									}else if (t%5==0) {
										canvas.drawLine(x1,y,x3,y,p_GaugeMidTick);
										canvas.drawLine(x5,y,x6,y,p_GaugeMidTick);
									}else{
										canvas.drawLine(x1,y,x2,y,p_GaugeMinorTick);
										canvas.drawLine(x4,y,x6,y,p_GaugeMinorTick);
									}
								}
								path = new Path();
								path.moveTo(RollGaugeTextCenterX, RollGaugeTextCenterY-RollGaugeTextOffset2);
								path.lineTo(RollGaugeTextCenterX, RollGaugeTextCenterY+RollGaugeTextOffset2);
								canvas.drawTextOnPath("ROLL", path, 0, 0-RollGaugeTextSize2*.6f, p_RollGaugeText2);
								// Leading spaces roughly right-align the readout. 5.0 becomes "
								// 5.0°" and 45.3 becomes "   45.3°".
								String stext=((Roll2>0)?((Roll2<10)?("     "+String.format("%.1f", Roll2)+"\u00B0"):((Roll2<100)?("   "+String.format("%.1f", Roll2)+"\u00B0"):(String.format("%.1f", Roll2)+"\u00B0"))) : (Roll2>-10?("   -"+String.format("%.1f", Math.abs(Roll2))+"\u00B0"):((Roll2>-100)?(" -"+String.format("%.1f", Math.abs(Roll2))+"\u00B0"):("-"+String.format("%.1f", Math.abs(Roll2))+"\u00B0"))));
								path.reset();
								path.moveTo(RollGaugeTextCenterX, RollGaugeTextCenterY-RollGaugeTextOffset);
								path.lineTo(RollGaugeTextCenterX, RollGaugeTextCenterY+RollGaugeTextOffset);
								canvas.drawTextOnPath(stext, path, 0, RollGaugeTextSize*.7f+0, p_RollGaugeText);

								y = RollGauge_Top+RollGauge_Height*.5f;
								canvas.drawLine(RollGauge_Left+1,y,RollGauge_Left+RollGauge_Width-1,y,p_RollCenterMarker);

								// The gauge overlay uses the turned matrix from init_graphics.
								canvas.drawBitmap(bm_gauge_top, matrixRollGauge, null);

								float y1=PitchGauge_Top,y2=PitchGauge_Top+PitchGauge_Height*.15f,y3=PitchGauge_Top+PitchGauge_Height*.2f,y4=PitchGauge_Top+PitchGauge_Height*.85f,y5=PitchGauge_Top+PitchGauge_Height*.8f,y6=PitchGauge_Top+PitchGauge_Height,y7=PitchGauge_Top+PitchGauge_Height*.5f;
								// pitch scale: same drum, laid out horizontally
								for (int t=(int) (Math.ceil(Pitch-30)); t<Pitch+30; t++) {
									float tt=t-Pitch;
									float x=(float) (PitchGauge_Left+PitchGauge_Width*.5f + (PitchGauge_Width*.5f-2)*sin(tt*3/180*PI));
									if (t%10==0) {
										canvas.drawLine(x,y1,x,y2,p_GaugeMajorTickP);
										canvas.drawLine(x,y4,x,y6,p_GaugeMajorTickP);
										path.reset();
										String ptext=""+t;
										float ts=(float)(GaugeTextSize*cos(tt*3/180*PI));
										if (ts>2) {
											p_GaugeTextP.setTextSize(ts);p_GaugeTextP.setTextScaleX(GaugeTextSize/ts);
											float tw1=p_GaugeTextP.measureText(ptext)*0.5f;
											path.moveTo(x, y7-tw1);
											path.lineTo(x, y7+tw1);
											canvas.drawTextOnPath(ptext, path, 0, ts*0.35f+0, p_GaugeTextP);
										}
									}else if (t%5==0) {
										canvas.drawLine(x,y1,x,y3,p_GaugeMidTick);
										canvas.drawLine(x,y5,x,y6,p_GaugeMidTick);
									}else{
										canvas.drawLine(x,y1,x,y2,p_GaugeMinorTick);
										canvas.drawLine(x,y4,x,y6,p_GaugeMinorTick);
									}
								}
								path = new Path();
								path.moveTo(PitchGaugeTextCenterX, PitchGaugeTextCenterY-PitchGaugeTextOffset2);
								path.lineTo(PitchGaugeTextCenterX, PitchGaugeTextCenterY+PitchGaugeTextOffset2);
								canvas.drawTextOnPath("PITCH", path, 0, 0-PitchGaugeTextSize2*.6f, p_PitchGaugeText2);
								stext=(Pitch>0?(Pitch<10?("     "+String.format("%.1f", Pitch)+"\u00B0"):((Pitch<100)?("   "+String.format("%.1f", Pitch)+"\u00B0"):(String.format("%.1f", Pitch)+"\u00B0"))):(Pitch>-10?("   -"+String.format("%.1f", Math.abs(Pitch))+"\u00B0"):(Pitch>-100?(" -"+String.format("%.1f", Math.abs(Pitch))+"\u00B0"):("-"+String.format("%.1f", Math.abs(Pitch))+"\u00B0"))));
								path.reset();
								path.moveTo(PitchGaugeTextCenterX, PitchGaugeTextCenterY-PitchGaugeTextOffset);
								path.lineTo(PitchGaugeTextCenterX, PitchGaugeTextCenterY+PitchGaugeTextOffset);
								canvas.drawTextOnPath(stext, path, 0, PitchGaugeTextSize*.7f+0, p_PitchGaugeText);

								x1 = PitchGauge_Left+PitchGauge_Width*.5f;
								canvas.drawLine(x1,PitchGauge_Top+1,x1,PitchGauge_Top+PitchGauge_Height-1,p_PitchCenterMarker);

								canvas.drawBitmap(bm_gauge_top, PitchGauge_Left, PitchGauge_Top, null);
							}else{	// in range to show spirit level
								// The ring turns by the zero offset and the pointer by Phi, so
								// they line up when the readout shows 0.
								canvas.drawBitmap(bm_levelbackground, LEVEL_Left, LEVEL_Top, null);
								canvas.drawBitmap(bm_dial_ring, matrix_dialring, null);
								canvas.drawBitmap(bm_dial_pointer, matrix_dialpointer, null);
								// Button highlights last 400 ms after a press, and are cleared
								// here when that time has passed.
								if (zerobuttonhighlight==false) {
									canvas.drawBitmap(bm_zero_button, matrix_zero, null);
								}else{
									if (currenttime-zerobuttonpresstime>400) {
										zerobuttonhighlight = false;
										canvas.drawBitmap(bm_zero_button, matrix_zero, null);
									}else{
										canvas.drawBitmap(bm_zero_button_h, matrix_zero, null);
									}
								}
								if (resetbuttonhighlight) {
									if (currenttime-resetbuttonpresstime>400) {
										resetbuttonhighlight = false;
									}else{
										canvas.drawBitmap(bm_reset_button_h, matrix_reset, null);
									}
								}else if (drawResetButton){
									canvas.drawBitmap(bm_reset_button, matrix_reset, null);
								}
								String textvalue=(ip<10?("    "+String.format("%.1f", ip)+"\u00B0"):(ip<100?("  "+String.format("%.1f", ip)+"\u00B0"):(String.format("%.1f", ip)+"\u00B0")));
								String text2=(ii<10?("    -"+String.format("%.1f", ii)+"\u00B0"):(ii<100?("  -"+String.format("%.1f", ii)+"\u00B0"):("-"+String.format("%.1f", ii)+"\u00B0")));
								path = new Path();
								// The readout path runs through the dial centre along Phi + 90
								// degrees, so the text turns with the pointer.
								float dialangle=(float)((Phi+90)/180*PI);
								float dtx=(float)(DialTextOffset*cos(dialangle)),dty=(float)(DialTextOffset*sin(dialangle));
								path.moveTo(DialCenterX-dtx, DialCenterY-dty);
								path.lineTo(DialCenterX+dtx, DialCenterY+dty);
								canvas.drawTextOnPath(textvalue, path, 0, DialTextSize*.15f, p_DialText);
								path2 = new Path();
								// The second path has the same direction but its own half width,
								// and is drawn DialText2Size further below.
								float dt2x=dtx/DialTextOffset*DialText2Offset,dt2y=dty/DialTextOffset*DialText2Offset;
								path2.moveTo(DialCenterX-dt2x, DialCenterY-dt2y);
								path2.lineTo(DialCenterX+dt2x, DialCenterY+dt2y);
								canvas.drawTextOnPath(text2, path2, 0, DialTextSize*.15f+DialText2Size, p_DialText2);
								// The covers are drawn last so they hide the bubble halves' edges.
								canvas.drawBitmap(bm_hslbubble_top, matrixHSLtop, null);
								canvas.drawBitmap(bm_hslbubble_bottom, matrixHSLbot, null);
								canvas.drawBitmap(bm_vslbubble_top, matrixVSLtop, null);
								canvas.drawBitmap(bm_vslbubble_bottom, matrixVSLbot, null);
								canvas.drawBitmap(bm_levelcovers, LEVEL_Left, LEVEL_Top, null);

							}
							// A play icon is shown while paused and a pause icon while running.
							if (PAUSED) {
								canvas.drawBitmap(bm_play, PauseButtonCenterX-PauseButtonSize*0.5f, PauseButtonCenterY-PauseButtonSize*0.5f, null);
							}else{
								canvas.drawBitmap(bm_pause, PauseButtonCenterX-PauseButtonSize*0.5f, PauseButtonCenterY-PauseButtonSize*0.5f, null);
							}
							// The highlighted mini level marks the current mode: 1 when the tube
							// view is locked, 2 when unlocked, 3 when the bull's eye is locked.
							if (locked&&drawSpiritLevel) {
								canvas.drawBitmap(bm_minilevel1, MiniLevel1_Left, MiniLevel1_Top, null);
								canvas.drawRect(MiniLevel1_Left,MiniLevel1_Top,MiniLevel1_Left+MiniLevel1_Width,MiniLevel1_Top+MiniLevel1_Height,p_minilevelborder_h);
							}else{
								canvas.drawBitmap(bm_minilevel1, MiniLevel1_Left, MiniLevel1_Top, null);
							}
							if (locked) {
								canvas.drawBitmap(bm_minilevel2, MiniLevel2_Left, MiniLevel2_Top, null);
							}else{
								canvas.drawBitmap(bm_minilevel2, MiniLevel2_Left, MiniLevel2_Top, null);
								canvas.drawRect(MiniLevel2_Left,MiniLevel2_Top,MiniLevel2_Left+MiniLevel2_Width,MiniLevel2_Top+MiniLevel2_Height,p_minilevelborder_h);
							}
							if (locked&&drawSpiritLevel==false) {
								canvas.drawBitmap(bm_minilevel3, MiniLevel3_Left, MiniLevel3_Top, null);
								canvas.drawRect(MiniLevel3_Left,MiniLevel3_Top,MiniLevel3_Left+MiniLevel3_Width,MiniLevel3_Top+MiniLevel3_Height,p_minilevelborder_h);
							}else{
								canvas.drawBitmap(bm_minilevel3, MiniLevel3_Left, MiniLevel3_Top, null);
							}
							if (locked==false) {
								// darken the view near the switch-over angle
								float td=90-Theta;
								td=Math.abs(td);
								if (td>60&&td<80) {
									int alpha=(int) (150-(140*Math.abs(70-td)/10));
									p_fade.setAlpha(alpha);
									canvas.drawRect(LEVEL_Left,LEVEL_Top,LEVEL_Left+LEVEL_Width-1,LEVEL_Top+LEVEL_Height-1,p_fade);
								}
							}
							if (fadebackin) {
								// After calibration closes, a black overlay fades from 255 to 5
								// over fadebackinduration.
								int alpha=(int) (255 - ((currenttime-fadebackinstarttime)*250l/fadebackinduration));
								if (alpha<0) alpha  = 0;
								if (alpha>255) alpha = 255;
								p_fadeintocal.setAlpha(alpha);
								canvas.drawRect(LEVEL_Left,LEVEL_Top,LEVEL_Left+LEVEL_Width-1,LEVEL_Top+LEVEL_Height-1,p_fadeintocal);
								if (currenttime-fadebackinstarttime>fadebackinduration) {
									fadebackin=false;
								}
							}
						}
						if (drawcalibrationfinishedtext) {
							// Both messages fade over 2400 ms and share one paint. At 1200 ms
							// alpha is 130.
							int alpha=(int) (255 - ((currenttime-calibrationtextstarttime)*250/2400));
							if (alpha<0) alpha  = 0;
							if (alpha>255) alpha = 255;
							p_CALcompleteText.setAlpha(alpha);
							path = new Path();
							path.moveTo(CALCompleteCenterX, CALCompleteCenterY-CALCompleteTextOffset);
							path.lineTo(CALCompleteCenterX, CALCompleteCenterY+CALCompleteTextOffset);
							canvas.drawTextOnPath("Calibration Complete", path, 0, CALCompleteTextSize*.2f+0, p_CALcompleteText);
							if (currenttime-calibrationtextstarttime>2400) {drawcalibrationfinishedtext=false;}
						}
						if (drawcalibrationcleartext) {
							int alpha=(int) (255 - ((currenttime-calibrationcleartextstarttime)*250/2400));
							if (alpha<0) alpha  = 0;
							if (alpha>255) alpha = 255;
							p_CALcompleteText.setAlpha(alpha);
							path = new Path();
							path.moveTo(CALCompleteCenterX, CALCompleteCenterY-CALCompleteTextOffset);
							path.lineTo(CALCompleteCenterX, CALCompleteCenterY+CALCompleteTextOffset);
							canvas.drawTextOnPath("Calibration Cleared", path, 0, CALCompleteTextSize*.2f+0, p_CALcompleteText);
							if (currenttime-calibrationcleartextstarttime>2400) {drawcalibrationcleartext=false;}
						}
						ourHolder.unlockCanvasAndPost(canvas);
					}else{
						// loading screen while the graphics are still being prepared
						Paint p = new Paint();
						p.setColor(Color.argb(255,255,255,250));
						p.setTextSize(DISPLAY_Width*.11F);
						p.setStrokeWidth(1);
						Paint p_ProgressRing = new Paint();
						p_ProgressRing.setColor(Color.argb(255,0,150, 255));
						p_ProgressRing.setStrokeWidth(5);
						calcAngle();
						canvas = ourHolder.lockCanvas();
						canvas.drawRGB(0, 0, 0);
						float t=0;
						// Ten degrees per progress step, clamped at a full circle. The ring is
						// drawn in 1-degree ticks between 0.21 and 0.3 of the display width from
						// the centre.
						float a1=Math.min(loadingprogress*360/36f,360);
						while (t<a1) {
							float ta=150*t/360;
							int alpha=(int)(50+ta);
							if (a1>120 && t<(a1-120)*1.5f) {
								alpha=(int)(ta+104);
							}
							p_ProgressRing.setAlpha(alpha);
							float ang=(float)(t/180*PI);
							float rx=(float)(DISPLAY_Width*.3f*cos(ang)),ry=(float)(DISPLAY_Width*.3f*sin(ang));
							canvas.drawLine(DISPLAY_Width*.5f+rx, DISPLAY_Height*.5f+ry, DISPLAY_Width*.5f+rx*0.7f, DISPLAY_Height*.5f+ry*0.7f,p_ProgressRing);
							t++;
						}

						String text1="Loading";
						float tw1=p.measureText(text1)*0.5f;
						path = new Path();
						float ang=(float)(Phi/180*PI);
						float tx=(float)(tw1*cos(ang)),ty=(float)(tw1*sin(ang));
						path.moveTo(DISPLAY_Width*.5f-tx, DISPLAY_Height*.5f-ty);
						path.lineTo(DISPLAY_Width*.5f+tx, DISPLAY_Height*.5f+ty);
						canvas.drawTextOnPath(text1, path, 0.0f, DISPLAY_Width*.04f, p);

						ourHolder.unlockCanvasAndPost(canvas);
					}
				}
			}
		}
	}

 /**
  * Required by SensorEventListener. Accuracy changes are ignored.
  */
 @Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	private void init_graphics() {

		// Calculate the position of objects in the display frame
		if (DISPLAY_Width * 3 / 2 > DISPLAY_Height) {
			LEVEL_Top = 0;
			LEVEL_Height = (int) (Math.floor(DISPLAY_Height / 6.0f) * 6.0);
			LEVEL_Width = (int) (LEVEL_Height * 2.0f / 3);
			LEVEL_Left = (int) ((DISPLAY_Width - LEVEL_Width) * 0.5f);
		} else {
			LEVEL_Left = 0;
			LEVEL_Width = (int) (Math.floor(DISPLAY_Width / 6.0f) * 6.0);
			LEVEL_Height = (int) (LEVEL_Width * 3.0f / 2);
			LEVEL_Top = (int) ((DISPLAY_Height - LEVEL_Height) * 0.5f);
		}

		// The cast applies only to LEVEL_Width, which is already whole. The dial sits at 32/48 of
		// the height.
		DialCenterX = LEVEL_Left + (int) LEVEL_Width * 0.5f;
		DialCenterY = LEVEL_Top + (int) LEVEL_Height * 32.0f / 48.0f;

		// Sizes are radii scaled from a 1600-pixel-wide reference, halved after truncation. A
		// level 1080 wide gives int(750.6) / 2 = 375.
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

		// Replaces the reset size set above with 0.6 of the zero button, so 108.5 becomes 65.1.
		ResetButtonSize = ZeroButtonSize * 0.6f;

		GaugeTextSize = (int) (0.04f * LEVEL_Width);
		CALTextSize = (int) (0.05f * LEVEL_Width);
		CALCompleteCenterX = LEVEL_Left + (int) LEVEL_Width * 0.5f;
		CALCompleteCenterY = LEVEL_Top + (int) LEVEL_Height * 0.5f;

		// Gauge positions are in 32nds of the width and 48ths of the height.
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
		// The vertical tube is the horizontal one turned, so its width and height are swapped.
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

		// CAL buttons sit at the column starts (4/6, 2/6 and 0 of the width) and above the row
		// bottoms (1/2 and all of the height), moved by 1.3 button radii. With a radius of 108.5
		// the offset is 141.05, giving CAL1 at x 861.05 and y 668 on a 1080 x 1620 level.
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


		 // Green ticks share the centres of their CAL buttons, so a finished step's tick replaces
		 // the button position.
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

		 // Positions on a 1600 x 2400 reference grid, scaled to the level size.
		 Button_Info_Width = (int) (150.0f * LEVEL_Width / 1600.0f);
		 Button_Info_Height = (int) (150.0f * LEVEL_Height / 2400.0f);
		 Button_Info_Left = LEVEL_Left + (int) (1390.0f * LEVEL_Width / 1600.0f);
		 Button_Info_Top = LEVEL_Top + (int) (50.0f * LEVEL_Height / 2400.0f);

         // The three mini levels stack in one column, 200 reference units apart, with the same
         // size.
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
		 // The cast applies to LEVEL_Width alone, before the fraction is applied.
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
		 
		 // The pause icon is drawn centred on this point and is PauseButtonSize wide, so its hit
		 // radius equals its full width.
		 PauseButtonCenterX = LEVEL_Left + (int) (1180.0f / 1600.0f * LEVEL_Width);
		 PauseButtonCenterY = LEVEL_Top + (int) (LEVEL_Height * 1084.0f / 1200.0f);

		 matrix_zero.reset();
		 // Moves each bitmap's top-left corner to its centre minus its radius. These never change
		 // after loading.
		 matrix_zero.postTranslate(ZeroButtonCenterX - ZeroButtonSize, ZeroButtonCenterY - ZeroButtonSize);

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
		 // Turning 90 degrees about the origin sends the bitmap's x span to [-RollGauge_Width, 0].
		 // The translation by RollGauge_Left + RollGauge_Width then places it exactly over the
		 // roll gauge rectangle.
		 matrixRollGauge.postRotate(90f, 0, 0);
		 matrixRollGauge.postTranslate(RollGauge_Left + RollGauge_Width, RollGauge_Top);

    }
}
