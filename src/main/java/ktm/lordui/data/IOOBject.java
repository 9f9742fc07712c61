/*
 * Objects that save to and load from the project byte format and copy themselves, either into a
 * new instance or into an existing one.
 */
package ktm.lordui.data;

import io.SaveByteBuffer;

import java.io.IOException;

import ktm.lordui.io.OpenByteBufferLordui;

public interface IOOBject {
	void save(SaveByteBuffer sbb) throws IOException;

	void load(OpenByteBufferLordui obb) throws IOException;

	IOOBject copy();

	void copyTo(IOOBject copy);
}
