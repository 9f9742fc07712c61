/*
 * Script step that shows a form-style popup dialog and keeps it in a script variable for later
 * steps. run evaluates field labels, a title and a variable name. When the name is unused it
 * builds a new PopupWindowOwner, stores it as an Other-typed variable, then packs and shows its
 * dialog. When the name already holds an owner it alters that owner with the new title and fields
 * and repacks it.
 */
package modules.ktm.autoclicker.popupWindow.dataElement;

import java.util.List;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.player.Player;

import modules.ktm.autoclicker.popupWindow.listPopup.PopupWindowOwner;

public class ShowPopupWindowDataElement extends DataElementGeneric{
    
    private static final DataElementFieldDefinition fieldsDescriptions;
    private static final DataElementFieldDefinition windowTitle;
    private static final DataElementFieldDefinition windowName;
    private static final DataElementFieldDefinition windowGlobal;
    static {
        fieldsDescriptions = new DataElementFieldDefinition("Fields descriptions", ObjectTypeEnum.Expression, "[\"Field1\", \"Field2\"]");
        windowTitle = new DataElementFieldDefinition("Window title", ObjectTypeEnum.Expression, "\"Window title\"");
        // The name default is quoted because run evaluates it with calculateString to get the
        // variable name.
        windowName = new DataElementFieldDefinition("Created window name", ObjectTypeEnum.Expression, "\"WindowPointerName\"");
        windowGlobal = new DataElementFieldDefinition("Created window global", ObjectTypeEnum.Boolean, false);
    }
    
    public static final int FIELD_FIELDS_DESCRIPTIONS = 0;
    public static final int FIELD_WINDOW_TITLE = 1;
    public static final int FIELD_WINDOW_NAME = 2;
    public static final int FIELD_WINDOW_GLOBAL= 3;
    
    public ShowPopupWindowDataElement() {
        super();
    }
    
    @Override
    public DataElementType getType() {
        return DataElementType.Extension;
    }
    
    @Override
    public DataElementFieldDefinition getField(int fieldId) {
        switch(fieldId) {
            case FIELD_FIELDS_DESCRIPTIONS: return fieldsDescriptions;
            case FIELD_WINDOW_TITLE: return windowTitle;
            case FIELD_WINDOW_NAME: return windowName;
            case FIELD_WINDOW_GLOBAL: return windowGlobal;
            default: throw new RuntimeException(""+fieldId);
        }
    }
    
    @Override
    public int getFieldsCount() {
        return 4;
    }
    
    @Override
    public void run(Player player, Memory state) {
        // Descriptions are evaluated without a required type and read as an array, while title and
        // name go through calculateString.
        List<AbstractTreeElement> descriptions = this.calculateObject(FIELD_FIELDS_DESCRIPTIONS, state).getArrayValue();
        String title = this.calculateString(FIELD_WINDOW_TITLE, state);
        String name = this.calculateString(FIELD_WINDOW_NAME, state);
        // Read directly with getValue rather than evaluated against memory.
        boolean global = (Boolean) getValue(FIELD_WINDOW_GLOBAL);
        
        ClickerObject obj = state.getVariable(name);
        if (obj == null) {
            PopupWindowOwner popup = new PopupWindowOwner(title, descriptions, state);
            obj = new ClickerObject(ObjectTypeEnum.Other, popup, name);
            // The variable is stored before the dialog is packed and shown, so it is already in
            // memory when the dialog becomes visible.
            state.setVariable(obj, global);
            popup.getDialog().pack();
            popup.getDialog().setVisible(true);
        } else {
            // A variable with this name holding anything other than a PopupWindowOwner makes this
            // cast throw.
            PopupWindowOwner popup = (PopupWindowOwner) obj.getValue();
            popup.alter(title, descriptions, state);
            // Repacking resizes the dialog to fit the altered fields; visibility is left as it
            // was.
            popup.getDialog().pack();
        }
    }
    
    @Override
    public String getTypeID() {
        return getXMLDataElementFlagName();
    }
    
    public static String getXMLDataElementFlagName() {
        return ShowPopupWindowDataElement.class.getName();
    }
}
