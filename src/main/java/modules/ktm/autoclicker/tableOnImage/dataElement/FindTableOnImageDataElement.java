/*
 * Script step that finds the cells of a ruled table. It trims the white margin and marks each row
 * and column of the remaining area as a ruling line when enough of it is non-white. The spaces
 * between consecutive line runs become the table's rows and columns. Its only state is the image
 * expression, which is saved, loaded, copied and exposed to expression-wide operations.
 */
package modules.ktm.autoclicker.tableOnImage.dataElement;

import io.OpenByteBuffer;
import io.SaveByteBuffer;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.Operations.ExpressionOperation;
import ktm.lordui.data.Operations.TreeExpressionOperation;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.grammatica.Parsing;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.io.xml.ProjectXML_IO_Load;
import ktm.lordui.io.xml.ProjectXML_IO_Save;
import ktm.lordui.io.xml.SaveXMLData;
import ktm.lordui.player.Player;

import modules.ktm.autoclicker.tableOnImage.impl.ImageOperations;

import parvusUtils.xml.FlagaXML;

/**
 * Finds the cells of a ruled table: ruling lines are rows and columns whose non-white pixels cover
 * at least 3/4 of the unmargined area's width or height. Stores the local variable "Table", an
 * Array of rows, each an Array of Rectangle cells.
 */
public class FindTableOnImageDataElement extends DataElement {

	/**
	 * The expression is parsed and evaluated afresh on each run and must yield an image.
	 */
	private String imageExpression = "image";

	@Override
	public DataElementType getType() {
		return DataElementType.Extension;
	}

	@Override
	public void save(SaveByteBuffer sbb) throws IOException {
		// The byte form is the expression string alone, and open reads it back the same way.
		sbb.saveString(imageExpression);
	}

	@Override
	public void open(OpenByteBuffer obb) throws IOException {
		imageExpression = obb.readString();
	}

	@Override
	public void copyTo(DataElement copy) {
		((FindTableOnImageDataElement) copy).imageExpression = imageExpression;
	}

	@Override
	public void run(Player player, Memory state) {
		BufferedImage img = Parsing.getInstance().parse(imageExpression).calculate(state, state.getAutoclickerData()).getImage();
		// Only pixels exactly 0xFFFFFFFF count as white here, both for trimming and for the counts
		// below. An all-white image gives a zero-size area and an empty table.
		Rectangle u = ImageOperations.getUnmarginedArea(img, new Rectangle(0, 0, img.getWidth(), img.getHeight()));
		boolean[] lineRows = new boolean[u.height], lineColumns = new boolean[u.width];
		for (int y = 0; y < u.height; y++)
			lineRows[y] = 4 * (u.width - ImageOperations.countPixels(img, u.x, u.y + y, u.x + u.width - 1, u.y + y, 0xFFFFFFFF)) >= 3 * u.width;
		for (int x = 0; x < u.width; x++)
			lineColumns[x] = 4 * (u.height - ImageOperations.countPixels(img, u.x + x, u.y, u.x + x, u.y + u.height - 1, 0xFFFFFFFF)) >= 3 * u.height;
		// A line may be several pixels thick, and each run is one line.
		List<int[]> rows = ImageOperations.runs(lineRows), columns = ImageOperations.runs(lineColumns);
		ArrayList<AbstractTreeElement> table = new ArrayList<AbstractTreeElement>();
		// A cell lies between the end of one line run and the start of the next. So n row lines
		// and m column lines give n-1 rows of m-1 cells, and fewer than two row lines give an
		// empty table. With row runs 0..2 and 20..22, the first row starts 2 below u.y and is 18
		// high.
		for (int i = 1; i < rows.size(); i++) {
			ArrayList<AbstractTreeElement> row = new ArrayList<AbstractTreeElement>();
			for (int j = 1; j < columns.size(); j++)
				row.add(new AtomValue(new Rectangle(u.x + columns.get(j - 1)[1], u.y + rows.get(i - 1)[1],
						columns.get(j)[0] - columns.get(j - 1)[1], rows.get(i)[0] - rows.get(i - 1)[1]), ObjectTypeEnum.Rectangle));
			table.add(new AtomValue(row, ObjectTypeEnum.Array));
		}
		// The result is always stored under the fixed name Table.
		state.setVariable(new ClickerObject(ObjectTypeEnum.Array, table, "Table"));
	}

	public String getImageExpression() {
		return imageExpression;
	}

	public void setImageExpression(String imageExpression) {
		this.imageExpression = imageExpression;
	}

	@Override
	public void performOperationOnExpressions(ExpressionOperation operation, LinkedList<Object> path) {
		// The expression is replaced by whatever the operation returns, so changes applied across
		// the project's expressions reach this step.
		imageExpression = operation.performExpressionOperation(imageExpression, path, this);
	}

	@Override
	public void performOperationOnExpressions(TreeExpressionOperation op, LinkedList<Object> pathList) {

	}

	@Override
	public void saveAsXML(SaveXMLData out, ProjectXML_IO_Save io) throws IOException {
		// The XML form is a ProcedureElement tag carrying the type id and the expression;
		// loadFromXML reads back only the expression.
		out.openFlag("ProcedureElement", "type", getTypeID());
		out.saveValue("imageExpression", imageExpression);
		out.closeFlag("ProcedureElement");
	}

	@Override
	public void loadFromXML(FlagaXML deFlag, ProjectXML_IO_Load io) throws IOException {
		imageExpression = deFlag.getSubflag("imageExpression", true).caption();
	}
}
