package ktm.lordui.gui.mainWindow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.jupiter.api.Test;

import ktm.lordui.data.AbstractDataElementPalletElement;
import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementPalletBasicElement;
import ktm.lordui.data.DataElementPalletMenu;
import ktm.lordui.data.palletModel.DataElementsTreeModel;
import ktm.lordui.data.palletModel.DefaultDataElementsTreeModelCreator;
import ktm.lordui.data.palletModel.SimpleDataElementsTreeModelCreator;
import ktm.lordui.data.shortcut.ClickImage;
import ktm.lordui.gui.abstractpanel.AutoclickerDialog;
import ktm.lordui.gui.module.abstracts.DataElementGUISettings;
import ktm.lordui.gui.properties.GUIPreferencesPanel;
import ktm.lordui.gui.properties.UISettings;
import ktm.lordui.gui.style.LordUIGreenLookAndFeel;
import ktm.lordui.lang.LangSupportEditor;
import modules.ktm.autoclicker.UserWindow.UserWindowChangeTextElement;
import modules.ktm.autoclicker.UserWindow.UserWindowShowElement;
import modules.ktm.autoclicker.sznurkownia.OknoLoguDataElement;

class MainPanelTest {

	private final JFrame frame = new JFrame();
	private final AutoclickerData data = new AutoclickerData();
	private final MainPanel panel = new MainPanel(frame, data);

	@Test
	void fullPaletteJoinsBuiltInMenusAndFallsBackToExtensions() {
		String image = LangSupportEditor.image();
		panel.getModulesGUIManager().init(OknoLoguDataElement.class,
				new DataElementGUISettings(new String[] { image, "Scan", "Log window" }, null));
		panel.getModulesGUIManager().init(UserWindowShowElement.class,
				new DataElementGUISettings(new String[] { image, new ClickImage().getLabel(), "Show" }, null));
		DataElementsTreeModel model = new DataElementsTreeModel();
		new DefaultDataElementsTreeModelCreator(model).createModel(panel);

		assertEquals(1, model.getChildren().stream().filter(e -> e.getLabel().equals(image)).count());
		DataElementPalletMenu imageMenu = (DataElementPalletMenu) model.getSubelement(image);
		assertTrue(imageMenu.getChildren().get(0) instanceof ClickImage);
		DataElementPalletBasicElement log = (DataElementPalletBasicElement) ((DataElementPalletMenu) imageMenu
				.getSubelement("Scan")).getSubelement("Log window");
		assertEquals(OknoLoguDataElement.class.getName(), log.getClassName());

		DataElementPalletMenu userWindow = (DataElementPalletMenu) ((DataElementPalletMenu) model
				.getSubelement(LangSupportEditor.extensions())).getSubelement("Okno informacyjne u\u017cytkownika");
		DataElementPalletBasicElement show = (DataElementPalletBasicElement) userWindow.getChildren().get(0);
		assertEquals(UserWindowShowElement.class.getName(), show.getClassName());
	}

	@Test
	void simplePaletteIsSortedAtEveryLevel() {
		DataElementsTreeModel model = SimpleDataElementsTreeModelCreator.create(panel);
		assertTrue(model.getSubelement(new ClickImage().getLabel()) != null);
		assertTrue(model.getSubelement(LangSupportEditor.extensions()).isMenu());
		assertSorted(model);
	}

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
		UIManager.setLookAndFeel(new LordUIGreenLookAndFeel());
		GUIPreferencesPanel preferences = new GUIPreferencesPanel(panel,
				new AutoclickerDialog(frame, "Preferences", Dialog.ModalityType.MODELESS));
		JComboBox<?> combo = find(preferences, JComboBox.class);
		for (int i = 0; i < combo.getItemCount(); i++) {
			if (combo.getItemAt(i).getClass() == MetalLookAndFeel.class) {
				combo.setSelectedIndex(i);
			}
		}
		try {
			assertTrue(preferences.applySettings());
			assertSame(MetalLookAndFeel.class, UIManager.getLookAndFeel().getClass());
			UIManager.setLookAndFeel(new LordUIGreenLookAndFeel());
			new UISettings().applyStoredLookAndFeel();
			assertSame(MetalLookAndFeel.class, UIManager.getLookAndFeel().getClass());
		} finally {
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
		find(panel, JList.class).setSelectedIndex(0);
		menuItem("Duplicate").doClick();

		assertEquals(3, data.getProcedure().size());
		UserWindowChangeTextElement copy = (UserWindowChangeTextElement) data.getProcedure().get(1);
		assertNotSame(element, copy);
		assertEquals("\"a\"", copy.getTextExpression());
		assertEquals(UserWindowChangeTextElement.TEXT_CHANGE_TYPE_BUFFER, copy.getTextType());
		copy.setTextExpression("b");
		assertEquals("\"a\"", element.getTextExpression());
	}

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

	private static <T> T find(Container container, Class<T> type) {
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
