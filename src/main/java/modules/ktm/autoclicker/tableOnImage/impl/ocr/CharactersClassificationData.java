/*
 * Holds the character classes that CharactersClassificationAlgo builds and keeps them across runs.
 * The algorithm adds classes and members, getPresentationImage draws them, and save, load and
 * copyTo move them between byte buffers and instances. Each class's member list is handed out
 * directly, so callers add to it in place.
 */
package modules.ktm.autoclicker.tableOnImage.impl.ocr;

import io.SaveByteBuffer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ktm.lordui.data.IOOBject;
import ktm.lordui.io.OpenByteBufferLordui;

/**
 * The character classes: each has a representant bitmap, its character (null until taught) and the
 * bitmaps classified into it.
 */
public class CharactersClassificationData implements IOOBject {

	public static class CharacterClass {
		private final boolean[][] representant;
		private String character;
		/**
		 * getMembers returns this list itself, not a copy.
		 */
		private final List<boolean[][]> members = new ArrayList<boolean[][]>();

		private CharacterClass(boolean[][] representant) {
			this.representant = representant;
		}

		public boolean[][] getRepresentant() {
			return representant;
		}

		public String getCharacter() {
			return character;
		}

		public void setCharacter(String character) {
			this.character = character;
		}

		public List<boolean[][]> getMembers() {
			return members;
		}
	}

	private final List<CharacterClass> classes = new ArrayList<CharacterClass>();

	public List<CharacterClass> getClasses() {
		return classes;
	}

	public CharacterClass addClass(boolean[][] representant) {
		CharacterClass characterClass = new CharacterClass(representant);
		classes.add(characterClass);
		return characterClass;
	}

	/**
	 * Empties every member list but keeps each class with its representant and character.
	 */
	public void removeAllNonRepresentants() {
		for (CharacterClass c : classes)
			c.members.clear();
	}

	/**
	 * A bitmap with no rows counts as 0 wide.
	 */
	static int width(boolean[][] bitmap) {
		return bitmap.length == 0 ? 0 : bitmap[0].length;
	}

	/**
	 * One row per class: its character or "?", the representant (black), then the members (blue),
	 * each drawn at 2x.
	 */
	public BufferedImage getPresentationImage() {
		// Sizes start at 1 so an empty classification still gives a 1 by 1 image, because a
		// zero-sized BufferedImage cannot be created.
		int width = 1, height = 1;
		for (CharacterClass c : classes) {
			// The first pass sizes the image with the same spacing the drawing pass uses: 30
			// pixels for the label, then each bitmap at twice its width plus 4, with every row at
			// least 20 high. A 5-wide, 7-high representant with one 6 by 8 member makes a row 60
			// wide and 20 high.
			int rowWidth = 30, rowHeight = 20;
			for (boolean[][] b : row(c)) {
				rowWidth += width(b) * 2 + 4;
				rowHeight = Math.max(rowHeight, b.length * 2 + 4);
			}
			width = Math.max(width, rowWidth);
			height += rowHeight;
		}
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, width, height);
		int y = 0;
		for (CharacterClass c : classes) {
			g.setColor(Color.BLACK);
			g.drawString(c.character == null ? "?" : c.character, 6, y + 15);
			int x = 30, rowHeight = 20;
			for (boolean[][] b : row(c)) {
				for (int i = 0; i < b.length; i++)
					for (int j = 0; j < b[i].length; j++)
						if (b[i][j])
							g.fillRect(x + 2 * j, y + 2 + 2 * i, 2, 2);
				x += width(b) * 2 + 4;
				rowHeight = Math.max(rowHeight, b.length * 2 + 4);
				// Switching colour after the first bitmap draws the representant in black and
				// every member in blue; the next row's label resets it to black.
				g.setColor(Color.BLUE);
			}
			y += rowHeight;
			g.setColor(Color.LIGHT_GRAY);
			// The separator sits at the top of the next row, and the extra starting pixel of
			// height keeps the last separator inside the image.
			g.drawLine(0, y, width, y);
		}
		g.dispose();
		return image;
	}

	private static List<boolean[][]> row(CharacterClass c) {
		List<boolean[][]> row = new ArrayList<boolean[][]>(c.members.size() + 1);
		row.add(c.representant);
		row.addAll(c.members);
		return row;
	}

	@Override
	public void save(SaveByteBuffer sbb) throws IOException {
		// The format is the class count, then for each class its character, representant, member
		// count and members; load reads them in the same order.
		sbb.saveInt(classes.size());
		for (CharacterClass c : classes) {
			sbb.saveString(c.character);
			saveBitmap(sbb, c.representant);
			sbb.saveInt(c.members.size());
			for (boolean[][] member : c.members)
				saveBitmap(sbb, member);
		}
	}

	@Override
	public void load(OpenByteBufferLordui obb) throws IOException {
		// Loading replaces the existing classes rather than adding to them.
		classes.clear();
		for (int n = obb.readInt(); n > 0; n--) {
			String character = obb.readString();
			CharacterClass c = addClass(loadBitmap(obb));
			c.character = character;
			for (int m = obb.readInt(); m > 0; m--)
				c.members.add(loadBitmap(obb));
		}
	}

	private static void saveBitmap(SaveByteBuffer sbb, boolean[][] bitmap) throws IOException {
		int w = width(bitmap);
		byte[] bytes = new byte[bitmap.length * w];
		for (int y = 0; y < bitmap.length; y++)
			for (int x = 0; x < w; x++)
				bytes[y * w + x] = (byte) (bitmap[y][x] ? 1 : 0);
		// The bitmap is written as rows, then width, then rows times width bytes of 1 or 0 in row
		// order.
		sbb.saveInt(bitmap.length);
		sbb.saveInt(w);
		sbb.saveByte(bytes);
	}

	private static boolean[][] loadBitmap(OpenByteBufferLordui obb) throws IOException {
		// Array dimensions are evaluated left to right, so rows are read before width, as they
		// were saved. A bitmap with no rows comes back 0 wide with an empty byte array.
		boolean[][] bitmap = new boolean[obb.readInt()][obb.readInt()];
		byte[] bytes = new byte[bitmap.length * width(bitmap)];
		obb.readByte(bytes);
		for (int i = 0; i < bytes.length; i++)
			bitmap[i / width(bitmap)][i % width(bitmap)] = bytes[i] != 0;
		return bitmap;
	}

	@Override
	public CharactersClassificationData copy() {
		CharactersClassificationData copy = new CharactersClassificationData();
		copyTo(copy);
		return copy;
	}

	/**
	 * Bitmaps are never changed once classified, so the copy shares them.
	 */
	@Override
	public void copyTo(IOOBject copy) {
		CharactersClassificationData cp = (CharactersClassificationData) copy;
		cp.classes.clear();
		for (CharacterClass c : classes) {
			// The copy gets new class objects and member lists, so adding members to the copy
			// leaves the original's lists unchanged.
			CharacterClass cc = cp.addClass(c.representant);
			cc.character = c.character;
			cc.members.addAll(c.members);
		}
	}
}
