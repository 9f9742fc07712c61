/*
 * Groups letter bitmaps into the character classes held in a CharactersClassificationData. create
 * reads the compare type, the size-dependent limits and the maximum shifts from the OCR settings.
 * Each classify call compares the letter with every class's representant at the best shift. The
 * letter joins the closest class within the limit, or else starts a new class as its representant,
 * so classes and member lists grow with every call.
 */
package modules.ktm.autoclicker.tableOnImage.impl.ocr;

import java.util.List;
import java.util.Map;

import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;

import modules.ktm.autoclicker.tableOnImage.impl.ocr.CharactersClassificationData.CharacterClass;

import static modules.ktm.autoclicker.tableOnImage.impl.WhitePixelDetectorImpl.setting;

/**
 * "MIN" classification: a letter joins the class whose representant it differs from least, when
 * that difference is allowed for a letter of its size.
 */
public class CharactersClassificationAlgo {

	private final CharactersClassificationData data;
	/**
	 * {maxDifference, maxLetterPixels} pairs.
	 */
	private final int[][] limits;
	/**
	 * The largest shifts, in pixels, tried in each direction when comparing a letter with a
	 * representant.
	 */
	private final int maxMoveX, maxMoveY;

	private CharactersClassificationAlgo(CharactersClassificationData data, int[][] limits, int maxMoveX, int maxMoveY) {
		this.data = data;
		this.limits = limits;
		this.maxMoveX = maxMoveX;
		this.maxMoveY = maxMoveY;
	}

	@SuppressWarnings("unchecked")
	public static CharactersClassificationAlgo create(CharactersClassificationData data,
			Map<ClickerObjectInterface, ClickerObjectInterface> settings) {
		Object type = setting(settings, "CharClassificationCompareType");
		if (!"MIN".equals(type))
			throw new AutoclickerRuntimeException("Unknown character compare type: " + type);
		// Limits must be an Array of two-Integer Arrays, and they are kept in the given order.
		List<AbstractTreeElement> pairs = (List<AbstractTreeElement>) setting(settings, "CharClassificationLimits");
		int[][] limits = new int[pairs.size()][];
		for (int i = 0; i < limits.length; i++) {
			List<Object> pair = ((AtomValue) pairs.get(i)).getArrayValues();
			limits[i] = new int[] {(Integer) pair.get(0), (Integer) pair.get(1)};
		}
		return new CharactersClassificationAlgo(data, limits, (Integer) setting(settings, "CharClassificationMaxMove_x"),
				(Integer) setting(settings, "CharClassificationMaxMove_y"));
	}

	public CharacterClass classify(boolean[][] letter) {
		int pixels = count(letter);
		int allowed = limits[limits.length - 1][0];
		// The first pair whose pixel bound reaches the letter's count wins, so pairs should rise
		// by that bound. A letter above every bound uses the last pair's difference. With limits
		// 5,20 and 12,60, a 15-pixel letter allows 5, and a 40- or 100-pixel letter allows 12.
		for (int[] limit : limits)
			if (limit[1] >= pixels) {
				allowed = limit[0];
				break;
			}
		CharacterClass best = null;
		// Starting one above the allowed difference lets a class match only at a difference of at
		// most the allowed value. Because the test is strict, ties go to the earlier class.
		int bestDifference = allowed + 1;
		for (CharacterClass c : data.getClasses()) {
			int difference = difference(letter, pixels, c.getRepresentant());
			if (difference < bestDifference) {
				best = c;
				bestDifference = difference;
			}
		}
		// When no class is close enough, or there are none, the letter becomes the representant of
		// a new untaught class rather than a member.
		if (best == null)
			return data.addClass(letter);
		best.getMembers().add(letter);
		return best;
	}

	private static int count(boolean[][] bitmap) {
		int count = 0;
		for (boolean[] row : bitmap)
			for (boolean b : row)
				if (b)
					count++;
		return count;
	}

	/**
	 * Pixels where letter and representant differ, at the shift (within the max moves) where they
	 * overlap most: letterPixels + representantPixels - 2 * overlap.
	 */
	private int difference(boolean[][] letter, int letterPixels, boolean[][] rep) {
		int maxOverlap = 0;
		// (2*maxMoveX+1)*(2*maxMoveY+1) shifts are tried; with both moves zero, only the aligned
		// position is tried.
		for (int dy = -maxMoveY; dy <= maxMoveY; dy++)
			for (int dx = -maxMoveX; dx <= maxMoveX; dx++) {
				int overlap = 0;
				// When dy is negative, y starts at -dy, which keeps y + dy inside the
				// representant. x is handled the same way, and its bound uses the representant
				// row's own length.
				for (int y = Math.max(0, -dy); y < letter.length && y + dy < rep.length; y++)
					for (int x = Math.max(0, -dx); x < letter[y].length && x + dx < rep[y + dy].length; x++)
						if (letter[y][x] && rep[y + dy][x + dx])
							overlap++;
				maxOverlap = Math.max(maxOverlap, overlap);
			}
		// A 10-pixel letter and a 12-pixel representant with a best overlap of 9 give 10 + 12 - 18
		// = 4.
		return letterPixels + count(rep) - 2 * maxOverlap;
	}
}
