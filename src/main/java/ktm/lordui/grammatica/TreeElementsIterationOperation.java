/*
 * Callback that AbstractTreeElement.iterateOverElements applies to each tree element it visits.
 */
package ktm.lordui.grammatica;

import ktm.lordui.grammatica.treeElements.AbstractTreeElement;

public interface TreeElementsIterationOperation {
	void performOperation(AbstractTreeElement element);
}
