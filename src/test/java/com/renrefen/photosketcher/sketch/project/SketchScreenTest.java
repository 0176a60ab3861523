/*
 * Drives the sketch screen end to end under Robolectric. Each test starts from the start screen
 * through openFromCamera with a JPEG whose left half is dark and right half light, presses
 * buttons, and reads the bitmap in image_view through shown. Work runs off the main thread, so the
 * tests poll with waitFor, which idles the main looper until the shown bitmap is a different
 * object. The static helpers are also used by OrientationTest and Start.
 */
package com.renrefen.photosketcher.sketch.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.renrefen.photosketcher.R;
import com.renrefen.photosketcher.swap.handdrawing.real.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SketchScreenTest {

	/**
	 * Replaced by adjustmentKeepsExifTurn with a screen opened on a turned photo.
	 */
	private MainSketchActivity activity;

	/** The adjustments are static; a fresh app process starts them at 0. */
	@Before
	public void openPhoto() throws Exception {
		for (String name : new String[] { "brightness", "contrast", "rotateDegree" }) {
			Field field = MainSketchActivity.class.getDeclaredField(name);
			field.setAccessible(true);
			// The value 0f is a Float, so each named field must be a float, or set throws.
			field.set(null, 0f);
		}
		// The tests expect this 1200x720 photo to be shown at 600x360.
		activity = openFromCamera(writePhoto(1200, 720, 0));
	}

	@Test
	public void cameraPhotoOpensOnSketchScreen() {
		assertEquals(600, shown(activity).getWidth());
		assertEquals(360, shown(activity).getHeight());
	}

	@Test
	public void createSketchShowsGraySketchAndDeletesPhoto() {
		Bitmap sketch = createSketch(activity);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_save_sketch).getVisibility());
		// Creating the sketch must delete the camera photo at Sketch.jpg.
		assertFalse(new File(SketchUtils.getDataPath("Sketch")).exists());
		// The static field must hold the very bitmap shown, not another one.
		assertSame(sketch, MainSketchActivity.sketchingBitmap);
		// In the 600-wide image, x=299 is the last dark column before the step, and x=100 lies
		// deep in the flat dark half.
		int edge = sketch.getPixel(299, 180), flat = sketch.getPixel(100, 180);
		assertEquals(edge & 0xFF, (edge >> 16) & 0xFF);
		assertTrue((edge & 0xFF) < (flat & 0xFF));
	}

	@Test
	public void saveWritesSketchAsPng() {
		Bitmap sketch = createSketch(activity);
		activity.findViewById(R.id.btn_save_sketch).performClick();
		File[] saved = new File(Environment.getExternalStorageDirectory(), "Photo Sketcher").listFiles();
		assertEquals(1, saved.length);
		// PNG is lossless, so the decoded file must match the sketch pixel for pixel.
		assertTrue(BitmapFactory.decodeFile(saved[0].getPath()).sameAs(sketch));
		assertEquals("Image Saved.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void saveAfterAdjustmentSaysNotSaved() {
		createSketch(activity);
		// An adjustment after the sketch makes the next save report failure.
		adjust(R.id.btn_brightness, R.id.brightness, 50);
		activity.findViewById(R.id.btn_save_sketch).performClick();
		assertEquals("Image not saved.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareSendsJpegOfCurrentImage() throws IOException {
		activity.findViewById(R.id.btn_share).performClick();
		// Sharing goes through a chooser, and the real share intent is in its EXTRA_INTENT.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
		// The stream Uri is served by MediaProvider, so this reads back the file the screen wrote.
		try (InputStream jpeg = activity.getContentResolver().openInputStream(stream)) {
			// 600 wide means the shown image is shared, not the 1200-wide photo.
			assertEquals(600, BitmapFactory.decodeStream(jpeg).getWidth());
		}
	}

	@Test
	public void handDrawOpensStartScreen() {
		activity.findViewById(R.id.btn_handDraw).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void brightnessBrightensShownImage() {
		int before = shown(activity).getPixel(100, 180) & 0xFF;
		Bitmap brighter = adjust(R.id.btn_brightness, R.id.brightness, 50);
		// The margin of 40 requires a clear rise, beyond JPEG noise.
		assertTrue((brighter.getPixel(100, 180) & 0xFF) > before + 40);
	}

	@Test
	public void contrastSpreadsShownImage() {
		Bitmap before = shown(activity);
		Bitmap stronger = adjust(R.id.btn_contrast, R.id.contrast, 50);
		// Contrast must push the dark half at x=100 darker and the light half at x=500 lighter.
		assertTrue((stronger.getPixel(100, 180) & 0xFF) < (before.getPixel(100, 180) & 0xFF));
		assertTrue((stronger.getPixel(500, 180) & 0xFF) > (before.getPixel(500, 180) & 0xFF));
	}

	@Test
	public void rotateTurnsShownImage() {
		Bitmap rotated = adjust(R.id.btn_rotate, R.id.rotate, 90);
		// The shown 600x360 must become 360x600.
		assertEquals(360, rotated.getWidth());
		assertEquals(600, rotated.getHeight());
	}

	@Test
	public void adjustmentKeepsExifTurn() throws IOException {
		activity = openFromCamera(writePhoto(200, 120, ExifInterface.ORIENTATION_ROTATE_90));
		// The image must stay portrait after the adjustment, so adjustments must start from the
		// turned image.
		Bitmap brighter = adjust(R.id.btn_brightness, R.id.brightness, 50);
		assertEquals(60, brighter.getWidth());
		assertEquals(100, brighter.getHeight());
	}

	/** Clicks the button, lets go of its bar at the given progress and returns what is shown then. */
	private Bitmap adjust(int buttonId, int barId, int progress) {
		// Kept by reference, so waitFor can tell when a new bitmap object is shown.
		Bitmap before = shown(activity);
		activity.findViewById(buttonId).performClick();
		// Only the bar of the clicked button may be visible, and the other two must be gone.
		for (int id : new int[] { R.id.brightness, R.id.contrast, R.id.rotate }) {
			assertEquals(id == barId ? View.VISIBLE : View.GONE, activity.findViewById(id).getVisibility());
		}
		SeekBar bar = activity.findViewById(barId);
		bar.setProgress(progress);
		// setProgress does not call onStopTrackingTouch, so the listener is called here as letting
		// go of the bar would.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		// The check is by identity, so a result that reuses the same bitmap object would time out.
		waitFor(() -> shown(activity) != before);
		return shown(activity);
	}

	static Bitmap createSketch(MainSketchActivity activity) {
		Bitmap photo = shown(activity);
		activity.findViewById(R.id.btn_create_sketch).performClick();
		waitFor(() -> shown(activity) != photo);
		return shown(activity);
	}

	static Bitmap shown(Activity activity) {
		ImageView view = activity.findViewById(R.id.image_view);
		// Throws ClassCastException if the view holds anything but a BitmapDrawable.
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	/** Runs the main looper until the condition holds, while AsyncTask works on its own thread. */
	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			// Runs the tasks queued on the main looper, which is where results posted from the
			// worker thread arrive.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// The condition is checked before the deadline, so a result that arrives in time still
			// passes.
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** A JPEG with a dark left half and a light right half, with the given EXIF orientation (0: none). */
	static File writePhoto(int width, int height, int orientation) throws IOException {
		int[] pixels = new int[width * height];
		for (int i = 0; i < pixels.length; i++) {
			// i % width is the column: the left half is 0x3C (60) gray and the right half 0xC8
			// (200).
			pixels[i] = i % width < width / 2 ? 0xFF3C3C3C : 0xFFC8C8C8;
		}
		// Each call writes the same cache file, overwriting the last photo.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		// Orientation 0 leaves the tag out entirely.
		if (orientation != 0) {
			ExifInterface exif = new ExifInterface(file.getPath());
			exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
			exif.saveAttributes();
		}
		return file;
	}

	/**
	 * From the start screen: clicks its button, plays the camera app by writing the photo to the
	 * Uri asked for and answering RESULT_OK, and opens the sketch screen it then starts. The media
	 * store answers its queries with the given rows (orientation, size).
	 */
	public static MainSketchActivity openFromCamera(File photo, Object[]... mediaRows) throws IOException {
		// A fresh provider on each call; with no rows given, its queries return an empty cursor.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY).rows = mediaRows;
		MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
		start.findViewById(R.id.btn_take_photo).performClick();
		// Takes the capture request off Robolectric's queue of started activities.
		Intent camera = shadowOf(start).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// EXTRA_OUTPUT is a file Uri for Sketch.jpg, so the photo lands at the path the start
		// screen passes on.
		try (OutputStream out = start.getContentResolver().openOutputStream(output)) {
			Files.copy(photo.toPath(), out);
		}
		// Delivers RESULT_OK for that request, which makes the start screen start the sketch
		// screen.
		shadowOf(start).receiveResult(camera, Activity.RESULT_OK, null);
		Intent sketch = shadowOf(start).getNextStartedActivity();
		// setup runs create, start and resume with the start screen's intent, so the sketch screen
		// sees its "path" extra.
		return Robolectric.buildActivity(MainSketchActivity.class, sketch).setup().get();
	}
}
