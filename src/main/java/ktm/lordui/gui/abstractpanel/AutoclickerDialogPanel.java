package ktm.lordui.gui.abstractpanel;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A panel that is the content of its own dialog.
 */
public class AutoclickerDialogPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	protected AutoclickerDialog dialog;

	public AutoclickerDialogPanel(Window owner, String title, Dialog.ModalityType modalityType) {
		super(new BorderLayout());
		dialog = new AutoclickerDialog(owner, title, modalityType);
		dialog.setContentPane(this);
	}

	public JPanel createOKCancelButtons(ActionListener ok, ActionListener cancel, boolean okDefault) {
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton okButton = new JButton("OK");
		okButton.addActionListener(ok);
		buttons.add(okButton);
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(cancel);
		buttons.add(cancelButton);
		if (okDefault) {
			dialog.getRootPane().setDefaultButton(okButton);
		}
		return buttons;
	}

	/**
	 * Packs the dialog, centres it on its owner and shows it; a modal one returns when closed.
	 */
	public void doShow() {
		dialog.pack();
		dialog.setLocationRelativeTo(dialog.getOwner());
		dialog.setVisible(true);
	}
}
