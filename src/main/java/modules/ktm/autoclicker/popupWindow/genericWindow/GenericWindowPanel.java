/*
 * Builds a two-column form of labels and text fields, each label computed from a description
 * expression. The form is shown in a non-modal dialog that is created on the first build and
 * reused afterwards. The settings map can change the dialog's title and limit its size. accept
 * copies the texts into memory only when every field is filled.
 */
package modules.ktm.autoclicker.popupWindow.genericWindow;

import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import ktm.lordui.data.Memory;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;

/**
 * Form of labelled text fields in its own non-modal dialog. Accepting it stores each text in a
 * local variable named after the field's description.
 */
public class GenericWindowPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private final String title;
	private JDialog dialog;
	/**
	 * The linked map keeps fields in description order, which is also the order they go into the
	 * grid. Descriptions that give the same text share one map entry.
	 */
	private Map<String, JTextField> fields = new LinkedHashMap<String, JTextField>();

	public GenericWindowPanel(String title) {
		super(new GridLayout(0, 2, 5, 5));
		this.title = title;
	}

	// A rebuild keeps the typed text of every description that stays.
	public void build(Memory memory, List<AbstractTreeElement> description,
			Map<ClickerObjectInterface, ClickerObjectInterface> settings) {
		Map<String, JTextField> old = fields;
		fields = new LinkedHashMap<String, JTextField>();
		removeAll();
		for (AbstractTreeElement element : description) {
			String name = element.calculate(memory, memory.getAutoclickerData()).getStringValue();
			// Fields are matched by label text in the previous map, so a field keeps its typed
			// text as long as its description still gives the same text, wherever it now stands.
			JTextField field = old.containsKey(name) ? old.get(name) : new JTextField(20);
			fields.put(name, field);
			add(new JLabel(name));
			add(field);
		}
		if (dialog == null) {
			dialog = new JDialog((Frame) null, title, false);
			dialog.setContentPane(this);
		}
		ClickerObjectInterface newTitle = settings.get(new AtomValue("Title", ObjectTypeEnum.String));
		if (newTitle != null) {
			dialog.setTitle(newTitle.getStringValue());
		}
		revalidate();
		// pack sizes the dialog to the form first, and MaxSize can then only shrink it: a packed
		// 400x300 dialog with MaxSize (350, 500) becomes 350x300.
		dialog.pack();
		ClickerObjectInterface maxSize = settings.get(new AtomValue("MaxSize", ObjectTypeEnum.String));
		if (maxSize != null) {
			Point max = maxSize.getPointValue();
			dialog.setSize(Math.min(dialog.getWidth(), max.x), Math.min(dialog.getHeight(), max.y));
		}
		dialog.setVisible(true);
	}

	public boolean accept(Memory memory) {
		for (JTextField field : fields.values()) {
			// Any empty field rejects the whole form before anything is stored, so memory never
			// receives a partial set.
			if (field.getText().isEmpty()) {
				return false;
			}
		}
		for (Map.Entry<String, JTextField> entry : fields.entrySet()) {
			memory.setVariable(new ClickerObject(ObjectTypeEnum.String, entry.getValue().getText(), entry.getKey()));
		}
		return true;
	}

	// Hides the dialog, not this panel.
	@Override
	public void hide() {
		// build has to run before this, because it creates the dialog.
		dialog.setVisible(false);
	}
}
