/*
 * Script step that applies a generic window's input and/or hides it: it evaluates the window
 * object and two boolean flags, calls GenericWindowPanel.accept when asked, and hides the window
 * only if acceptance was skipped or succeeded.
 */
package modules.ktm.autoclicker.popupWindow.dataElement;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.player.Player;

import modules.ktm.autoclicker.popupWindow.genericWindow.GenericWindowPanel;

public class WindowOperationDataElement extends DataElementGeneric{
    
    private static final DataElementFieldDefinition windowVariable;
    private static final DataElementFieldDefinition accept;
    private static final DataElementFieldDefinition hide;
    static {
        // Both flags default to the expression true, so an unedited step accepts and then hides.
        windowVariable = new DataElementFieldDefinition("Window", ObjectTypeEnum.Expression, "WindowPointerName");
        accept = new DataElementFieldDefinition("Accept", ObjectTypeEnum.Expression, "true");
        hide = new DataElementFieldDefinition("Hide", ObjectTypeEnum.Expression, "true");
    }
    
    public static final int FIELD_WINDOW = 0;
    public static final int FIELD_ACCEPT = 1;
    public static final int FIELD_HIDE = 2;
    
    public WindowOperationDataElement() {
        super();
    }
    
    @Override
    public DataElementType getType() {
        return DataElementType.Extension;
    }
    
    @Override
    public DataElementFieldDefinition getField(int fieldId) {
        switch(fieldId) {
            case FIELD_WINDOW: return windowVariable;
            case FIELD_ACCEPT: return accept;
            case FIELD_HIDE: return hide;
            default: throw new RuntimeException(""+fieldId);
        }
    }
    
    @Override
    public int getFieldsCount() {
        return 3;
    }
    
    @Override
    public void run(Player player, Memory state) {
        GenericWindowPanel window = (GenericWindowPanel) this.calculateObject(FIELD_WINDOW, state).getValue();
        // The evaluated values are cast to boolean, so an expression yielding anything other than
        // a Boolean throws here.
        boolean accept = (boolean) this.calculateValue(FIELD_ACCEPT, state);
        boolean hide = (boolean) this.calculateValue(FIELD_HIDE, state);
        
        if (accept) {
            // A false result from accept ends the step early; for example accept=true and
            // hide=true with a rejected accept leaves the window shown.
            if (!window.accept(state)) {
                return;
            }
        }
        // With accept=false and hide=true the window is hidden without accepting anything.
        if (hide) {
            window.hide();
        }
    }
    
    
    @Override
    public String getTypeID() {
        return getXMLDataElementFlagName();
    }
    
    public static String getXMLDataElementFlagName() {
        return WindowOperationDataElement.class.getName();
    }
}
