/*
 * Writes big-endian primitives, raw bytes and length-prefixed UTF-8 strings through a
 * DataOutputStream. OpenByteBuffer reads them back when its calls are made in the same order.
 */
package io;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class SaveByteBuffer {
	private final DataOutputStream out;

	public SaveByteBuffer(OutputStream stream) {
		out = new DataOutputStream(stream);
	}

	public void saveInt(int value) throws IOException {
		out.writeInt(value);
	}

	public void saveLong(long value) throws IOException {
		out.writeLong(value);
	}

	public void saveBool(boolean value) throws IOException {
		out.writeBoolean(value);
	}

	public void saveByte(byte[] data) throws IOException {
		out.write(data);
	}

	// UTF-8 length first; null is written as length -1
	public void saveString(String value) throws IOException {
		if (value == null) {
			saveInt(-1);
			return;
		}
		byte[] data = value.getBytes(StandardCharsets.UTF_8);
		// The length counts UTF-8 bytes, not chars, so "é" is written as length 2 followed by two
		// bytes.
		saveInt(data.length);
		saveByte(data);
	}

	public void close() throws IOException {
		// Closing the DataOutputStream also closes the stream it wraps.
		out.close();
	}
}
