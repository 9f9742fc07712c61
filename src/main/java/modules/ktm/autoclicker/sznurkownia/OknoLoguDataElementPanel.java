/*
 * Builds a Swing editor for OknoLoguDataElement with two labelled text fields stacked vertically,
 * one for the start point expression and one for the result variable name. Each field starts with
 * the element's current value and writes every change straight back into the element, so the panel
 * keeps no state of its own.
 */
package modules.ktm.autoclicker.sznurkownia;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import parvusUtils.DocumentListener3in1;

public class OknoLoguDataElementPanel extends JPanel{

	private static final long serialVersionUID = 1L;
	private JTextField pointExpression;
	private JTextField resultExpression;
	
	public OknoLoguDataElementPanel(final OknoLoguDataElement element) {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		JPanel p2;
		
		// p2 is reused, so each label and text field pair shares one row panel.
		super.add(p2 = new JPanel());
		p2.add(new JLabel("Punkt rozpocz\u0119cia poszukiwa\u0144"));
		p2.add(pointExpression = new JTextField(element.getStartPointExpression(), 30));		
		// The listener fires on each document change, so the element always holds the current text
		// of the field.
		pointExpression.getDocument().addDocumentListener(new DocumentListener3in1() {
			@Override
			protected void valueChanged(DocumentEvent event) {
				element.setStartPointExpression(pointExpression.getText());
			}
		});
		
		super.add(p2 = new JPanel());
		p2.add(new JLabel("Nazwa zmiennej wyniku (Integer)"));
		p2.add(resultExpression = new JTextField(element.getEndYPosExpression(), 30));		
		resultExpression.getDocument().addDocumentListener(new DocumentListener3in1() {
			@Override
			protected void valueChanged(DocumentEvent event) {
				element.setEndYPosExpression(resultExpression.getText());
			}
		});
	}
	
}
