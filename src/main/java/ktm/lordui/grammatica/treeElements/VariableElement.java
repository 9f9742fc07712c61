/*
 * A variable reference whose value is read from memory by name on evaluation. It is the leaf that
 * the variable walks act on: listing, renaming and name checks all compare the full name exactly.
 * Saving writes only the name, after the type code that the parent call writes.
 */
package ktm.lordui.grammatica.treeElements;

import io.SaveByteBuffer;

import java.io.IOException;
import java.util.List;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.IOOBject;
import ktm.lordui.data.Memory;
import ktm.lordui.data.Operations.VariableOperation;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.io.OpenByteBufferLordui;

public class VariableElement extends AbstractTreeElement {
	private String name;

	public VariableElement() {
	}

	public VariableElement(final String name) {
		this.name = name;
	}

	@Override
	public VariableElement copy() {
		// The name is an immutable string, so a new node with the same name is a full copy.
		return new VariableElement(name);
	}

	@Override
	public void copyTo(final IOOBject copy) {
		((VariableElement) copy).name = name;
	}

	@Override
	public VariableElement createRedundantStructure() {
		// The node has no children, so its redundant structure is just a copy.
		return copy();
	}

	@Override
	public void fillRedundantStructure(final AbstractTreeElement copy) {
		copyTo(copy);
	}

	@Override
	public void save(final SaveByteBuffer sbb) throws IOException {
		sbb.saveString(name);
	}

	@Override
	public void load(final OpenByteBufferLordui obb) throws IOException {
		name = obb.readString();
	}

	@Override
	public String createString() {
		return name;
	}

	@Override
	public String createTreeString(final String linePrefix) {
		return linePrefix + name + '\n';
	}

	@Override
	public AtomValue calculate(final Memory state, final AutoclickerData data) {
		// Without memory no variable can be read, as when Parsing.calculate gets a null memory.
		if (state == null) {
			throw new AutoclickerRuntimeException("No memory to read variable " + name + " from");
		}
		final ClickerObject variable = state.getVariable(name);
		// An unknown variable reads as null of type Null instead of failing.
		if (variable == null) {
			return new AtomValue(null, ObjectTypeEnum.Null);
		}
		return new AtomValue(variable.getValue(), variable.getType());
	}

	@Override
	public int getNodeType() {
		return 101;
	}

	@Override
	public boolean hasIdentifier(final String variableName) {
		// An exact, case-sensitive match, so "x" does not match "X".
		return name.equals(variableName);
	}

	@Override
	public void storeVariablesInto(final List<String> variables) {
		// Skips duplicates, so "f(a, a)" lists a once.
		if (!variables.contains(name)) {
			variables.add(name);
		}
	}

	@Override
	public void renameVariable(final String oldFullName, final String newFullName) {
		// Only an exact match of the full name is renamed, so renaming "a" leaves "ab" alone.
		if (name.equals(oldFullName)) {
			name = newFullName;
		}
	}

	@Override
	public void performOperationOnVariables(final VariableOperation operation) {
		operation.doAction(this);
	}
}
