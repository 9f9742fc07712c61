/*
 * Defines functions called without a receiver, written "name(args)", and dispatches them. A static
 * list holds the definitions, and call runs the first one whose name and argument count match, so
 * registration order decides between duplicates. Argument types play no part in the matching.
 */
package ktm.lordui.grammatica;

import java.util.ArrayList;
import java.util.List;

import ktm.lordui.data.Memory;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;

public class LorduiStaticFunctionDefinition extends LorduiFieldDefinition {
	private static final List<LorduiStaticFunctionDefinition> FUNCTIONS = new ArrayList<LorduiStaticFunctionDefinition>();
	/**
	 * Must be set through setJobDefinition before a call reaches this definition.
	 */
	private LorduiStaticFunctionJob job;

	public LorduiStaticFunctionDefinition(final ObjectType returnType, final String name, final String[] argumentNames,
			final ObjectType[] argumentTypes, final int group) {
		super(returnType, name, argumentNames, argumentTypes, group);
	}

	public static List<LorduiStaticFunctionDefinition> getFunctions() {
		return FUNCTIONS;
	}

	public void setJobDefinition(final LorduiStaticFunctionJob job) {
		this.job = job;
	}

	/** Runs the first function of that name and argument count. */
	public static AtomValue call(final String name, final ArrayList<AbstractTreeElement> arguments, final Memory state) {
		for (final LorduiStaticFunctionDefinition f : FUNCTIONS) {
			// Example: "max(a, b)" matches a definition named max that has two argument names,
			// while one named max with three argument names is skipped.
			if (f.getName().equals(name) && f.getArgumentNames().length == arguments.size()) {
				return f.job.calculateFunction(arguments, state);
			}
		}
		throw new AutoclickerRuntimeException("Unknown function " + name + " of " + arguments.size() + " arguments");
	}
}
