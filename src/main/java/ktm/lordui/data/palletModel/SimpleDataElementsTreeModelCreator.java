/*
 * Builds a smaller, flat palette. The static create makes a new DataElementsTreeModel, adds a
 * fixed list of common elements straight to its top level with no menus, appends module extension
 * entries through DefaultDataElementsTreeModelCreator.addExtensionObjects, and then sorts the
 * model. The constructor is private, so create is the only way in.
 */
package ktm.lordui.data.palletModel;

import ktm.lordui.data.AbstractDataElementPalletElement;
import ktm.lordui.data.DataElementPalletBasicElement;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.shortcut.ClickImage;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.lang.LangSupportEditor;

public class SimpleDataElementsTreeModelCreator {
    private DataElementsTreeModel model;
 
    
    private SimpleDataElementsTreeModelCreator(DataElementsTreeModel model){
        this.model = model;
    }
    
    
    /**
     * The sort runs after the extension entries are added, so they are ordered together with the
     * built-in ones. With a null panel, only the built-in entries are returned.
     */
    public static DataElementsTreeModel create(MainPanel panel){
         DataElementsTreeModel model = new DataElementsTreeModel();
         new SimpleDataElementsTreeModelCreator(model).createModel(panel);
         model.sort();
         return model;
    }
    
    private void addElement(AbstractDataElementPalletElement palletElement){
        model.addElement(palletElement);
    }
    
    /**
     * Every built-in entry goes to the top level, so none of the menus from the default creator
     * appear here.
     */
    private void createModel(MainPanel panel){
        addElement(new DataElementPalletBasicElement(LangSupportEditor.activateWindow(),DataElementType.ActivateWindow));
		addElement(new DataElementPalletBasicElement(LangSupportEditor.loadValueFromClipboard(), DataElementType.loadValueFromClipboard));
		addElement(new DataElementPalletBasicElement(LangSupportEditor.saveValueToClipboard() ,  DataElementType.StoreValueToClipboard));
		addElement(new DataElementPalletBasicElement(LangSupportEditor.addProcedureBreak(),DataElementType.Break));
		addElement(new DataElementPalletBasicElement(LangSupportEditor.addSleeping(),DataElementType.Sleep));
		addElement(new DataElementPalletBasicElement(LangSupportEditor.addProcedureCall(),DataElementType.ProcedureElement));
		addElement(new DataElementPalletBasicElement(LangSupportEditor.addIfInstruction(),DataElementType.IfElement));
		addElement(new DataElementPalletBasicElement(LangSupportEditor.addLoop(),DataElementType.Loop));
		addElement(new DataElementPalletBasicElement(LangSupportEditor.addVariableAssigment(),DataElementType.SetVariable));
		addElement(new DataElementPalletBasicElement(LangSupportEditor.findImage(),DataElementType.FindImage));
		addElement(new DataElementPalletBasicElement(LangSupportEditor.mouseAction(),DataElementType.MouseAction));
		addElement(new DataElementPalletBasicElement(LangSupportEditor.textTyping(),DataElementType.TextInput));
		addElement(new DataElementPalletBasicElement(LangSupportEditor.pointOutWithCursor(),  DataElementType.MousePointOut));
		addElement(new DataElementPalletBasicElement(LangSupportEditor.textMessage(),DataElementType.OKMessage));
        addElement(new ClickImage());
        // Extension entries use the same placement rules as the default palette, so settings paths
        // create their own menus here even though the built-in entries are flat.
        DefaultDataElementsTreeModelCreator.addExtensionObjects(panel, model);
    
    }
    
   
   
}
