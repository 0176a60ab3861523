package com.renrefen.photosketcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.renrefen.photosketcher.sketch.project.SketchScreenTest;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, its host here: Start PHOTO.jpg SCREEN.png takes the photo
 * from the start screen, as the camera app would give it, and writes what the sketch screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		// The paths travel as system properties because JUnit creates the test instance itself;
		// two arguments are required.
		System.setProperty("photo", args[0]);
		System.setProperty("screen", args[1]);
		Result result = JUnitCore.runClasses(Start.class);
		result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
		// Exits with 1 on any failure, after printing each trace.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		View window = SketchScreenTest.openFromCamera(new File(System.getProperty("photo"))).getWindow().getDecorView();
		// The decor view is drawn into an offscreen bitmap of its own size.
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));
		try (FileOutputStream out = new FileOutputStream(System.getProperty("screen"))) {
			// PNG is lossless and ignores the quality 100.
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
