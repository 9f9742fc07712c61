/*
 * Groups the callback interfaces that procedure elements apply to their script expressions. It
 * also holds one operation that renames a variable in each expression it is handed, by parsing it,
 * renaming on the tree and printing it back.
 */
package ktm.lordui.data;

import java.util.LinkedList;

import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.grammatica.Parsing;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;

public class Operations {
	public interface ExpressionOperation {
		String performExpressionOperation(String expression, LinkedList<Object> path, DataElement element);
	}

	/**
	 * Has no methods; DataElementGeneric accepts such operations and does nothing with them.
	 */
	public interface TreeExpressionOperation {
	}

	public interface VariableOperation {
		void doAction(AbstractTreeElement element);
	}

	public static class RenameVariableOperation implements ExpressionOperation {
		private final String oldName;
		private final String newName;

		public RenameVariableOperation(String oldName, String newName) {
			this.oldName = oldName;
			this.newName = newName;
		}

		// null and unparsable expressions come back unchanged
		@Override
		public String performExpressionOperation(String expression, LinkedList<Object> path, DataElement element) {
			if (expression == null) {
				return null;
			}
			try {
				// The new text comes from the renamed tree's createString, not from editing the
				// original string.
				AbstractTreeElement tree = Parsing.getInstance().parse(expression);
				tree.renameVariable(oldName, newName);
				return tree.createString();
			} catch (AutoclickerRuntimeException e) {
				return expression;
			}
		}
	}
}
