/*
 * Drives the main window's Swing panel directly. It reads the palette tree, procedure list,
 * properties panel and variables area from the scroll panes in the panel's BorderLayout, clicks
 * menu items found in the frame's menu bar, and checks the resulting data. Each test gets a fresh
 * frame, data and panel from the field initializers, since JUnit creates a new instance per test
 * method. Tests cover palette layout, double-click insertion, property editing, running a
 * procedure, the functions help dialog, look-and-feel settings and duplication.
 */
package ktm.lordui.gui.mainWindow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.*;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.*;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

import ktm.lordui.data.AbstractDataElementPalletElement;
import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementPalletBasicElement;
import ktm.lordui.data.DataElementPalletMenu;
import ktm.lordui.data.Memory;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.data.palletModel.DataElementsTreeModel;
import ktm.lordui.data.palletModel.DefaultDataElementsTreeModelCreator;
import ktm.lordui.data.palletModel.SimpleDataElementsTreeModelCreator;
import ktm.lordui.data.shortcut.ClickImage;
import ktm.lordui.gui.abstractpanel.AutoclickerDialog;
import ktm.lordui.gui.mainWindow.propertiesPanel.component.GenericDataElementPanel;
import ktm.lordui.gui.module.abstracts.DataElementGUISettings;
import ktm.lordui.gui.properties.GUIPreferencesPanel;
import ktm.lordui.gui.properties.UISettings;
import ktm.lordui.gui.style.LordUIGreenLookAndFeel;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.module.Module;
import ktm.lordui.player.Player;
import modules.ktm.autoclicker.UserWindow.UserWindowChangeTextElement;
import modules.ktm.autoclicker.UserWindow.UserWindowHideElement;
import modules.ktm.autoclicker.UserWindow.UserWindowShowElement;
import modules.ktm.autoclicker.popupWindow.PopupWindowModuleDefinition;
import modules.ktm.autoclicker.remoteJava.dataElement.CallRemoteJavaMethodDataElement;
import modules.ktm.autoclicker.sznurkownia.OknoLoguDataElement;
import modules.ktm.autoclicker.tableOnImage.TableOnImageDefinition;
import modules.ktm.autoclicker.tableOnImage.dataElement.FindTableOnImageDataElement;
import modules.ktm.autoclicker.tableOnImage.dataElementPanels.FindTableOnImageDataElementPanel;

class MainPanelTest {

	private final JFrame frame = new JFrame();
	private final AutoclickerData data = new AutoclickerData();
	/**
	 * menuItem relies on the frame having a menu bar once this panel has been built on it.
	 */
	private final MainPanel panel = new MainPanel(frame, data);

	@Test
	void fullPaletteHoldsEveryModuleItemUnderItsPath() {
		// The WEST scroll pane holds the palette tree, whose model is the full palette.
		DataElementsTreeModel model = (DataElementsTreeModel) view(BorderLayout.WEST, JTree.class).getModel();
		String image = LangSupportEditor.image();
		// The image label appears exactly once at the top level.
		assertEquals(1, model.getChildren().stream().filter(e -> e.getLabel().equals(image)).count());
		DataElementPalletMenu imageMenu = (DataElementPalletMenu) model.getSubelement(image);
		assertTrue(imageMenu.getChildren().get(0) instanceof ClickImage);
		// The OCR2 submenu of the image menu lists its items in this fixed order.
		assertEquals(List.of("Find table on Image", "Detect letters", "Get copy selection points", "Find table by Broom",
				"Classify letter", "Show letters classification", "Init OCR", "Clean Character Classification",
				"Show popup", "Hide popup", "Set popup value", "Create Generic Popup", "Popup action"),
				labels(imageMenu.getSubelement("OCR2")));
		String extensions = LangSupportEditor.extensions();
		assertEquals(List.of("SEO", "Sznurkownia", "Okno informacyjne u\u017cytkownika", "Remote Java"),
				labels(model.getSubelement(extensions)));
		Map<String, List<String>> paths = new HashMap<String, List<String>>();
		collectPaths(model, new ArrayList<String>(), paths);
		// Every data element of the table-on-image and popup modules must sit under image > OCR2,
		// and every other module's under extensions > its module name; paths is keyed by element
		// class name.
		for (int m = 0; m < data.getModulesCount(); m++) {
			Module module = data.getModule(m);
			List<String> menu = module instanceof TableOnImageDefinition || module instanceof PopupWindowModuleDefinition
					? List.of(image, "OCR2") : List.of(extensions, module.getModuleName());
			for (int i = 0; i < module.getDataElementsCount(); i++) {
				assertEquals(menu, paths.get(module.getDataElementClass(i).getName()).subList(0, 2));
			}
		}

		// a path that runs into an item falls back to Extensions
		panel.getModulesGUIManager().init(UserWindowShowElement.class,
				new DataElementGUISettings(new String[] { image, new ClickImage().getLabel(), "Show" }, null));
		model = new DataElementsTreeModel();
		new DefaultDataElementsTreeModelCreator(model).createModel(panel);
		paths.clear();
		collectPaths(model, new ArrayList<String>(), paths);
		assertEquals(List.of(extensions, "Okno informacyjne u\u017cytkownika"),
				paths.get(UserWindowShowElement.class.getName()).subList(0, 2));
	}

	/**
	 * Casts to a menu, so a non-menu argument throws ClassCastException.
	 */
	private static List<String> labels(AbstractDataElementPalletElement menu) {
		return ((DataElementPalletMenu) menu).getChildren().stream().map(e -> e.getLabel()).collect(Collectors.toList());
	}

	// the labels leading to each module item, by its class name
	private static void collectPaths(DataElementPalletMenu menu, List<String> path, Map<String, List<String>> paths) {
		// Depth-first. Each child gets its own copy of the path so sibling branches never share a
		// list, and children that are neither menus nor basic elements are skipped.
		for (AbstractDataElementPalletElement child : menu.getChildren()) {
			List<String> childPath = new ArrayList<String>(path);
			childPath.add(child.getLabel());
			if (child.isMenu()) {
				collectPaths((DataElementPalletMenu) child, childPath, paths);
			} else if (child instanceof DataElementPalletBasicElement) {
				paths.put(((DataElementPalletBasicElement) child).getClassName(), childPath);
			}
		}
	}

	@Test
	void doubleClickAddsAnItemAfterTheSelectedElementAndAFolderNothing() {
		// Two elements are added; selecting index 0 puts the insertion point right after it.
		data.getProcedure().addAll(List.of(new UserWindowShowElement(), new UserWindowHideElement()));
		JList<?> procedure = view(BorderLayout.CENTER, JList.class);
		procedure.setSelectedIndex(0);
		JTree palette = view(BorderLayout.WEST, JTree.class);
		DataElementsTreeModel model = (DataElementsTreeModel) palette.getModel();
		DataElementPalletMenu extensions = (DataElementPalletMenu) model.getSubelement(LangSupportEditor.extensions());
		DataElementPalletMenu sznurkownia = (DataElementPalletMenu) extensions.getSubelement("Sznurkownia");
		// The path runs from the model root through extensions and Sznurkownia to its first item,
		// which the test expects to create an OknoLoguDataElement.
		doubleClick(palette, new TreePath(new Object[] { model, extensions, sznurkownia, sznurkownia.getChildren().get(0) }));
		assertEquals(3, data.getProcedure().size());
		assertTrue(data.getProcedure().get(1) instanceof OknoLoguDataElement);
		// The selection moves to the new element at index 1.
		assertEquals(1, procedure.getSelectedIndex());
		// Double-clicking a menu node adds nothing, so the size stays 3.
		doubleClick(palette, new TreePath(new Object[] { model, extensions, sznurkownia }));
		assertEquals(3, data.getProcedure().size());
	}

	/**
	 * Expands the parent so the row is viewable, because getPathBounds gives null for a hidden
	 * row. It then dispatches a press with click count 2, two pixels inside the row.
	 */
	private static void doubleClick(JTree tree, TreePath path) {
		tree.expandPath(path.getParentPath());
		Rectangle row = tree.getPathBounds(path);
		tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, 0, row.x + 2, row.y + 2, 2, false,
				MouseEvent.BUTTON1));
	}

	@Test
	void propertiesPanelShowsTheSelectedElementAndKeepsItsEdits() {
		CallRemoteJavaMethodDataElement call = new CallRemoteJavaMethodDataElement();
		// One element has its own panel class and the other is shown through the generic panel.
		data.getProcedure().addAll(List.of(new FindTableOnImageDataElement(), call));
		JList<?> procedure = view(BorderLayout.CENTER, JList.class);
		JPanel properties = view(BorderLayout.EAST, JPanel.class);
		procedure.setSelectedIndex(0);
		assertTrue(properties.getComponent(0) instanceof FindTableOnImageDataElementPanel);
		procedure.setSelectedIndex(1);
		assertTrue(properties.getComponent(0) instanceof GenericDataElementPanel);
		// Types into the generic panel's first text field. Switching away and back must keep the
		// edit both in the element's field value and in the redisplayed panel.
		find(properties, JTextField.class).setText("pointer");
		procedure.setSelectedIndex(0);
		procedure.setSelectedIndex(1);
		assertEquals("pointer", call.getValue(CallRemoteJavaMethodDataElement.FIELD_REMOTE_POINTER));
		assertEquals("pointer", find(properties, JTextField.class).getText());
	}

	@Test
	void runListsTheVariablesSetAndTheConstants() throws Exception {
		// one ruled cell
		BufferedImage image = new BufferedImage(11, 11, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		// Fills the whole 11x11 image in the graphics' default colour, then draws a black outline
		// over pixels 0 to 10, leaving an inside of 1 to 9, which is the asserted (1, 1, 9, 9).
		g.fillRect(0, 0, 11, 11);
		g.setColor(Color.BLACK);
		g.drawRect(0, 0, 10, 10);
		data.getConstants().setConstant(new ClickerObject(ObjectTypeEnum.Image, image, "image"));
		data.getConstants().setConstant(new ClickerObject(ObjectTypeEnum.Integer, 5, "five"));
		data.getProcedure().add(new FindTableOnImageDataElement());
		// With an empty old text, any output ends the wait.
		String text = runAndRead("");
		assertTrue(text.startsWith("Table\n") && text.contains("(1, 1, 9, 9)"), text);
		// The text ends with each constant's name followed by its value on an indented line.
		assertTrue(text.endsWith("\nimage\n  Image\nfive\n  5\n"), text);

		// an exception with no message is shown by itself
		data.getProcedure().set(0, new UserWindowHideElement() {
			@Override
			public void run(Player player, Memory state) {
				throw new IllegalStateException();
			}
		});
		// Passing the previous text makes runAndRead wait until the pane shows the exception
		// instead.
		assertEquals("java.lang.IllegalStateException", runAndRead(text));
		// Disposes every showing dialog, such as one the failed run may open, on the event thread.
		SwingUtilities.invokeAndWait(() -> {
			for (Window window : Window.getWindows()) {
				if (window.isShowing() && window instanceof JDialog) {
					window.dispose();
				}
			}
		});
	}

	// runs the procedure and waits for the variables pane to change from the old text
	private String runAndRead(String old) throws Exception {
		menuItem("Run procedure").doClick();
		JTextArea variables = view(BorderLayout.SOUTH, JTextArea.class);
		// A one-element array lets the lambda write the text back to this thread.
		String[] text = { old };
		// Polls the text on the event thread for up to ten seconds. If it never changes, the old
		// text is returned and the caller's assertion fails.
		for (long end = System.currentTimeMillis() + 10000; text[0].equals(old) && System.currentTimeMillis() < end;) {
			SwingUtilities.invokeAndWait(() -> text[0] = variables.getText());
		}
		return text[0];
	}

	@Test
	void helpListsTheModulesFunctionsWithTheOcrDescriptions() throws Exception {
		// Forces English so that labels and descriptions come out in English; finally restores the
		// saved locale.
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.ENGLISH);
		try {
			// The click is queued on the event thread, leaving this thread free to look for the
			// dialog.
			SwingUtilities.invokeLater(menuItem("Functions")::doClick);
			JDialog dialog = null;
			// Busy-waits up to ten seconds for a showing dialog titled Functions. On timeout
			// dialog stays null, and find then throws NullPointerException.
			for (long end = System.currentTimeMillis() + 10000; dialog == null && System.currentTimeMillis() < end;) {
				for (Window window : Window.getWindows()) {
					if (window.isShowing() && window instanceof JDialog && "Functions".equals(((JDialog) window).getTitle())) {
						dialog = (JDialog) window;
					}
				}
			}
			String text = find(dialog, JTextArea.class).getText();
			SwingUtilities.invokeAndWait(dialog::dispose);
			// Each entry must appear as a substring; entries with a description also check its
			// indented line under the signature.
			for (String function : new String[] { "createMap(mapArrayDefinition)\n    tableOnImage: Creates a map from given array.\n",
					"getRemoteWindowByTitle(clientID, titleRegex)\n",
					".getCharacterClassification()\n    tableOnImage: Returns the character classification object assigned to given OCR engine instance\n",
					".getClassificationGraph()\n    tableOnImage: Shows the current mapping of characters to character class representants\n",
					".toString(cellSeparator, lineSeparator)\n    tableOnImage: Returns the OCR'ed page.\n",
					".getRemoteObjectByFunction(functionName, regex)\n", ".getValues()\n", ".getActiveFieldNo()\n" }) {
				assertTrue(text.contains(function), function);
			}
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	void simplePaletteIsSortedAtEveryLevel() {
		DataElementsTreeModel model = SimpleDataElementsTreeModelCreator.create(panel);
		assertTrue(model.getSubelement(new ClickImage().getLabel()) != null);
		assertTrue(model.getSubelement(LangSupportEditor.extensions()).isMenu());
		// Checks recursively that each menu's labels are in case-insensitive order.
		assertSorted(model);
	}

	/**
	 * Recurses into submenus while collecting the direct children's labels, then compares them
	 * with a copy sorted case-insensitively; the stable sort keeps labels that tie in their order.
	 */
	private static void assertSorted(DataElementPalletMenu menu) {
		List<String> labels = new ArrayList<String>();
		for (AbstractDataElementPalletElement child : menu.getChildren()) {
			labels.add(child.getLabel());
			if (child.isMenu()) {
				assertSorted((DataElementPalletMenu) child);
			}
		}
		List<String> sorted = new ArrayList<String>(labels);
		sorted.sort(String.CASE_INSENSITIVE_ORDER);
		assertEquals(sorted, labels);
	}

	@Test
	void applySettingsAppliesAndStoresTheLookAndFeel() throws Exception {
		// Starts from the program's own look and feel so that the switch to Metal can be observed.
		UIManager.setLookAndFeel(new LordUIGreenLookAndFeel());
		GUIPreferencesPanel preferences = new GUIPreferencesPanel(panel,
				new AutoclickerDialog(frame, "Preferences", Dialog.ModalityType.MODELESS));
		JComboBox<?> combo = find(preferences, JComboBox.class);
		// Selects the entry whose class is exactly Metal; if there is none, nothing is selected
		// and the assertions fail.
		for (int i = 0; i < combo.getItemCount(); i++) {
			if (combo.getItemAt(i).getClass() == MetalLookAndFeel.class) {
				combo.setSelectedIndex(i);
			}
		}
		try {
			// applySettings must report success and install Metal, and must store it so that a
			// fresh UISettings applies it again after the look and feel is changed back.
			assertTrue(preferences.applySettings());
			assertSame(MetalLookAndFeel.class, UIManager.getLookAndFeel().getClass());
			UIManager.setLookAndFeel(new LordUIGreenLookAndFeel());
			new UISettings().applyStoredLookAndFeel();
			assertSame(MetalLookAndFeel.class, UIManager.getLookAndFeel().getClass());
		} finally {
			// Puts the program's look and feel back through the panel's settings even if an
			// assertion fails, so the change does not reach later tests.
			panel.getUISettings().setLookAndFeel(new LordUIGreenLookAndFeel());
		}
	}

	@Test
	void duplicateGivesAnEqualSeparateElement() {
		UserWindowChangeTextElement element = new UserWindowChangeTextElement();
		element.setTextExpression("\"a\"");
		element.setTextType(UserWindowChangeTextElement.TEXT_CHANGE_TYPE_BUFFER);
		data.getProcedure().add(element);
		data.getProcedure().add(new UserWindowShowElement());
		// find returns the first JList in the panel, which is the procedure list.
		find(panel, JList.class).setSelectedIndex(0);
		menuItem("Duplicate").doClick();

		// Duplicate inserts the copy right after the selected element, at index 1.
		assertEquals(3, data.getProcedure().size());
		UserWindowChangeTextElement copy = (UserWindowChangeTextElement) data.getProcedure().get(1);
		assertNotSame(element, copy);
		assertEquals("\"a\"", copy.getTextExpression());
		assertEquals(UserWindowChangeTextElement.TEXT_CHANGE_TYPE_BUFFER, copy.getTextType());
		// Editing the copy must leave the original's expression unchanged.
		copy.setTextExpression("b");
		assertEquals("\"a\"", element.getTextExpression());
	}

	/**
	 * Searches each top-level menu's components and casts every one to JMenuItem, so a separator
	 * in a menu would throw ClassCastException. Text that no item has fails with AssertionError.
	 */
	private JMenuItem menuItem(String text) {
		for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
			for (Component item : frame.getJMenuBar().getMenu(i).getMenuComponents()) {
				if (text.equals(((JMenuItem) item).getText())) {
					return (JMenuItem) item;
				}
			}
		}
		throw new AssertionError(text);
	}

	private <T> T view(String place, Class<T> type) {
		// Expects the panel to use BorderLayout with a JScrollPane in the region, and casts the
		// viewport's view to the given type.
		return type.cast(((JScrollPane) ((BorderLayout) panel.getLayout()).getLayoutComponent(place)).getViewport().getView());
	}

	private static <T> T find(Container container, Class<T> type) {
		// Depth-first in component order: returns the first match found, or null when none exists.
		for (Component child : container.getComponents()) {
			T found = type.isInstance(child) ? type.cast(child)
					: child instanceof Container ? find((Container) child, type) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
