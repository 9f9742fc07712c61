/*
 * Defines functions called on a value, written "x.name(args)", and dispatches such calls. The
 * definitions live in a static list that callers fill through getFunctions. Each definition holds
 * the receiver types it accepts and, once setJobDefinition has run, the job that computes its
 * result. call scans the list in order and runs the first match, so registration order decides
 * between definitions that overlap.
 */
package ktm.lordui.grammatica;

import java.util.ArrayList;
import java.util.List;

import ktm.lordui.data.Memory;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;

public class LorduiObjectFunctionDefinition extends LorduiFieldDefinition {
	private static final List<LorduiObjectFunctionDefinition> FUNCTIONS = new ArrayList<LorduiObjectFunctionDefinition>();
	/**
	 * The receiver types this definition accepts; ObjectType.Other accepts a receiver of any type.
	 */
	private final ObjectType[] objectTypes;
	/**
	 * Must be set through setJobDefinition before call can select this definition, because call
	 * invokes it directly.
	 */
	private LorduiObjectFunctionJob job;

	public LorduiObjectFunctionDefinition(final ObjectType[] objectTypes, final ObjectType returnType, final String name,
			final int group) {
		// Form with no arguments: the empty name array gives arity 0, so only calls such as
		// "x.size()" can match it.
		this(objectTypes, returnType, name, new String[0], new ObjectType[0], group);
	}

	public LorduiObjectFunctionDefinition(final ObjectType[] objectTypes, final ObjectType returnType, final String name,
			final String[] argumentNames, final ObjectType[] argumentTypes, final int group) {
		super(returnType, name, argumentNames, argumentTypes, group);
		this.objectTypes = objectTypes;
	}

	public static List<LorduiObjectFunctionDefinition> getFunctions() {
		return FUNCTIONS;
	}

	public void setJobDefinition(final LorduiObjectFunctionJob job) {
		this.job = job;
	}

	/**
	 * Runs the first function of that name and argument count that takes the object's type (by type
	 * name; ObjectType.Other takes any object).
	 */
	public static AtomValue call(final String name, final ArrayList<AbstractTreeElement> arguments, final Memory state,
			final AtomValue object) {
		for (final LorduiObjectFunctionDefinition f : FUNCTIONS) {
			if (f.getName().equals(name) && f.getArgumentNames().length == arguments.size()) {
				for (final ObjectType t : f.objectTypes) {
					// Types are compared by type name, so a receiver whose type is named Point
					// matches a definition listing Point, and Other matches regardless of the
					// receiver.
					if (t == ObjectType.Other || t.getTypeName().equals(object.getType().getTypeName())) {
						return f.job.calculateFunction(arguments, state, object);
					}
				}
			}
		}
		// Reached when no definition matches all three of name, arity and receiver type.
		throw new AutoclickerRuntimeException("Unknown function " + name + " of " + arguments.size()
				+ " arguments for " + object.getType());
	}
}
