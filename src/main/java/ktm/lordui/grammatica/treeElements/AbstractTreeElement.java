/*
 * Base of the expression tree nodes. Each node can copy itself, print itself as text or as an
 * indented tree, evaluate against memory, list and rename the variables it reads, and save and
 * load itself. A node type code is written before each saved node, and createTreeElement uses it
 * to build an empty node of the right class, which then loads its own fields.
 */
package ktm.lordui.grammatica.treeElements;

import java.io.IOException;
import java.util.List;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.IOOBject;
import ktm.lordui.data.Memory;
import ktm.lordui.data.Operations.VariableOperation;
import ktm.lordui.grammatica.TreeElementsIterationOperation;

public abstract class AbstractTreeElement implements IOOBject {
	@Override
	public abstract AbstractTreeElement copy();

	public abstract AbstractTreeElement createRedundantStructure();

	public abstract void fillRedundantStructure(AbstractTreeElement copy);

	public abstract String createString();

	public abstract String createTreeString(String linePrefix);

	public abstract AtomValue calculate(Memory state, AutoclickerData data);

	public abstract int getNodeType();

	public abstract boolean hasIdentifier(String variableName);

	public abstract void storeVariablesInto(List<String> variables);

	public abstract void renameVariable(String oldFullName, String newFullName);

	public abstract void performOperationOnVariables(VariableOperation operation);

	public void iterateOverElements(final TreeElementsIterationOperation operation) {
		// The default visits only this node; the call nodes visit their children first and this
		// node last.
		operation.performOperation(this);
	}

	/**
	 * Inverse of getNodeType: 101, 102, 103 and 104 give VariableElement, StaticFunctionCall,
	 * ObjectFunctionCall and AtomValue, and any other code throws IOException.
	 */
	public static AbstractTreeElement createTreeElement(final int nodeType) throws IOException {
		switch (nodeType) {
		case 101:
			return new VariableElement();
		case 102:
			return new StaticFunctionCall();
		case 103:
			return new ObjectFunctionCall();
		case 104:
			return new AtomValue();
		default:
			throw new IOException("Unknown node type: " + nodeType);
		}
	}
}
