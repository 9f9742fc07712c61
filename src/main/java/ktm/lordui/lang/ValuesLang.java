/*
 * Holds ObjectDescription, which has final fields for one script function's help: its name, the
 * module offering it, a description and one text per argument. The argument array is stored and
 * returned as passed, so a change made to it on either side is seen by both.
 */
package ktm.lordui.lang;

public class ValuesLang {
	// Help text of one script function, as a module gives it
	public static class ObjectDescription {
		private final String name;
		private final String moduleName;
		private final String description;
		private final String[] argumentDescriptions;

		public ObjectDescription(String name, String moduleName, String description, String[] argumentDescriptions) {
			this.name = name;
			this.moduleName = moduleName;
			this.description = description;
			this.argumentDescriptions = argumentDescriptions;
		}

		public String getName() {
			return name;
		}

		public String getModuleName() {
			return moduleName;
		}

		public String getDescription() {
			return description;
		}

		public String[] getArgumentDescriptions() {
			return argumentDescriptions;
		}
	}
}
