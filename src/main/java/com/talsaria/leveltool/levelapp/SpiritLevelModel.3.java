package com.talsaria.leveltool.levelapp;
import android.app.Activity;
import android.hardware.SensorEventListener;
import android.view.View;

public class SpiritLevelModel extends Activity implements View.OnTouchListener, SensorEventListener {

	
	static final int HISTORY_LENGTH = 100;
	long[] timeArray = new long[HISTORY_LENGTH];
	float[] xArray = new float[HISTORY_LENGTH];
	float[] yArray = new float[HISTORY_LENGTH];
	float[] zArray = new float[HISTORY_LENGTH];
	int ghistory_ptr = 0;

	long readingCount = 0;

	boolean sensorread = false;
	boolean anglecalcs = false;

	float Xmax, Ymax, Zmax;
	float aXCal1, aYCal1, aZCal1;
	float aXCal1Rot, aYCal1Rot, aZCal1Rot;
	float aXCal2, aYCal2, aZCal2;
	float aXCal2Rot, aYCal2Rot, aZCal2Rot;
	float aXCal3, aYCal3, aZCal3;
	float Beta = 0, Gamma = 0;

	boolean CAL1Rotbuttonhighlight = false;
	boolean CAL2Rotbuttonhighlight = false;
	boolean CAL_cal1Rot_done = false;
	boolean CAL_cal2Rot_done = false;
	boolean CAL_doMultiFactor = false;


	boolean cal1Rotdone = false;
	boolean cal1done = false;
	boolean cal2Rotdone = false;
	boolean cal2done = false;
	boolean cal3done = false;
	boolean calcalcs = false;
	boolean calfinished = false;

	long calfinishedtime = 0;

	boolean drawcalibrationfinishedtext = false;

	boolean drawResetButton = false;

	long calibrationtextstarttime = 0;

	boolean PAUSED = false;

	float offsetPhi = 0;
	float originaloffsetPhi = 0;
	float targetoffsetPhi = 0;

	float Epsilon = 0;
	float Rmag = 0;
	float Theta = 0;
	float Pitch = 0;
	float Roll = 0;
	float Roll2 = 0;
	float Phi = 0;

	float Xmf = 1;
	float Ymf = 1;
	float Zmf = 1;

	float aX = 0;
	float aY = 0;
	float aZ = 0;
	float aXC = 0;
	float aYC = 0;
	float aZC = 0;

	float aX2 = 0;
	float aY2 = 0;
	float aZ2 = 0;
	float aXC2 = 0;
	float aYC2 = 0;
	float aZC2 = 0;

	/**
	 * Waits until the sensor callback clears sensorread, so the history arrays are not read while
	 * being written; anglecalcs then marks this method as reading them.
	 */
	public void calcAngle() {
		while (sensorread) {
			try {
				Thread.sleep(1);	
			} catch (InterruptedException e) {}
		}
		anglecalcs = true;
		long rb = readingCount;
		if (rb > 0) {
			long timenow = System.currentTimeMillis();
			long t = 0;
			int hp = ghistory_ptr;
			hp--;
			if (hp < 0) hp += HISTORY_LENGTH;
			t = timeArray[hp];
			aX = 0; aY = 0; aZ = 0;
			
			// If even the newest sample is over 1200 ms old, averaging would have no weight to
			// work with, so the newest sample is used alone.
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
				// Samples under 200 ms old get weight 5*age, rising to 1000 at 200 ms. A sample 40
				// ms old weighs 200, so very fresh readings count less.
				while (timenow-t<200 && rb>0) {
					mcount += 5.0f*(timenow-t);
					aX += 5.0f*(timenow-t)*xArray[hp];
					aY += 5.0f*(timenow-t)*yArray[hp];
					aZ += 5.0f*(timenow-t)*zArray[hp];
					rb--;
					hp--;
					if (hp < 0) hp += HISTORY_LENGTH;
					t = timeArray[hp];
				}	
				// From 200 ms the weight is 1200-age, so it joins the first ramp at 1000 and
				// reaches 0 at 1200 ms. A 700 ms old sample weighs 500. rb stops the walk at the
				// number of readings actually taken.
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
				aX = aX / mcount;
				aY = aY / mcount;
				aZ = aZ / mcount;
			}
			aXC = aX;
			aYC = aY;
			aZC = aZ;			
			float xx = 0;
			float yy = 0;
			float zz = 0;

			// With no calibration rotation, only the per-axis scale factors are applied.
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
				// Past 90 degrees of Gamma the rotated x and y come out exchanged, so they are
				// swapped back. goCalibrate does the same so both stay consistent.
				if (Gamma > 90) {
					float tmp = xx;
					xx = yy;
					yy = tmp;
				}
				
			}
			
			aX2 = xx; aY2 = yy; aZ2 = zz;
			aXC2 = xx; aYC2 = yy; aZC2 = zz;
			
			// Rotates the x/y plane by the calibration angle Epsilon before the angles are
			// derived.
			float X = aX2,Y = aY2;
			aX2 = (float)(X * Math.cos(Epsilon/180.0f*Math.PI) - Y * Math.sin(Epsilon/180.0f*Math.PI));
			aY2 = (float)(Y * Math.cos(Epsilon/180.0f*Math.PI) + X * Math.sin(Epsilon/180.0f*Math.PI));
			Rmag = (float)Math.sqrt(aX2*aX2+aY2*aY2+aZ2*aZ2);
			if (Rmag > 0) 
				Theta =  (float)(Math.acos(aZ2/Rmag)/Math.PI*180.0);
			float Norm2 = (float)Math.sqrt(aX2*aX2+aZ2*aZ2);
			float Norm3 = (float)Math.sqrt(aY2*aY2+aZ2*aZ2);
			Pitch = calcAng(aY2,Norm2);
			Roll = calcAng(aX2,Norm3);
			Roll2 = calcAng(aX2,aZ2);
			Phi = calcAng(aY2,aX2);
			
			// calcAng returns 0..360. These shifts move each result into -180..180; for example a
			// raw Roll of 300 becomes 210 and then -150.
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

		anglecalcs = false;
	}
	/**
	 * Angle of the vector (a1, a2) in degrees, counter-clockwise from +a1, in the range 0..360.
	 * Examples: (1,1) gives 45, (-1,1) gives 135, (-1,-1) gives 225, (1,-1) gives 315. When a1 is
	 * 0 it returns 90 or 270 without dividing, and (0,0) gives 90.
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

	/**
	 * Stores the first calibration reading and sets all three axis maxima to its largest absolute
	 * component. It also clears the rotation and multi-factor flags, so calibration has to start
	 * here.
	 */
	public void calibrate1() {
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
	
		CAL_doMultiFactor = false;
		CAL_cal1Rot_done = false;
		CAL_cal2Rot_done = false;
		
		calcalcs = false;
	}

	/**
	 * Same reading taken with the device turned around. It only raises the shared maxima, never
	 * lowers them.
	 */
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
		CAL_cal1Rot_done = true;
		CAL1Rotbuttonhighlight = false;
		
		calcalcs = false;		
	}

	/**
	 * Unlike calibrate1, only the maximum of the dominant axis is replaced here, so each axis can
	 * end up with its own scale.
	 */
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

	/**
	 * Last reading. It enables the per-axis scale factors that goCalibrate applies.
	 */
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
		CAL_doMultiFactor = true;
		calcalcs = false;
	}

	public boolean oktoCalibrate() {
		boolean b = cal1done && cal2done && cal3done && cal1Rotdone && cal2Rotdone;
		return b;
	}

	/**
	 * Turns the stored readings into scale factors (Xmf..Zmf), the tilt rotation (Beta, Gamma) and
	 * the in-plane offset Epsilon. It then ends calibration and saves the preferences.
	 */
	public void goCalibrate() {

		calcalcs = true;
		// Each factor scales its axis so that the largest reading becomes 10. For example, Xmax
		// 9.5 gives Xmf of about 1.053. Every maximum must be above zero, or the division would
		// fail.
		if (Xmax > 0 && Ymax > 0 && Zmax > 0 && CAL_doMultiFactor) {
			Xmf = 10.0f/Xmax;
			Ymf = 10.0f/Ymax;
			Zmf = 10.0f/Zmax;
		} else {
			Xmf = 1;
			Ymf = 1;
			Zmf = 1;
		}

		// Averaging the normal and rotated readings cancels a constant sensor offset that reverses
		// when the device is turned.
		if (CAL_cal1Rot_done) {
			aXCal1 = (aXCal1+aXCal1Rot)*0.5f*Xmf;
			aYCal1 = (aYCal1+aYCal1Rot)*0.5f*Ymf;
			aZCal1 = (aZCal1+aZCal1Rot)*0.5f*Zmf;
		} else {
			aXCal1 *= Xmf;
			aYCal1 *= Ymf;
			aZCal1 *= Zmf;
		}

		// Gamma is the angle between the first reading and +Z. The check on Delta avoids dividing
		// by zero when the vector is zero.
		float Delta = (float)Math.sqrt(aXCal1*aXCal1+aYCal1*aYCal1+aZCal1*aZCal1);
		if (Delta > 0) 
			Gamma =  (float)(Math.acos(aZCal1/Delta)/Math.PI*180.0);
		
		Beta = calcAng(aXCal1,aYCal1);
		if (Beta < -180) Beta += 360;
		if (Beta > 180) Beta -= 360;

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

		Epsilon = calcAng(aX2,aY2);

		if (CAL_cal2Rot_done) {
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
			// their difference is kept. Otherwise they are averaged and Epsilon is taken from the
			// mean.
			float Theta = Math.abs(calcAng(aX2,aY2) - Epsilon);
			while (Theta > 360) Theta -= 360;
			if (Theta > 90) {
				aX2 = (xx2-aX2)*0.5f;
				aY2 = (yy2-aY2)*0.5f;
			} else {
				aX2 = (aX2+xx2)*0.5f;
				aY2 = (aY2+yy2)*0.5f;
				Epsilon = calcAng(aX2,aY2);
			}
		}

		// Turns the direction into an offset measured from the +Y axis, then wraps it to
		// -180..180.
		Epsilon = 90.0f-Epsilon;

		if (Epsilon < -180) Epsilon += 360;
		if (Epsilon > 180) Epsilon -= 360;

		calfinishedtime = System.currentTimeMillis();
		calibrationtextstarttime = calfinishedtime;
		drawcalibrationfinishedtext = true;
		calfinished = true;

		PAUSED = false;
		set_prefs();
		offsetPhi = originaloffsetPhi;
		targetoffsetPhi = offsetPhi;

		drawResetButton = false;

		calcalcs = false;
	}

}
