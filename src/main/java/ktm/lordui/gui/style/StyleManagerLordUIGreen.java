package ktm.lordui.gui.style;

import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import ktm.lordui.data.DataElementType;

public class StyleManagerLordUIGreen {

	/**
	 * The element icons' art is missing: every type gets a blank 16x16 icon.
	 */
	public static Icon getDataElementIcon(DataElementType type) {
		return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
	}
}
