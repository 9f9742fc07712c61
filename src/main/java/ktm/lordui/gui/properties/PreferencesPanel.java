/*
 * Shows a modal dialog around a GUIPreferencesPanel. OK applies its settings and closes, Cancel
 * closes without applying, and an added Reset button calls the panel's reset while the dialog
 * stays open.
 */
package ktm.lordui.gui.properties;

import java.awt.BorderLayout;
import java.awt.Dialog;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ktm.lordui.gui.abstractpanel.AutoclickerDialogPanel;
import ktm.lordui.gui.mainWindow.MainPanel;

public class PreferencesPanel extends AutoclickerDialogPanel {

	private static final long serialVersionUID = 1L;

	public PreferencesPanel(MainPanel mainPanel) {
		// The owner is the window holding the main panel; APPLICATION_MODAL blocks every other
		// window of the application.
		super(SwingUtilities.getWindowAncestor(mainPanel), "Preferences", Dialog.ModalityType.APPLICATION_MODAL);
		final GUIPreferencesPanel guiPreferences = new GUIPreferencesPanel(mainPanel, dialog);
		add(guiPreferences);
		JPanel buttons = createOKCancelButtons(e -> {
			guiPreferences.applySettings();
			dialog.dispose();
		}, e -> dialog.dispose(), true);
		JButton reset = new JButton("Reset");
		reset.addActionListener(e -> guiPreferences.reset());
		buttons.add(reset);
		add(buttons, BorderLayout.SOUTH);
	}
}
