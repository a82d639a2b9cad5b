/*
 * Stands in for a device under Robolectric. start() puts this holder on the level and can register
 * a shadow accelerometer, and only then starts and resumes the already created activity. Tests
 * then drive the level with send() and touch(), and use await() to poll until the level reaches
 * the state a call should cause. Every lockCanvas wraps the one shared bitmap, and every
 * unlockCanvasAndPost bumps the frame count that tests watch.
 */
package com.talsaria.leveltool.levelapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.function.BooleanSupplier;

/**
 * What a phone gives the level and Robolectric lacks: a surface holder whose surface is valid and
 * whose canvas draws into a bitmap, and an accelerometer fed through the SensorManager.
 */
class BitmapHolder implements SurfaceHolder {
    final Bitmap bitmap;
    /**
     * Volatile because frames are posted by the level's drawing side while a test thread polls
     * this count.
     */
    volatile int frames;

    BitmapHolder(int width, int height) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    /** Resumes a created level with this host's surface, and an accelerometer when asked. */
    static BitmapHolder start(ActivityController<SpiritLevelModel> controller, boolean accelerometer) {
        SpiritLevelModel level = controller.get();
        if (accelerometer) {
            // Added after create but before start and resume. SpiritLevelModelTest expects the
            // no-accelerometer toast when this step is skipped.
            shadowOf((SensorManager) level.getSystemService(Context.SENSOR_SERVICE))
                    .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        }
        BitmapHolder holder = new BitmapHolder((int) level.DISPLAY_Width, (int) level.DISPLAY_Height);
        // Assigned before start().resume(), so the level already holds this holder when those
        // lifecycle steps run.
        level.ourSurfaceView.ourHolder = holder;
        controller.start().resume();
        return holder;
    }

    /**
     * Sends one event that carries the level's own accSensor to the listeners registered on its
     * SensorManager. The angles change later, so callers await them.
     */
    static void send(SpiritLevelModel level, float x, float y, float z) {
        shadowOf(level.SensorM).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(level.accSensor).setValues(new float[] {x, y, z}).build());
    }

    /** A finger put down on the level at (x, y). */
    static void touch(SpiritLevelModel level, float x, float y) {
        // Only an ACTION_DOWN is sent, with zero down and event times and no meta state. No
        // ACTION_UP follows.
        level.ourSurfaceView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // Polls every 5 ms for up to 15 s. The condition is checked before the deadline, so a
        // condition that is already true returns at once, and a timeout fails the test with what
        // was awaited.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(5);
        }
    }

    @Override
    public Canvas lockCanvas() {
        return new Canvas(bitmap);
    }

    @Override
    public Canvas lockCanvas(Rect dirty) {
        return lockCanvas();
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
        frames++;
    }

    @Override
    public Surface getSurface() {
        return new Surface() {
            @Override
            public boolean isValid() {
                return true;
            }
        };
    }

    @Override
    public Rect getSurfaceFrame() {
        return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    public boolean isCreating() {
        return false;
    }

    /**
     * Callbacks are dropped, so nothing registered here ever hears surfaceCreated, surfaceChanged
     * or surfaceDestroyed.
     */
    @Override
    public void addCallback(Callback callback) {
    }

    @Override
    public void removeCallback(Callback callback) {
    }

    @Override
    public void setType(int type) {
    }

    @Override
    public void setFixedSize(int width, int height) {
    }

    @Override
    public void setSizeFromLayout() {
    }

    @Override
    public void setFormat(int format) {
    }

    @Override
    public void setKeepScreenOn(boolean screenOn) {
    }
}
