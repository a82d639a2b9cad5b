/*
 * Runs the path from Splash to the level end to end under native graphics, so both draw() and the
 * level's canvas fill real bitmaps. It asserts nothing and reports through PNG files and printed
 * angles.
 */
package com.talsaria.leveltool.levelapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start of the app on its host here: launches Splash, taps "Let's Go", runs the level that it
 * started with an accelerometer reading of -Daccel=x,y,z and a drawing surface, and writes both
 * screens to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void launch() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        View window = splash.getWindow().getDecorView();
        // Sized from the decor view, which setup() has already laid out.
        Bitmap splashScreen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(splashScreen));
        write(splashScreen, "splash.png");

        for (View button : window.getTouchables()) {
            if (button instanceof Button && ((Button) button).getText().toString().equals("Let's Go")) {
                button.performClick();
            }
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Reuses the intent Splash started, so the level is created just as Splash asked.
        ActivityController<SpiritLevelModel> controller = Robolectric.buildActivity(SpiritLevelModel.class, next).create();
        BitmapHolder holder = BitmapHolder.start(controller, true);
        SpiritLevelModel level = controller.get();
        // Defaults to a phone lying flat. The property must hold exactly three comma-separated
        // numbers.
        String[] accel = System.getProperty("accel", "0,0,9.81").split(",");
        BitmapHolder.send(level, Float.parseFloat(accel[0]), Float.parseFloat(accel[1]), Float.parseFloat(accel[2]));
        BitmapHolder.await("the graphics", () -> level.Graphicsloaded);
        int loaded = holder.frames;
        // Counts from the frame total once graphics are loaded, so the saved image shows frames
        // drawn after the reading.
        BitmapHolder.await("a few frames", () -> holder.frames > loaded + 5);
        controller.pause();
        write(holder.bitmap, "level.png");
        System.out.printf("Pitch %.1f  Roll %.1f  Theta %.1f  Phi %.1f%n", level.Pitch, level.Roll, level.Theta, level.Phi);
    }

    private static void write(Bitmap bitmap, String name) throws IOException {
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + new File(dir, name).getPath());
    }
}
