/*
 * A script step that hides the info window stored in memory by UserWindowShowElement. It keeps no
 * settings: binary save and open, copyTo and loadFromXML are empty, and saveAsXML writes only a
 * ProcedureElement tag of type UserWindowHide. run silently does nothing when the window variable
 * is missing or holds another kind of object. The hide is posted to the Swing event thread rather
 * than done on the calling thread.
 */
package modules.ktm.autoclicker.UserWindow;

import io.OpenByteBuffer;
import io.SaveByteBuffer;

import java.io.IOException;
import java.util.LinkedList;

import javax.swing.SwingUtilities;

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

public class UserWindowHideElement extends DataElement {

	@Override
	public DataElementType getType() {
		return DataElementType.Extension;
	}

	@Override
	public void save(SaveByteBuffer sbb) throws IOException {

	}

	@Override
	public void open(OpenByteBuffer obb) throws IOException {
	}

	@Override
	public void copyTo(DataElement copy) {
	}

	@Override
	public void run(Player player, Memory state) {
		// This variable name must match the one UserWindowShowElement registers the window under
		// and UserWindowChangeTextElement looks it up by.
		ClickerObject object = state.getVariable("extensions.ktm.autoclicker.extension.UserInfoWindow");
		if (object == null) {
			return;
		}
		if (object.getValue() instanceof UserInfoWindow) {
			final UserInfoWindow uiw = (UserInfoWindow) object.getValue();

			// Queued on the event thread after any text change still pending, so it hides last. The
			// window object stays in the variable, so a later text change makes it visible again.
			SwingUtilities.invokeLater(uiw::hideWindow);
		}
	}

	@Override
	public void performOperationOnExpressions(ExpressionOperation operation, LinkedList<Object> path) {

	}

	@Override
	public void performOperationOnExpressions(TreeExpressionOperation op, LinkedList<Object> pathList) {

	}

	@Override
	public void saveAsXML(SaveXMLData out, ProjectXML_IO_Save io) throws IOException {
		out.openFlag("ProcedureElement", "type", "UserWindowHide");
		out.closeFlag("ProcedureElement");
	}

	@Override
	public void loadFromXML(FlagaXML deFlag, ProjectXML_IO_Load io) throws IOException {

	}

}
