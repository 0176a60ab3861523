package com.renrefen.photosketcher.sketch.project.library;

import android.graphics.Bitmap;

public class SobelUtils {

	/**
	 * Sobel edge strength of a gray bitmap, drawn dark on a white ground: the stronger the
	 * edge, the darker the pixel. Border pixels have no full neighbourhood and stay white.
	 */
	public static Bitmap Sobel(Bitmap src) {
		int width = src.getWidth(), height = src.getHeight();
		int[] pixels = new int[width * height];
		src.getPixels(pixels, 0, width, 0, 0, width, height);
		int[] edges = new int[pixels.length];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int i = y * width + x, strength = 0;
				if (x > 0 && y > 0 && x < width - 1 && y < height - 1) {
					int gx = gray(pixels, i - width + 1) + 2 * gray(pixels, i + 1) + gray(pixels, i + width + 1)
							- gray(pixels, i - width - 1) - 2 * gray(pixels, i - 1) - gray(pixels, i + width - 1);
					int gy = gray(pixels, i + width - 1) + 2 * gray(pixels, i + width) + gray(pixels, i + width + 1)
							- gray(pixels, i - width - 1) - 2 * gray(pixels, i - width) - gray(pixels, i - width + 1);
					// |gx| reaches 1020 at a full 0-to-255 step, so the magnitude is clamped; such
					// a step gives 255, which draws black.
					strength = Math.min(255, (int) Math.sqrt(gx * gx + gy * gy));
				}
				edges[i] = (pixels[i] & 0xFF000000) | (255 - strength) * 0x010101;
			}
		}
		return Bitmap.createBitmap(edges, width, height, Bitmap.Config.ARGB_8888);
	}

	private static int gray(int[] pixels, int i) {
		// Reads blue only, so the input is expected to have R = G = B, as convertToGrayScale
		// gives.
		return pixels[i] & 0xFF;
	}
}
