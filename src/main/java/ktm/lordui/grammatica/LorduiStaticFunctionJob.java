/*
 * Computes a static function's result from its argument trees and the memory, and the job
 * evaluates the arguments as it needs them.
 */
package ktm.lordui.grammatica;

import java.util.ArrayList;

import ktm.lordui.data.Memory;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;

public interface LorduiStaticFunctionJob {
	/** The arguments come unevaluated. */
	AtomValue calculateFunction(ArrayList<AbstractTreeElement> arguments, Memory state);
}
