/*
 * A JDialog subtype built from an owner window, a title and a modality; AutoclickerDialogPanel
 * creates one for each panel and sets the panel as its content.
 */
package ktm.lordui.gui.abstractpanel;

import java.awt.Dialog;
import java.awt.Window;

import javax.swing.JDialog;

public class AutoclickerDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public AutoclickerDialog(Window owner, String title, Dialog.ModalityType modalityType) {
		super(owner, title, modalityType);
	}
}
