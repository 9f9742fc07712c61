/*
 * Tests the OCR and table-finding elements on images drawn in memory, each stored as the constant
 * "image" for the elements to read. Letters found on the image are grouped into character classes.
 * Classes get their characters either through modal questions, which a background thread answers,
 * or directly. The classification can be saved with the project and read back. Results are
 * inspected through Memory variables and through expressions on the OCR object evaluated with
 * Parsing.
 */
package modules.ktm.autoclicker.tableOnImage;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.*;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.*;

import org.junit.jupiter.api.Test;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.generic.*;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.grammatica.Parsing;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.io.SaveByteBufferLordui;
import ktm.lordui.player.Player;
import modules.ktm.autoclicker.tableOnImage.dataElement.*;
import modules.ktm.autoclicker.tableOnImage.impl.ocr.CharactersClassificationData;

class TableOnImageTest {
	/**
	 * Each test starts with its own project; one test replaces it with a reopened one.
	 */
	AutoclickerData data = new AutoclickerData();
	/**
	 * Concurrent because the answering thread adds to it while the test thread reads its size.
	 */
	Set<Object> dialogs = ConcurrentHashMap.newKeySet();

	/**
	 * Registers the image before anything is drawn on it; the returned graphics paints black
	 * 24-point text and shapes on a white background.
	 */
	Graphics2D image(int w, int h) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		data.getConstants().setConstant(new ClickerObject(img, "image"));
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, w, h);
		g.setColor(Color.BLACK);
		g.setFont(new Font("SansSerif", Font.PLAIN, 24));
		return g;
	}

	Memory run(DataElement... procedure) {
		return new Player(data).play(Arrays.asList(procedure));
	}

	static DataElementGeneric set(DataElementGeneric e, int field, Object value) {
		e.setValue(field, value);
		return e;
	}

	Object eval(String expression, Memory m) {
		return Parsing.getInstance().calculate(expression, m);
	}

	CharactersClassificationData classes(Memory m) {
		return (CharactersClassificationData) eval("OCR.getCharacterClassification()", m);
	}

	/** Answers the modal dialogs in turn, from another thread. */
	void answer(String... answers) {
		// Polls every 50 ms; a showing dialog whose content pane starts with a JOptionPane is
		// handled only once, since add returns false for a pane already seen.
		Thread t = new Thread(() -> {
			while (true) {
				for (Window w : Window.getWindows())
					if (w.isShowing() && w instanceof JDialog d && d.getContentPane().getComponent(0) instanceof JOptionPane p && dialogs.add(p)) {
						// The n-th dialog gets the n-th answer, and any dialog beyond the given
						// answers gets "".
						String a = dialogs.size() <= answers.length ? answers[dialogs.size() - 1] : "";
						// Setting the input value and then the OK value on the event thread closes
						// the option pane as if OK were chosen.
						SwingUtilities.invokeLater(() -> { p.setInputValue(a); p.setValue(JOptionPane.OK_OPTION); });
					}
				try { Thread.sleep(50); } catch (InterruptedException e) { return; }
			}
		});
		// Daemon so the endless loop doesn't keep the JVM alive; an interrupt also ends it.
		t.setDaemon(true);
		t.start();
	}

	@Test
	void lettersReadAfterTeaching() {
		image(140, 40).drawString("ab ba", 5, 30);
		Memory m = run(set(new InitOCRDataElement(), 1, true), new FindLettersDataElement());
		// Before teaching, no letter has a character, and each prints as "?".
		assertEquals("?? ??", eval("OCR.toString(\" | \", \"/\")", m));
		List<?> letters = (List<?>) m.getVariable("Letters").getValue();
		answer("a", "b");
		DataElement[] teach = new DataElement[4];
		// Lessons go to letters 0, 1 and 3, and then letters are found again.
		for (int i = 0; i < 3; i++)
			teach[i] = set(new ClassifyLetterDataElement(), 2, ((AtomValue) letters.get(i == 2 ? 3 : i)).createString());
		teach[3] = new FindLettersDataElement();
		assertEquals("ab ba", eval("OCR.toString(\" | \", \"/\")", run(teach)));
		// Three lessons raised only two questions.
		assertEquals(2, dialogs.size());
	}

	@Test
	void limitsShiftsAndCleaning() {
		Graphics2D g = image(120, 20);
		g.fillRect(10, 5, 8, 8);
		g.fillRect(30, 5, 8, 8);
		g.fillRect(29, 9, 1, 1); // one pixel off and shifted: joins (64 pixels allow 5)
		g.fillRect(50, 5, 8, 8);
		g.setColor(Color.WHITE);
		g.fillRect(52, 7, 4, 4); // 16 pixels off: a new class
		g.setColor(Color.BLACK);
		g.fillRect(70, 5, 5, 5);
		g.fillRect(90, 5, 5, 5);
		g.fillRect(89, 7, 1, 1); // one pixel off, but 26 pixels allow none
		// Five shapes give four classes: the shifted square joins the first, while the hollow
		// square and the square with a stray pixel each start a class of their own.
		Memory m = run(new InitOCRDataElement(), new FindLettersDataElement());
		List<CharactersClassificationData.CharacterClass> classes = classes(m).getClasses();
		assertEquals(4, classes.size());
		// The first class holds one member, the square that joined it.
		assertEquals(1, classes.get(0).getMembers().size());
		set(new RemoveNonRepresentantsDataElement(), 0, "OCR.getCharacterClassification()").run(null, m);
		// The element above runs directly with no Player; it keeps all four classes and empties
		// their member lists.
		assertEquals(4, classes.size());
		assertEquals(0, classes.get(0).getMembers().size());
		// The classification graph is an image at least 80 pixels high.
		assertTrue(((BufferedImage) eval("OCR.getClassificationGraph()", m)).getHeight() >= 80);
	}

	@Test
	void classificationSavedAndLoaded() throws Exception {
		image(140, 40).drawString("ab ba", 5, 30);
		Memory m = run(new InitOCRDataElement(), new FindLettersDataElement());
		// Classes 0 and 1 are named by hand rather than through dialogs.
		classes(m).getClasses().get(0).setCharacter("a");
		classes(m).getClasses().get(1).setCharacter("b");
		data.getConstants().setConstant(new ClickerObject(TableOnImageDefinition.CHARACTER_CLASSIFICATION, classes(m), "LettersClassification"));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The project, with the image and the classification constant, goes through the binary
		// format; null is passed as the name filter.
		new SaveByteBufferLordui(out, null).saveProject(data);
		data = new AutoclickerData();
		new OpenByteBufferLordui(new ByteArrayInputStream(out.toByteArray())).openProject(data);
		// The reopened project alone must read the text, with empty separators joining the
		// letters.
		assertEquals("ab ba", eval("OCR.toString(\"\", \"\")", run(new InitOCRDataElement(), new FindLettersDataElement())));
	}

	@Test
	void tableFinders() {
		Graphics2D g = image(200, 100);
		for (int i = 0; i < 3; i++) {
			// Three horizontal lines at y 10, 40 and 70 and three vertical ones at x 10, 80 and
			// 160 make a 2 by 2 grid.
			g.drawLine(10, 10 + 30 * i, 160, 10 + 30 * i);
			g.drawLine(new int[] {10, 80, 160}[i], 10, new int[] {10, 80, 160}[i], 70);
		}
		// A filled block inside the first cell must not split it.
		g.fillRect(20, 20, 30, 10);
		// Cells start one pixel past each line. The first cell is 69 wide (80 − 10 − 1) and 29
		// high (40 − 10 − 1), and the second column starts at 81 with width 79.
		assertEquals("[[(11, 11, 69, 29), (81, 11, 79, 29)], [(11, 41, 69, 29), (81, 41, 79, 29)]]",
				AtomValue.createUserString(run(new FindTableOnImageDataElement()).getVariable("Table")));
		g = image(200, 100);
		g.fillRect(10, 10, 20, 10);
		g.fillRect(35, 10, 20, 10);
		// The 5-pixel gap between the first two blocks is bridged, giving (10, 10, 45, 10), from x
		// 10 to 55; the 25-pixel gap before x 80 starts a new cell.
		g.fillRect(80, 10, 20, 10);
		g.fillRect(10, 40, 30, 10);
		assertEquals("[[(10, 10, 45, 10), (80, 10, 20, 10)], [(10, 40, 30, 10)]]",
				AtomValue.createUserString(run(new FindTableOnImageBroomDataElement()).getVariable("Table")));
	}

	@Test
	void selectionPoints() {
		Graphics2D g = image(120, 80);
		g.fillRect(20, 10, 50, 10);
		g.fillRect(10, 40, 80, 10);
		Memory m = run(new GetSelectionPointsDataElement());
		// The start point is the first bar's left column at row 14. The end point is the second
		// bar's last column, 10 + 80 − 1 = 89, at row 44. Both lie four rows below their bar's
		// top.
		assertEquals(new Point(20, 14), m.getVariable("StartPoint").getValue());
		assertEquals(new Point(89, 44), m.getVariable("EndPoint").getValue());
	}

	@Test
	void createMapAndRefusedTypes() {
		// The list has a trailing key "b" with no value, and the resulting map has one entry.
		assertEquals(1, ((Map<?, ?>) eval("createMap([\"a\", 1, \"b\"])", new Memory(data))).size());
		for (String[] wrong : new String[][] {{"\"MIN\"", "\"MAX\""}, {"\"SUM\"", "\"AVG\""}}) {
			InitOCRDataElement init = new InitOCRDataElement();
			// Swapping one word in the default text of field 3 must make the run fail.
			init.setValue(3, init.getString(3).replace(wrong[0], wrong[1]));
			assertThrows(AutoclickerRuntimeException.class, () -> run(init));
		}
	}
}
