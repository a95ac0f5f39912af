package com.mibemex.helpers;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Random;

/**
 * The widget's picture filters. Each returns a new bitmap of the source's size; the alpha of every
 * pixel is kept.
 */
public class ImageFilters {

	private interface PixelRule {
		int apply(int r, int g, int b);
	}

	private static Bitmap map(Bitmap src, PixelRule rule) {
		int w = src.getWidth(), h = src.getHeight();
		int[] pixels = new int[w * h];
		src.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			pixels[i] = (p & 0xFF000000) | (rule.apply(Color.red(p), Color.green(p), Color.blue(p)) & 0xFFFFFF);
		}
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		out.setPixels(pixels, 0, w, 0, 0, w, h);
		return out;
	}

	private static int clamp(double v) {
		return (int) Math.max(0, Math.min(255, Math.round(v)));
	}

	private static int rgb(double r, double g, double b) {
		return Color.rgb(clamp(r), clamp(g), clamp(b));
	}

	private static double gray(int r, int g, int b) {
		return 0.299 * r + 0.587 * g + 0.114 * b;
	}

	/** Each pixel becomes its grey level. */
	public static Bitmap changeToGray(Bitmap src) {
		return map(src, new PixelRule() {
			public int apply(int r, int g, int b) {
				double y = gray(r, g, b);
				return rgb(y, y, y);
			}
		});
	}

	/** An old photo: the brown tint of aged paper. */
	public static Bitmap changeToOld(Bitmap src) {
		return map(src, new PixelRule() {
			public int apply(int r, int g, int b) {
				return rgb(0.393 * r + 0.769 * g + 0.189 * b, 0.349 * r + 0.686 * g + 0.168 * b, 0.272 * r + 0.534 * g + 0.131 * b);
			}
		});
	}

	/** Each channel multiplied by its factor. */
	public static Bitmap doColorFilter(Bitmap src, final double red, final double green, final double blue) {
		return map(src, new PixelRule() {
			public int apply(int r, int g, int b) {
				return rgb(r * red, g * green, b * blue);
			}
		});
	}

	/** Gamma correction per channel: 255 * (c / 255) ^ (1 / gamma). */
	public static Bitmap doGamma(Bitmap src, final double red, final double green, final double blue) {
		return map(src, new PixelRule() {
			public int apply(int r, int g, int b) {
				return rgb(255 * Math.pow(r / 255.0, 1 / red), 255 * Math.pow(g / 255.0, 1 / green), 255 * Math.pow(b / 255.0, 1 / blue));
			}
		});
	}

	/** Each pixel ANDed with the shading colour. */
	public static Bitmap applyShadingFilter(Bitmap src, final int shadingColor) {
		return map(src, new PixelRule() {
			public int apply(int r, int g, int b) {
				return Color.rgb(r, g, b) & shadingColor;
			}
		});
	}

	/** One channel (type 1 red, 2 green, 3 blue) raised by percent: c * (1 + percent). */
	public static Bitmap boost(Bitmap src, final int type, final float percent) {
		return map(src, new PixelRule() {
			public int apply(int r, int g, int b) {
				double f = 1 + percent;
				return rgb(type == 1 ? r * f : r, type == 2 ? g * f : g, type == 3 ? b * f : b);
			}
		});
	}

	/** Every hue turned by degree degrees around the grey axis; greys stay grey. */
	public static Bitmap tintImage(Bitmap src, int degree) {
		double a = Math.toRadians(degree);
		final double c = Math.cos(a), s = Math.sin(a) / Math.sqrt(3), k = (1 - c) / 3;
		return map(src, new PixelRule() {
			public int apply(int r, int g, int b) {
				return rgb((c + k) * r + (k - s) * g + (k + s) * b,
						(k + s) * r + (c + k) * g + (k - s) * b,
						(k - s) * r + (k + s) * g + (c + k) * b);
			}
		});
	}

	/** The grey picture toned by adding depth times each channel's amount. */
	public static Bitmap createSepiaToningEffect(Bitmap src, final int depth, final double red, final double green, final double blue) {
		return map(src, new PixelRule() {
			public int apply(int r, int g, int b) {
				double y = gray(r, g, b);
				return rgb(y + depth * red, y + depth * green, y + depth * blue);
			}
		});
	}

	/** Snow: about one pixel in fifty, at random, turns white. */
	public static Bitmap applySnowEffect(Bitmap src) {
		final Random random = new Random();
		return map(src, new PixelRule() {
			public int apply(int r, int g, int b) {
				return random.nextInt(50) == 0 ? Color.WHITE : Color.rgb(r, g, b);
			}
		});
	}

	/** Pixels darker than middle grey turn black; the others stay. */
	public static Bitmap applyBlackFilter(Bitmap src) {
		return map(src, new PixelRule() {
			public int apply(int r, int g, int b) {
				return gray(r, g, b) < 128 ? Color.BLACK : Color.rgb(r, g, b);
			}
		});
	}

	/** A soft blur: each pixel weighted 1-2-1 with its neighbours, across and down. */
	public static Bitmap blurWithFilter(Bitmap src) {
		return blur(src, new int[] { 1, 2, 1 });
	}

	/** A box blur: each pixel the mean of the square of the given radius around it. */
	public static Bitmap fastblur(Bitmap src, int radius) {
		int[] weights = new int[2 * radius + 1];
		java.util.Arrays.fill(weights, 1);
		return blur(src, weights);
	}

	/** Weighted means along rows, then along columns; pixels past an edge repeat the edge. */
	private static Bitmap blur(Bitmap src, int[] weights) {
		int w = src.getWidth(), h = src.getHeight();
		int[] pixels = new int[w * h];
		src.getPixels(pixels, 0, w, 0, 0, w, h);
		pixels = blurPass(pixels, w, h, weights, 1, 0);
		pixels = blurPass(pixels, w, h, weights, 0, 1);
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		out.setPixels(pixels, 0, w, 0, 0, w, h);
		return out;
	}

	private static int[] blurPass(int[] in, int w, int h, int[] weights, int dx, int dy) {
		int[] out = new int[in.length];
		int half = weights.length / 2, total = 0;
		for (int weight : weights) {
			total += weight;
		}
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				double r = 0, g = 0, b = 0;
				for (int i = 0; i < weights.length; i++) {
					int sx = Math.max(0, Math.min(w - 1, x + (i - half) * dx));
					int sy = Math.max(0, Math.min(h - 1, y + (i - half) * dy));
					int p = in[sy * w + sx];
					r += weights[i] * Color.red(p);
					g += weights[i] * Color.green(p);
					b += weights[i] * Color.blue(p);
				}
				out[y * w + x] = (in[y * w + x] & 0xFF000000) | (rgb(r / total, g / total, b / total) & 0xFFFFFF);
			}
		}
		return out;
	}
}
