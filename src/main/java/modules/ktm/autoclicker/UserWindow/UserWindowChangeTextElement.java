/*
 * A script step that changes the text of the info window that UserWindowShowElement stored in
 * memory. It holds a text expression and a change-type code: replace shows the text at once, and
 * buffer queues it behind the window's OK button. Both values take part in binary save and open
 * (string first, then int), XML save and load, and copyTo. run looks the window up under a fixed
 * variable name and does nothing if the variable is missing or holds something else. The actual
 * change is posted to the Swing event thread.
 */
package modules.ktm.autoclicker.UserWindow;

import io.OpenByteBuffer;
import io.SaveByteBuffer;

import java.io.IOException;
import java.util.LinkedList;

import javax.swing.SwingUtilities;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.Operations.ExpressionOperation;
import ktm.lordui.data.Operations.TreeExpressionOperation;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.io.xml.ProjectXML_IO_Load;
import ktm.lordui.io.xml.ProjectXML_IO_Save;
import ktm.lordui.io.xml.SaveXMLData;
import ktm.lordui.player.Player;

import parvusUtils.xml.FlagaXML;

public class UserWindowChangeTextElement extends DataElement {

    /**
     * These two codes are the only values run accepts; any other stored value makes run throw a
     * RuntimeException carrying the code.
     */
    public static final int TEXT_CHANGE_TYPE_REPLACE = 100;
    public static final int TEXT_CHANGE_TYPE_BUFFER = 101;

    private String textExpression = "Nowy tekst";
    private int    changeType     = TEXT_CHANGE_TYPE_REPLACE;

    @Override
    public DataElementType getType() {
        return DataElementType.Extension;
    }

    @Override
    public void save(SaveByteBuffer sbb) throws IOException {
        // The write order, string then int, must match the read order in open.
        sbb.saveString(textExpression);
        sbb.saveInt(changeType);
    }

    @Override
    public void open(OpenByteBuffer obb) throws IOException {
        textExpression = obb.readString();

        // Files older than 1.0.18 hold no type int for this element, so they default to replace;
        // reading an int there would consume bytes that belong to whatever follows.
        if (AutoclickerData.fileVersion.olderThan(1, 0, 18)) {
            changeType = TEXT_CHANGE_TYPE_REPLACE;
        } else {
            changeType = obb.readInt();
        }
    }

    @Override
    public void copyTo(DataElement copy) {
        final UserWindowChangeTextElement cp = (UserWindowChangeTextElement) copy;
        cp.textExpression = this.textExpression;

        cp.changeType = changeType;
    }

    @Override
    public void run(Player player, Memory state) {
        // This name must match the one UserWindowShowElement registers the window under.
        ClickerObject object = state.getVariable("extensions.ktm.autoclicker.extension.UserInfoWindow");
        if (object == null) {
            return;
        }
        if (object.getValue() instanceof UserInfoWindow) {
            final UserInfoWindow uiw = (UserInfoWindow) object.getValue();
            switch (changeType) {
                case TEXT_CHANGE_TYPE_REPLACE:
                    // The Runnable reads the textExpression field when it runs on the event
                    // thread, not when it is posted, and run returns before the text has changed.
                    SwingUtilities.invokeLater(new Runnable() {

                        @Override
                        public void run() {
                            uiw.setText(textExpression);
                        }
                    });
                    break;
                case TEXT_CHANGE_TYPE_BUFFER:
                    SwingUtilities.invokeLater(new Runnable() {

                        @Override
                        public void run() {
                            uiw.bufferText(textExpression);
                        }
                    });
                    break;
                default:
                    throw new RuntimeException("" + changeType);
            }
        }
    }

    @Override
    public String toString() {
        return "Zmiana tekstu u\u017cytkownika: " + textExpression;
    }

    public void setTextExpression(String textExpression) {
        this.textExpression = textExpression;
    }

    public String getTextExpression() {
        return textExpression;
    }

    public int getTextType() {
        return changeType;
    }

    public void setTextType(int textType) {
        this.changeType = textType;
    }

    @Override
    public void performOperationOnExpressions(ExpressionOperation operation, LinkedList<Object> path) {
        // The expression operation may rewrite the stored expression, for example when variables
        // are renamed; the result replaces the field.
        textExpression = operation.performExpressionOperation(textExpression, path, this);
    }

    @Override
    public void performOperationOnExpressions(TreeExpressionOperation op, LinkedList<Object> pathList) {

    }

    @Override
    public void saveAsXML(SaveXMLData out, ProjectXML_IO_Save io) throws IOException {
        out.openFlag("ProcedureElement", "type",
                "UserWindowChangeText");

        // Concatenating with "" writes the string "null" if the expression is null.
        out.saveValue("textExpression", "" + textExpression);
        out.saveValue("changeType", "" + changeType);

        out.closeFlag("ProcedureElement");
    }

    @Override
    public void loadFromXML(FlagaXML deFlag, ProjectXML_IO_Load io) throws IOException {
        textExpression = deFlag.getSubflag("textExpression", true).caption();
        // parseInt throws NumberFormatException on a non-numeric caption; any other number is
        // accepted here and only fails later, when run reaches the default branch.
        changeType = Integer.parseInt(deFlag.getSubflag("changeType", true).caption());
    }

}
