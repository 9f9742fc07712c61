/*
 * Moves images into and out of the binary project format and captures the screen. An image is
 * stored as an int length followed by that many PNG bytes; loadImage reads the length, then
 * exactly that many bytes, and decodes them, so the two methods must stay in step.
 */
package ktm.lordui.imageOperations;

import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.io.SaveByteBufferLordui;

public class ImageOperations {
	/** Writes the image as PNG bytes preceded by their length. */
	public static void saveImage(SaveByteBufferLordui sbb, BufferedImage image) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ImageIO.write(image, "png", bos);
		sbb.saveInt(bos.size());
		sbb.saveByte(bos.toByteArray());
	}

	public static BufferedImage loadImage(OpenByteBufferLordui obb) throws IOException {
		byte[] data = new byte[obb.readInt()];
		obb.readByte(data);
		// ImageIO.read returns null when no installed reader recognises the bytes.
		return ImageIO.read(new ByteArrayInputStream(data));
	}

	/** A null area takes the whole screen. */
	public static BufferedImage createScreenShot(Robot robot, Rectangle area) {
		// The default area starts at 0,0 and has the toolkit's screen size.
		return robot.createScreenCapture(area == null ? new Rectangle(Toolkit.getDefaultToolkit().getScreenSize()) : area);
	}
}
