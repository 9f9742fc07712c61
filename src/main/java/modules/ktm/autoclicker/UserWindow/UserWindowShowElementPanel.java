/*
 * Editor panel for a UserWindowShowElement, with one text field that starts from the element's
 * initial expression. Each document change copies the full field text back through
 * setInitTextExpression, so the element always holds what is on screen and needs no apply step.
 */
package modules.ktm.autoclicker.UserWindow;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import parvusUtils.DocumentListener3in1;

public class UserWindowShowElementPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private JTextField initTextExpression;

	public UserWindowShowElementPanel(final UserWindowShowElement element) {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		JPanel p2;

		add(p2 = new JPanel());
		p2.add(new JLabel("Początkowy text"));
		p2.add(initTextExpression = new JTextField(element.getInitTextExpression(), 30));

		initTextExpression.getDocument().addDocumentListener(new DocumentListener3in1() {
			@Override
			protected void valueChanged(DocumentEvent event) {
				element.setInitTextExpression(initTextExpression.getText());
			}
		});
	}
}
