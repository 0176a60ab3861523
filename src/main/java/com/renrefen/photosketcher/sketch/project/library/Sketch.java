package com.renrefen.photosketcher.sketch.project.library;

import android.graphics.Bitmap;

import com.renrefen.photosketcher.sketch.project.Effects;

public class Sketch {

	/**
	 * Pencil sketch: the gray photo colour-dodged with its blurred negative, so flat areas turn
	 * white and strokes stay dark where the photo has detail. Alpha is kept.
	 */
	public static Bitmap changeToSketch(Bitmap src) {
		int width = src.getWidth(), height = src.getHeight();
		int[] pixels = new int[width * height];
		Effects.convertToGrayScale(src).getPixels(pixels, 0, width, 0, 0, width, height);
		int[] negative = new int[pixels.length];
		for (int i = 0; i < pixels.length; i++) {
			// The gray image has R = G = B, so blue alone holds its value.
			negative[i] = 255 - (pixels[i] & 0xFF);
		}
		// About 1% of the shorter side, at least 1: 720 by 1200 gives 7.
		int radius = Math.max(1, Math.min(width, height) / 100);
		// A square box blur done as two passes: rows first, then columns.
		int[] blurred = blur(blur(negative, height, width, width, 1, radius), width, height, 1, width, radius);
		for (int i = 0; i < pixels.length; i++) {
			int gray = pixels[i] & 0xFF;
			// Blurred 255 would divide by zero. In flat areas blurred is near 255 - gray, giving
			// about 255 (white). A dark 60 beside a bright edge with blurred 125 gives 60 * 255 /
			// 130 = 117.
			int dodged = blurred[i] >= 255 ? 255 : Math.min(255, gray * 255 / (255 - blurred[i]));
			pixels[i] = (pixels[i] & 0xFF000000) | dodged * 0x010101;
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Box blur along one direction: each of the lines (rows or columns) starts lineStep apart and
	 * its values lie step apart; each value becomes the mean of those within radius of it.
	 */
	private static int[] blur(int[] values, int lines, int length, int lineStep, int step, int radius) {
		int[] blurred = new int[values.length];
		for (int line = 0; line < lines; line++) {
			int start = line * lineStep, sum = 0, count = 0;
			// The window starts with the first radius values; each step adds the value radius
			// ahead and drops the one radius + 1 behind, so count shrinks near both ends.
			for (int k = 0; k < Math.min(radius, length); k++, count++) {
				sum += values[start + k * step];
			}
			for (int k = 0; k < length; k++) {
				if (k + radius < length) {
					sum += values[start + (k + radius) * step];
					count++;
				}
				if (k - radius - 1 >= 0) {
					sum -= values[start + (k - radius - 1) * step];
					count--;
				}
				blurred[start + k * step] = sum / count;
			}
		}
		return blurred;
	}
}
