/*
 * Starts the editor on the Swing event thread. It applies the stored look and feel, builds an
 * empty AutoclickerData, and shows a window with a MainPanel over that data. If a command-line
 * argument is given, it then opens that project file.
 */
package ktm.lordui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.properties.UISettings;

public class Main {

	/**
	 * args: an optional project file to open.
	 */
	public static void main(final String[] args) {
		SwingUtilities.invokeLater(() -> {
			new UISettings().applyStoredLookAndFeel();
			final AutoclickerData data = new AutoclickerData();
			JFrame frame = new JFrame("Autoclicker");
			MainPanel panel = new MainPanel(frame, data);
			frame.setContentPane(panel);
			// Closing is left to the listener below so that modules get their closing call before
			// the JVM exits.
			frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			frame.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent e) {
					data.getModules().closing();
					System.exit(0);
				}
			});
			frame.pack();
			frame.setLocationRelativeTo(null);
			frame.setVisible(true);
			// Only args[0] is used, and it is opened after the frame is shown.
			if (args.length > 0) {
				panel.open(new File(args[0]));
			}
		});
	}
}
