/*
 * Editor panel for a UserWindowChangeTextElement, with a text field for the expression and two
 * radio buttons for replace or buffer. Controls start from the element's current values, and every
 * edit is written straight back into the element, so there is no separate apply step. If the
 * stored type is neither code, neither button starts selected.
 */
package modules.ktm.autoclicker.UserWindow;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;

import parvusUtils.DocumentListener3in1;

public class UserWindowChangeTextElementPanel extends JPanel {

    private static final long serialVersionUID = 1L;
    private JTextField        textExpression;
    private JRadioButton      replaceText;

    private JRadioButton      bufferText;

    public UserWindowChangeTextElementPanel(final UserWindowChangeTextElement element) {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        JPanel p2;

        add(p2 = new JPanel());
        p2.add(new JLabel("Nowy tekst"));
        p2.add(textExpression = new JTextField(element.getTextExpression(), 30));

        // Each time the listener reports a document change, the whole current text is copied into
        // the element, not just the inserted or removed part.
        textExpression.getDocument().addDocumentListener(new DocumentListener3in1() {
            @Override
            protected void valueChanged(DocumentEvent event) {
                element.setTextExpression(textExpression.getText());
            }
        });

        add(p2 = new JPanel());
        p2.setLayout(new BoxLayout(p2, BoxLayout.Y_AXIS));

        p2.add(replaceText = new JRadioButton("Podmień tekst",
                (element.getTextType() == UserWindowChangeTextElement.TEXT_CHANGE_TYPE_REPLACE)));

        p2.add(bufferText = new JRadioButton("Buforuj tekst",
                (element.getTextType() == UserWindowChangeTextElement.TEXT_CHANGE_TYPE_BUFFER)));

        // The group keeps at most one of the two buttons selected, so the listeners below never
        // both set a type from a single click.
        ButtonGroup bg = new ButtonGroup();
        bg.add(replaceText);
        bg.add(bufferText);

        // Change events also fire on rollover and deselection, so the type is set only by the button
        // that is selected.
        replaceText.addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent event) {
                // For example, clicking "Buforuj tekst" deselects this button and fires its
                // listener, but the isSelected check stops it from setting the type back to
                // replace.
                if (replaceText.isSelected()) {
                    element.setTextType(UserWindowChangeTextElement.TEXT_CHANGE_TYPE_REPLACE);
                }
            }
        });

        bufferText.addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent event) {
                if (bufferText.isSelected()) {
                    element.setTextType(UserWindowChangeTextElement.TEXT_CHANGE_TYPE_BUFFER);
                }
            }
        });
    }
}
