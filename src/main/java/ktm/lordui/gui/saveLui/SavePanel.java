/*
 * Shows a modal dialog in which the user chooses, in a tree of the project's constants, which ones
 * to save, with a Select all box above the tree. OK writes the whole project to the chosen file
 * through SaveByteBufferLordui, which is handed the tree, and closes the dialog on success. An IO
 * failure is shown in a message and leaves the dialog open, so the user can retry or cancel.
 */
package ktm.lordui.gui.saveLui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.gui.abstractpanel.AutoclickerDialogPanel;
import ktm.lordui.io.SaveByteBufferLordui;

/**
 * Saves a ".lui" project with the constants checked in the tree.
 */
public class SavePanel extends AutoclickerDialogPanel {

	private static final long serialVersionUID = 1L;

	public SavePanel(Window owner, final AutoclickerData data, final File file) {
		super(owner, "Save " + file.getName(), Dialog.ModalityType.APPLICATION_MODAL);
		// Starts checked, to match the tree, where a node never set counts as checked.
		JCheckBox selectAll = new JCheckBox("Select all", true);
		final SavePanelConstantsTree tree = new SavePanelConstantsTree(data.getConstants(), selectAll);
		add(selectAll, BorderLayout.NORTH);
		JScrollPane scroll = new JScrollPane(tree);
		scroll.setPreferredSize(new Dimension(300, 300));
		add(scroll);
		add(createOKCancelButtons(e -> {
			try {
				// The finally releases the file even when saveProject throws. dispose is reached
				// only when writing and closing both succeed.
				SaveByteBufferLordui sbb = new SaveByteBufferLordui(new FileOutputStream(file), tree);
				try {
					sbb.saveProject(data);
				} finally {
					sbb.close();
				}
				dialog.dispose();
			} catch (IOException ex) {
				JOptionPane.showMessageDialog(dialog, "Could not save " + file + ": " + ex.getMessage(), "Autoclicker",
						JOptionPane.ERROR_MESSAGE);
			}
		}, e -> dialog.dispose(), true), BorderLayout.SOUTH);
	}
}
