/*
 * Holds the description shared by script functions: the name, the return type, the named and typed
 * arguments, and a group number. The subclasses keep their own registries and match calls by name
 * and by the number of argument names.
 */
package ktm.lordui.grammatica;

import ktm.lordui.data.objects.ObjectType;

/** A script function: name, return type, arguments and the group it is listed in. */
public abstract class LorduiFieldDefinition {
	private final ObjectType returnType;
	private final String name;
	/**
	 * Its length is the function's arity, and the call lookups compare it with the number of
	 * arguments given.
	 */
	private final String[] argumentNames;
	private final ObjectType[] argumentTypes;
	private final int group;

	protected LorduiFieldDefinition(final ObjectType returnType, final String name, final String[] argumentNames,
			final ObjectType[] argumentTypes, final int group) {
		this.returnType = returnType;
		this.name = name;
		this.argumentNames = argumentNames;
		this.argumentTypes = argumentTypes;
		this.group = group;
	}

	public String getName() {
		return name;
	}

	public String[] getArgumentNames() {
		return argumentNames;
	}

	public ObjectType getReturnType() {
		return returnType;
	}

	public int getGroup() {
		return group;
	}
}
