/*
 * Exercises the remote-Java elements with the test JVM on both sides. The agent is started
 * in-process on a free port, and the procedures then read fields and call methods on objects
 * living in this same JVM. A static Target instance is the entry point, reached by class name and
 * field name. Results come back as plain values or as pointers stored in Memory, which later steps
 * pass as receivers or arguments. All tests share one project, whose modules are closed after the
 * last test.
 */
package modules.ktm.autoclicker.remoteJava;

import static modules.ktm.autoclicker.remoteJava.dataElement.CallRemoteJavaMethodDataElement.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.BorderLayout;
import java.net.ServerSocket;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.player.Player;
import modules.ktm.autoclicker.remoteJava.client.RemoteJavaAgent;
import modules.ktm.autoclicker.remoteJava.dataElement.CallRemoteJavaMethodDataElement;
import modules.ktm.autoclicker.remoteJava.dataElement.GetRemoteFieldValueDataElement;

// the test JVM is both the editor (server) and, through the agent, the target program (client 0)
class RemoteJavaModuleTest {

	/**
	 * Public and static so the remote side can reach it through TARGET_CLASS and the field name
	 * "target".
	 */
	public static Target target = new Target();
	/**
	 * Quoted so the class name reaches the elements as a string-literal expression.
	 */
	private static final String TARGET_CLASS = "\"" + RemoteJavaModuleTest.class.getName() + "\"";
	private static AutoclickerData data;

	public static class Target {
		public String text = "start";
		/**
		 * Private, so reading it shows field reads get past Java access checks.
		 */
		private int secret = 7;

		/**
		 * Returns the receiver, so calling it gives a second pointer to the same object.
		 */
		public Target self() {
			return this;
		}

		/**
		 * The two overloads make the chosen method visible in the result; the typed call below
		 * asks for the Object one.
		 */
		public String echo(Object o) {
			return "object " + o;
		}

		public String echo(String s) {
			return "string " + s;
		}

		/**
		 * Takes a Target, so a pointer passed as an argument must arrive as the object it points
		 * to.
		 */
		public String join(Target other, int n) {
			return other.text + n;
		}

		/**
		 * A null result; the test expects the result variable to be unset afterwards.
		 */
		public Object nothing() {
			return null;
		}

		public void slow() throws InterruptedException {
			// Two seconds, well past the 100 ms timeout set below.
			Thread.sleep(2000);
		}
	}

	@BeforeAll
	static void connect() throws Exception {
		// Binding port 0 lets the system pick a free port; the socket is closed before the agent
		// is started on that number.
		try (ServerSocket s = new ServerSocket(0)) {
			System.setProperty("remoteJava.port", "" + s.getLocalPort());
		}
		data = new AutoclickerData();
		// Runs the agent's entry point in this JVM with no arguments, after the port property is
		// set.
		RemoteJavaAgent.premain(null);
	}

	@AfterAll
	static void close() {
		data.getModules().closing();
	}

	private static Memory play(DataElement... procedure) {
		return new Player(data).play(List.of(procedure));
	}

	/**
	 * The object is passed as the expression it is, a variable name or TARGET_CLASS, while the
	 * field and variable names are quoted into string literals.
	 */
	private static GetRemoteFieldValueDataElement get(String object, String field, String variable) {
		GetRemoteFieldValueDataElement e = new GetRemoteFieldValueDataElement();
		e.setValue(GetRemoteFieldValueDataElement.FIELD_REMOTE_OBJECT, object);
		e.setValue(GetRemoteFieldValueDataElement.FIELD_FIELDNAME, "\"" + field + "\"");
		e.setValue(GetRemoteFieldValueDataElement.FIELD_VARIABLE_NAME, "\"" + variable + "\"");
		return e;
	}

	private static CallRemoteJavaMethodDataElement call(String pointer, String method, String args, String result) {
		CallRemoteJavaMethodDataElement e = new CallRemoteJavaMethodDataElement();
		e.setValue(FIELD_REMOTE_POINTER, pointer);
		e.setValue(FIELD_FUNCTION_NAME, "\"" + method + "\"");
		e.setValue(FIELD_ARGUMENTS, args);
		e.setValue(FIELD_RESULT_NAME, "\"" + result + "\"");
		return e;
	}

	@Test
	void callsMethodsThroughPointers() {
		CallRemoteJavaMethodDataElement typed = call("t", "echo", "[\"x\"]", "typed");
		typed.setValue(FIELD_ARGUMENT_TYPES, "[\"java.lang.Object\"]");
		typed.setValue(FIELD_SWING_CONTEXT, true);
		// t points to the target and s to the same object through self, so join(t, 3) gives its
		// text "start" plus 3.
		Memory m = play(get(TARGET_CLASS, "target", "t"), call("t", "self", "[]", "s"), call("s", "join", "[t, 3]", "r"), typed,
				call("t", "nothing", "[]", "s"));
		assertEquals("start3", m.getVariable("r").getValue());
		assertEquals("object x", m.getVariable("typed").getValue());
		// The last call stores the null result under s, which leaves s unset.
		assertNull(m.getVariable("s"));
	}

	@Test
	void readsPublicAndPrivateFields() {
		Memory m = play(get(TARGET_CLASS, "target", "t"), get("t", "text", "pub"), get("t", "secret", "priv"));
		assertEquals("start", m.getVariable("pub").getValue());
		// The private int comes back as 7.
		assertEquals(7, m.getVariable("priv").getValue());
	}

	@Test
	void findsAWindowByTitleAndAComponentOnItByAFunction() throws Exception {
		// another titled window first, and a component with a text before the one sought
		JFrame other = new JFrame("Other target");
		// This frame is never shown and has a different title, although its text also matches
		// "hello.*".
		other.add(new JTextField("hello other"));
		JTextField field = new JTextField("hello remote");
		JFrame frame = new JFrame("Remote target");
		SwingUtilities.invokeAndWait(() -> {
			frame.add(new JLabel("label"), BorderLayout.NORTH);
			frame.add(field);
			frame.pack();
			frame.setVisible(true);
		});
		try {
			// The pointer expression finds the window by title, then the first component whose
			// getText matches "hello.*". The label "label" doesn't match, so setText runs on the
			// field.
			play(call("getRemoteWindowByTitle(null, \"Remote target\").getRemoteObjectByFunction(\"getText\", \"hello.*\")",
					"setText", "[\"changed\"]", "r"));
			assertEquals("changed", field.getText());
		} finally {
			frame.dispose();
			other.dispose();
		}
	}

	@Test
	void reportsTimeoutAndMissingWindow() {
		CallRemoteJavaMethodDataElement slow = call("t", "slow", "[]", "r");
		// The timeout field takes an expression, here 100.
		slow.setValue(FIELD_TIMEOUT, "100");
		// With the target fetched first, the call exceeds 100 ms and fails with a message naming
		// the timeout.
		Exception e = assertThrows(AutoclickerRuntimeException.class, () -> play(get(TARGET_CLASS, "target", "t"), slow));
		assertTrue(e.getMessage().contains("timeout"), e.getMessage());
		slow.setValue(FIELD_SYNCH_MODE, 0);
		// With synch mode set to 0, the same slow call raises nothing and leaves r unset.
		assertNull(play(get(TARGET_CLASS, "target", "t"), slow).getVariable("r"));
		// A default element looks for a window titled "window title"; with none open, the error
		// names it.
		e = assertThrows(AutoclickerRuntimeException.class, () -> play(new CallRemoteJavaMethodDataElement()));
		assertTrue(e.getMessage().contains("no window titled \"window title\""), e.getMessage());
	}
}
