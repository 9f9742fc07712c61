package modules.ktm.autoclicker.tableOnImage.impl.ocr;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import modules.ktm.autoclicker.tableOnImage.impl.ImageOperations;
import modules.ktm.autoclicker.tableOnImage.impl.ImageOperations.WhitePixelDetector;
import modules.ktm.autoclicker.tableOnImage.impl.ocr.CharactersClassificationData.CharacterClass;

/**
 * Reads text laid out in lines and cells, letter by letter, through a character classification.
 */
public class TableOCREngine {

	private final CharactersClassificationData classification;
	private final CharactersClassificationAlgo algo;
	private final WhitePixelDetector detector;
	/**
	 * The last page read: lines of cells.
	 */
	private List<List<StringBuilder>> page = new ArrayList<List<StringBuilder>>();

	public TableOCREngine(CharactersClassificationData classification, CharactersClassificationAlgo algo, WhitePixelDetector detector) {
		this.classification = classification;
		this.algo = algo;
		this.detector = detector;
	}

	public CharactersClassificationData getCharacterClassification() {
		return classification;
	}

	public boolean[][] letterBitmap(BufferedImage image, Rectangle area) {
		return ImageOperations.bitmap(image, area, detector);
	}

	/**
	 * Lines are runs of rows holding dark pixels, letters runs of columns holding dark pixels in a
	 * line, trimmed to their dark rows. A gap wider than the line's height starts a new cell, a gap
	 * wider than a third of it a space. Returns the letters' rectangles.
	 */
	public List<Rectangle> read(BufferedImage image, Rectangle area, WhitePixelDetector detector) {
		WhitePixelDetector d = detector == null ? this.detector : detector;
		boolean[][] bitmap = ImageOperations.bitmap(image, area, d);
		boolean[] darkRows = new boolean[area.height];
		for (int y = 0; y < area.height; y++)
			for (boolean b : bitmap[y])
				darkRows[y] |= b;
		List<Rectangle> letters = new ArrayList<Rectangle>();
		page = new ArrayList<List<StringBuilder>>();
		for (int[] line : ImageOperations.runs(darkRows)) {
			int lineHeight = line[1] - line[0];
			boolean[] darkColumns = new boolean[area.width];
			for (int y = line[0]; y < line[1]; y++)
				for (int x = 0; x < area.width; x++)
					darkColumns[x] |= bitmap[y][x];
			List<StringBuilder> cells = new ArrayList<StringBuilder>();
			StringBuilder cell = null;
			int end = 0;
			for (int[] column : ImageOperations.runs(darkColumns)) {
				Rectangle letter = ImageOperations.getUnmarginedArea(image, new Rectangle(area.x + column[0],
						area.y + line[0], column[1] - column[0], lineHeight), d);
				int gap = column[0] - end;
				if (cell == null || gap > lineHeight)
					cells.add(cell = new StringBuilder());
				else if (3 * gap > lineHeight)
					cell.append(' ');
				String character = algo.classify(ImageOperations.bitmap(image, letter, d)).getCharacter();
				cell.append(character == null ? "?" : character);
				letters.add(letter);
				end = column[1];
			}
			page.add(cells);
		}
		return letters;
	}

	public String toString(String cellSeparator, String lineSeparator) {
		List<String> lines = new ArrayList<String>();
		for (List<StringBuilder> line : page)
			lines.add(String.join(cellSeparator, line));
		return String.join(lineSeparator, lines);
	}

	/**
	 * Classifies the letter in letterArea, trimmed to its dark pixels.
	 */
	public CharacterClass classify(BufferedImage image, Rectangle letterArea) {
		return algo.classify(letterBitmap(image, ImageOperations.getUnmarginedArea(image, letterArea, detector)));
	}
}
