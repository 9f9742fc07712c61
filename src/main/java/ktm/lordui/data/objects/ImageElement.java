/*
 * Pairs a BufferedImage with the position of its top-left corner and derives its area from both.
 * It saves and opens as two ints followed by the image written through ImageOperations.
 */
package ktm.lordui.data.objects;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;

import ktm.lordui.imageOperations.ImageOperations;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.io.SaveByteBufferLordui;

/** An image with its position. */
public class ImageElement {
	private BufferedImage image;
	private int xPosition;
	private int yPosition;

	public BufferedImage getImage() {
		return image;
	}

	public void setImage(BufferedImage image) {
		this.image = image;
	}

	public int getXPosition() {
		return xPosition;
	}

	public void setXPosition(int xPosition) {
		this.xPosition = xPosition;
	}

	public int getYPosition() {
		return yPosition;
	}

	public void setYPosition(int yPosition) {
		this.yPosition = yPosition;
	}

	public Rectangle getArea() {
		// Needs image to be set. A 100x50 image at (10, 20) gives x 10, y 20, width 100, height
		// 50.
		return new Rectangle(xPosition, yPosition, image.getWidth(), image.getHeight());
	}

	public void save(SaveByteBufferLordui sbb) throws IOException {
		sbb.saveInt(xPosition);
		sbb.saveInt(yPosition);
		ImageOperations.saveImage(sbb, image);
	}

	public void open(OpenByteBufferLordui obb) throws IOException {
		// Reads in the order save writes: x, y, then the image.
		xPosition = obb.readInt();
		yPosition = obb.readInt();
		image = ImageOperations.loadImage(obb);
	}
}
