/*
 * Runs the user-window, SEO-dialog and log-window module elements through a real Player and
 * inspects the Swing windows they open. GUI work goes onto the event thread with invokeAndWait. An
 * empty invokeAndWait serves as a barrier, so changes queued earlier have been applied before a
 * check runs. Modal dialogs are answered by a separate polling thread while play runs. The
 * log-window test puts a two-coloured window on screen and reads its pixels with Robot, so it
 * needs a real display.
 */
package modules.ktm.autoclicker;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.*;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Consumer;

import javax.swing.*;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.Timeout.ThreadMode;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.player.Player;
import modules.ktm.autoclicker.SEO.FillSEOData_DataElement;
import modules.ktm.autoclicker.UserWindow.*;
import modules.ktm.autoclicker.sznurkownia.OknoLoguDataElement;

/**
 * Each test is cut off after 60 seconds on its own thread, so a dialog nobody answers or a pixel
 * wait that never ends fails instead of hanging.
 */
@Timeout(value = 60, threadMode = ThreadMode.SEPARATE_THREAD)
class ModuleElementsPlayerTest {
	/**
	 * The four SEO variable names double as the texts typed into the dialog, so each variable must
	 * end up equal to its own name.
	 */
	static final String[] SEO = { "url", "title", "opis", "email" };

	static Memory play(DataElement... elements) {
		return new Player(new AutoclickerData()).play(List.of(elements));
	}

	/**
	 * invokeAndWait throws checked exceptions; they are rethrown unchecked so lambdas and callers
	 * need no throws clause.
	 */
	static void edt(Runnable r) {
		try {
			SwingUtilities.invokeAndWait(r);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Depth-first search in component order; a matching component is added and not searched
	 * further, so index 0 of the result is the first match met in that order.
	 */
	static <T> List<T> find(Container c, Class<T> type, List<T> found) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			} else if (child instanceof Container) {
				find((Container) child, type, found);
			}
		}
		return found;
	}

	// a procedure step that, once the queued window changes ran, checks the shown window
	static DataElement check(Consumer<UserInfoWindow> check) {
		// Subclassing the hide element gives a step the Player runs in sequence; overriding run
		// means it hides nothing.
		return new UserWindowHideElement() {
			@Override
			public void run(Player player, Memory state) {
				// Returns only after events queued by the earlier steps have run on the event
				// thread.
				edt(() -> {});
				check.accept((UserInfoWindow) state.getVariable("extensions.ktm.autoclicker.extension.UserInfoWindow").getValue());
			}
		};
	}

	static UserWindowChangeTextElement change(String text, int type) {
		UserWindowChangeTextElement e = new UserWindowChangeTextElement();
		e.setTextExpression(text);
		e.setTextType(type);
		return e;
	}

	static String text(UserInfoWindow w) {
		// The window's first component is the label showing the text; the second is pressed below
		// as the OK button.
		return ((JLabel) w.getComponent(0)).getText();
	}

	@Test
	void userWindowShowsChangesAndHides() {
		UserWindowShowElement show = new UserWindowShowElement();
		show.setInitTextExpression("\"Start\"");
		// One-slot array so the lambda can hand the window out for the visibility check after
		// play.
		UserInfoWindow[] window = new UserInfoWindow[1];
		DataElement shown = check(w -> {
			window[0] = w;
			assertTrue(SwingUtilities.getWindowAncestor(w).isVisible());
			assertEquals("Start", text(w));
		});
		DataElement replaced = check(w -> assertEquals("Now", text(w)));
		// the buffered text waits until OK is pressed
		DataElement buffered = check(w -> {
			assertEquals("Now", text(w));
			// Pressing OK on the event thread applies the buffered "Next".
			edt(((JButton) w.getComponent(1))::doClick);
			assertEquals("Next", text(w));
		});
		// After the buffered check, "Last" replaces the text, and then the real hide element
		// closes the window.
		play(show, shown, change("\"Now\"", UserWindowChangeTextElement.TEXT_CHANGE_TYPE_REPLACE), replaced,
				change("\"Next\"", UserWindowChangeTextElement.TEXT_CHANGE_TYPE_BUFFER), buffered,
				change("\"Last\"", UserWindowChangeTextElement.TEXT_CHANGE_TYPE_REPLACE), new UserWindowHideElement());
		// Flushes the hide before checking that the window's ancestor is no longer visible.
		edt(() -> { });
		assertFalse(SwingUtilities.getWindowAncestor(window[0]).isVisible());

		// in the panel, only choosing a button sets the type; passing the mouse over one does not
		UserWindowChangeTextElement edited = change("\"x\"", UserWindowChangeTextElement.TEXT_CHANGE_TYPE_BUFFER);
		edt(() -> {
			// The first radio button in the panel is taken to be the replace choice.
			JRadioButton replace = find(new UserWindowChangeTextElementPanel(edited), JRadioButton.class, new ArrayList<>()).get(0);
			// Rollover alone must leave the type at buffer.
			replace.getModel().setRollover(true);
			assertEquals(UserWindowChangeTextElement.TEXT_CHANGE_TYPE_BUFFER, edited.getTextType());
			replace.doClick();
			assertEquals(UserWindowChangeTextElement.TEXT_CHANGE_TYPE_REPLACE, edited.getTextType());
		});
	}

	static void fillSeo(String button, boolean cancel) throws Exception {
		// Polls every 20 ms for a showing dialog titled "Fill data", fills its first four text
		// components with the SEO names and clicks the named button. It then ends; it only stops
		// once it finds the dialog, and the class timeout bounds the wait.
		Thread user = new Thread(() -> {
			for (;;) {
				for (Window w : Window.getWindows()) {
					if (w.isShowing() && w instanceof JDialog && "Fill data".equals(((JDialog) w).getTitle())) {
						edt(() -> {
							List<JTextComponent> fields = find(w, JTextComponent.class, new ArrayList<>());
							for (int i = 0; i < 4; i++) {
								fields.get(i).setText(SEO[i]);
							}
							find(w, JButton.class, new ArrayList<>()).stream().filter(b -> b.getText().equals(button)).findFirst().get().doClick();
						});
						return;
					}
				}
				LockSupport.parkNanos(20_000_000);
			}
		});
		user.start();
		// join also waits for the helper thread, so its click has finished before the variables
		// are read.
		Memory m = play(new FillSEOData_DataElement());
		user.join();
		for (String name : SEO) {
			assertEquals(name, m.getVariable(name).getValue());
		}
		// Both buttons still store the four fields; only "cancel" tells them apart.
		assertEquals(cancel, m.getVariable("cancel").getValue());
	}

	@Test
	void seoDialogSetsVariablesOnOkAndCancel() throws Exception {
		fillSeo("OK", false);
		fillSeo("Cancel", true);
	}

	@Test
	void oknoLoguStoresRowPastFirstBrighterRowLessTen() throws Exception {
		// The window covers screen rows 100 to 299, because a 2 by 1 grid splits its 200 pixels
		// into two 100-pixel halves, black on top and white below.
		JWindow window = new JWindow();
		edt(() -> {
			window.setLayout(new GridLayout(2, 1));
			for (Color color : new Color[] { Color.BLACK, Color.WHITE }) {
				JPanel part = new JPanel();
				part.setBackground(color);
				window.add(part);
			}
			window.setBounds(100, 100, 200, 200);
			window.setVisible(true);
		});
		Robot robot = new Robot();
		// Waits until the white half is actually painted on screen at (250, 250) before measuring.
		while (!robot.getPixelColor(250, 250).equals(Color.WHITE)) {
			robot.delay(50);
		}
		OknoLoguDataElement e = new OknoLoguDataElement();
		// The start point (250, 150) lies in the black half, and the found row is stored in the
		// variable named "end".
		e.setStartPointExpression("(250, 150)");
		e.setEndYPosExpression("end");
		// the bright half starts at row 200
		assertEquals(191, play(e).getVariable("end").getValue());
		window.dispose();
	}
}
