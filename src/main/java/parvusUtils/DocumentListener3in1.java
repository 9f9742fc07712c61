/*
 * Funnels all three Swing document notifications (insertion, removal and attribute change) into
 * one abstract valueChanged hook, so a subclass reacts to any edit with a single method.
 */
package parvusUtils;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public abstract class DocumentListener3in1 implements DocumentListener {
	@Override
	public void insertUpdate(DocumentEvent event) {
		valueChanged(event);
	}

	@Override
	public void removeUpdate(DocumentEvent event) {
		valueChanged(event);
	}

	@Override
	public void changedUpdate(DocumentEvent event) {
		valueChanged(event);
	}

	protected abstract void valueChanged(DocumentEvent event);
}
