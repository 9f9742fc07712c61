/*
 * Scans a screenshot downward from a start point to find the first row that is markedly brighter
 * than the start row, and stores a y position derived from it. Two expression strings configure
 * it: one evaluated to a java.awt.Point, and one used as the name of the Integer variable that
 * receives the result. save/open, copyTo and saveAsXML/loadFromXML all carry these same two
 * strings. performOperationOnExpressions applies an ExpressionOperation to both strings.
 */
package modules.ktm.autoclicker.sznurkownia;

import io.OpenByteBuffer;
import io.SaveByteBuffer;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.LinkedList;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.Operations.ExpressionOperation;
import ktm.lordui.data.Operations.TreeExpressionOperation;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.grammatica.Parsing;
import ktm.lordui.imageOperations.ImageOperations;
import ktm.lordui.io.xml.ProjectXML_IO_Load;
import ktm.lordui.io.xml.ProjectXML_IO_Save;
import ktm.lordui.io.xml.SaveXMLData;
import ktm.lordui.player.Player;

import parvusUtils.xml.FlagaXML;

public class OknoLoguDataElement extends DataElement {

	/**
	 * The number of pixels summed per row, counted leftward from the start x.
	 */
	private final int width = 50;
	private String startPointExpression;
	private String endYPosExpression;

	@Override
	public DataElementType getType() {
		return DataElementType.Extension;
	}
	
	@Override
	public void save(SaveByteBuffer sbb) throws IOException {
		// open reads the strings back in this same order, so the two methods must change together.
		sbb.saveString(startPointExpression);
		sbb.saveString(endYPosExpression);
	}
	
	@Override
	public void open(OpenByteBuffer obb) throws IOException {
		startPointExpression = obb.readString();
		endYPosExpression = obb.readString();
	}
	
	@Override
	public void copyTo(DataElement copy) {
		// The target must be an OknoLoguDataElement, or the cast throws ClassCastException.
		OknoLoguDataElement cp = (OknoLoguDataElement)copy;
		cp.startPointExpression = startPointExpression;
		cp.endYPosExpression = endYPosExpression;
	}
	
	/**
	 * Adds the red, green and blue bytes of the pixels from x down to x-49 in row y; x must be at
	 * least 49 or getRGB is asked for a negative column and throws. Each pixel adds at most 765,
	 * so a row sums to at most 38250.
	 */
	private int suma(BufferedImage image, int x, int y){
		int suma = 0;
		for(int i = 0; i < width; i++){
			int srcRGB = image.getRGB(x-i, y);
			int redSource =   (srcRGB & 0x00ff0000) >> 16;
			int greenSource = (srcRGB & 0x0000ff00) >>  8;
			int blueSource =   srcRGB & 0x000000ff;
		
			suma += redSource+greenSource+blueSource;
		}
		return suma;
	}

	@Override
	public void run(Player player, Memory state) {
		BufferedImage image = ImageOperations.createScreenShot(state.getRobot(), null);
		
		Point p = (Point)Parsing.getInstance().calculate(startPointExpression, state);
		
		// The baseline is taken once from the start row and never updated, so each later row is
		// compared with the start row, not with the row just above it.
		int prevSuma = suma(image, p.x, p.y);
		
		boolean stop = false;
		
		int y = p.y;		
		while(!stop && y < image.getHeight()){
			int suma = suma(image, p.x, y);
			// With a baseline of 3000, a row summing to 4600 differs by 1600, which exceeds 1500
			// and ends the scan.
			if(suma-prevSuma > 1500){
				stop = true;
			}
			// The increment also runs on the row that stops the scan, so y ends one past that row.
			y++;
		}

		// If the stop row is 300, y is 301 and 291 is stored; if no row qualifies, y equals the
		// image height and height minus 10 is stored.
		state.addVariable(new ClickerObject(ObjectTypeEnum.Integer, y-10, endYPosExpression));
	}

	public void setStartPointExpression(String startPointExpression) {
		this.startPointExpression = startPointExpression;
	}

	public String getStartPointExpression() {
		return startPointExpression;
	}

	public void setEndYPosExpression(String endYPosExpression) {
		this.endYPosExpression = endYPosExpression;
	}

	public String getEndYPosExpression() {
		return endYPosExpression;
	}

	@Override
	public void performOperationOnExpressions(ExpressionOperation operation, LinkedList<Object> path) {
		startPointExpression = operation.performExpressionOperation(startPointExpression, path, this);
		endYPosExpression = operation.performExpressionOperation(endYPosExpression, path, this);	
	}
	
	@Override
	public void performOperationOnExpressions(TreeExpressionOperation op, LinkedList<Object> pathList) {
		
	}

	@Override
	public void saveAsXML(SaveXMLData out, ProjectXML_IO_Save io) throws IOException {
		// The subflag names written here must match the ones loadFromXML requests.
		out.openFlag("ProcedureElement", "type", "SznurkowniaOknoLoguSupport");
		out.saveValue("startPointExpression", startPointExpression);
		out.saveValue("endYPosExpression", endYPosExpression);
		out.closeFlag("ProcedureElement");
	}
	
	@Override
	public void loadFromXML(FlagaXML deFlag, ProjectXML_IO_Load io) throws IOException {
		startPointExpression = deFlag.getSubflag("startPointExpression", true).caption();
		endYPosExpression = deFlag.getSubflag("endYPosExpression", true).caption();	
	}

}
