/*
 * Lets the user pick a Swing look and feel from a fixed list, preview it on the owning dialog, and
 * pass the choice to the main panel's UI settings. The constructor preselects the entry whose
 * class matches the installed look and feel. Preview switches the global UIManager look and feel
 * only long enough to refresh the dialog's component tree, then puts the previous one back.
 * applySettings writes to the settings only when the selection differs from the installed look and
 * feel by class.
 */
package ktm.lordui.gui.properties;

import com.sun.java.swing.plaf.motif.MotifLookAndFeel;
import com.sun.java.swing.plaf.windows.WindowsClassicLookAndFeel;
import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.metal.MetalLookAndFeel;

import ktm.lordui.gui.abstractpanel.AutoclickerDialog;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.style.LordUIGreenLookAndFeel;

public class GUIPreferencesPanel extends JPanel implements ActionListener {
	private static final long serialVersionUID = 1L;

	private JComboBox<LookAndFeel> lookAndFeelCombo;
	private JButton preview;
	private MainPanel mainPanel;
	private AutoclickerDialog dialog;

	public GUIPreferencesPanel(MainPanel mainPanel, AutoclickerDialog dialog) {
		this.mainPanel = mainPanel;
		this.dialog = dialog;
		setLayout(new BorderLayout());
		JPanel p = new JPanel();
		add(p);
		LookAndFeel[] items = new LookAndFeel[] {
				new LordUIGreenLookAndFeel(),
				new WindowsLookAndFeel(),
				new WindowsClassicLookAndFeel(),
				new MetalLookAndFeel(),
				new MotifLookAndFeel() };
		lookAndFeelCombo = new JComboBox<LookAndFeel>(items);
		LookAndFeel curLAF = UIManager.getLookAndFeel();
		for(int i = 0; i < items.length; i++) {
			// Matching by class is needed because every list entry is a fresh instance, so an
			// identity test would never match; if nothing matches, the combo keeps its default
			// first entry.
			if(items[i].getClass() == curLAF.getClass()) {
				lookAndFeelCombo.setSelectedIndex(i);
			}
		}
		p.add(lookAndFeelCombo);
		p.add(preview = new JButton("Preview style"));
		preview.addActionListener(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == preview) {
			LookAndFeel laf = (LookAndFeel)lookAndFeelCombo.getSelectedItem();
			try {
				LookAndFeel prev = UIManager.getLookAndFeel();
				UIManager.setLookAndFeel(laf);
				SwingUtilities.updateComponentTreeUI(dialog);
				// Restoring the previous look and feel means components created later use the old
				// one again; only the dialog's already refreshed components keep the previewed
				// look.
				UIManager.setLookAndFeel(prev);
			} catch (UnsupportedLookAndFeelException ex) {
				JOptionPane.showMessageDialog(this, "The look and feel \"" + laf.getName()
						+ "\" is not supported on this system.", "Autoclicker", JOptionPane.WARNING_MESSAGE);
			}
		} else {
			// Only the preview button is registered with this listener, so any other source is
			// treated as a programming error.
			throw new RuntimeException();
		}
	}

	public boolean applySettings() {
		boolean changeDone = false;
		// Returns true only when the selected class differs; the actual switch is left to the UI
		// settings object.
		if(lookAndFeelCombo.getSelectedItem().getClass() != UIManager.getLookAndFeel().getClass()) {
			mainPanel.getUISettings().setLookAndFeel((LookAndFeel)lookAndFeelCombo.getSelectedItem());
			changeDone = true;
		}
		return changeDone;
	}

	public void reset() {
		// Index 0 is the custom green look and feel, the first entry built in the constructor.
		lookAndFeelCombo.setSelectedIndex(0);
	}
}
