/*
 * Script step that turns an image into a table of cell rectangles without using ruling lines. It
 * marks non-white pixels with a detector built from the OCR settings and finds bands of rows
 * holding any such pixel. Within each band it merges column runs whose gaps are narrower than the
 * band's height. The result is stored under the evaluated name, globally when the flag is set.
 */
package modules.ktm.autoclicker.tableOnImage.dataElement;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.player.Player;

import modules.ktm.autoclicker.tableOnImage.impl.ImageOperations;
import modules.ktm.autoclicker.tableOnImage.impl.WhitePixelDetectorImpl;

/**
 * Finds the cells of an unruled table: bands of non-white rows are table rows; inside a band, runs
 * of white columns at least as wide as the band is high separate cells. The result is an Array of
 * rows, each an Array of Rectangle cells.
 */
public class FindTableOnImageBroomDataElement extends DataElementGeneric {

	/**
	 * The default for OCR settings is InitOCRDataElement's own default for that field, so both
	 * steps start from the same detector settings.
	 */
	private static final DataElementFieldDefinition[] fields = {
			new DataElementFieldDefinition("Image", ObjectTypeEnum.Expression, "image"),
			new DataElementFieldDefinition("Result name", ObjectTypeEnum.Expression, "\"Table\""),
			new DataElementFieldDefinition("Result global", ObjectTypeEnum.Boolean, false),
			new DataElementFieldDefinition("OCR settings", ObjectTypeEnum.Expression,
					new InitOCRDataElement().getString(InitOCRDataElement.FIELD_OCR_SETTINGS))};

	@Override
	public DataElementType getType() {
		return DataElementType.Extension;
	}

	@Override
	public DataElementFieldDefinition getField(int fieldId) {
		return fields[fieldId];
	}

	@Override
	public int getFieldsCount() {
		return fields.length;
	}

	@Override
	public void run(Player player, Memory state) {
		BufferedImage image = calculateImage(0, state);
		// The bitmap covers the whole image from 0,0, so its indices are image coordinates and the
		// rectangles need no offset.
		boolean[][] dark = ImageOperations.bitmap(image, new Rectangle(0, 0, image.getWidth(), image.getHeight()),
				WhitePixelDetectorImpl.createDetector(calculateObject(3, state, ObjectType.Map).getMapValue()));
		// A row belongs to a band when any pixel in it is dark.
		boolean[] darkRows = new boolean[dark.length];
		for (int y = 0; y < dark.length; y++)
			for (boolean b : dark[y])
				darkRows[y] |= b;
		ArrayList<AbstractTreeElement> table = new ArrayList<AbstractTreeElement>();
		for (int[] band : ImageOperations.runs(darkRows)) {
			int height = band[1] - band[0];
			// Columns are judged within the band only: a column is dark when any row of the band
			// has a dark pixel in it.
			boolean[] darkColumns = new boolean[image.getWidth()];
			for (int y = band[0]; y < band[1]; y++)
				for (int x = 0; x < darkColumns.length; x++)
					darkColumns[x] |= dark[y][x];
			ArrayList<AbstractTreeElement> row = new ArrayList<AbstractTreeElement>();
			// start is -1 while no cell is open; end is where the last dark column run stopped.
			int start = -1, end = 0;
			for (int[] run : ImageOperations.runs(darkColumns)) {
				// A gap at least as wide as the band is high closes the open cell. With height 10
				// and runs 5..20, 25..40 and 60..80, the gap of 5 is merged. The gap of 20 then
				// closes a cell from 5 to 40 and opens one at 60.
				if (start >= 0 && run[0] - end >= height) {
					row.add(new AtomValue(new Rectangle(start, band[0], end - start, height), ObjectTypeEnum.Rectangle));
					start = -1;
				}
				if (start < 0)
					start = run[0];
				end = run[1];
			}
			// The last open cell, 60 to 80 in that example, is closed here. Every band holds at
			// least one dark column, so start is already set.
			row.add(new AtomValue(new Rectangle(start, band[0], end - start, height), ObjectTypeEnum.Rectangle));
			table.add(new AtomValue(row, ObjectTypeEnum.Array));
		}
		state.setVariable(new ClickerObject(ObjectTypeEnum.Array, table, calculateString(1, state)), getBoolean(2));
	}
}
