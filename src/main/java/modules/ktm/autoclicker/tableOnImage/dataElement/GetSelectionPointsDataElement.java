/*
 * Finds two points on an image and stores them as point variables. The start point sits on the
 * first non-white column at the left of the top band, which is the rows above the first fully
 * white row. The end point sits on the last non-white column at the right of the bottom band,
 * which is the rows below the last fully white row. run evaluates the fields, limits the search to
 * the area from getUnmarginedArea, runs four scans in a fixed order, and writes both points to
 * Memory.
 */
package modules.ktm.autoclicker.tableOnImage.dataElement;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.player.Player;

import modules.ktm.autoclicker.tableOnImage.impl.ImageOperations;

public class GetSelectionPointsDataElement extends DataElementGeneric {

	/**
	 * A row or column counts as white when countPixels for this colour reaches its full length.
	 */
	private final static int whiteRGB = new Color(255, 255, 255).getRGB();
	
	private static final DataElementFieldDefinition imageExpression = new DataElementFieldDefinition("Source Image", ObjectTypeEnum.Expression, "image");
	private static final DataElementFieldDefinition startPointName = new DataElementFieldDefinition("Start point name", ObjectTypeEnum.Expression, "\"StartPoint\"");
	private static final DataElementFieldDefinition startPointGlobal = new DataElementFieldDefinition("Start point global", ObjectTypeEnum.Boolean, false);
	private static final DataElementFieldDefinition endPointName = new DataElementFieldDefinition("End point name", ObjectTypeEnum.Expression, "\"EndPoint\"");
	private static final DataElementFieldDefinition endPointGlobal = new DataElementFieldDefinition("End point global", ObjectTypeEnum.Boolean, false);
	
	/**
	 * These indices are used by getField and by the calculate and get calls in run, and must stay
	 * within 0..4 to match getFieldsCount.
	 */
	public static final int FIELD_IMAGE = 0;
	public static final int FIELD_START_POINT_NAME = 1;
	public static final int FIELD_START_POINT_GLOBAL = 2;
	public static final int FIELD_END_POINT_NAME = 3;
	public static final int FIELD_END_POINT_GLOBAL = 4;
	
	@Override
	public DataElementType getType() {
		return DataElementType.Extension;
	}
	
	@Override
	public DataElementFieldDefinition getField(int fieldId) {
		switch(fieldId) {
			case FIELD_IMAGE:
				return imageExpression;
			case FIELD_START_POINT_NAME:
				return startPointName;
			case FIELD_START_POINT_GLOBAL:
				return startPointGlobal;
			case FIELD_END_POINT_NAME:
				return endPointName;
			case FIELD_END_POINT_GLOBAL:
				return endPointGlobal;
			default:
				throw new RuntimeException(""+fieldId);
		}
	}

	@Override
	public int getFieldsCount() {
		return 5;
	}
	
	@Override
	public void run(Player player, Memory state) {
		String startName = calculateString(FIELD_START_POINT_NAME, state);
		String endName = calculateString(FIELD_END_POINT_NAME, state);
		BufferedImage img = calculateImage(FIELD_IMAGE, state);
		
		// The scans stay inside this rectangle; the whole image is passed in as the starting area.
		Rectangle unmargined = ImageOperations.getUnmarginedArea(img, new Rectangle(0, 0, img.getWidth(), img.getHeight()));
		
		// top
		int bottomLine;
		// Stops at the first row that is white across the full width. Example: if y is 10 and row
		// 25 is the first white row, the decrement leaves bottomLine at 24. With no white row it
		// ends on the last row, and a white first row gives y - 1.
		for (bottomLine = unmargined.y; bottomLine < unmargined.y + unmargined.height; bottomLine++) {
			if (ImageOperations.countPixels(img, unmargined.x, bottomLine, unmargined.x + unmargined.width - 1, bottomLine, whiteRGB) >= unmargined.width)
				break;
		}
		bottomLine--;
		
		// left
		int leftLine;
		for (leftLine = unmargined.x; leftLine < unmargined.x + unmargined.width; leftLine++) {
			// Stops at the first column not fully white between y and bottomLine; if every column
			// is white, leftLine ends one past the right edge.
			if (ImageOperations.countPixels(img, leftLine, unmargined.y, leftLine, bottomLine, whiteRGB) != bottomLine - unmargined.y + 1)
				break;
		}
		
		// bottom
		int upperLine;
		// Scans upward down to row y itself.
		for (upperLine = unmargined.y + unmargined.height - 1; upperLine >= unmargined.y; upperLine--) {
			if (ImageOperations.countPixels(img, unmargined.x, upperLine, unmargined.x + unmargined.width - 1, upperLine, whiteRGB) >= unmargined.width)
				break;
		}
		// Steps to the row below the white one; with no white row found this becomes y.
		upperLine++;
		
		// right
		int rightLine;
		// Walks left to the first column not fully white between upperLine and the last row; the
		// loop condition stops it at column 1, so with no such column rightLine ends at 0.
		for (rightLine = unmargined.x + unmargined.width - 1; rightLine > 0; rightLine--) {
			if (ImageOperations.countPixels(img, rightLine, upperLine, rightLine, unmargined.y + unmargined.height - 1, whiteRGB) != unmargined.y + unmargined.height - upperLine)
				break;
		}
		
		// The midpoint of the top band: with y 10 and bottomLine 24 this is (10 + 24) / 2 = 17,
		// since integer division rounds down.
		ClickerObject startPoint = new ClickerObject(ObjectTypeEnum.Point, new Point(leftLine, (unmargined.y + bottomLine) / 2), startName);
		state.setVariable(startPoint, getBoolean(FIELD_START_POINT_GLOBAL));
	
		// The midpoint of the bottom band: with last row 59 and upperLine 41 this is (59 + 41) / 2
		// = 50.
		ClickerObject ednPoint = new ClickerObject(ObjectTypeEnum.Point, new Point(rightLine, (unmargined.y + unmargined.height - 1 + upperLine) / 2), endName);
		state.setVariable(ednPoint, getBoolean(FIELD_END_POINT_GLOBAL));
	}
	
	
	@Override
	public String getTypeID() {
		return getXMLDataElementFlagName();
	}
	
	public static String getXMLDataElementFlagName() {
		return GetSelectionPointsDataElement.class.getName();
	}

}
