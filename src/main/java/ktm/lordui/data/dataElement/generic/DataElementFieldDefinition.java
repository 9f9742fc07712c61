package ktm.lordui.data.dataElement.generic;

import ktm.lordui.data.objects.ObjectTypeEnum;

import parvusUtils.Version;

public class DataElementFieldDefinition {

	private final String name;
	private final ObjectTypeEnum type;
	private final Object defaultValue;
	/**
	 * The file version that added the field; null for fields every file holds.
	 */
	private final Version since;

	public DataElementFieldDefinition(String name, ObjectTypeEnum type, Object defaultValue) {
		this(name, type, defaultValue, null);
	}

	public DataElementFieldDefinition(String name, ObjectTypeEnum type, Object defaultValue, Version since) {
		this.name = name;
		this.type = type;
		// An expression is kept as its text, so a default of 5000 becomes "5000".
		this.defaultValue = type == ObjectTypeEnum.Expression ? String.valueOf(defaultValue) : defaultValue;
		this.since = since;
	}

	public String getName() {
		return name;
	}

	public ObjectTypeEnum getType() {
		return type;
	}

	public Object getDefaultValue() {
		return defaultValue;
	}

	public Version getSince() {
		return since;
	}
}
