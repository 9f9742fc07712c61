/*
 * Plays the popup and generic-window module elements against one project and checks the Swing
 * dialogs they leave behind. Each shown window is reached through the constant
 * "WindowPointerName". A second show reuses that window rather than replacing it, so values typed
 * earlier survive. Expression functions on the pointer are evaluated with Parsing against the
 * Memory a play returned.
 */
package modules.ktm.autoclicker.popupWindow;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.grammatica.Parsing;
import ktm.lordui.player.Player;
import modules.ktm.autoclicker.popupWindow.dataElement.*;
import modules.ktm.autoclicker.popupWindow.genericWindow.GenericWindowPanel;
import modules.ktm.autoclicker.popupWindow.listPopup.PopupWindowOwner;

class PopupWindowModuleTest {
	/**
	 * JUnit makes a new instance per test, so every test starts with fresh constants and no window
	 * pointer.
	 */
	private final AutoclickerData data = new AutoclickerData();

	@AfterEach
	void dispose() {
		// Closes every window a test opened, so the next test can't find leftover dialogs.
		for (Window window : Window.getWindows())
			window.dispose();
	}

	private Memory play(DataElement... elements) {
		return new Player(data).play(Arrays.asList(elements));
	}

	// Sets field values: id, value, id, value...
	private static DataElementGeneric with(DataElementGeneric element, Object... values) {
		// The values must alternate an Integer field id and its value; an odd count fails with an
		// index error on the last id.
		for (int i = 0; i < values.length; i += 2)
			element.setValue((Integer) values[i], values[i + 1]);
		return element;
	}

	private Object window() {
		return data.getConstants().getConstant("WindowPointerName").getValue();
	}

	@Test
	void popupIsShownSetAlteredAndHidden() {
		// Shows two labelled fields, then sets a value into the second field.
		play(with(new ShowPopupWindowDataElement(), 0, "[\"a\", \"b\"]", 3, true),
				with(new SetPopupValueWindowDataElement(), 1, "1", 2, "\"x\""));
		PopupWindowOwner popup = (PopupWindowOwner) window();
		assertTrue(popup.getDialog().isVisible());
		play(with(new ShowPopupWindowDataElement(), 0, "[\"a\", \"b\", \"c\"]", 1, "\"T2\"", 3, true));
		// The second show updates the same owner: a new title, a third field, and the value set
		// earlier still in field 1.
		assertSame(popup, window());
		assertEquals("T2", popup.getDialog().getTitle());
		assertEquals("x", popup.getValues().get(1).getText());
		assertEquals(3, popup.getValues().size());
		// Labels and fields alternate in the content pane, so index 4 holds the third label.
		assertEquals("c", ((JLabel) popup.getDialog().getContentPane().getComponent(4)).getText());
		play(new HidePopupWindowDataElement());
		assertFalse(popup.getDialog().isVisible());
	}

	@Test
	void functionsGiveTextsAndFocusedField() throws Exception {
		Memory memory = play(with(new ShowPopupWindowDataElement(), 0, "[\"a\", \"b\"]"),
				with(new SetPopupValueWindowDataElement(), 2, "\"p\""));
		Parsing parsing = Parsing.getInstance();
		// The values list the fields in order: the first holds "p" and the second is empty.
		assertEquals("[p, ]", parsing.calculate("WindowPointerName.getValues()", memory).toString());
		// Stays -1 while no field has had focus; after focus reaches the second field it is that
		// field's zero-based number, 1.
		assertEquals(-1, parsing.calculate("WindowPointerName.getActiveFieldNo()", memory));
		JTextField second = ((PopupWindowOwner) memory.getVariable("WindowPointerName").getValue()).getValues().get(1);
		// focus is not granted reliably without a window manager, so the gain is delivered to the field's listeners
		for (FocusListener l : second.getFocusListeners())
			l.focusGained(new FocusEvent(second, FocusEvent.FOCUS_GAINED));
		assertEquals(1, parsing.calculate("WindowPointerName.getActiveFieldNo()", memory));
	}

	private GenericWindowPanel showGeneric() {
		// Two field names plus a settings map giving the dialog title and a maximum size of 300 by
		// 200.
		play(with(new ShowGenericWindowDataElement(), 0, "[\"Name\", \"Mail\"]",
				1, "createMap([\"Title\", \"My form\", \"MaxSize\", (300,200)])", 3, true));
		return (GenericWindowPanel) window();
	}

	@Test
	void genericWindowIsBuiltWithSettings() throws InterruptedException {
		GenericWindowPanel panel = showGeneric();
		Window dialog = SwingUtilities.getWindowAncestor(panel);
		assertEquals("My form", ((javax.swing.JDialog) dialog).getTitle());
		assertTrue(dialog.isVisible() && panel.isVisible());
		// the X server may still report the packed size before the capped one
		for (int i = 0; i < 40 && dialog.getWidth() != 300; i++)
			Thread.sleep(50);
		// The loop above waits up to 40 × 50 ms = 2 s for the width cap to show; the height only
		// has to stay within the 200 limit.
		assertEquals(300, dialog.getWidth());
		assertTrue(dialog.getHeight() <= 200);
		((JTextField) panel.getComponent(3)).setText("kept");
		// Showing again returns the same panel, and the text typed into component 3 is kept.
		assertSame(panel, showGeneric());
		assertEquals("kept", ((JTextField) panel.getComponent(3)).getText());
	}

	@Test
	void acceptIsRefusedWithEmptyFieldAndAcceptedWhenFilled() {
		GenericWindowPanel panel = showGeneric();
		Window dialog = SwingUtilities.getWindowAncestor(panel);
		((JTextField) panel.getComponent(1)).setText("Ann");
		// With component 3 still empty the operation is refused: no variable is set and the dialog
		// stays open.
		Memory memory = play(new WindowOperationDataElement());
		assertNull(memory.getVariable("Name"));
		assertTrue(dialog.isVisible());
		((JTextField) panel.getComponent(3)).setText("a@b");
		memory = play(new WindowOperationDataElement());
		// Once both fields are filled, each field name becomes a variable holding its typed text.
		assertEquals("Ann", memory.getVariable("Name").getValue());
		assertEquals("a@b", memory.getVariable("Mail").getValue());
		assertFalse(dialog.isVisible());
		// Only the dialog is hidden; the panel keeps its own visible flag.
		assertTrue(panel.isVisible());
	}
}
