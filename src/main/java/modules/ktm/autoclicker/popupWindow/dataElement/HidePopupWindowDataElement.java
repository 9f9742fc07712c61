/*
 * Script step that hides a popup dialog: it evaluates its single window expression against the
 * script memory, casts the result to PopupWindowOwner and makes that owner's dialog invisible.
 */
package modules.ktm.autoclicker.popupWindow.dataElement;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.player.Player;

import modules.ktm.autoclicker.popupWindow.listPopup.PopupWindowOwner;

public class HidePopupWindowDataElement extends DataElementGeneric{
    
    private static final DataElementFieldDefinition windowName;
    static {
        // The default is written without quotes, so it reads the window object stored in a
        // variable rather than naming one as a string.
        windowName = new DataElementFieldDefinition("Window window", ObjectTypeEnum.Expression, "WindowPointerName");
    }
    
    public static final int FIELD_WINDOW_NAME = 0;
    
    public HidePopupWindowDataElement() {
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
            // Any id other than 0 throws, with the id as the message.
            default: throw new RuntimeException(""+fieldId);
        }
    }
    
    @Override
    public int getFieldsCount() {
        return 1;
    }
    
    @Override
    public void run(Player player, Memory state) {
        PopupWindowOwner popup = (PopupWindowOwner) this.calculateObject(FIELD_WINDOW_NAME, state).getValue();
        // Only the dialog's visibility changes; the variable holding the owner stays in memory.
        popup.getDialog().setVisible(false);
    }
    
    @Override
    public String getTypeID() {
        return getXMLDataElementFlagName();
    }
    
    public static String getXMLDataElementFlagName() {
        return HidePopupWindowDataElement.class.getName();
    }
}
