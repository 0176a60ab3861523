/*
 * Checks that the sketch screen shows a photo turned by its orientation. A 200x120 photo tagged
 * rotate-90 must show as 60x100. For a mirrored tag, the second test expects the orientation from
 * the media row whose size matches the photo file.
 */
package com.renrefen.photosketcher.sketch.project;

import static com.renrefen.photosketcher.sketch.project.SketchScreenTest.openFromCamera;
import static com.renrefen.photosketcher.sketch.project.SketchScreenTest.shown;
import static com.renrefen.photosketcher.sketch.project.SketchScreenTest.writePhoto;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.media.ExifInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class OrientationTest {

	@Test
	public void exifRotate90OpensTurned() throws IOException {
		// 200x120 turned a quarter is 120x200, and shown at half size it is 60x100.
		assertTurned(openFromCamera(writePhoto(200, 120, ExifInterface.ORIENTATION_ROTATE_90)));
	}

	@Test
	public void mirroredExifTakesOrientationOfMediaRowOfSameSize() throws IOException {
		File photo = writePhoto(200, 120, ExifInterface.ORIENTATION_FLIP_HORIZONTAL);
		// Only the second row's size equals the file length, so its 90 must win; taking 180 would
		// leave the image 100x60.
		assertTurned(openFromCamera(photo, new Object[] { 180, 1 }, new Object[] { 90, photo.length() }));
	}

	/**
	 * Expects the portrait size that the rotate-90 case gives.
	 */
	private static void assertTurned(Activity activity) {
		assertEquals(60, shown(activity).getWidth());
		assertEquals(100, shown(activity).getHeight());
	}
}
