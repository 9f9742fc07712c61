package modules.ktm.autoclicker.popupWindow;

import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.MainPanelLorduiInterface;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.data.objects.TypeRecognizer;
import ktm.lordui.grammatica.LorduiFieldDefinition;
import ktm.lordui.grammatica.LorduiObjectFunctionDefinition;
import ktm.lordui.grammatica.LorduiObjectFunctionJob;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.gui.DataElementFieldUI.UIDefinitionElement;
import ktm.lordui.gui.DataElementFieldUI.UIDefinitionField;
import ktm.lordui.gui.DataElementFieldUI.UIDefinitionFieldVariableNameExpression;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.component.GenericDataElementPanel;
import ktm.lordui.gui.module.abstracts.DataElementGUISettings;
import ktm.lordui.gui.module.abstracts.ModuleGUIDefinition;
import ktm.lordui.gui.style.StyleManagerLordUIGreen;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.lang.ValuesLang;
import ktm.lordui.lang.dataElementsHelp.HelpItem;
import ktm.lordui.module.AbstractModule;

import modules.ktm.autoclicker.popupWindow.dataElement.HidePopupWindowDataElement;
import modules.ktm.autoclicker.popupWindow.dataElement.SetPopupValueWindowDataElement;
import modules.ktm.autoclicker.popupWindow.dataElement.ShowGenericWindowDataElement;
import modules.ktm.autoclicker.popupWindow.dataElement.ShowPopupWindowDataElement;
import modules.ktm.autoclicker.popupWindow.dataElement.WindowOperationDataElement;
import modules.ktm.autoclicker.popupWindow.genericWindow.GenericWindowPanel;
import modules.ktm.autoclicker.popupWindow.listPopup.PopupWindowOwner;

/**
 * Registers five popup data elements. It also recognizes GenericWindowPanel objects as the
 * GenericWindow type and supplies the editor panel for each element.
 */
public class PopupWindowModuleDefinition extends AbstractModule implements TypeRecognizer, ModuleGUIDefinition{

	/**
	 * Static and reassigned by every constructor call, so it holds the type built by the most
	 * recently created instance.
	 */
	public static ObjectType WINDOW_OBJECT_TYPE;

	/**
	 * Script function getValues, declared with ObjectType.Other and returning an Array. Its job is
	 * attached in the constructor.
	 */
	private LorduiObjectFunctionDefinition function_getValues = new LorduiObjectFunctionDefinition(
			new ObjectType[] { ObjectType.Other }, ObjectType.Array, "getValues", 18);

	private LorduiObjectFunctionDefinition function_getActiveFieldNo;

	/**
	 * Konstruktor - dodaje definicje funkcji do listy funkcji
	 */
	public PopupWindowModuleDefinition() {

		// The job is set before the definition is added to the shared list below, so it is never
		// listed without a job.
		this.function_getValues.setJobDefinition(new LorduiObjectFunctionJob() {

			@Override
			public AtomValue calculateFunction(ArrayList<AbstractTreeElement> arguments, Memory state,
					AtomValue object) {
				// The call object must hold a PopupWindowOwner. Any other value throws
				// ClassCastException.
				PopupWindowOwner popup = (PopupWindowOwner) object.getValue();
				ArrayList<AbstractTreeElement> result = new ArrayList<>();
				// The result keeps field order as String atoms, e.g. fields holding "a" and "b" give
				// the array ["a","b"]. No fields give an empty array.
				for (int i = 0; i < popup.getValues().size(); i++) {
					result.add(new AtomValue(popup.getValues().get(i).getText(), ObjectTypeEnum.String));
				}
				return new AtomValue(result, ObjectTypeEnum.Array);
			}
		});

		// The function list is static and shared, and each construction appends another
		// definition.
		LorduiObjectFunctionDefinition.getFunctions().add(function_getValues);

		this.function_getActiveFieldNo = new LorduiObjectFunctionDefinition(new ObjectType[] { ObjectType.Other },
				ObjectType.Integer, "getActiveFieldNo", 18);
		this.function_getActiveFieldNo.setJobDefinition(new LorduiObjectFunctionJob() {

			@Override
			public AtomValue calculateFunction(ArrayList<AbstractTreeElement> arguments, Memory state,
					AtomValue object) {
				PopupWindowOwner popup = (PopupWindowOwner) object.getValue();
				// Returns whatever index the popup reports as active, wrapped as an Integer atom.
				return new AtomValue(popup.getActiveFieldNo(), ObjectTypeEnum.Integer);
			}
		});
		LorduiObjectFunctionDefinition.getFunctions().add(this.function_getActiveFieldNo);

		WINDOW_OBJECT_TYPE = new ObjectType(-1, "GenericWindow", "Generic Window", false, this);
	}

	/**
	 * This module supplies no function descriptions, help items or toolbar buttons. All three
	 * return null.
	 */
	@Override
	public ValuesLang.ObjectDescription getFunctionDescription(LorduiFieldDefinition field, String lang, boolean isStatic) {
		return null;
	}

	@Override
	public HelpItem getHelpItem(String className, String lang) {
		return null;
	}

	@Override
	public JButton[] getMenuBarToolButtons() {
		return null;
	}

	@Override
	public void initGUI(MainPanel mainPanel) {
		// Each element is listed under Image > OCR2 by its getDataElementName; all get the Procedure icon.
		mainPanel.getModulesGUIManager().init(ShowPopupWindowDataElement.class,
				new DataElementGUISettings(
						new String[] { LangSupportEditor.image(), "OCR2", getDataElementName(0) },
						StyleManagerLordUIGreen.getDataElementIcon(DataElementType.Procedure)));
		mainPanel.getModulesGUIManager().init(HidePopupWindowDataElement.class,
				new DataElementGUISettings(
						new String[] { LangSupportEditor.image(), "OCR2", getDataElementName(1) },
						StyleManagerLordUIGreen.getDataElementIcon(DataElementType.Procedure)));
		mainPanel.getModulesGUIManager().init(SetPopupValueWindowDataElement.class,
				new DataElementGUISettings(
						new String[] { LangSupportEditor.image(), "OCR2", getDataElementName(2) },
						StyleManagerLordUIGreen.getDataElementIcon(DataElementType.Procedure)));
		mainPanel.getModulesGUIManager().init(ShowGenericWindowDataElement.class,
				new DataElementGUISettings(
						new String[] { LangSupportEditor.image(), "OCR2", getDataElementName(3) },
						StyleManagerLordUIGreen.getDataElementIcon(DataElementType.Procedure)));
		mainPanel.getModulesGUIManager().init(WindowOperationDataElement.class,
				new DataElementGUISettings(
						new String[] { LangSupportEditor.image(), "OCR2", getDataElementName(4) },
						StyleManagerLordUIGreen.getDataElementIcon(DataElementType.Procedure)));
	}

	@Override
	public ObjectType getType(Object object) {
		// Only GenericWindowPanel instances map to the window type. Anything else, including null,
		// yields null.
		if (object instanceof GenericWindowPanel) {
			return WINDOW_OBJECT_TYPE;
		}
		return null;
	}

	@Override
	public Object createObject(ObjectType objectType) {
		// Neither createObject overload builds objects. Both always return null.
		return null;
	}

	@Override
	public Object createObject(String objectTypeID) {
		return null;
	}

	/**
	 * Method is called when module is closing.
	 */
	@Override
	public void closing() {

	}

	/**
	 * Method is called when module is loading.
	 */
	@Override
	public void loading() {

	}

	/**
	 * Must return count of DataElements in the module.<br>
	 * Base on this number LordUI call
	 * <i>getDataElementName(int),getDataElementClass(int) and
	 * createDataElement(int).</i><br>
	 * It is used to display InterfaceFunction list on the left of LordUI.
	 */
	@Override
	public int getDataElementsCount() {
		// Must equal the number of cases in the three index switches below. Valid indexes are 0 to
		// 4, and 5 throws RuntimeException.
		return 5;
	}

	/**
	 * Must return name of DataElement that is set in numberOfElement.<br>
	 * <i>numberOfElement</i> is number of element and this number must be <b>0
	 * <= elementNumber < getDataElementsCount()</b>.<br>
	 * This function return name that is used to display InterfaceFunction in
	 * the list on the left of LordUI.
	 * 
	 * @param elNo
	 *            DataElement number - <b>0 <= elementNumber <
	 *            getDataElementsCount()</b>
	 * @return name of DataElement.
	 */
	@Override
	public String getDataElementName(int elNo) {
		// Index order must match getDataElementClass and createDataElement(int).
		switch (elNo) {
			case 0:
				return "Show popup";
			case 1:
				return "Hide popup";
			case 2:
				return "Set popup value";
			case 3:
				return "Create Generic Popup";
			case 4:
				return "Popup action";

			default:
				throw new RuntimeException();
		}
	}

	@Override
	public Class<?> getDataElementClass(int elNo) {
		switch (elNo) {
			case 0:
				return ShowPopupWindowDataElement.class;
			case 1:
				return HidePopupWindowDataElement.class;
			case 2:
				return SetPopupValueWindowDataElement.class;
			case 3:
				return ShowGenericWindowDataElement.class;
			case 4:
				return WindowOperationDataElement.class;
			default:
				throw new RuntimeException();
		}
	}

	/**
	 * Here you must initialize new instance for DataElement in numberOfElement.<br>
	 * <i>numberOfElement</i> is number of element and this number must be <b>0
	 * <= elementNumber < getDataElementsCount()</b>.<br>
	 * You must call here constructor of elements that are saved in module. If
	 * number of element is greater or equal to count of elements in module,
	 * function must throw RuntimeException.<br>
	 * One instance of element is used only one time - after use instance is
	 * clear and next call of this function with same <i>elementNumber</i> will
	 * return <b>new non-null instance</b>.
	 * 
	 * @param elNo
	 *            DataElement number - <b>0 <= elementNumber <
	 *            getDataElementsCount()</b>
	 * @return <b>new non-null instance</b>.
	 */
	@Override
	public DataElement createDataElement(int elNo) {
		switch (elNo) {
			case 0:
				return new ShowPopupWindowDataElement();
			case 1:
				return new HidePopupWindowDataElement();
			case 2:
				return new SetPopupValueWindowDataElement();
			case 3:
				return new ShowGenericWindowDataElement();
			case 4:
				return new WindowOperationDataElement();
			default:
				throw new RuntimeException();
		}
	}

	@Override
	public DataElement createDataElement(String dataElementID) {
		// Matches the XML flag name, not the class name, so this overload and the XML tag overload
		// accept the same strings.
		if (dataElementID.equals(ShowPopupWindowDataElement.getXMLDataElementFlagName()))
			return new ShowPopupWindowDataElement();
		if (dataElementID.equals(HidePopupWindowDataElement.getXMLDataElementFlagName()))
			return new HidePopupWindowDataElement();
		if (dataElementID.equals(SetPopupValueWindowDataElement.getXMLDataElementFlagName()))
			return new SetPopupValueWindowDataElement();
		if (dataElementID.equals(ShowGenericWindowDataElement.getXMLDataElementFlagName()))
			return new ShowGenericWindowDataElement();
		if (dataElementID.equals(WindowOperationDataElement.getXMLDataElementFlagName()))
			return new WindowOperationDataElement();
		return null;
	}

	@Override
	public DataElement createDataElement(AutoclickerData data, String XMLDataElementTypeName) {
		// data is not consulted. An unknown tag yields null, and a null tag throws
		// NullPointerException.
		if (XMLDataElementTypeName.equals(ShowPopupWindowDataElement.getXMLDataElementFlagName()))
			return new ShowPopupWindowDataElement();
		if (XMLDataElementTypeName.equals(HidePopupWindowDataElement.getXMLDataElementFlagName()))
			return new HidePopupWindowDataElement();
		if (XMLDataElementTypeName.equals(SetPopupValueWindowDataElement.getXMLDataElementFlagName()))
			return new SetPopupValueWindowDataElement();
		if (XMLDataElementTypeName.equals(ShowGenericWindowDataElement.getXMLDataElementFlagName()))
			return new ShowGenericWindowDataElement();
		if (XMLDataElementTypeName.equals(WindowOperationDataElement.getXMLDataElementFlagName()))
			return new WindowOperationDataElement();
		return null;
	}

	/**
	 * You can create own GUI for element and return reference on this
	 * JPanel.<br>
	 * Throws ClassCastException
	 * 
	 * @param dataElement
	 *            DataElement to which you want to create GUI - <b>You must cast
	 *            dataElement to your element class.</b>
	 * @return JPanel with GUI on which you can edit dataElement (make
	 *         input/output). <b>If this function return null, default GUI
	 *         panel</b> will be displayed.
	 */
	@Override
	public JPanel getDataElementPanel(DataElement dataElement, MainPanelLorduiInterface mainPanel, JPanel ownerPanel) {
		// Each branch casts to DataElementGeneric, which throws ClassCastException for an element
		// that is not one.
		if (dataElement instanceof ShowPopupWindowDataElement) {
			return new GenericDataElementPanel((DataElementGeneric) dataElement,
					new UIDefinitionElement[] { new UIDefinitionField("Fields description list", null),
							new UIDefinitionField("Window title", null),
							new UIDefinitionFieldVariableNameExpression("Window name", ShowPopupWindowDataElement.FIELD_WINDOW_NAME,
								ShowPopupWindowDataElement.FIELD_WINDOW_GLOBAL),
					}, mainPanel, ownerPanel);
		}
		if (dataElement instanceof HidePopupWindowDataElement) {
			return new GenericDataElementPanel((DataElementGeneric) dataElement,
					new UIDefinitionElement[] {
							new UIDefinitionField("Window to hide", null),

					}, mainPanel, ownerPanel);
		}
		if (dataElement instanceof SetPopupValueWindowDataElement) {
			return new GenericDataElementPanel((DataElementGeneric) dataElement,
					new UIDefinitionElement[] { new UIDefinitionField("Window", null),
							new UIDefinitionField("Field number", null), new UIDefinitionField("New value", null),

					}, mainPanel, ownerPanel);
		}
		if (dataElement instanceof ShowGenericWindowDataElement) {
			return new GenericDataElementPanel((DataElementGeneric) dataElement,
					new UIDefinitionElement[] {
							new UIDefinitionFieldVariableNameExpression("Window Variable name",
								ShowGenericWindowDataElement.FIELD_WINDOW_NAME, ShowGenericWindowDataElement.FIELD_WINDOW_GLOBAL),
							new UIDefinitionField("Window description", null, ShowGenericWindowDataElement.FIELD_FIELDS_DESCRIPTION),
							new UIDefinitionField("Window settings", null, ShowGenericWindowDataElement.FIELD_WINDOW_SETTINGS),

					}, mainPanel, ownerPanel);
		}
		if (dataElement instanceof WindowOperationDataElement) {
			return new GenericDataElementPanel((DataElementGeneric) dataElement,
					new UIDefinitionElement[] { new UIDefinitionField("Window Variable", null),
							new UIDefinitionField("Accept", null), new UIDefinitionField("Hide", null),

					}, mainPanel, ownerPanel);
		}
		// Unlisted elements get null, which selects the default panel.
		return null;
	}

	/**
	 * Returns displayed name of the module.
	 */
	@Override
	public String getModuleName() {
		return "PopoupWindows";
	}

}
