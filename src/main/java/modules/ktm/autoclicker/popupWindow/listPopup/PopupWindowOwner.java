/*
 * Keeps a non-modal dialog with one label and text field per description and rebuilds its panel on
 * each alter, reusing the existing fields by position. A focus listener on each field records
 * which field was last focused, in a volatile index that other threads can read. Callers show the
 * dialog and read or set the field texts through the getters.
 */
package modules.ktm.autoclicker.popupWindow.listPopup;

import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import ktm.lordui.data.Memory;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;

/**
 * Non-modal window with one labelled text field per description.
 */
public class PopupWindowOwner {

	private final JDialog dialog = new JDialog((Frame) null, false);
	private final List<JTextField> values = new ArrayList<JTextField>();
	/**
	 * -1 means either no focus has been recorded yet or the focused field has been removed.
	 */
	private volatile int activeFieldNo = -1;

	public PopupWindowOwner(String title, List<AbstractTreeElement> descriptions, Memory memory) {
		alter(title, descriptions, memory);
	}

	// Rows beyond the new count are dropped; the fields that stay keep their text.
	public void alter(String title, List<AbstractTreeElement> descriptions, Memory memory) {
		dialog.setTitle(title);
		JPanel panel = new JPanel(new GridLayout(0, 2, 5, 5));
		for (int i = 0; i < descriptions.size(); i++) {
			// When i equals the size there are fewer fields than descriptions, so a new field is
			// made for this row. Going from 2 to 3 descriptions keeps fields 0 and 1 and adds
			// field 2.
			if (i == values.size()) {
				final JTextField field = new JTextField(20);
				field.addFocusListener(new FocusAdapter() {
					@Override
					public void focusGained(FocusEvent e) {
						// The position is looked up when focus arrives, so it follows the field's
						// current place in the list.
						activeFieldNo = values.indexOf(field);
					}
				});
				values.add(field);
			}
			panel.add(new JLabel(descriptions.get(i).calculate(memory, memory.getAutoclickerData()).getStringValue()));
			panel.add(values.get(i));
		}
		// Going from 3 descriptions to 1 removes fields 1 and 2 together with their text.
		values.subList(descriptions.size(), values.size()).clear();
		if (activeFieldNo >= values.size()) {
			activeFieldNo = -1;
		}
		dialog.setContentPane(panel);
	}

	public JDialog getDialog() {
		return dialog;
	}

	public List<JTextField> getValues() {
		return values;
	}

	public int getActiveFieldNo() {
		return activeFieldNo;
	}

	public void setText(int fieldNo, String text) {
		values.get(fieldNo).setText(text);
	}
}
