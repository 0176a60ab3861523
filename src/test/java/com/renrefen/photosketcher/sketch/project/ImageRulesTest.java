/*
 * Checks the pixel rules of the image filters on small two-colour bitmaps built by image(), run
 * under Robolectric so Bitmap works on the JVM.
 */
package com.renrefen.photosketcher.sketch.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.renrefen.photosketcher.sketch.project.library.BrightnessContrast;
import com.renrefen.photosketcher.sketch.project.library.SobelUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageRulesTest {

	@Test
	public void sobelDarkensStepOnlyNotFlatImage() {
		// A flat image has no gradient, so the strength is 0 and the pixel is 255 - 0, white.
		assertEquals(0xFFFFFFFF, SobelUtils.Sobel(image(0xFF808080, 0xFF808080)).getPixel(2, 2));
		Bitmap step = SobelUtils.Sobel(image(0xFF000000, 0xFFFFFFFF));
		// At x=2 the right neighbours are white, so gx = 255 + 2*255 + 255 = 1020, held at 255,
		// giving black.
		assertEquals(0xFF000000, step.getPixel(2, 2));
		// x=1 sees only black columns 0..2, so gx = gy = 0 and it stays white.
		assertEquals(0xFFFFFFFF, step.getPixel(1, 2));
	}

	@Test
	public void grayscaleHasEqualChannels() {
		// (4, 1) lies in the right half.
		int gray = Effects.convertToGrayScale(image(0xFFFF4020, 0xFF2060C0)).getPixel(4, 1);
		assertEquals(gray & 0xFF, (gray >> 8) & 0xFF);
		assertEquals(gray & 0xFF, (gray >> 16) & 0xFF);
	}

	@Test
	public void brightnessHeldAt255AndContrastZeroKeepsPixels() {
		// 0xF0 is 240; 240 + 50 = 290 is held at 255 in each channel, and alpha stays 0xFF.
		assertEquals(0xFFFFFFFF, BrightnessContrast.SetBrightness(image(0xFFF0F0F0, 0xFF000000), 50).getPixel(0, 0));
		Bitmap photo = image(0xFF3C7AC8, 0xFFC87A3C);
		// Value 0 gives factor ((100 + 0) / 100)^2 = 1 and offset 128 - 128 = 0, so each channel
		// maps onto itself.
		assertTrue(BrightnessContrast.takeColorContrast(photo, 0).sameAs(photo));
	}

	/** A 6x4 image, its left half one colour and its right half another. */
	private static Bitmap image(int left, int right) {
		int[] pixels = new int[24];
		for (int i = 0; i < pixels.length; i++) {
			// i % 6 is the column, so columns 0..2 take left.
			pixels[i] = i % 6 < 3 ? left : right;
		}
		return Bitmap.createBitmap(pixels, 6, 4, Bitmap.Config.ARGB_8888);
	}
}
