/*
 * Holds a three-part version number, compares it field by field and parses or prints its dotted
 * form.
 */
package parvusUtils;

public class Version {
	private final int major;
	private final int minor;
	private final int release;

	public Version(int major, int minor, int release) {
		this.major = major;
		this.minor = minor;
		this.release = release;
	}

	/**
	 * Major decides first, then minor, then release: 1.9.9 olderThan(2, 0, 0) is true because the
	 * majors differ, and equal versions give false.
	 */
	public boolean olderThan(int major, int minor, int release) {
		if (this.major != major) {
			return this.major < major;
		}
		if (this.minor != minor) {
			return this.minor < minor;
		}
		return this.release < release;
	}

	public boolean olderThan(Version version) {
		return olderThan(version.major, version.minor, version.release);
	}

	@Override
	public String toString() {
		return major + "." + minor + "." + release;
	}

	// "1.2.56" -> Version(1, 2, 56)
	public static Version parse(String text) {
		// Needs at least three dot-separated integers: fewer parts throw
		// ArrayIndexOutOfBoundsException, a non-number throws NumberFormatException, and extra
		// parts are ignored.
		String[] parts = text.trim().split("\\.");
		return new Version(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
	}
}
