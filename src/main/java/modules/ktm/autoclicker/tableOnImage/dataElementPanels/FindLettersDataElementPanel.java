/*
 * Swing editor for a FindLettersDataElement. The constructor keeps the element, the main panel and
 * the owner panel, then init stacks the input widgets vertically. Each widget is bound to a field
 * index of the element and accepts only the object types listed.
 */
package modules.ktm.autoclicker.tableOnImage.dataElementPanels;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import ktm.lordui.data.MainPanelLorduiInterface;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.component.ValueInputFieldByFieldID;
import ktm.lordui.gui.mainWindow.propertiesPanel.component.ValueInputFieldVariableName;
import ktm.lordui.lang.LangSupportEditor;

import modules.ktm.autoclicker.tableOnImage.TableOnImageDefinition;
import modules.ktm.autoclicker.tableOnImage.dataElement.FindLettersDataElement;

public class FindLettersDataElementPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	
	private FindLettersDataElement dataElement;
	private MainPanelLorduiInterface mainPanel;
	private JPanel panelOwner;
	
	public FindLettersDataElementPanel(FindLettersDataElement dataElement, MainPanelLorduiInterface mainPanel, JPanel panelOwner) {
		this.dataElement = dataElement;
		this.mainPanel = mainPanel;
		this.panelOwner = panelOwner;
		
		init();
	}
	
	private void init() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		// mainPanel is cast to MainPanel for every widget, so the constructor needs an instance of
		// that class or init throws ClassCastException.
		add(ValueInputFieldByFieldID.create(new ObjectType[] {ObjectType.Image, ObjectType.PositionedImage}, 
				dataElement, 0, (MainPanel) mainPanel, 0, "Obrazek z tekstem", panelOwner));
		
		add(ValueInputFieldByFieldID.create(new ObjectType[] {ObjectType.Rectangle, ObjectType.PositionedImage}, 
				dataElement, 1, (MainPanel) mainPanel, 0, LangSupportEditor.areaCoordinates(), panelOwner));
		
		add(ValueInputFieldByFieldID.create(new ObjectType[] {TableOnImageDefinition.OCR_TYPE}, 
				dataElement, 2, (MainPanel) mainPanel, 0, "OCR variable", panelOwner));
		
		// This one variable-name widget covers two indices, 3 and 4, so the next widget uses index
		// 5; these literal indices must match the element's field numbering.
		add(ValueInputFieldVariableName.create(dataElement, 
				3, 4, (MainPanel) mainPanel, 0, "Nazwa zmiennej wyniku", panelOwner));
		
		add(ValueInputFieldByFieldID.create(new ObjectType[] {ObjectType.Map}, 
				dataElement, 5, (MainPanel) mainPanel, 0, "OCR Settings variable", panelOwner));
	}
}
