/*
 * Holds a sound's raw bytes together with its format tag, and copy duplicates the byte array so
 * that the copy's bytes can change without touching the original's.
 */
package ktm.lordui.data.objects;

public class SoundObject {
	public enum Extension {
		WAV, MP3, MIDI;

		public static Extension getExtension(String name) {
			// Matching ignores case, so "wav" gives WAV; any name outside WAV, MP3 and MIDI makes
			// valueOf throw IllegalArgumentException.
			return valueOf(name.toUpperCase());
		}
	}

	private final byte[] stream;
	private final Extension extension;

	public SoundObject(byte[] stream, Extension extension) {
		this.stream = stream;
		this.extension = extension;
	}

	public byte[] getStream() {
		return stream;
	}

	public Extension getExtension() {
		return extension;
	}

	public SoundObject copy() {
		return new SoundObject(stream.clone(), extension);
	}
}
