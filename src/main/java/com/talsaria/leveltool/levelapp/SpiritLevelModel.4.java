package com.talsaria.leveltool.levelapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.hardware.SensorEventListener;
import android.view.View;

/**
 * Activity that holds the level's drawing resources (paints, measured text offsets and scaled
 * bitmaps) and also receives touch and sensor events. All size fields below are in pixels and must
 * be set before init_paints() and generateBitmaps() run, because both read them.
 */
public class SpiritLevelModel extends Activity implements View.OnTouchListener, SensorEventListener {

//// Declare Variables /////////////////////////////////////////////////////////
	// Declare Variables
	  // Basic Settings
	 int dpi; // create variable to store devices pixel density (pixels per inch - aka dots per inch)
	 /**
	  * Incremented step by step while generateBitmaps() runs. That method adds 35 in total, so the
	  * count has to be kept in step if bitmaps are added or removed.
	  */
	 int loadingprogress = 0;

	  // Paints
	 Paint p_DialText;
	 Paint p_DialText2;
	 Paint p_CALcompleteText;
	 Paint p_ClearCALText;
	 Paint p_ClearCALText_h;
	 Paint p_cancelText;
	 Paint p_cancelText_h;
	 Paint p_SkipOtherText;
	 Paint p_SkipOtherText_h;
	 Paint p_SkipOtherText_d;
	 Paint p_clear;
	 Paint p_cancel;
	 Paint p_skipother;
	 Paint p_clear_h;
	 Paint p_cancel_h;
	 Paint p_skipother_h;
	 Paint p_skipother_d;
	 Paint p_fade;
	 Paint p_fadeintocal;
	 Paint p_alpha100;
	 Paint p_ProgressRing;
	 Paint p_CALText_h;
	 Paint p_CALText_nh;
	 Paint p_CALText_b;
	 Paint p_dividingline;
	 Paint p_minilevelborder_h;
	 Paint p_Info_hl;
	 Paint p_RollGaugeText;
	 Paint p_RollGaugeText2;
	 Paint p_PitchGaugeText;
	 Paint p_PitchGaugeText2;
	 Paint p_GaugeText;
	 Paint p_GaugeTextP;
	 Paint p_GaugeMajorTick;
	 Paint p_GaugeMajorTickP;
	 Paint p_GaugeMidTick;
	 Paint p_GaugeMinorTick;
	 Paint p_RollCenterMarker;
	 Paint p_PitchCenterMarker;
	 
	  // Text Positioning
	 float LEVEL_Width;
	 float LEVEL_Height;

	 float RollGaugeTextOffset;
	 float RollGaugeTextOffset2;
	 float PitchGaugeTextOffset;
	 float PitchGaugeTextOffset2;
	 float RollGaugeTextSize;
	 float RollGaugeTextSize2;
	 float PitchGaugeTextSize;
	 float PitchGaugeTextSize2;
	 float GaugeTextSize;
	 
	 float RollGauge_Width;
	 float RollGauge_Height;

     float DialTextSize;
     float DialTextOffset;
     float DialText2Size;
     float DialText2Offset;
     float DialRingSize;
     float DialPointerSize;
     
     float CALCompleteTextSize;
     float CALCompleteTextOffset;
     float ClearCALTextSize;
     float ClearCALTextOffset;
     float CancelTextSize;
     float CancelTextOffset;     
     float SkipOtherTextSize;
     float SkipOtherTextOffset;
     
     float SLBubbleWidth;
     float SLBubbleHalfHeight;
     
     float MiniLevel1_Height;
     float MiniLevel1_Width;
     float MiniLevel2_Height;
     float MiniLevel2_Width;
     float MiniLevel3_Height;
     float MiniLevel3_Width;

     float CALTextSize;
     float PauseButtonSize;
     float ResetButtonSize;
     float ZeroButtonSize;
     float BubbleBeSize;
     float BubbleTopBeSize;
     float GreenTickSize;
     
     Bitmap bm_dial_ring; // bitmap graphics of the ring for the "dial"
     Bitmap bm_levelbackground;
     Bitmap bm_dial_pointer;
     Bitmap bm_zero_button;
     Bitmap bm_reset_button;
     Bitmap bm_zero_button_h;
     Bitmap bm_reset_button_h;
     Bitmap bm_greentick;
     Bitmap bm_cal_perp90_tablet;
     Bitmap bm_levelbackground_be;
     Bitmap bm_bubble_be;
     Bitmap bm_bubbletop_be;
     Bitmap bm_gauge_top;
     Bitmap bm_vslbubble_top;
     Bitmap bm_vslbubble_bottom;
     Bitmap bm_hslbubble_top;
     Bitmap bm_hslbubble_bottom;
     Bitmap bm_levelcovers;
     Bitmap bm_pause;
     Bitmap bm_play;
     Bitmap bm_minilevel1;
     Bitmap bm_minilevel2;
     Bitmap bm_minilevel3;
     
//// Initialize Paints /////////////////////////////////////////////////////////
// init_paints() ---------------------------------------------------------------
 	private void init_paints(){	
		/////// TEXT ///////////////
 		// ROLL GAUGE Text
 		p_RollGaugeText = new Paint(); // create a Paint object, which acts as a pen when you draw on a canvas:
 		p_RollGaugeText.setColor(Color.argb(255,255,50,50)); // set a red color for the pen
 		// The size is truncated to a whole pixel, so 23.9 becomes 23. The offset measured below
 		// uses the truncated size.
 		p_RollGaugeText.setTextSize((int)(RollGaugeTextSize)); // font size, scaled for pixel density
 		p_RollGaugeText.setStyle(Paint.Style.FILL_AND_STROKE);
 		// Half the width of a worst-case reading, so the text can be centred by drawing at centre
 		// minus this offset. The trailing space adds a margin, and the offset is fixed by this
 		// sample string, not by the live value. The text size must be set first, because
 		// measureText uses the paint's current size.
 		RollGaugeTextOffset = 0.5f*p_RollGaugeText.measureText("0000.0\u00B0 ");
 		// Roll Value Size and Positon
 		p_RollGaugeText2 = new Paint(); // create a Paint object, which acts as a pen when you draw on a canvas:
 		p_RollGaugeText2.setColor(Color.argb(255,255,50,50)); // set a red color for the pen
 		p_RollGaugeText2.setTextSize((int)(RollGaugeTextSize2)); // font size, scaled for pixel density
 		p_RollGaugeText2.setStyle(Paint.Style.FILL_AND_STROKE);
 		// Centring offset for the roll label, measured on the label text itself.
 		RollGaugeTextOffset2 = 0.5f*p_RollGaugeText2.measureText("ROLL");
 		// PITCH GAUGE Text
 		p_PitchGaugeText = new Paint(); // create a Paint object, which acts as a pen when you draw on a canvas:
 		p_PitchGaugeText.setColor(Color.argb(255,230,230,0)); // set a yellow color for the pen
 		p_PitchGaugeText.setTextSize((int)(PitchGaugeTextSize)); // font size, scaled for pixel density
 		p_PitchGaugeText.setStyle(Paint.Style.FILL_AND_STROKE);
 		// Same worst-case centring rule as the roll reading, so both gauges line up for equal text
 		// sizes.
 		PitchGaugeTextOffset = 0.5f*p_PitchGaugeText.measureText("0000.0\u00B0 ");
 		// Pitch Value Size and Positon
 		p_PitchGaugeText2 = new Paint(); // create a Paint object, which acts as a pen when you draw on a canvas:
 		p_PitchGaugeText2.setColor(Color.argb(255,230,230,0)); // set a yellow color for the pen
 		p_PitchGaugeText2.setTextSize((int)(PitchGaugeTextSize2)); // font size, scaled for pixel density
 		p_PitchGaugeText2.setStyle(Paint.Style.FILL_AND_STROKE);
 		// Centring offset for the pitch label. "PITCH" is longer than "ROLL", so the two offsets
 		// differ.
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
 		// The dial reading is measured without a sign, so a negative value drawn with this paint
 		// runs wider than the measured width.
 		DialTextOffset = 0.5f*p_DialText.measureText("000.0\u00B0");
 		// Dial Text2
 		p_DialText2 = new Paint(); // create a Paint object, which acts as a pen when you draw on a canvas:
 		p_DialText2.setColor(Color.argb(255,255,130,0));
 		p_DialText2.setTextSize((int)(DialText2Size)); // font size, scaled for pixel density
 		// This sample includes a minus sign, so signed readings of up to three integer digits stay
 		// centred.
 		DialText2Offset = 0.5f*p_DialText2.measureText("-000.0\u00B0");
 		// Calibration Complete
 		p_CALcompleteText = new Paint(); // create a Paint object, which acts as a pen when you draw on a canvas:
 		p_CALcompleteText.setColor(Color.argb(255,255,255,255)); 
 		p_CALcompleteText.setTextSize((int)(CALCompleteTextSize)); // font size, scaled for pixel density
 		p_CALcompleteText.setStyle(Paint.Style.FILL_AND_STROKE);
 		// The trailing space widens the measured box slightly beyond the visible text.
 		CALCompleteTextOffset = 0.5f*p_CALcompleteText.measureText("Calibration Complete ");
 		// Clear Calibration
 		p_ClearCALText = new Paint(); // create a Paint object, which acts as a pen when you draw on a canvas:
 		p_ClearCALText.setColor(Color.argb(255,220,220,220)); 
 		p_ClearCALText.setTextSize((int)(ClearCALTextSize)); // font size, scaled for pixel density
 		p_ClearCALText.setStyle(Paint.Style.FILL_AND_STROKE);
 		ClearCALTextOffset = 0.5f*p_ClearCALText.measureText("Clear CAL");
 		// Highlighted variant. It has the same size but no FILL_AND_STROKE style, so it draws
 		// thinner glyphs than the normal state. No offset is computed here, so the normal state's
 		// offset is reused.
 		p_ClearCALText_h = new Paint(); // create a Paint object, which acts as a pen when you draw on a canvas:
 		p_ClearCALText_h.setColor(Color.argb(255,55,170,255)); 
 		p_ClearCALText_h.setTextSize((int)(ClearCALTextSize)); // font size, scaled for pixel density
 		// Cancel
 		p_cancelText = new Paint(); // create a Paint object, which acts as a pen when you draw on a canvas:
 		p_cancelText.setColor(Color.argb(255,220,220,220)); 
 		p_cancelText.setTextSize((int)(CancelTextSize)); // font size, scaled for pixel density
 		CancelTextOffset = 0.5f*p_cancelText.measureText("Cancel");
 		// Highlighted variant of the cancel text, sized the same so that CancelTextOffset still
 		// centres it.
 		p_cancelText_h = new Paint(); // create a Paint object, which acts as a pen when you draw on a canvas:
 		p_cancelText_h.setColor(Color.argb(255,55,170,255)); 
 		p_cancelText_h.setTextSize((int)(CancelTextSize)); // font size, scaled for pixel density
 		// Skip Other Steps
 		p_SkipOtherText = new Paint(); // create a Paint object, which acts as a pen when you draw on a canvas:
 		p_SkipOtherText.setColor(Color.argb(255,220,220,220)); 
 		p_SkipOtherText.setTextSize((int)(SkipOtherTextSize)); // font size, scaled for pixel density
 		SkipOtherTextOffset = 0.5f*p_SkipOtherText.measureText("Skip optional steps");
 		p_SkipOtherText_h = new Paint(); // create a Paint object, which acts as a pen when you draw on a canvas:
 		p_SkipOtherText_h.setColor(Color.argb(255,55,170,255)); 
 		p_SkipOtherText_h.setTextSize((int)(SkipOtherTextSize)); // font size, scaled for pixel density
 		// Dimmed variant of the skip text, shares the same size and therefore the same offset.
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
 		// Unlike the clear and cancel buttons, the highlighted skip button is green rather than
 		// blue.
 		p_skipother_h.setColor(Color.argb(255,10,100,50)); // set the pen color to green-ish
 		p_skipother_d = new Paint(); // create Paint (pen) object
 		p_skipother_d.setColor(Color.argb(255,40,40,40)); // set the pen color to dark grey

 		/////// MINI-LEVEL BUTTONS /////////////////
 		p_minilevelborder_h = new Paint(); // create Paint (pen) object
 		p_minilevelborder_h.setColor(Color.argb(255,25,140,220)); // set the pen color to blue-ish
 		// The border scales with density and is rounded up so it is never thinner than needed. At
 		// 160 dpi it is 2 px, at 240 dpi 3 px, and at 480 dpi 6 px.
 		p_minilevelborder_h.setStrokeWidth((float)Math.ceil(dpi*2f / 160f)); // pen thickness 
 		p_minilevelborder_h.setStyle(Paint.Style.STROKE); // no fill    
 		
 		//////// BACKGROUND ///////////////
 		p_fade = new Paint(); // create Paint (pen) object
 		p_fade.setColor(Color.argb(255,0,0,0)); // set the pen color to black
 		p_fadeintocal = new Paint(); // create Paint (pen) object
 		p_fadeintocal.setColor(Color.argb(255,0,0,0)); // set the pen color to black
 		p_alpha100 = new Paint();
 		// Alpha 90 out of 255 draws at roughly 35% opacity.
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
 		// Axis 0 is red. The rotation leaves the red channel fixed and mixes green and blue,
 		// giving the tinted highlight variant of whatever is drawn through this paint.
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
	// The cast binds before the multiplication, so the size is truncated and then doubled, giving
	// an even side. For example, 40.7 becomes 40 * 2 = 80 px. The size fields are radii, hence the
	// doubling. createScaledBitmap throws if a side is 0, so each size must be at least 1 before
	// the cast.
	bm_dial_ring = Bitmap.createScaledBitmap(bm_tmp01, (int)DialRingSize*2, (int)DialRingSize*2, true);
	loadingprogress += 2;
	// This is scaled to the full level area and may stretch the source if its aspect ratio
	// differs.
	bm_levelbackground = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.levelbackground), (int)LEVEL_Width, (int)LEVEL_Height, true);	
	loadingprogress += 2;

	// bm_tmp01 is reused for each decode, and only the scaled copy is kept in a field.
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
	
	// These progress steps have no bitmap attached, but they still count toward the total of 35.
	loadingprogress += 1;
	loadingprogress += 1;
	loadingprogress += 1;
	
	bm_tmp01 = BitmapFactory.decodeResource(getResources(), R.drawable.green_tick); // creates Bitmap from drawable resource file in /res folder
	bm_greentick = Bitmap.createScaledBitmap(bm_tmp01, (int)GreenTickSize*2, (int)GreenTickSize*2, true);
	loadingprogress += 1;
	// Progress-only steps, kept so the total stays the same.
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
	// A progress-only step.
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
	// The top and bottom halves of the vertical bubble are each SLBubbleHalfHeight tall, so
	// together they span twice that.
	bm_vslbubble_top = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.vslbubble2top), (int)SLBubbleWidth, (int)SLBubbleHalfHeight, true);
	loadingprogress += 1;
	bm_vslbubble_bottom = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.vslbubble2bot), (int)SLBubbleWidth, (int)SLBubbleHalfHeight, true);
	loadingprogress += 1;
	//// GENERATE SIDE LEVEL BITMAPS (HORIZONTAL/LANDSCAPE) ////////////////////
	bm_hslbubble_top = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.hslbubble2top), (int)SLBubbleHalfHeight, (int)SLBubbleWidth, true);
	loadingprogress += 1;
	bm_hslbubble_bottom = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.hslbubble2bot), (int)SLBubbleHalfHeight, (int)SLBubbleWidth, true);
	loadingprogress += 1;
	// The height is 450/1200 of the level height. For example, a level 1200 px tall gives 450 px,
	// and one 800 px tall gives 300 px after truncation.
	bm_levelcovers = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.levelcovers2), (int)LEVEL_Width, (int)(LEVEL_Height*450f/1200f ), true);
	loadingprogress += 1;
	//// GENERATE PAUSE/PLAY BITMAPS /////////////
	bm_pause = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pause), (int)(PauseButtonSize), (int)(PauseButtonSize), true);
	loadingprogress += 1;
	bm_play = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.play), (int)(PauseButtonSize), (int)(PauseButtonSize), true);
	loadingprogress += 1;

	// A progress-only step before the mini-level icons.
	loadingprogress += 1;
	// Each mini-level icon has its own width and height and is scaled without keeping the source's
	// aspect ratio.
	bm_minilevel1 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.minilevel1), (int)MiniLevel1_Width, (int)MiniLevel1_Height, true);
	loadingprogress += 1;
	bm_minilevel2 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.minilevel2), (int)MiniLevel2_Width, (int)MiniLevel2_Height, true);
	loadingprogress += 1;
	bm_minilevel3 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.minilevel3), (int)MiniLevel3_Width, (int)MiniLevel3_Height, true);
	loadingprogress += 1;
}
}
