/*
 * Prints error messages to standard error, one per line.
 */
package ktm.lordui;

public class Logging {
	public static void error(String message) {
		System.err.println(message);
	}
}
