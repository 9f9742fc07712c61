/*
 * Shows a modal form asking for a page address, a title or company name, a description and an
 * email, then stores what was typed in the script memory. run builds a fresh SeoDataPanel, calls
 * doShow, and reads the fields as soon as doShow returns. It writes them as String variables
 * "url", "title", "opis" and "email", plus a Boolean "cancel". The element keeps no settings of
 * its own: binary save and open, copyTo and loadFromXML do nothing, and saveAsXML writes only an
 * empty ProcedureElement tag of type FillSeoData.
 */
package modules.ktm.autoclicker.SEO;

import io.OpenByteBuffer;
import io.SaveByteBuffer;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.LinkedList;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.Operations.ExpressionOperation;
import ktm.lordui.data.Operations.TreeExpressionOperation;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.gui.abstractpanel.AutoclickerDialogPanel;
import ktm.lordui.io.xml.ProjectXML_IO_Load;
import ktm.lordui.io.xml.ProjectXML_IO_Save;
import ktm.lordui.io.xml.SaveXMLData;
import ktm.lordui.player.Player;

import parvusUtils.xml.FlagaXML;

public class FillSEOData_DataElement extends DataElement {

	@Override
	public DataElementType getType() {
		return DataElementType.Extension;
	}

	@Override
	public void save(SaveByteBuffer sbb) throws IOException {

	}

	@Override
	public void open(OpenByteBuffer obb) throws IOException {

	}

	@Override
	public void copyTo(DataElement copy) {

	}

	@Override
	public void run(Player player, Memory memory) {
		// A new panel is built on every run, so the fields start empty and cancel starts false
		// each time.
		final SeoDataPanel p = new SeoDataPanel();
		p.doShow();

		// The texts are written even when the user pressed Cancel; scripts must check the "cancel"
		// variable to tell the two outcomes apart.
		memory.setVariable(new ClickerObject(ObjectTypeEnum.String, p.url.getText(), "url"));
		memory.setVariable(new ClickerObject(ObjectTypeEnum.String, p.title.getText(), "title"));
		memory.setVariable(new ClickerObject(ObjectTypeEnum.String, p.email.getText(), "email"));
		memory.setVariable(new ClickerObject(ObjectTypeEnum.String, p.opis.getText(), "opis"));
		memory.setVariable(new ClickerObject(ObjectTypeEnum.Boolean, Boolean.valueOf(p.cancel), "cancel"));
	}

	@Override
	public void performOperationOnExpressions(ExpressionOperation operation, LinkedList<Object> path) {

	}

	@Override
	public void performOperationOnExpressions(TreeExpressionOperation op, LinkedList<Object> pathList) {

	}

	@Override
	public String toString() {
		return "Wypelnienie danych SEO";
	}

	@Override
	public void saveAsXML(SaveXMLData out, ProjectXML_IO_Save io) throws IOException {
		// Only the type attribute is written, which matches loadFromXML reading nothing back.
		out.openFlag("ProcedureElement", "type", "FillSeoData");
		out.closeFlag("ProcedureElement");
	}

	@Override
	public void loadFromXML(FlagaXML deFlag, ProjectXML_IO_Load io) throws IOException {

	}

	/**
	 * Form dialog whose fields and cancel flag are package-visible so the enclosing run method can
	 * read them after doShow.
	 */
	private class SeoDataPanel extends AutoclickerDialogPanel {

		private static final long serialVersionUID = 1L;
		JTextField url;
		JTextArea opis;
		JTextField email;
		JTextField title;
		/**
		 * Only the Cancel listener sets this; OK and any other way of closing leave it false.
		 */
		boolean cancel = false;

		public SeoDataPanel() {
			// No owner window is given, and the dialog is created application-modal.
			super(null, "Fill data", Dialog.ModalityType.APPLICATION_MODAL);

			JPanel mainPanel = new JPanel();
			mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
			add(mainPanel);

			JPanel p;

			mainPanel.add(p = new JPanel());
			p.add(new JLabel("Adres strony: "));
			p.add(url = new JTextField(40));

			mainPanel.add(p = new JPanel());
			p.add(new JLabel("Tytuł strony/nazwa firmy: "));
			p.add(title = new JTextField(40));

			mainPanel.add(p = new JPanel());
			p.add(new JLabel("Opis strony: "));
			p.add(opis = new JTextArea(4, 40));

			mainPanel.add(p = new JPanel());
			p.add(new JLabel("Adres email: "));
			p.add(email = new JTextField(40));

			// The first listener is OK and only hides the dialog; the second is Cancel and sets
			// the flag before hiding, so the flag is already true once the dialog is gone.
			add(createOKCancelButtons(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent event) {
					dialog.setVisible(false);
				}
			}, new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					cancel = true;
					dialog.setVisible(false);
				}
			}, true), BorderLayout.SOUTH);
		}

		@Override
		public void doShow() {

			// Adds nothing to the inherited behaviour and only delegates to it.
			super.doShow();
		}
	}
}
