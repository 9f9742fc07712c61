/*
 * Implements DataElement's persistence, copying and expression-operation methods over one Object
 * array indexed like the subclass's field definitions, so a subclass mainly defines fields and
 * run. The constructor fills each slot with its field's default. The binary format writes the
 * slots in field order by type, and opening skips fields newer than the file version. XML stores
 * each slot under a tag named after its field. The calculate methods parse a slot's expression
 * text and evaluate it with the run's Memory.
 */
package ktm.lordui.data.dataElement.generic;

import io.OpenByteBuffer;
import io.SaveByteBuffer;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.LinkedList;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.Memory;
import ktm.lordui.data.Operations.ExpressionOperation;
import ktm.lordui.data.Operations.TreeExpressionOperation;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.grammatica.Parsing;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.io.xml.ProjectXML_IO_Load;
import ktm.lordui.io.xml.ProjectXML_IO_Save;
import ktm.lordui.io.xml.SaveXMLData;
import ktm.lordui.module.abstracts.DataElementCaptionDefinition;

import parvusUtils.xml.FlagaXML;

/**
 * An element whose settings are the fields its subclass defines: Expression fields hold script
 * text, Boolean and Integer fields their value.
 */
public abstract class DataElementGeneric extends DataElement {

	private final Object[] values;

	public DataElementGeneric() {
		// getFieldsCount and getField run from this constructor, before subclass fields are
		// initialised, so they must not depend on instance state.
		values = new Object[getFieldsCount()];
		for (int i = 0; i < values.length; i++) {
			values[i] = getField(i).getDefaultValue();
		}
	}

	public abstract DataElementFieldDefinition getField(int fieldId);

	public abstract int getFieldsCount();

	public Object getValue(int fieldId) {
		return values[fieldId];
	}

	public void setValue(int fieldId, Object value) {
		values[fieldId] = value;
	}

	public boolean getBoolean(int fieldId) {
		// Unboxing throws NullPointerException for a null slot and ClassCastException for a slot
		// holding another type.
		return (Boolean) values[fieldId];
	}

	public int getInteger(int fieldId) {
		return (Integer) values[fieldId];
	}

	public String getString(int fieldId) {
		return (String) values[fieldId];
	}

	/**
	 * Subclasses override this for fields whose blank expression should make calculateObject
	 * return null instead of throwing.
	 */
	protected boolean expressionMayBeEmpty(int fieldId) {
		return false;
	}

	/**
	 * The value of the field's expression; null for an empty one that may be empty.
	 */
	public AtomValue calculateObject(int fieldId, Memory state) {
		String expression = (String) values[fieldId];
		// Whitespace-only text such as "  " counts as empty.
		if (expression.trim().isEmpty()) {
			if (expressionMayBeEmpty(fieldId)) {
				return null;
			}
			throw new AutoclickerRuntimeException(getField(fieldId).getName() + ": empty expression");
		}
		// state may be null, and the project data passed to calculate is then null too.
		return Parsing.getInstance().parse(expression).calculate(state, state == null ? null : state.getAutoclickerData());
	}

	public AtomValue calculateObject(int fieldId, Memory state, ObjectType expected) {
		AtomValue value = calculateObject(fieldId, state);
		// Types compare by name, since a module may create its types again.
		if (value != null && value.getValue() != null && !value.getType().getTypeName().equals(expected.getTypeName())) {
			throw new AutoclickerRuntimeException(getField(fieldId).getName() + ": " + expected + " expected, found "
					+ value.getType());
		}
		// A null result, or one whose value is null, is returned without a type check.
		return value;
	}

	public String calculateString(int fieldId, Memory state) {
		return calculateObject(fieldId, state).getStringValue();
	}

	public int calculateInteger(int fieldId, Memory state) {
		AtomValue value = calculateObject(fieldId, state);
		// An Integer result is used directly. Anything else goes through its trimmed text, so "42
		// " gives 42 and "4.2" throws NumberFormatException.
		if (value.getValue() instanceof Integer) {
			return (Integer) value.getValue();
		}
		return Integer.parseInt(value.getStringValue().trim());
	}

	public Object calculateValue(int fieldId, Memory state) {
		return calculateObject(fieldId, state).getValue();
	}

	public BufferedImage calculateImage(int fieldId, Memory state) {
		return calculateObject(fieldId, state).getImage();
	}

	@Override
	public void save(SaveByteBuffer sbb) throws IOException {
		for (int i = 0; i < values.length; i++) {
			// Each slot is written by its declared type: Boolean as one byte, Integer as four, and
			// every other type, Expression included, as a length-prefixed UTF-8 string. open reads
			// them back in the same order.
			switch (getField(i).getType()) {
				case Boolean:
					sbb.saveBool((Boolean) values[i]);
					break;
				case Integer:
					sbb.saveInt((Integer) values[i]);
					break;
				default:
					sbb.saveString((String) values[i]);
			}
		}
	}

	@Override
	public void open(OpenByteBuffer obb) throws IOException {
		for (int i = 0; i < values.length; i++) {
			DataElementFieldDefinition field = getField(i);
			// A file older than the field does not hold it.
			if (field.getSince() != null && AutoclickerData.fileVersion.olderThan(field.getSince())) {
				// No bytes are read for such a field, so the fields after it are still read from
				// the right position.
				values[i] = field.getDefaultValue();
				continue;
			}
			switch (field.getType()) {
				case Boolean:
					values[i] = obb.readBool();
					break;
				case Integer:
					values[i] = obb.readInt();
					break;
				default:
					values[i] = obb.readString();
			}
		}
	}

	@Override
	public void copyTo(DataElement copy) {
		// copy must be a DataElementGeneric with at least as many slots. Slot objects are shared
		// between the two elements, not duplicated.
		System.arraycopy(values, 0, ((DataElementGeneric) copy).values, 0, values.length);
	}

	@Override
	public void performOperationOnExpressions(ExpressionOperation operation, LinkedList<Object> path) {
		for (int i = 0; i < values.length; i++) {
			if (getField(i).getType() == ObjectTypeEnum.Expression) {
				// Only Expression fields go through the operation, and its return value replaces
				// the text; Boolean and Integer slots stay as they are.
				values[i] = operation.performExpressionOperation((String) values[i], path, this);
			}
		}
	}

	@Override
	public void performOperationOnExpressions(TreeExpressionOperation op, LinkedList<Object> pathList) {
	}

	private String tagName(int fieldId) {
		// Spaces become underscores so the field name can serve as a tag, e.g. "Wait time" gives
		// Wait_time.
		return getField(fieldId).getName().replace(' ', '_');
	}

	@Override
	public void saveAsXML(SaveXMLData out, ProjectXML_IO_Save io) throws IOException {
		// Each element becomes one ProcedureElement tag carrying its type id, with one tag per
		// field inside it in field order.
		out.openFlag("ProcedureElement", "type", getTypeID());
		for (int i = 0; i < values.length; i++) {
			out.saveValue(tagName(i), String.valueOf(values[i]));
		}
		out.closeFlag("ProcedureElement");
	}

	@Override
	public void loadFromXML(FlagaXML deFlag, ProjectXML_IO_Load io) throws IOException {
		for (int i = 0; i < values.length; i++) {
			FlagaXML flag = deFlag.getSubflag(tagName(i), false);
			// A missing field keeps its default.
			if (flag == null) {
				continue;
			}
			switch (getField(i).getType()) {
				case Boolean:
					// Any text other than "true", in any letter case, gives false.
					values[i] = Boolean.parseBoolean(flag.caption());
					break;
				case Integer:
					// Surrounding spaces are trimmed before parsing; any other non-number text
					// throws NumberFormatException.
					values[i] = Integer.parseInt(flag.caption().trim());
					break;
				default:
					values[i] = flag.caption();
			}
		}
	}

	@Override
	public String toString() {
		// Subclasses implementing DataElementCaptionDefinition show their caption; the others show
		// their simple class name.
		if (this instanceof DataElementCaptionDefinition) {
			return ((DataElementCaptionDefinition) this).getCaption();
		}
		return super.toString();
	}
}
