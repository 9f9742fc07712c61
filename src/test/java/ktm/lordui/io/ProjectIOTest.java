/*
 * Round-trips a project through the binary LUI format and through XML, using a project's XML text
 * as its fingerprint: two projects count as equal when they save to the same XML. One helper
 * builds projects whose module elements all use a single expression, and the renaming test uses it
 * to compare a renamed project with one built from the new name. A hand-written LUI stream checks
 * that the change-text element reads its type only from files whose version stores it.
 */
package ktm.lordui.io;

import static org.junit.jupiter.api.Assertions.*;

import io.SaveByteBuffer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.List;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.Operations.RenameVariableOperation;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.io.xml.ProjectXML_IO_Load;
import ktm.lordui.io.xml.ProjectXML_IO_Save;
import modules.ktm.autoclicker.SEO.FillSEOData_DataElement;
import modules.ktm.autoclicker.UserWindow.UserWindowChangeTextElement;
import modules.ktm.autoclicker.UserWindow.UserWindowHideElement;
import modules.ktm.autoclicker.UserWindow.UserWindowShowElement;
import modules.ktm.autoclicker.sznurkownia.OknoLoguDataElement;

import org.junit.jupiter.api.Test;

class ProjectIOTest {

	/**
	 * Every expression field of these elements is filled from the argument, and the text literal
	 * holds &, < and >, so the XML save must escape them and the load must restore them.
	 */
	private static AutoclickerData project(String expression) {
		AutoclickerData data = new AutoclickerData();
		UserWindowShowElement show = new UserWindowShowElement();
		show.setInitTextExpression(expression);
		UserWindowChangeTextElement change = new UserWindowChangeTextElement();
		change.setTextExpression("[" + expression + ", \"old\", \"a&<b>\"]");
		change.setTextType(UserWindowChangeTextElement.TEXT_CHANGE_TYPE_BUFFER);
		OknoLoguDataElement okno = new OknoLoguDataElement();
		okno.setStartPointExpression("f(" + expression + ".g(\"old\"), 2)");
		okno.setEndYPosExpression(expression);
		data.getProcedure().addAll(List.of(show, change, new UserWindowHideElement(), okno, new FillSEOData_DataElement()));
		return data;
	}

	/**
	 * This XML text is the value compared in each equality assertion below.
	 */
	private static String xml(AutoclickerData data) throws IOException {
		StringWriter out = new StringWriter();
		new ProjectXML_IO_Save(data).save(out);
		return out.toString();
	}

	@Test
	void projectSurvivesLuiAndXml() throws IOException {
		AutoclickerData data = project("v");
		data.getConstants().setConstant(new ClickerObject(ObjectTypeEnum.Integer, 5, "a"));
		data.getConstants().setConstant(new ClickerObject(ObjectTypeEnum.String, "s", "pkg:x"));
		data.getConstants().setConstant(new ClickerObject(ObjectTypeEnum.Integer, 7, "drop"));
		data.getProcedure().add(new OknoLoguDataElement());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The predicate is asked per constant name; returning false for "drop" keeps that constant
		// out of the file, which the null check after loading confirms.
		new SaveByteBufferLordui(bytes, name -> !name.equals("drop")).saveProject(data);

		AutoclickerData lui = new AutoclickerData();
		new OpenByteBufferLordui(new ByteArrayInputStream(bytes.toByteArray())).openProject(lui);
		assertEquals(xml(data), xml(lui));
		assertEquals(5, lui.getConstants().getConstant("a").getValue());
		assertEquals("s", lui.getConstants().getConstant("pkg:x").getValue());
		assertNull(lui.getConstants().getConstant("drop"));
		assertEquals(UserWindowChangeTextElement.TEXT_CHANGE_TYPE_BUFFER,
				((UserWindowChangeTextElement) lui.getProcedure().get(1)).getTextType());

		AutoclickerData fromXml = new AutoclickerData();
		new ProjectXML_IO_Load(fromXml).load(new ByteArrayInputStream(xml(data).getBytes(StandardCharsets.UTF_8)));
		assertEquals(xml(data), xml(fromXml));
		assertEquals("[v, \"old\", \"a&<b>\"]", ((UserWindowChangeTextElement) fromXml.getProcedure().get(1)).getTextExpression());
		// a start point never set comes back empty
		assertEquals("", ((OknoLoguDataElement) fromXml.getProcedure().get(5)).getStartPointExpression());
	}

	/**
	 * Writes a file by hand: the "LUI" tag, major, minor and release numbers, then 2 and the two
	 * elements, each as its class name followed by its fields, and a final 0.
	 */
	private static List<DataElement> openChangeText(int major, int minor, int release, boolean withType) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		SaveByteBuffer sbb = new SaveByteBuffer(bytes);
		sbb.saveByte("LUI".getBytes(StandardCharsets.US_ASCII));
		sbb.saveInt(major);
		sbb.saveInt(minor);
		sbb.saveInt(release);
		sbb.saveInt(2);
		sbb.saveString(UserWindowChangeTextElement.class.getName());
		sbb.saveString("\"t\"");
		// The type int is written only when the caller says this version stores it.
		if (withType) {
			sbb.saveInt(UserWindowChangeTextElement.TEXT_CHANGE_TYPE_BUFFER);
		}
		sbb.saveString(UserWindowShowElement.class.getName());
		sbb.saveString("\"s\"");
		sbb.saveInt(0);
		AutoclickerData data = new AutoclickerData();
		new OpenByteBufferLordui(new ByteArrayInputStream(bytes.toByteArray())).openProject(data);
		// Reading the second element's text correctly shows the reader consumed exactly the bytes
		// written for the first one; reading or skipping the type wrongly would misalign it.
		assertEquals("\"s\"", ((UserWindowShowElement) data.getProcedure().get(1)).getInitTextExpression());
		return data.getProcedure();
	}

	@Test
	void changeTypeFollowsFileVersion() throws IOException {
		// Release 17 stores no type, so the element falls back to replace; release 18 reads the
		// stored buffer type.
		UserWindowChangeTextElement old = (UserWindowChangeTextElement) openChangeText(1, 0, 17, false).get(0);
		assertEquals(UserWindowChangeTextElement.TEXT_CHANGE_TYPE_REPLACE, old.getTextType());
		assertEquals("\"t\"", old.getTextExpression());
		UserWindowChangeTextElement newer = (UserWindowChangeTextElement) openChangeText(1, 0, 18, true).get(0);
		assertEquals(UserWindowChangeTextElement.TEXT_CHANGE_TYPE_BUFFER, newer.getTextType());
		// Opening a file sets the static file version while reading; after both opens it must
		// equal the current VERSION again.
		assertEquals(AutoclickerData.VERSION, AutoclickerData.fileVersion);
	}

	@Test
	void renameVariableInEveryExpression() throws IOException {
		AutoclickerData data = project("old");
		for (DataElement element : data.getProcedure()) {
			// Each element gets the same rename operation and a fresh empty list.
			element.performOperationOnExpressions(new RenameVariableOperation("old", "neu"), new LinkedList<Object>());
		}
		// project("neu") keeps the literal "old", as the renaming must
		assertEquals(xml(project("neu")), xml(data));
	}
}
