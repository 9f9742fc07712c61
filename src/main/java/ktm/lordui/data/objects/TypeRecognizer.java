/*
 * Contract for finding a value's ObjectType and for creating a new value from a type or from a
 * type ID.
 */
package ktm.lordui.data.objects;

public interface TypeRecognizer {
	ObjectType getType(Object object);

	Object createObject(String objectTypeID);

	Object createObject(ObjectType objectType);
}
