package ktm.lordui.data.shortcut;

import ktm.lordui.data.AbstractDataElementPalletElement;

/**
 * The "Click image" shortcut of the palette: a built-in element of the larger program.
 */
public class ClickImage extends AbstractDataElementPalletElement {

	public ClickImage() {
		super("Click image");
	}
}
