/*
 * Script step that changes one field of an existing popup dialog: it evaluates the window, a field
 * index and a text value from the script memory, then passes the index and text to
 * PopupWindowOwner.setText. The three field ids double as the indexes getField switches on and
 * must stay in 0..getFieldsCount()-1.
 */
package modules.ktm.autoclicker.popupWindow.dataElement;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.DataElementFieldDefinition;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.player.Player;

import modules.ktm.autoclicker.popupWindow.listPopup.PopupWindowOwner;

public class SetPopupValueWindowDataElement extends DataElementGeneric{
    
    private static final DataElementFieldDefinition windowName;
    private static final DataElementFieldDefinition fieldNo;
    private static final DataElementFieldDefinition value;
    static {
        windowName = new DataElementFieldDefinition("Window window", ObjectTypeEnum.Expression, "WindowPointerName");
        // The index defaults to 0, the first field; the default value is a quoted string literal,
        // while the window default is an unquoted variable reference.
        fieldNo = new DataElementFieldDefinition("Field number", ObjectTypeEnum.Expression, "0");
        value = new DataElementFieldDefinition("Value", ObjectTypeEnum.Expression, "\"New value\"");
    }
    
    public static final int FIELD_WINDOW_NAME = 0;
    public static final int FIELD_FIELD_NUMBER = 1;
    public static final int FIELD_VALUE = 2;
    
    public SetPopupValueWindowDataElement() {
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
            case FIELD_FIELD_NUMBER: return fieldNo;
            case FIELD_VALUE: return value;
            default: throw new RuntimeException(""+fieldId);
        }
    }
    
    @Override
    public int getFieldsCount() {
        return 3;
    }
    
    @Override
    public void run(Player player, Memory state) {
        // A value that is not a PopupWindowOwner makes this cast throw ClassCastException before
        // anything is changed.
        PopupWindowOwner popup = (PopupWindowOwner) this.calculateObject(FIELD_WINDOW_NAME, state).getValue();
        int field = this.calculateInteger(FIELD_FIELD_NUMBER, state);
        String val = this.calculateString(FIELD_VALUE, state);
        // All three fields are evaluated before setText, so an evaluation failure leaves the popup
        // untouched.
        popup.setText(field, val);
    }
    
    @Override
    public String getTypeID() {
        return getXMLDataElementFlagName();
    }
    
    public static String getXMLDataElementFlagName() {
        return SetPopupValueWindowDataElement.class.getName();
    }
}
