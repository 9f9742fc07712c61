package modules.ktm.autoclicker.tableOnImage.impl;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class ImageOperations {

	public interface WhitePixelDetector {
		boolean isWhite(int rgb);
	}

	public static Rectangle getUnmarginedArea(BufferedImage img, Rectangle area) {
		return getUnmarginedArea(img, area, rgb -> rgb == 0xFFFFFFFF);
	}

	/**
	 * The smallest rectangle in area holding every pixel the detector does not take for white.
	 */
	public static Rectangle getUnmarginedArea(BufferedImage img, Rectangle area, WhitePixelDetector detector) {
		int x1 = Integer.MAX_VALUE, y1 = Integer.MAX_VALUE, x2 = -1, y2 = -1;
		for (int y = area.y; y < area.y + area.height; y++)
			for (int x = area.x; x < area.x + area.width; x++)
				if (!detector.isWhite(img.getRGB(x, y))) {
					x1 = Math.min(x1, x);
					x2 = Math.max(x2, x);
					y1 = Math.min(y1, y);
					y2 = y;
				}
		return x2 < 0 ? new Rectangle(area.x, area.y, 0, 0) : new Rectangle(x1, y1, x2 - x1 + 1, y2 - y1 + 1);
	}

	public static int countPixels(BufferedImage img, int x1, int y1, int x2, int y2, int rgb) {
		int count = 0;
		for (int y = y1; y <= y2; y++)
			for (int x = x1; x <= x2; x++)
				if (img.getRGB(x, y) == rgb)
					count++;
		return count;
	}

	/**
	 * [y][x] true where the detector does not take the pixel of area for white.
	 */
	public static boolean[][] bitmap(BufferedImage img, Rectangle area, WhitePixelDetector detector) {
		boolean[][] bitmap = new boolean[area.height][area.width];
		for (int y = 0; y < area.height; y++)
			for (int x = 0; x < area.width; x++)
				bitmap[y][x] = !detector.isWhite(img.getRGB(area.x + x, area.y + y));
		return bitmap;
	}

	/**
	 * The runs of true values as {start, end} pairs, end excluded.
	 */
	public static List<int[]> runs(boolean[] on) {
		List<int[]> runs = new ArrayList<int[]>();
		for (int i = 0; i < on.length; i++) {
			if (!on[i])
				continue;
			int start = i;
			while (i < on.length && on[i])
				i++;
			runs.add(new int[] {start, i});
		}
		return runs;
	}
}
