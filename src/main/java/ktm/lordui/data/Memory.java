/*
 * Keeps a run's local variables in insertion order, keyed by full name. When asked, lookups fall
 * back on the project's ConstantsTree. One AWT Robot is created on first use and reused
 * afterwards.
 */
package ktm.lordui.data;

import java.awt.AWTException;
import java.awt.Robot;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ClickerObject;

// The variables of one run; global ones are the project's constants
public class Memory {
	private final AutoclickerData data;
	private final Map<String, ClickerObject> variables = new LinkedHashMap<String, ClickerObject>();
	private Robot robot;

	public Memory(AutoclickerData data) {
		this.data = data;
	}

	public AutoclickerData getAutoclickerData() {
		return data;
	}

	public ClickerObject getVariable(String name, boolean withConstants) {
		ClickerObject variable = variables.get(name);
		// A local variable hides a constant of the same name; with withConstants false only locals
		// are searched.
		if (variable == null && withConstants) {
			variable = data.getConstants().getConstant(name);
		}
		return variable;
	}

	public ClickerObject getVariable(String name) {
		return getVariable(name, true);
	}

	public void setVariable(ClickerObject variable, boolean global) {
		if (global) {
			// A global value goes into the project's constants tree, so it outlives this Memory.
			data.getConstants().setConstant(variable);
		} else {
			variables.put(variable.getFullName(), variable);
		}
	}

	public void setVariable(ClickerObject variable) {
		setVariable(variable, false);
	}

	public void addVariable(ClickerObject variable) {
		// Same as setVariable: an existing local with the same full name is replaced.
		setVariable(variable, false);
	}

	public void removeValue(String name) {
		variables.remove(name);
	}

	public Collection<ClickerObject> getVariables() {
		return variables.values();
	}

	public Robot getRobot() {
		// Created lazily, so the Robot exists only once a caller asks for it. An AWTException from
		// its constructor is rethrown unchecked as AutoclickerRuntimeException.
		if (robot == null) {
			try {
				robot = new Robot();
			} catch (AWTException e) {
				throw new AutoclickerRuntimeException(e);
			}
		}
		return robot;
	}
}
