/*
 * Reads big-endian ints, longs and booleans, raw bytes, and UTF-8 strings preceded by an int
 * length, all through a DataInputStream. The layout and call order match what SaveByteBuffer
 * writes.
 */
package io;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class OpenByteBuffer {
	private final DataInputStream in;

	public OpenByteBuffer(InputStream stream) {
		in = new DataInputStream(stream);
	}

	public int readInt() throws IOException {
		return in.readInt();
	}

	public long readLong() throws IOException {
		return in.readLong();
	}

	public boolean readBool() throws IOException {
		return in.readBoolean();
	}

	public void readByte(byte[] data) throws IOException {
		// readFully blocks until the array is full and throws EOFException if the stream ends
		// first.
		in.readFully(data);
	}

	public String readString() throws IOException {
		int length = readInt();
		// A negative length, such as the -1 written for null, reads back as null. A length of 0
		// gives the empty string.
		if (length < 0) {
			return null;
		}
		byte[] data = new byte[length];
		readByte(data);
		return new String(data, StandardCharsets.UTF_8);
	}

	public void close() throws IOException {
		in.close();
	}
}
