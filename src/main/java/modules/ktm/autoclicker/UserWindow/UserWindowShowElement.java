/*
 * A script step that builds the info window, shows it with an initial message, and registers it in
 * memory so UserWindowChangeTextElement and UserWindowHideElement can find it. Its only setting is
 * the initial text expression, which is kept in binary save and open, XML save and load, and
 * copyTo. The expression is evaluated against memory while the window is being built, so the shown
 * text reflects variable values at run time.
 */
package modules.ktm.autoclicker.UserWindow;

import io.OpenByteBuffer;
import io.SaveByteBuffer;

import java.io.IOException;
import java.util.LinkedList;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.Memory;
import ktm.lordui.data.Operations.ExpressionOperation;
import ktm.lordui.data.Operations.TreeExpressionOperation;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.io.xml.ProjectXML_IO_Load;
import ktm.lordui.io.xml.ProjectXML_IO_Save;
import ktm.lordui.io.xml.SaveXMLData;
import ktm.lordui.player.Player;

import parvusUtils.xml.FlagaXML;

public class UserWindowShowElement extends DataElement {

	private String initTextExpression = "Tekst początkowy";

	@Override
	public DataElementType getType() {
		return DataElementType.Extension;
	}

	@Override
	public void save(SaveByteBuffer sbb) throws IOException {
		sbb.saveString(initTextExpression);
	}

	@Override
	public void open(OpenByteBuffer obb) throws IOException {
		initTextExpression = obb.readString();
	}

	@Override
	public void copyTo(DataElement copy) {
		final UserWindowShowElement cp = (UserWindowShowElement) copy;
		cp.initTextExpression = this.initTextExpression;
	}

	@Override
	public void run(Player player, Memory state) {
		// No owner window is passed; the constructor evaluates the expression at once, so an
		// invalid expression fails here, before anything is shown or registered.
		final UserInfoWindow uiw = new UserInfoWindow(null, state, initTextExpression);

		// The window is shown first and registered after, so a failure during showing leaves no
		// variable behind for the change and hide elements to find.
		uiw.doShow();
		// The window object itself is stored as an Other-typed value; the name is the key the
		// change and hide elements look up.
		ClickerObject co = new ClickerObject(ObjectTypeEnum.Other, uiw,
				"extensions.ktm.autoclicker.extension.UserInfoWindow");
		state.addVariable(co);
	}

	@Override
	public String toString() {
		return "Pokazanie okna podpowiedzi";
	}

	public void setInitTextExpression(String initTextExpression) {
		this.initTextExpression = initTextExpression;
	}

	public String getInitTextExpression() {
		return initTextExpression;
	}

	@Override
	public void performOperationOnExpressions(ExpressionOperation operation, LinkedList<Object> path) {
		// The expression operation may rewrite the initial expression; its result replaces the
		// stored one.
		initTextExpression = operation.performExpressionOperation(initTextExpression, path, this);
	}

	@Override
	public void performOperationOnExpressions(TreeExpressionOperation op, LinkedList<Object> pathList) {

	}

	@Override
	public void saveAsXML(SaveXMLData out, ProjectXML_IO_Save io) throws IOException {
		out.openFlag("ProcedureElement", "type", "UserWindowShow");

		out.saveValue("initTextExpression", initTextExpression);

		out.closeFlag("ProcedureElement");
	}

	@Override
	public void loadFromXML(FlagaXML deFlag, ProjectXML_IO_Load io) throws IOException {
		initTextExpression = deFlag.getSubflag("initTextExpression", true).caption();
	}

}
