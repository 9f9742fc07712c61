/*
 * Describes one value field row of a generic data element form and builds its input component.
 * create passes the accepted types, the element and the resolved field index to
 * ValueInputFieldByFieldID, which builds the component.
 */
package ktm.lordui.gui.DataElementFieldUI;

import javax.swing.JComponent;
import javax.swing.JPanel;

import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.component.ValueInputFieldByFieldID;

/**
 * An editor of one field; types are the accepted value types (null: any).
 */
public class UIDefinitionField extends UIDefinitionElement {

	private final String label;
	private final ObjectType[] types;
	// -1: the field of the row's position
	private final int fieldId;

	public UIDefinitionField(String label, ObjectType[] types) {
		this(label, types, -1);
	}

	public UIDefinitionField(String label, ObjectType[] types, int fieldId) {
		this.label = label;
		this.types = types;
		this.fieldId = fieldId;
	}

	@Override
	public JComponent create(DataElementGeneric dataElement, int position, MainPanel mainPanel, JPanel owner) {
		// A negative fieldId means the row's position: row 2 with fieldId -1 edits field 2, while
		// fieldId 5 edits field 5 on any row.
		return ValueInputFieldByFieldID.create(types, dataElement, fieldId < 0 ? position : fieldId, mainPanel, 0,
				label, owner);
	}
}
