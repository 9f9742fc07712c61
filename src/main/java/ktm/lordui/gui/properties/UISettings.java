/*
 * Keeps editor settings in the user Preferences node of this class's package, so they persist
 * between runs. The look and feel is stored by class name. applyStoredLookAndFeel sets the stored
 * one, defaulting to the green look and feel, and only logs failures. setLookAndFeel applies a new
 * one, updates every window and stores it only after success. The simple-palette flag defaults to
 * false.
 */
package ktm.lordui.gui.properties;

import java.awt.Window;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import ktm.lordui.Logging;
import ktm.lordui.gui.style.LordUIGreenLookAndFeel;

/**
 * The editor's settings, kept across starts in the user's preferences.
 */
public class UISettings {

	private static final String LOOK_AND_FEEL = "lookAndFeel";
	private static final String SIMPLE_PALETTE = "simplePalette";

	private final Preferences preferences = Preferences.userNodeForPackage(UISettings.class);

	public void applyStoredLookAndFeel() {
		String className = preferences.get(LOOK_AND_FEEL, LordUIGreenLookAndFeel.class.getName());
		try {
			UIManager.setLookAndFeel(className);
		} catch (Exception e) {
			Logging.error("Could not apply the look and feel " + className + ": " + e);
		}
	}

	/**
	 * Applies the look and feel to every window and stores it; an unsupported one is refused.
	 */
	public void setLookAndFeel(LookAndFeel lookAndFeel) {
		try {
			UIManager.setLookAndFeel(lookAndFeel);
		} catch (UnsupportedLookAndFeelException e) {
			JOptionPane.showMessageDialog(null, "The look and feel \"" + lookAndFeel.getName()
					+ "\" is not supported on this system.", "Autoclicker", JOptionPane.WARNING_MESSAGE);
			return;
		}
		// Updating every window lets open windows and dialogs switch without a restart.
		for (Window window : Window.getWindows()) {
			SwingUtilities.updateComponentTreeUI(window);
		}
		// Reached only after success, so a refused look and feel is never stored.
		preferences.put(LOOK_AND_FEEL, lookAndFeel.getClass().getName());
	}

	public boolean isSimplePalette() {
		return preferences.getBoolean(SIMPLE_PALETTE, false);
	}

	public void setSimplePalette(boolean simplePalette) {
		preferences.putBoolean(SIMPLE_PALETTE, simplePalette);
	}
}
