/*
 * Registers an OCR and table-recognition module with the host framework: eight data element
 * classes, two object types (OCR engine and character classification), three object functions and
 * one static function in the shared function registries, bilingual function descriptions, and
 * per-element editor panels. The constructor runs in a required order: it registers data elements,
 * then creates the two types, then calls initFunctions, whose definitions capture those type
 * references. getType and createObject connect runtime objects to those types. Both types live in
 * static fields, so every new module instance replaces them.
 */
package modules.ktm.autoclicker.tableOnImage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.MainPanelLorduiInterface;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.LorduiMap;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.TypeRecognizer;
import ktm.lordui.grammatica.LorduiFieldDefinition;
import ktm.lordui.grammatica.LorduiObjectFunctionDefinition;
import ktm.lordui.grammatica.LorduiObjectFunctionJob;
import ktm.lordui.grammatica.LorduiStaticFunctionDefinition;
import ktm.lordui.grammatica.LorduiStaticFunctionJob;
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
import ktm.lordui.module.ModuleDataElementDefinition;

import modules.ktm.autoclicker.tableOnImage.dataElement.CharacterClassPresentationDataElement;
import modules.ktm.autoclicker.tableOnImage.dataElement.ClassifyLetterDataElement;
import modules.ktm.autoclicker.tableOnImage.dataElement.FindLettersDataElement;
import modules.ktm.autoclicker.tableOnImage.dataElement.FindTableOnImageBroomDataElement;
import modules.ktm.autoclicker.tableOnImage.dataElement.FindTableOnImageDataElement;
import modules.ktm.autoclicker.tableOnImage.dataElement.GetSelectionPointsDataElement;
import modules.ktm.autoclicker.tableOnImage.dataElement.InitOCRDataElement;
import modules.ktm.autoclicker.tableOnImage.dataElement.RemoveNonRepresentantsDataElement;
import modules.ktm.autoclicker.tableOnImage.dataElementPanels.FindLettersDataElementPanel;
import modules.ktm.autoclicker.tableOnImage.dataElementPanels.FindTableOnImageDataElementPanel;
import modules.ktm.autoclicker.tableOnImage.impl.ocr.CharactersClassificationData;
import modules.ktm.autoclicker.tableOnImage.impl.ocr.TableOCREngine;

/**
 * As a TypeRecognizer it maps engine and classification objects to types; as a ModuleGUIDefinition
 * it supplies category paths and editor panels for its data elements.
 */
public class TableOnImageDefinition extends AbstractModule implements TypeRecognizer, ModuleGUIDefinition{
	
	/**
	 * Stays null until a module instance is constructed, and is reassigned by each construction;
	 * getType returns whatever instance is current.
	 */
	public static ObjectType OCR_TYPE ;
	/**
	 * createObject(ObjectType) compares against this field by identity, so callers must pass the
	 * exact instance created by the current module.
	 */
	public static ObjectType CHARACTER_CLASSIFICATION ;
	
	// Functions
	private LorduiObjectFunctionDefinition function_getCharacterClassification ;
	private LorduiObjectFunctionDefinition function_getClassificationGraph ;
	private LorduiObjectFunctionDefinition function_toString ;
	
	private LorduiStaticFunctionDefinition function_createMap ;

	public TableOnImageDefinition()
	{
		super();
		// Each data element class is registered with the module through init before the object
		// types exist.
		init(new ModuleDataElementDefinition(FindTableOnImageDataElement.class)) ;
		init(new ModuleDataElementDefinition(FindLettersDataElement.class)) ;
		init(new ModuleDataElementDefinition(GetSelectionPointsDataElement.class)) ;
		init(new ModuleDataElementDefinition(FindTableOnImageBroomDataElement.class)) ;
		init(new ModuleDataElementDefinition(ClassifyLetterDataElement.class)) ;
		init(new ModuleDataElementDefinition(CharacterClassPresentationDataElement.class)) ;
		init(new ModuleDataElementDefinition(InitOCRDataElement.class)) ;
		init(new ModuleDataElementDefinition(RemoveNonRepresentantsDataElement.class));
		
		
		// The types must exist before initFunctions runs, because the function definitions take
		// them as receiver and return types; calling it first would capture null.
		OCR_TYPE = new ObjectType(-1, "OCR", "OCR", false, this) ;
		CHARACTER_CLASSIFICATION = new ObjectType(-1, "CharacterClassification", "Character Classification", true, this) ; 
		
		initFunctions() ;
	}
	@Override
	public JButton[] getMenuBarToolButtons() {
		return null;
	}

	@Override
	public void initGUI(MainPanel mainPanel) {
		// Each registration pairs a data element class with a three-part path (the image label
		// from LangSupportEditor, then "OCR2", then the element's caption) and the Procedure icon;
		// all eight registrations share the first two parts.
		mainPanel
				.getModulesGUIManager()
				.init(FindTableOnImageDataElement.class,
						new DataElementGUISettings(new String[] {
								LangSupportEditor.image(), "OCR2", "Find table on Image" },
								StyleManagerLordUIGreen
										.getDataElementIcon(DataElementType.Procedure)));
		
		mainPanel
				.getModulesGUIManager()
				.init(FindLettersDataElement.class,
						new DataElementGUISettings(new String[] {
								LangSupportEditor.image(), "OCR2", "Detect letters" },
								StyleManagerLordUIGreen
										.getDataElementIcon(DataElementType.Procedure)));
		
		mainPanel
				.getModulesGUIManager()
				.init(GetSelectionPointsDataElement.class,
						new DataElementGUISettings(new String[] {
								LangSupportEditor.image(), "OCR2", "Get copy selection points" },
								StyleManagerLordUIGreen
										.getDataElementIcon(DataElementType.Procedure)));
		
		mainPanel
				.getModulesGUIManager()
				.init(FindTableOnImageBroomDataElement.class,
						new DataElementGUISettings(new String[] {
								LangSupportEditor.image(), "OCR2", "Find table by Broom" },
								StyleManagerLordUIGreen
										.getDataElementIcon(DataElementType.Procedure)));
		
		mainPanel
				.getModulesGUIManager()
				.init(ClassifyLetterDataElement.class,
						new DataElementGUISettings(new String[] {
								LangSupportEditor.image(), "OCR2", "Classify letter" },
								StyleManagerLordUIGreen
										.getDataElementIcon(DataElementType.Procedure)));
		
		mainPanel
				.getModulesGUIManager()
				.init(CharacterClassPresentationDataElement.class,
						new DataElementGUISettings(new String[] {
								LangSupportEditor.image(), "OCR2", "Show letters classification" },
								StyleManagerLordUIGreen
										.getDataElementIcon(DataElementType.Procedure)));
		
		mainPanel
				.getModulesGUIManager()
				.init(InitOCRDataElement.class,
						new DataElementGUISettings(new String[] {
								LangSupportEditor.image(), "OCR2", "Init OCR" },
								StyleManagerLordUIGreen
										.getDataElementIcon(DataElementType.Procedure)));
		
		mainPanel
				.getModulesGUIManager()
				.init(RemoveNonRepresentantsDataElement.class,
						new DataElementGUISettings(new String[] {
								LangSupportEditor.image(), "OCR2", "Clean Character Classification" },
								StyleManagerLordUIGreen
										.getDataElementIcon(DataElementType.Procedure)));
	}

	@Override
	public ObjectType getType(Object object) {
		// Only these two classes are recognised; any other object, including null (instanceof is
		// false for null), yields null.
		if(object instanceof TableOCREngine)
			return OCR_TYPE ;
		if(object instanceof CharactersClassificationData)
			return CHARACTER_CLASSIFICATION ;
		return null;
	}

	@Override
	public Object createObject(String objectTypeID) {
		// Only the classification type can be built from its name; the OCR type name returns null,
		// and a null id throws NullPointerException from equals.
		if(objectTypeID.equals(CHARACTER_CLASSIFICATION.getTypeName()))
			return new CharactersClassificationData() ;
		return null;
	}

	@Override
	public Object createObject(ObjectType objectType) {
		// Reference comparison: an equal-looking ObjectType made elsewhere does not match and gets
		// null.
		if(objectType == CHARACTER_CLASSIFICATION)
			return new CharactersClassificationData() ;
		return null;
	}

	@Override
	public ValuesLang.ObjectDescription getFunctionDescription(LorduiFieldDefinition field,
			String lang, boolean isStatic) {
		// Functions are matched by reference; for each, "pl" selects the Polish text and any other
		// language, null included, gets English. The string array gives parameter descriptions in
		// the same order as the parameter names declared in initFunctions. isStatic is not
		// consulted.
		if(field == this.function_getCharacterClassification){
			if("pl".equals(lang))
				return new ValuesLang.ObjectDescription("getCharacterClassification", getModuleName(), "Zwraca obiekt klasyfikacji znaków przypisany do instancji silnika OCR", new String[]{}) ;
			return new ValuesLang.ObjectDescription("getCharacterClassification", getModuleName(), "Returns the character classification object assigned to given OCR engine instance", new String[]{}) ;
		}
		if(field == this.function_getClassificationGraph){
			if("pl".equals(lang))
				return new ValuesLang.ObjectDescription("getClassificationGraph", getModuleName(), "Pokazuje aktualny stan przypisań znaków do przedstawicieli klas znaków", new String[]{}) ;
			return new ValuesLang.ObjectDescription("getClassificationGraph", getModuleName(), "Shows the current mapping of characters to character class representants", new String[]{}) ;
		}
		if(field == this.function_toString){
			if("pl".equals(lang))
				return new ValuesLang.ObjectDescription("toString", getModuleName(), "Zwraca przeczytaną stronę.", new String[]{"Separator kolumny (komórki tabeli)", "Separator wiersza tabeli"}) ;
			return new ValuesLang.ObjectDescription("toString", getModuleName(), "Returns the OCR'ed page.", new String[]{"Cell - column separator", "Table line separator"}) ;
		}
		if(field == this.function_createMap){
			if("pl".equals(lang))
				return new ValuesLang.ObjectDescription("createMap", getModuleName(), "Tworzy mapę z tablicy", new String[]{"Tablicowa definicja mapy - [Klucz1, Wartość1, Klucz2, Wartość2, ...]"}) ;
			return new ValuesLang.ObjectDescription("createMap", getModuleName(), "Creates a map from given array.", new String[]{"Array definition of map (like [key1, value1, key2, value2, ...]"}) ;
		}
		return null;
	}

	@Override
	public HelpItem getHelpItem(String className, String lang) {
		// No help items are supplied for any class or language.
		return null;
	}
	
	private void initFunctions()
	{
		// Takes an OCR engine as receiver, takes no parameters, and returns its classification
		// typed as CHARACTER_CLASSIFICATION. Adding to the static list appends another entry on
		// each construction.
		function_getCharacterClassification = new LorduiObjectFunctionDefinition(new ObjectType[]{OCR_TYPE}, CHARACTER_CLASSIFICATION, "getCharacterClassification", 18) ;
		function_getCharacterClassification.setJobDefinition(new LorduiObjectFunctionJob() {
			
			@Override
			public AtomValue calculateFunction(ArrayList<AbstractTreeElement> arguments,
					Memory state, AtomValue object) {
				// The receiver value is cast directly, so the engine must be the object behind the
				// OCR_TYPE value; the arguments list is ignored.
				TableOCREngine ocr = (TableOCREngine) object.getValue() ;
				return new AtomValue(ocr.getCharacterClassification(), CHARACTER_CLASSIFICATION) ;
			}
		});
		LorduiObjectFunctionDefinition.getFunctions().add(function_getCharacterClassification) ;
		
		function_getClassificationGraph= new LorduiObjectFunctionDefinition(new ObjectType[]{OCR_TYPE}, ObjectType.Image, "getClassificationGraph", 18) ;
		function_getClassificationGraph.setJobDefinition(new LorduiObjectFunctionJob() {
			
			@Override
			public AtomValue calculateFunction(ArrayList<AbstractTreeElement> arguments,
					Memory state, AtomValue object) {
				TableOCREngine ocr = (TableOCREngine) object.getValue() ;
				// Goes through the engine's classification to its presentation image, so it
				// depends on the engine holding a classification.
				return new AtomValue(ocr.getCharacterClassification().getPresentationImage(), ObjectType.Image) ;
			}
		});
		LorduiObjectFunctionDefinition.getFunctions().add(function_getClassificationGraph) ;
		
		// Declares two String parameters; index 0 becomes the cell separator and index 1 the line
		// separator in the job below.
		function_toString = new LorduiObjectFunctionDefinition(new ObjectType[]{OCR_TYPE}, ObjectType.String, "toString", new String[]{"cellSeparator", "lineSeparator"}, new ObjectType[]{ObjectType.String, ObjectType.String}, 18) ;
		function_toString.setJobDefinition(new LorduiObjectFunctionJob() {
			
			@Override
			public AtomValue calculateFunction(ArrayList<AbstractTreeElement> arguments,
					Memory state, AtomValue object) {
				TableOCREngine ocr = (TableOCREngine) object.getValue() ;
				// Each argument is a tree element evaluated against the current memory and its
				// autoclicker data, then cast to String; a non-string result throws
				// ClassCastException.
				String cellSeparator = (String) arguments.get(0).calculate(state, state.getAutoclickerData()).getValue() ;
				String rowSeparator = (String) arguments.get(1).calculate(state, state.getAutoclickerData()).getValue() ;
				return new AtomValue(ocr.toString(cellSeparator, rowSeparator), ObjectType.String) ;
			}
		});
		LorduiObjectFunctionDefinition.getFunctions().add(function_toString) ;
		
		
		// Static function: no receiver, one Array parameter, returns a Map value.
		function_createMap = new LorduiStaticFunctionDefinition(ObjectType.Map, "createMap", new String[]{"mapArrayDefinition"}, new ObjectType[]{ObjectType.Array}, 18) ;
		function_createMap.setJobDefinition(new LorduiStaticFunctionJob() {
			
			@Override
			public AtomValue calculateFunction(ArrayList<AbstractTreeElement> arguments,
					Memory state) {
				// The single argument is evaluated and its elements read as a list that alternates
				// keys and values.
				List<AbstractTreeElement> arrayMapFormat = arguments.get(0).calculate(state, state.getAutoclickerData()).getArrayValue();
				
				// Array elements alternate as key, value; a trailing unpaired key is ignored
				Map<ClickerObjectInterface, ClickerObjectInterface> map = new LorduiMap();
				// With [a, 1, b, 2, c] the size is 5, so i takes 0 and 2, giving a→1 and b→2. For
				// an empty array the bound is -1, the loop is skipped, and an empty map is
				// returned. By the Map.put contract, a later pair with an equal key replaces the
				// earlier value.
				for(int i=0; i< arrayMapFormat.size()-1; i+=2)
				{
					// Elements are cast to AtomValue, so any other kind of tree element in the
					// array throws ClassCastException.
					ClickerObjectInterface key = (AtomValue) arrayMapFormat.get(i);
					ClickerObjectInterface value = (AtomValue) arrayMapFormat.get(i+1);
					map.put(key, value) ;
				}
				return new AtomValue(map, ObjectType.Map) ;
			}
		});
		LorduiStaticFunctionDefinition.getFunctions().add(function_createMap) ;
	}
	
	@Override
	public JPanel getDataElementPanel(DataElement dataElement, MainPanelLorduiInterface mainPanel, JPanel ownerPanel) {
		// The first two element types get dedicated panels; the rest get a GenericDataElementPanel
		// built from a list of field definitions, and any unrecognised element gets null.
		if(dataElement instanceof FindTableOnImageDataElement)
			return new FindTableOnImageDataElementPanel((FindTableOnImageDataElement)dataElement);
		if(dataElement instanceof FindLettersDataElement)
			return new FindLettersDataElementPanel((FindLettersDataElement)dataElement, mainPanel, ownerPanel);
		if(dataElement instanceof GetSelectionPointsDataElement)
		{
			// The generic panel edits the data element's fields by their ids.
			return new GenericDataElementPanel((DataElementGeneric)dataElement,
					new UIDefinitionElement[]
							{new UIDefinitionField(LangSupportEditor.image(), null),
								new UIDefinitionFieldVariableNameExpression("Start point name", GetSelectionPointsDataElement.FIELD_START_POINT_NAME, GetSelectionPointsDataElement.FIELD_START_POINT_GLOBAL),
								new UIDefinitionFieldVariableNameExpression("End point name", GetSelectionPointsDataElement.FIELD_END_POINT_NAME, GetSelectionPointsDataElement.FIELD_END_POINT_GLOBAL)
							}, mainPanel, ownerPanel) ;
		}
		if(dataElement instanceof FindTableOnImageBroomDataElement)
		{
			// The literal ids 1 and 2 pair a result-name field with its global flag, in the same
			// way the named constants do for the selection-point element; id 3 holds the OCR
			// settings variable.
			return new GenericDataElementPanel((DataElementGeneric)dataElement,
					new UIDefinitionElement[]
							{new UIDefinitionField(LangSupportEditor.image(), null),
								new UIDefinitionFieldVariableNameExpression("Result field name", 1, 2),
								new UIDefinitionField("OCR Settings variable", null, 3)
							}, mainPanel, ownerPanel) ;
		}
		if(dataElement instanceof ClassifyLetterDataElement)
		{
			// Of the three rows, only the character-area row binds an explicit field id (2).
			return new GenericDataElementPanel((DataElementGeneric)dataElement,
					new UIDefinitionElement[]
							{new UIDefinitionField(LangSupportEditor.image(), null),
								new UIDefinitionField("OCR variable", null),
								new UIDefinitionField("Character area", null, 2)
							}, mainPanel, ownerPanel) ;
		}
		if(dataElement instanceof CharacterClassPresentationDataElement)
		{
			return new GenericDataElementPanel((DataElementGeneric)dataElement,
					new UIDefinitionElement[]
							{new UIDefinitionField("Character classification variable", null)
							}, mainPanel, ownerPanel) ;
		}
		if(dataElement instanceof InitOCRDataElement)
		{
			// The variable-name row binds both the name field and its global flag; the other two
			// rows bind the classification and settings fields by their constants.
			return new GenericDataElementPanel((DataElementGeneric)dataElement,
					new UIDefinitionElement[]
							{new UIDefinitionFieldVariableNameExpression("OCR Variable name", InitOCRDataElement.FIELD_OCR_VARIABLE_NAME, InitOCRDataElement.FIELD_OCR_VARIABLE_GLOBAL),
								new UIDefinitionField("Characters classification data", null, InitOCRDataElement.FIELD_Classification),
								new UIDefinitionField("OCR Settings variable", null, InitOCRDataElement.FIELD_OCR_SETTINGS),
							}, mainPanel, ownerPanel) ;
		}
		
		if(dataElement instanceof RemoveNonRepresentantsDataElement)
		{
			return new GenericDataElementPanel((DataElementGeneric)dataElement,
					new UIDefinitionElement[]
							{new UIDefinitionField("Characters classification data", null, RemoveNonRepresentantsDataElement.CHARACTER_CLASSIFICATION)}, mainPanel, ownerPanel) ;
		}
		// Reached for any data element not listed above, including elements from other modules.
		return null;
	}
	@Override
	public String getModuleName() {
		// Also used as the module label in every function description built by
		// getFunctionDescription.
		return "tableOnImage" ;
	}

}
