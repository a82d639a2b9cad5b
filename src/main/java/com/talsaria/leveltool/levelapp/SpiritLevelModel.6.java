package com.talsaria.leveltool.levelapp;
import static java.lang.Math.*;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.hardware.SensorEventListener;
import android.view.SurfaceView;
import android.view.View;

public class SpiritLevelModel extends Activity implements View.OnTouchListener, SensorEventListener {

	long docal1Rotstarttime,docal2Rotstarttime,docal1starttime,docal2starttime,docal3starttime;
	long lasttime,currenttime;
	float Phi, Theta, Roll, Roll2, Pitch;
	Canvas canvas;
	Paint p_DialText, p_DialText2, p_CALText_h, p_CALText_nh, p_CALText_b,
			p_PitchGaugeText, p_PitchGaugeText2, p_GaugeMajorTick, p_GaugeMidTick, p_GaugeMinorTick,
			p_PitchCenterMarker, p_GaugeMajorTickP, p_GaugeText,
			p_GaugeTextP, p_fade, p_CALcompleteText;
	Bitmap bm_levelbackground, bm_dial_ring, bm_dial_pointer, bm_gauge_top, bm_zero_button, bm_levelbackground_be,
			bm_bubble_be, bm_bubbletop_be, bm_pause,bm_play,
			bm_greentick,bm_reset_button,bm_minilevel1,bm_minilevel2,bm_minilevel3;
	Bitmap bm_zero_button_h,bm_reset_button_h, bm_levelcovers, bm_hslbubble_top, bm_hslbubble_bottom,bm_vslbubble_top, bm_vslbubble_bottom;
	float DialCenterX, DialCenterY, DialRingSize, DialPointerSize, SLBubbleWidth, DialTextSize,
			DialTextOffset, DialText2Offset, TopLevelCenterX, TopLevelCenterY, TopLevel_Width,
			TopLevel_Height, BottomLevelCenterX, BottomLevelCenterY, BottomLevel_Width,
			BottomLevel_Height, DISPLAY_Width, DISPLAY_Height, LEVEL_Left, LEVEL_Top, LEVEL_Width, LEVEL_Height,
			PauseButtonCenterX, PauseButtonCenterY, PauseButtonSize,
			DialText2Size, CALTextSize,
			ClearCAL_Left,ClearCAL_Top,ClearCAL_Width,ClearCAL_Height,ClearCALTextOffset,
			Cancel_Left,Cancel_Top,Cancel_Width,Cancel_Height,CancelTextOffset,
			SkipOther_Left,SkipOther_Top,SkipOther_Width,SkipOther_Height,SkipOtherTextOffset,
			GreenTickCenterX,GreenTickCenterY,GreenTickCenterXRot,GreenTickCenterYRot,
			GreenTick2CenterX,GreenTick2CenterY,GreenTick2CenterXRot,GreenTick2CenterYRot,
			GreenTick3CenterX,GreenTick3CenterY,GreenTickSize,
			SLBubbleHalfHeight,GaugeTextSize,
			RollGauge_Left,RollGauge_Top,RollGauge_Width,RollGauge_Height,
			PitchGauge_Left,PitchGauge_Top,PitchGauge_Width,PitchGauge_Height,
			RollGaugeTextSize,RollGaugeTextCenterY,RollGaugeTextOffset,RollGaugeTextSize2,RollGaugeTextCenterX,RollGaugeTextOffset2,
			PitchGaugeTextSize,PitchGaugeTextCenterY,PitchGaugeTextOffset,PitchGaugeTextSize2,PitchGaugeTextCenterX,PitchGaugeTextOffset2,
			CALCompleteCenterX,CALCompleteCenterY,CALCompleteTextOffset,CALCompleteTextSize,
			BubbleBeCenterX,BubbleBeCenterY,BubbleBeSize,BubbleTopBeSize,BubbleBeDivSize,
			MiniLevel1_Left,MiniLevel1_Top,MiniLevel1_Width,MiniLevel1_Height,
			MiniLevel2_Left,MiniLevel2_Top,MiniLevel2_Width,MiniLevel2_Height,
			MiniLevel3_Left,MiniLevel3_Top,MiniLevel3_Width,MiniLevel3_Height;
	boolean Graphicsloaded = false;
	int loadingprogress = 0;

	/**
	 * Drawing surface whose run() is the render loop. Each pass draws one frame: the loading ring
	 * until Graphicsloaded is set, then the calibration screen or the level views.
	 */
	public class GraphicsSurface extends SurfaceView implements Runnable{

		public GraphicsSurface(Context context) {
			super(context);
		}

		@Override
		public void run() {
			// Frames are drawn only while the surface is valid. An invalid surface makes the loop
			// spin without drawing.
			while (isRunning) {
				if (ourHolder.getSurface().isValid()) {
					currenttime=System.currentTimeMillis();
					// A 10 ms pause before the frame keeps the loop from running flat out.
					// currenttime is read again afterwards so the frame uses the time after the
					// pause.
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
							// Each calibration step is checked on its own. A step fires once its
							// flag has been held for more than 2000 ms, then the flag is cleared
							// so it fires only once. goCalibrate() runs only when oktoCalibrate()
							// allows it.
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
						}


						// When paused, calcAngle() is skipped, so every angle below keeps its last
						// value and the display freezes.
						if (PAUSED==false)
							calcAngle();
						// While locked, the view mode stays as it is whatever the tilt is.
						// Otherwise a Theta between 20 and 160 selects the tube levels, and
						// anything outside that range selects the flat bull's-eye view.
						if (locked==false) {
							if (Theta<20||Theta>160) {
								drawSpiritLevel=false;
							}else{
								drawSpiritLevel=true;
							}
						}
						// The dial offset jumps straight to its target with no easing.
						if (targetoffsetPhi!=offsetPhi) offsetPhi=targetoffsetPhi;
						matrix3.reset();
						// The ring is rotated about its own centre (size minus half a pixel), then
						// moved so that centre lands on the dial centre. The order matters:
						// rotating after the translate would swing the bitmap around the canvas
						// origin.
						matrix3.postRotate(offsetPhi+90,DialRingSize-.5f,DialRingSize-.5f);
						matrix3.postTranslate(DialCenterX-DialRingSize,DialCenterY-DialRingSize);
						matrix4.reset();
						matrix4.postRotate(Phi+90,DialPointerSize-.5f,DialPointerSize-.5f);
						matrix4.postTranslate(DialCenterX - DialPointerSize,DialCenterY - DialPointerSize);
						if (drawSpiritLevel) {
							// horizontal tube: bubble follows Roll, its two halves are stretched by Pitch
							float tlevelbubbleshiftx = (float) (TopLevel_Width*.5f*(sin(Pitch/180*PI)));
							float tlevelroleoffsetx;
							float tlevelroleoffsetscale=1;
							float tlevelroleoffsety=0;
							// The bubble moves across the tube piecewise in Roll. Below 5 degrees
							// it moves linearly up to a quarter of the tube height, so Roll 2.5
							// gives -0.125 times TopLevel_Height. From 5 to 10 degrees it moves on
							// from that quarter to the tube end, less half a bubble width.
							if (Math.abs(Roll)<5) {
								tlevelroleoffsetx=-TopLevel_Height*.25f*Roll/5f;
							}else if (Math.abs(Roll)<10) {
								if (Roll>0) {
									tlevelroleoffsetx=-(TopLevel_Height*.25f-SLBubbleWidth*.5f)*((Roll-5)/5)+.25f*-TopLevel_Height;
								}else{
									tlevelroleoffsetx=TopLevel_Height*.25f-(TopLevel_Height*.25f-SLBubbleWidth*.5f)*((Roll+5)/5);
								}
							}else{
								if (Roll>0) {
									tlevelroleoffsetx=-(TopLevel_Height-SLBubbleWidth)*.5f;
								}else{
									tlevelroleoffsetx=(TopLevel_Height-SLBubbleWidth)*.5f;
								}
								// Past 10 degrees the bubble is pinned at the end and squashed
								// instead. Roll 40 gives scale 0.8 and a shift of 0.2 times
								// SLBubbleWidth. The scale reaches 0 at 160 degrees.
								tlevelroleoffsetscale = 1-(Math.abs(Roll)-10)/150;
								tlevelroleoffsety = SLBubbleWidth*(1-tlevelroleoffsetscale);
							}
							float slWidthTop=SLBubbleHalfHeight;
							float slWidthBot=SLBubbleHalfHeight;
							if (Pitch>0) {
								// Only the half on the side the tube leans towards is narrowed, by
								// cos(Pitch), floored at 0.2 and truncated to whole pixels. Pitch
								// 60 halves it. The other half keeps SLBubbleHalfHeight.
								slWidthTop=(int)(SLBubbleHalfHeight*Math.max(((float)(abs(cos(Pitch/180*PI)))),.2f));
							}else{
								slWidthBot=(int)(SLBubbleHalfHeight*Math.max(((float)(abs(cos(Pitch/180*PI)))),.2f));
							}
							matrixHSLtop.reset();
							if (Pitch>0) {
								// The width ratio (1 or less) narrows this half relative to the
								// other. The scale is skipped entirely when nothing changes.
								matrixHSLtop.postScale(slWidthTop/slWidthBot, tlevelroleoffsetscale);
							}else if (tlevelroleoffsetscale!=1) {
								matrixHSLtop.postScale(1, tlevelroleoffsetscale);
							}
							if (Roll>0) {
								matrixHSLtop.postTranslate(TopLevelCenterX+tlevelbubbleshiftx,TopLevelCenterY-SLBubbleWidth*.5f+tlevelroleoffsetx);
							}else{
								// For negative Roll the squashed bubble is pushed back by the
								// scale shift, so its outer edge stays at the tube end.
								matrixHSLtop.postTranslate(TopLevelCenterX+tlevelbubbleshiftx,TopLevelCenterY-SLBubbleWidth*.5f+tlevelroleoffsetx+tlevelroleoffsety);
							}
							matrixHSLbot.reset();
							if (Pitch<0) {
								matrixHSLbot.postScale(slWidthBot/slWidthTop, tlevelroleoffsetscale);
							}else if (tlevelroleoffsetscale!=1) {
								matrixHSLbot.postScale(1, tlevelroleoffsetscale);
							}
							if (Roll>0) {
								matrixHSLbot.postTranslate(TopLevelCenterX-slWidthBot+tlevelbubbleshiftx,TopLevelCenterY-SLBubbleWidth*.5f+tlevelroleoffsetx);
							}else{
								matrixHSLbot.postTranslate(TopLevelCenterX-slWidthBot+tlevelbubbleshiftx,TopLevelCenterY-SLBubbleWidth*.5f+tlevelroleoffsetx+tlevelroleoffsety);
							}
							// vertical tube: bubble follows Pitch, its two halves are stretched by Roll
							float blevelbubbleshifty = (float) (-BottomLevel_Height*0.5f*(sin(Roll/180*PI)));
							float blevelpitchoffsetx;
							float blevelpitchoffsetscale=1;
							float blevelpitchoffsety=0;
							if (Math.abs(Pitch)<5) {
								// Pitch 2.5 gives 0.125 times BottomLevel_Width, to the right for
								// positive Pitch.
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
								// The cast truncates, so the narrowed half is a whole number of
								// pixels, never below 0.2 of full height.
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
						// ip is Phi measured from the zeroed offset, brought into 0..360. The two
						// additions cover differences down to -720. For example, Phi 10 with
						// offset 350 gives -340, then 20.
						float ip=Phi-offsetPhi;
						if (ip<0) ip+=360; if (ip<0) ip+=360; if (ip>360) ip-=360;
						// ii is the same angle measured the other way round. It is shown with a
						// minus sign, so ip 20 gives ii 340.
						float ii=360-ip;
						canvas = ourHolder.lockCanvas();
						canvas.drawRGB(0, 0, 0);
						if (CalibrateScreen) {
							// Each step label is drawn along a vertical path, so the text reads
							// rotated. Pending steps get a shadow pass offset by 2 px before the
							// highlighted text.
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

							// Each path spans the button's text height (2.2 times its offset),
							// centred on the button.
							float cty = ClearCAL_Top+ClearCAL_Height*.5f-ClearCALTextOffset,sty = ClearCALTextOffset*2.2f+cty;
							path.reset();
							path.moveTo(ClearCAL_Left+ClearCAL_Width*.27f, cty );
							path.lineTo(ClearCAL_Left+ClearCAL_Width*.27f, sty);

							cty = Cancel_Top+Cancel_Height*.5f-CancelTextOffset;
							sty = CancelTextOffset*2.2f+cty;
							path.reset();
							path.moveTo(Cancel_Left+Cancel_Width*.27f, cty );
							path.lineTo(Cancel_Left+Cancel_Width*.27f, sty);

							cty = SkipOther_Top+SkipOther_Height*.5f-SkipOtherTextOffset;
							sty = SkipOtherTextOffset*2.2f+cty;
							path.reset();
							path.moveTo(SkipOther_Left+SkipOther_Width*.29f, cty );
							path.lineTo(SkipOther_Left+SkipOther_Width*.29f, sty);

							// progress ring around the tick of the step that is being held
							if (docal1&&currenttime-docal1starttime<2000) {
								float t=0;float ti=(int)(currenttime-docal1starttime)*360/2000;
								while (t<ti) {
									float ta=150*t/360;
									int alpha=(int)(25+ta);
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
							if (cal2done ) {
								canvas.drawBitmap(bm_greentick, matrix_gt2, null);
							}
							if (cal2Rotdone ) {
								canvas.drawBitmap(bm_greentick, matrix_gt2Rot, null);
							}
							if (cal3done ) {
								canvas.drawBitmap(bm_greentick, matrix_gt3, null);
							}
							// Entering the calibration screen, an overlay fades from 255 to 5 over
							// 400 ms. The clamps keep the alpha within 0..255.
							if (currenttime-CalibrateScreenStarttime<400) {
								int alpha=(int)(255 - ((currenttime-CalibrateScreenStarttime)*250l/400l));
								if (alpha<0) alpha  = 0;
								if (alpha>255) alpha = 255;
								p_fadeintocal.setAlpha(alpha);
								canvas.drawRect(LEVEL_Left,LEVEL_Top,LEVEL_Left+LEVEL_Width-1,LEVEL_Top+LEVEL_Height-1,p_fadeintocal);
							}
							if (calfinished) {
								// The closing fade alpha grows with time since calfinished and is
								// clamped to 255. After calfinshedfadetime the screen switches
								// back to the level and the fade-back starts.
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
								// diffy is tilt away from lying flat, mirrored above 90 degrees so
								// face-down reads the same way. It maps to bull's-eye divisions
								// non-linearly: up to 2 degrees it is one division per degree, 2
								// to 5 degrees adds up to one more division, and 5 to 15 degrees
								// adds another. Beyond that it moves 1/60 of a division per degree
								// and is capped at 4.25 divisions (reached at 30 degrees). Theta
								// 10 gives 3.5 divisions.
								float diffy=Theta;
								if (diffy>90) diffy=180-diffy;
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
								// The bubble is offset from the centre by diffy in the direction
								// Phi.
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
										// Labels shrink with cos towards the drum edges and are
										// dropped below 2 px. The X scale is raised to keep the
										// label width, so only the height foreshortens.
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
								// Leading spaces pad the value by magnitude and sign, so the
								// degree sign stays in one column.
								String stext=((Roll2>0)?((Roll2<10)?("     "+String.format("%.1f", Roll2)+"\u00B0"):((Roll2<100)?("   "+String.format("%.1f", Roll2)+"\u00B0"):(String.format("%.1f", Roll2)+"\u00B0"))) : (Roll2>-10?("   -"+String.format("%.1f", Math.abs(Roll2))+"\u00B0"):((Roll2>-100)?(" -"+String.format("%.1f", Math.abs(Roll2))+"\u00B0"):("-"+String.format("%.1f", Math.abs(Roll2))+"\u00B0"))));
								path.reset();
								path.moveTo(RollGaugeTextCenterX, RollGaugeTextCenterY-RollGaugeTextOffset);
								path.lineTo(RollGaugeTextCenterX, RollGaugeTextCenterY+RollGaugeTextOffset);
								canvas.drawTextOnPath(stext, path, 0, RollGaugeTextSize*.7f+0, p_RollGaugeText);

								y = RollGauge_Top+RollGauge_Height*.5f;
								canvas.drawLine(RollGauge_Left+1,y,RollGauge_Left+RollGauge_Width-1,y,p_RollCenterMarker);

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
								canvas.drawBitmap(bm_levelbackground, LEVEL_Left, LEVEL_Top, null);
								canvas.drawBitmap(bm_dial_ring, matrix3, null);
								canvas.drawBitmap(bm_dial_pointer, matrix4, null);
								if (zerobuttonhighlight==false) {
									canvas.drawBitmap(bm_zero_button, matrix1, null);
								}else{
									// The pressed image shows for 400 ms after a press, then
									// reverts on the next frame past that time.
									if (currenttime-zerobuttonpresstime>400) {
										zerobuttonhighlight = false;
										canvas.drawBitmap(bm_zero_button, matrix1, null);
									}else{
										canvas.drawBitmap(bm_zero_button_h, matrix1, null);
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
								// Text paths run through the dial centre at Phi+90, so the readout
								// turns with the pointer. The second path uses the same direction
								// scaled to DialText2Offset.
								float dialangle=(float)((Phi+90)/180*PI);
								float dtx=(float)(DialTextOffset*cos(dialangle)),dty=(float)(DialTextOffset*sin(dialangle));
								path.moveTo(DialCenterX-dtx, DialCenterY-dty);
								path.lineTo(DialCenterX+dtx, DialCenterY+dty);
								canvas.drawTextOnPath(textvalue, path, 0, DialTextSize*.15f, p_DialText);
								path2 = new Path();
								float dt2x=dtx/DialTextOffset*DialText2Offset,dt2y=dty/DialTextOffset*DialText2Offset;
								path2.moveTo(DialCenterX-dt2x, DialCenterY-dt2y);
								path2.lineTo(DialCenterX+dt2x, DialCenterY+dt2y);
								canvas.drawTextOnPath(text2, path2, 0, DialTextSize*.15f+DialText2Size, p_DialText2);
								canvas.drawBitmap(bm_hslbubble_top, matrixHSLtop, null);
								canvas.drawBitmap(bm_hslbubble_bottom, matrixHSLbot, null);
								canvas.drawBitmap(bm_vslbubble_top, matrixVSLtop, null);
								canvas.drawBitmap(bm_vslbubble_bottom, matrixVSLbot, null);
								canvas.drawBitmap(bm_levelcovers, LEVEL_Left, LEVEL_Top, null);

							}
							if (PAUSED) {
								canvas.drawBitmap(bm_play, PauseButtonCenterX-PauseButtonSize*0.5f, PauseButtonCenterY-PauseButtonSize*0.5f, null);
							}else{
								canvas.drawBitmap(bm_pause, PauseButtonCenterX-PauseButtonSize*0.5f, PauseButtonCenterY-PauseButtonSize*0.5f, null);
							}
							// The border marks the active view. The middle mini level is bordered
							// only while unlocked (automatic mode). When locked, the first or
							// third is bordered, matching the view on screen.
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
								// After calibration the level fades in from 255 to 5 over
								// fadebackinduration. The flag clears once that time has passed.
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
							// Status text fades out over 2400 ms and stops drawing after that.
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
						// calcAngle() keeps running so the Loading text can turn with the device.
						calcAngle();
						canvas = ourHolder.lockCanvas();
						canvas.drawRGB(0, 0, 0);
						float t=0;
						// Each loading step adds 10 degrees to the ring, capped at a full circle
						// once loadingprogress reaches 36.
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
						// The Loading text is drawn along a path turned by Phi, centred on the
						// screen.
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
	 * Loads in order: layout first, then paints, then bitmaps. Graphicsloaded is set last, so the
	 * render loop switches from the loading screen only after every resource exists.
	 */
	class GraphicsLoader implements Runnable{
		@Override
		public void run() {
			init_graphics();
			loadingprogress++;
			init_paints();
			loadingprogress++;
			generateBitmaps();
			Graphicsloaded=true;
		}
	}
}
