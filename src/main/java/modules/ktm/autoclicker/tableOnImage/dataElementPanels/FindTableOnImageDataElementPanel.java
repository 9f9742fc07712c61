/*
 * Editor panel with a single labelled text field for a FindTableOnImageDataElement's image
 * expression, prefilled from the element and sized to 30 columns.
 */
package modules.ktm.autoclicker.tableOnImage.dataElementPanels;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import modules.ktm.autoclicker.tableOnImage.dataElement.FindTableOnImageDataElement;

import parvusUtils.DocumentListener3in1;

public class FindTableOnImageDataElementPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	
	private JTextField imageExpression;

	public FindTableOnImageDataElementPanel(FindTableOnImageDataElement element) {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		JPanel panel;
		
		add(panel = new JPanel());
		panel.add(new JLabel("Obrazek z tabelka"));
		panel.add(imageExpression = new JTextField(element.getImageExpression(), 30));
		// Every document change writes the current text straight back to the element, so there is
		// no separate apply step.
		imageExpression.getDocument().addDocumentListener(new DocumentListener3in1() {
			@Override
			protected void valueChanged(DocumentEvent event) {
				element.setImageExpression(FindTableOnImageDataElementPanel.this.imageExpression.getText());
			}
		});
	}
}
