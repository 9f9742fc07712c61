/*
 * Script step that creates or rebuilds a generic window held in a script variable. run evaluates a
 * field list, a settings map and a variable name, then looks the name up in memory. On first use
 * it wraps a new GenericWindowPanel in a ClickerObject of the module's window type and stores it
 * as a global or local variable. Both new and existing panels are then rebuilt by
 * GenericWindowPanel.build, so repeating the step with the same name refreshes the same window
 * instead of creating another.
 */
package modules.ktm.autoclicker.popupWindow.dataElement;

import java.util.List;
import java.util.Map;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.player.Player;

import modules.ktm.autoclicker.popupWindow.PopupWindowModuleDefinition;
import modules.ktm.autoclicker.popupWindow.genericWindow.GenericWindowPanel;

public class ShowGenericWindowDataElement extends DataElementGeneric{
    
    private static final DataElementFieldDefinition windowName;
    private static final DataElementFieldDefinition windowGlobal;
    private static final DataElementFieldDefinition fieldsDescription;
    private static final DataElementFieldDefinition windowSettings;
    static {
        // Quoted because run evaluates this field to a String and uses it as the variable's name.
        windowName = new DataElementFieldDefinition("Window variable name", ObjectTypeEnum.Expression, "\"WindowPointerName\"");
        windowGlobal = new DataElementFieldDefinition("Window variable global", ObjectTypeEnum.Boolean, false);
        fieldsDescription = new DataElementFieldDefinition("Popup description", ObjectTypeEnum.Expression, "[\"Field1\", \"Field2\"]");
        // Default settings pass a Title string and a MaxSize pair of (800,600) through createMap.
        windowSettings = new DataElementFieldDefinition("Window settings", ObjectTypeEnum.Expression,
                "createMap([\"Title\", \"Popup window\", \"MaxSize\", (800,600)])");
    }
    
    /**
     * Ids run in a different order from the declarations above; getField is what ties each id to
     * its definition.
     */
    public static final int FIELD_FIELDS_DESCRIPTION = 0;
    public static final int FIELD_WINDOW_SETTINGS = 1;
    public static final int FIELD_WINDOW_NAME = 2;
    public static final int FIELD_WINDOW_GLOBAL = 3;
    
    public ShowGenericWindowDataElement() {
        super();
    }
    
    @Override
    public DataElementType getType() {
        return DataElementType.Extension;
    }
    
    @Override
    public DataElementFieldDefinition getField(int fieldId) {
        switch(fieldId) {
            case FIELD_WINDOW_NAME: return windowName;
            case FIELD_WINDOW_GLOBAL: return windowGlobal;
            case FIELD_FIELDS_DESCRIPTION: return fieldsDescription;
            case FIELD_WINDOW_SETTINGS: return windowSettings;
            default: throw new RuntimeException(""+fieldId);
        }
    }
    
    @Override
    public int getFieldsCount() {
        return 4;
    }
    
    @Override
    public void run(Player player, Memory state) {
        // Each evaluation names the expected object type: Array for the descriptions, Map for the
        // settings, String for the name.
        List<AbstractTreeElement> description = this.calculateObject(FIELD_FIELDS_DESCRIPTION, state, ObjectType.Array).getArrayValue();
        
        Map<ClickerObjectInterface,ClickerObjectInterface> windowSettings = this.calculateObject(FIELD_WINDOW_SETTINGS, state, ObjectType.Map).getMapValue();
    	
        String name = this.calculateObject(FIELD_WINDOW_NAME, state, ObjectType.String).getStringValue();
        // The global flag is a plain Boolean read from the stored field, not an evaluated
        // expression.
        boolean global = (Boolean) getValue(FIELD_WINDOW_GLOBAL);
        
        ClickerObject obj = state.getVariable(name, true);
        GenericWindowPanel panel;
        if (obj == null) {
            panel = new GenericWindowPanel("");
            obj = new ClickerObject(PopupWindowModuleDefinition.WINDOW_OBJECT_TYPE, panel, name);
            state.setVariable(obj, global);
        } else {
            // If the name already holds a non-panel object, this cast throws ClassCastException.
            panel = (GenericWindowPanel) obj.getValue();
        }
        panel.build(state, description, windowSettings);
    }
    
    @Override
    public String getTypeID() {
        return getXMLDataElementFlagName();
    }
    
    public static String getXMLDataElementFlagName() {
        return ShowGenericWindowDataElement.class.getName();
    }
}
