/*
 * Unchecked exception thrown by the data and run code, built from a message or by wrapping another
 * exception.
 */
package ktm.lordui.data.exceptions;

public class AutoclickerRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public AutoclickerRuntimeException(String message) {
		super(message);
	}

	public AutoclickerRuntimeException(Throwable cause) {
		super(cause);
	}
}
