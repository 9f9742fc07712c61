/*
 * Reads a binary project: the three ASCII bytes "LUI", a version of three ints, then the element
 * count with each element's type ID string and its own data, then the constant count and each
 * constant's data. While the body is read, the file's version is placed in the static
 * AutoclickerData.fileVersion. It is reset to the current version afterwards, whether or not
 * reading succeeds.
 */
package ktm.lordui.io;

import io.OpenByteBuffer;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.objects.ClickerObject;

import parvusUtils.Version;

/**
 * Reads the binary ".lui" project that SaveByteBufferLordui writes.
 */
public class OpenByteBufferLordui extends OpenByteBuffer {

	/**
	 * Stays the current version until a header has been read.
	 */
	private Version fileVersion = AutoclickerData.VERSION;

	public OpenByteBufferLordui(InputStream stream) {
		super(stream);
	}

	public Version fileVersion() {
		return fileVersion;
	}

	/**
	 * Replaces the project's procedure and constants with the file's.
	 */
	public void openProject(AutoclickerData data) throws IOException {
		byte[] header = new byte[3];
		readByte(header);
		// Header and version are read before the project is touched, so a file of another kind
		// leaves it as it was.
		if (!new String(header, StandardCharsets.US_ASCII).equals("LUI")) {
			throw new IOException("Not a project file");
		}
		fileVersion = new Version(readInt(), readInt(), readInt());
		AutoclickerData.fileVersion = fileVersion;
		try {
			List<DataElement> procedure = data.getProcedure();
			// Cleared in place, so anything holding this list sees the new content. After a
			// failure partway, the project keeps the elements and constants read so far.
			procedure.clear();
			data.getConstants().clear();
			int count = readInt();
			for (int i = 0; i < count; i++) {
				String typeID = readString();
				DataElement element = data.getModules().createDataElement(typeID);
				// An unknown type ID stops the whole load, because its data cannot be skipped
				// without the element that reads it.
				if (element == null) {
					throw new IOException("Unknown element type: " + typeID);
				}
				// The element reads its own fields from this buffer, so they must directly follow
				// its type ID.
				element.open(this);
				procedure.add(element);
			}
			count = readInt();
			for (int i = 0; i < count; i++) {
				ClickerObject constant = new ClickerObject();
				constant.load(this);
				data.getConstants().setConstant(constant);
			}
		} finally {
			AutoclickerData.fileVersion = AutoclickerData.VERSION;
		}
	}
}
