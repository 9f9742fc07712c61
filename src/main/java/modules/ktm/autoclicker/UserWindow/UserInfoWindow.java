/*
 * Shows a borderless, always-on-top strip across the top of the first screen, with a message label
 * and an OK button. Each message is an expression that Parsing evaluates against the shared Memory
 * when it is displayed, not when it is queued. setText replaces the current message at once, while
 * bufferText either shows the text right away or appends the expression to a queue. Each OK press
 * pops the oldest queued expression, evaluates it and shows it; when the queue is empty, OK hides
 * the window. The queue and the label are shared by these methods and by the OK listener.
 */
package modules.ktm.autoclicker.UserWindow;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ktm.lordui.data.Memory;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.grammatica.Parsing;

public class UserInfoWindow extends JPanel {

	private static final long serialVersionUID = 1L;
	private Memory memory;
	private JLabel label;
	private List<String> bufferedExpressions;

	private JDialog dialog;

	public UserInfoWindow(Window window, Memory memory, String initMsgExpression) {
		this.memory = memory;
		dialog = new JDialog(window);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.setAlwaysOnTop(true);
		dialog.setContentPane(this);
		dialog.setUndecorated(true);

		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice[] gs = ge.getScreenDevices();
		// Only the first screen device and its first configuration are used; the strip takes that
		// screen's width and a fixed height of 50 pixels.
		GraphicsDevice gd = gs[0];
		GraphicsConfiguration[] gc = gd.getConfigurations();
		Rectangle size = gc[0].getBounds();

		dialog.setSize(new Dimension(size.width, 50));
		// pack keeps at least this size, so the strip stays screen-wide
		dialog.setMinimumSize(new Dimension(size.width, 50));
		dialog.setLocation(0, 0);
		bufferedExpressions = new LinkedList<String>();

		ClickerObject value = Parsing.getInstance().calculateClickerObject(initMsgExpression, memory);
		String msg = value.getValue().toString();
		// The regex matches a literal backslash followed by n, so a message typed as
		// "Line1\nLine2" becomes two lines.
		msg = msg.replaceAll("\\\\n", "\n");

		setLayout(new BorderLayout());
		label = new JLabel(msg);
		add(label, BorderLayout.CENTER);

		JButton ok = new JButton("OK");
		add(ok, BorderLayout.EAST);

		ok.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {
				// The queued expression is removed before it is evaluated, so an expression whose
				// evaluation throws is still gone from the queue.
				if (!bufferedExpressions.isEmpty()) {
					ClickerObject value = Parsing.getInstance()
							.calculateClickerObject(bufferedExpressions.remove(0), UserInfoWindow.this.memory);
					String msg = value.getValue().toString();
					msg = msg.replaceAll("\\\\n", "\n");
					label.setText(msg);
					dialog.pack();
				} else {
					dialog.setVisible(false);
				}
			}
		});
	}

	public void doShow() {
		dialog.pack();
		dialog.setVisible(true);
	}

	public void setText(String textExpression) {
		ClickerObject value = Parsing.getInstance().calculateClickerObject(textExpression, memory);
		// A hidden window is made visible again, so a replace after hideWindow brings the strip
		// back.
		label.setText(value.getValue().toString());
		if (!dialog.isVisible()) {
			dialog.setVisible(true);
		}
		// The label size may have changed, so the layout is recomputed and pack resizes the dialog
		// to fit the new text, never below the minimum width.
		invalidate();
		revalidate();
		validate();
		dialog.pack();
		dialog.repaint();
		repaint();
	}

	public void hideWindow() {
		dialog.setVisible(false);
	}

	// pokazuje tekst od razu, gdy okno jest ukryte; w przeciwnym razie dodaje go do bufora
	public void bufferText(String textExpression) {

		if (!dialog.isVisible()) {
			dialog.setVisible(true);
			// The window is made visible first, so setText finds it visible and does not open it a
			// second time.
			setText(textExpression);
		} else {
			bufferedExpressions.add(textExpression);
		}
		dialog.pack();
	}
}
