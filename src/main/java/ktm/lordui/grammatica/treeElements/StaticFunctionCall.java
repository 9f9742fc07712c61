/*
 * A call by name with argument expressions, evaluated by looking up a registered static function.
 * The name and arguments are protected, so ObjectFunctionCall extends each operation instead of
 * repeating it. Copying, saving, printing and the variable walks all recurse into the arguments in
 * order, and evaluation hands the argument trees to LorduiStaticFunctionDefinition.call without
 * evaluating them.
 */
package ktm.lordui.grammatica.treeElements;

import io.SaveByteBuffer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.IOOBject;
import ktm.lordui.data.Memory;
import ktm.lordui.data.Operations.VariableOperation;
import ktm.lordui.grammatica.LorduiStaticFunctionDefinition;
import ktm.lordui.grammatica.TreeElementsIterationOperation;
import ktm.lordui.io.OpenByteBufferLordui;

/** A call "name(arguments)"; ObjectFunctionCall adds the receiver. */
public class StaticFunctionCall extends AbstractTreeElement {
	protected String name;
	/**
	 * Defaults to an empty list for nodes made by the no-argument constructor.
	 */
	protected ArrayList<AbstractTreeElement> arguments = new ArrayList<AbstractTreeElement>();

	public StaticFunctionCall() {
	}

	public StaticFunctionCall(final String name, final ArrayList<AbstractTreeElement> arguments) {
		this.name = name;
		// Keeps the caller's list object itself rather than a copy.
		this.arguments = arguments;
	}

	@Override
	public StaticFunctionCall copy() {
		final StaticFunctionCall c = new StaticFunctionCall();
		copyTo(c);
		return c;
	}

	@Override
	public void copyTo(final IOOBject copy) {
		final StaticFunctionCall cp = (StaticFunctionCall) copy;
		cp.name = name;
		// A fresh list holding a copy of each argument, so the copy's list is separate from this
		// one.
		cp.arguments = new ArrayList<AbstractTreeElement>();
		for (final AbstractTreeElement a : arguments) {
			cp.arguments.add(a.copy());
		}
	}

	@Override
	public StaticFunctionCall createRedundantStructure() {
		final StaticFunctionCall c = new StaticFunctionCall();
		fillRedundantStructure(c);
		return c;
	}

	@Override
	public void fillRedundantStructure(final AbstractTreeElement copy) {
		final StaticFunctionCall cp = (StaticFunctionCall) copy;
		cp.name = name;
		// Same shape as copyTo, except that each argument builds its redundant structure instead
		// of a copy.
		cp.arguments = new ArrayList<AbstractTreeElement>();
		for (final AbstractTreeElement a : arguments) {
			cp.arguments.add(a.createRedundantStructure());
		}
	}

	@Override
	public void save(final SaveByteBuffer sbb) throws IOException {
		sbb.saveString(name);
		// Format is the name, the argument count, and then each argument's type code and data;
		// "f(x)" writes f, 1, 101, then x.
		sbb.saveInt(arguments.size());
		for (final AbstractTreeElement a : arguments) {
			sbb.saveInt(a.getNodeType());
			a.save(sbb);
		}
	}

	@Override
	public void load(final OpenByteBufferLordui obb) throws IOException {
		name = obb.readString();
		arguments = new ArrayList<AbstractTreeElement>();
		// The count is read once, and a count of zero or below yields no arguments.
		for (int n = obb.readInt(); n > 0; n--) {
			final AbstractTreeElement a = createTreeElement(obb.readInt());
			a.load(obb);
			arguments.add(a);
		}
	}

	@Override
	public String createString() {
		String s = name + '(';
		for (int i = 0; i < arguments.size(); i++) {
			// Arguments are separated by a comma and a space, as in "f(1, 2)"; no arguments give
			// "f()".
			s += (i == 0 ? "" : ", ") + arguments.get(i).createString();
		}
		return s + ')';
	}

	@Override
	public String createTreeString(final String linePrefix) {
		// With prefix "" the call "f(x)" gives "f(\n x\n)\n", each argument one space deeper than
		// its call.
		String s = linePrefix + name + "(\n";
		for (final AbstractTreeElement a : arguments) {
			s += a.createTreeString(linePrefix + ' ');
		}
		return s + linePrefix + ")\n";
	}

	@Override
	public AtomValue calculate(final Memory state, final AutoclickerData data) {
		// data is not forwarded, so the function job sees only the arguments and the memory.
		return LorduiStaticFunctionDefinition.call(name, arguments, state);
	}

	@Override
	public int getNodeType() {
		return 102;
	}

	@Override
	public boolean hasIdentifier(final String variableName) {
		// The call's own name never counts as a variable name, and the arguments are not searched.
		return false;
	}

	@Override
	public void storeVariablesInto(final List<String> variables) {
		// Collects names in argument order; VariableElement skips names already in the list.
		for (final AbstractTreeElement a : arguments) {
			a.storeVariablesInto(variables);
		}
	}

	@Override
	public void renameVariable(final String oldFullName, final String newFullName) {
		for (final AbstractTreeElement a : arguments) {
			a.renameVariable(oldFullName, newFullName);
		}
	}

	@Override
	public void performOperationOnVariables(final VariableOperation operation) {
		// Pre-order: the operation acts on this call before any of its arguments.
		operation.doAction(this);
		for (final AbstractTreeElement a : arguments) {
			a.performOperationOnVariables(operation);
		}
	}

	@Override
	public void iterateOverElements(final TreeElementsIterationOperation operation) {
		// Post-order: the arguments first, then this node through the base method.
		for (final AbstractTreeElement a : arguments) {
			a.iterateOverElements(operation);
		}
		super.iterateOverElements(operation);
	}
}
