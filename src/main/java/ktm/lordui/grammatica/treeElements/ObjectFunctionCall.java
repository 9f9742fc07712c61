/*
 * A call on a receiver expression, which the parser builds for "x.name(args)". It reuses
 * StaticFunctionCall's handling of the name and arguments and adds the receiver tree to copying,
 * saving, printing, evaluation and the variable walks. Evaluation computes the receiver first and
 * then dispatches on its type through LorduiObjectFunctionDefinition, passing the arguments on
 * unevaluated.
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
import ktm.lordui.grammatica.LorduiObjectFunctionDefinition;
import ktm.lordui.grammatica.TreeElementsIterationOperation;
import ktm.lordui.io.OpenByteBufferLordui;

/** A call "object.name(arguments)". */
public class ObjectFunctionCall extends StaticFunctionCall {
	/**
	 * The receiver expression, which evaluation computes before the function is chosen.
	 */
	private AbstractTreeElement object;

	public ObjectFunctionCall() {
	}

	public ObjectFunctionCall(final AbstractTreeElement object, final String name,
			final ArrayList<AbstractTreeElement> arguments) {
		super(name, arguments);
		this.object = object;
	}

	@Override
	public ObjectFunctionCall copy() {
		final ObjectFunctionCall c = new ObjectFunctionCall();
		copyTo(c);
		return c;
	}

	@Override
	public void copyTo(final IOOBject copy) {
		// The parent copies the name and arguments, then the receiver is copied through its own
		// copy method.
		super.copyTo(copy);
		((ObjectFunctionCall) copy).object = object.copy();
	}

	@Override
	public ObjectFunctionCall createRedundantStructure() {
		final ObjectFunctionCall c = new ObjectFunctionCall();
		fillRedundantStructure(c);
		return c;
	}

	@Override
	public void fillRedundantStructure(final AbstractTreeElement copy) {
		// Like copyTo, except that the receiver builds its own redundant structure.
		super.fillRedundantStructure(copy);
		((ObjectFunctionCall) copy).object = object.createRedundantStructure();
	}

	@Override
	public void save(final SaveByteBuffer sbb) throws IOException {
		// Stream order is the receiver's type code, the receiver, then the name and arguments, and
		// load reads them back in the same order.
		sbb.saveInt(object.getNodeType());
		object.save(sbb);
		super.save(sbb);
	}

	@Override
	public void load(final OpenByteBufferLordui obb) throws IOException {
		// The type code picks the receiver's class first, and then the receiver reads its own
		// fields.
		object = createTreeElement(obb.readInt());
		object.load(obb);
		super.load(obb);
	}

	@Override
	public String createString() {
		// Example: receiver "a" and call "b(1)" give "a.b(1)".
		return object.createString() + '.' + super.createString();
	}

	@Override
	public String createTreeString(final String linePrefix) {
		// The receiver's tree comes first, and the call's first line gets the prefix plus '.', so
		// with prefix "" the result begins "a\n.b(\n".
		return object.createTreeString(linePrefix) + linePrefix + '.'
				+ super.createTreeString(linePrefix).substring(linePrefix.length());
	}

	@Override
	public AtomValue calculate(final Memory state, final AutoclickerData data) {
		// The receiver is evaluated once, before dispatch, and data is not passed on to the
		// function job.
		return LorduiObjectFunctionDefinition.call(name, arguments, state, object.calculate(state, data));
	}

	@Override
	public int getNodeType() {
		return 103;
	}

	@Override
	public void storeVariablesInto(final List<String> variables) {
		object.storeVariablesInto(variables);
		super.storeVariablesInto(variables);
	}

	@Override
	public void renameVariable(final String oldFullName, final String newFullName) {
		object.renameVariable(oldFullName, newFullName);
		super.renameVariable(oldFullName, newFullName);
	}

	@Override
	public void performOperationOnVariables(final VariableOperation operation) {
		// Unlike the other walks, the operation reaches this call and its arguments before the
		// receiver's variables.
		super.performOperationOnVariables(operation);
		object.performOperationOnVariables(operation);
	}

	@Override
	public void iterateOverElements(final TreeElementsIterationOperation operation) {
		// Post-order: the receiver first, then the arguments, and this node last.
		object.iterateOverElements(operation);
		super.iterateOverElements(operation);
	}
}
