/*
 * Builds the editor window's content and drives all editing of the project held in
 * AutoclickerData. Double-clicking a palette leaf creates an element through the project's modules
 * and inserts it into the procedure list, and selecting a list entry rebuilds the properties panel
 * for it. ProcedureModel reads the project's procedure list directly, so every change to that list
 * must be followed by changed() before the JList shows it. The menus open and save projects as XML
 * or in the binary form, duplicate, remove and rename, and run the procedure on a background
 * thread whose results are posted back to the event thread. Modules that implement
 * ModuleGUIDefinition are asked first for element panels and function descriptions.
 */
package ktm.lordui.gui.mainWindow;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.AbstractListModel;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;

import ktm.lordui.data.AbstractDataElementPalletElement;
import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.DataElementPalletBasicElement;
import ktm.lordui.data.MainPanelLorduiInterface;
import ktm.lordui.data.Memory;
import ktm.lordui.data.Operations.RenameVariableOperation;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.dataElement.generic.DataElementGeneric;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.palletModel.DataElementsTreeModel;
import ktm.lordui.data.palletModel.DefaultDataElementsTreeModelCreator;
import ktm.lordui.data.palletModel.SimpleDataElementsTreeModelCreator;
import ktm.lordui.grammatica.LorduiFieldDefinition;
import ktm.lordui.grammatica.LorduiObjectFunctionDefinition;
import ktm.lordui.grammatica.LorduiStaticFunctionDefinition;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.gui.mainWindow.propertiesPanel.component.GenericDataElementPanel;
import ktm.lordui.gui.module.ModuleGUIManager;
import ktm.lordui.gui.module.abstracts.ModuleGUIDefinition;
import ktm.lordui.gui.properties.PreferencesPanel;
import ktm.lordui.gui.properties.UISettings;
import ktm.lordui.gui.saveLui.SavePanel;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.io.xml.ProjectXML_IO_Load;
import ktm.lordui.io.xml.ProjectXML_IO_Save;
import ktm.lordui.lang.ValuesLang;
import ktm.lordui.player.Player;

import parvusUtils.DocumentListener3in1;

/**
 * The editor: palette (west), procedure (centre), properties of the selected element (east) and
 * the variables a run left (south).
 */
public class MainPanel extends JPanel implements MainPanelLorduiInterface {

	private static final long serialVersionUID = 1L;

	/**
	 * Parent of every dialog; the constructor also puts the menu bar on it, and Exit sends it a
	 * closing event.
	 */
	private final JFrame frame;
	private final AutoclickerData data;
	private final ModuleGUIManager modulesGUIManager = new ModuleGUIManager();
	private final UISettings uiSettings = new UISettings();
	/**
	 * Its model is replaced by buildPalette whenever the simple-palette option is toggled.
	 */
	private final JTree palette = new JTree();
	private final ProcedureModel procedureModel = new ProcedureModel();
	/**
	 * Holds no copy of the elements: procedureModel reads them from the project on each request.
	 */
	private final JList<DataElement> procedureList = new JList<DataElement>(procedureModel);
	private final JPanel propertiesPanel = new JPanel(new BorderLayout());
	private final JTextArea variables = new JTextArea(8, 60);
	// the folder of the last file chosen
	private File directory = new File(".");

	/**
	 * Each GUI module's initGUI runs first, before the palette is built and before the menu bar is
	 * set on the frame.
	 */
	public MainPanel(JFrame frame, AutoclickerData data) {
		super(new BorderLayout());
		this.frame = frame;
		this.data = data;
		for (ModuleGUIDefinition module : guiModules()) {
			module.initGUI(this);
		}
		palette.setRootVisible(false);
		palette.setShowsRootHandles(true);
		palette.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				TreePath path = palette.getPathForLocation(e.getX(), e.getY());
				// getPathForLocation is null when the press misses every row, and only the second
				// press of a double click acts; menu nodes are ignored later in addFromPalette.
				// The cast expects every node of the palette model to be an
				// AbstractDataElementPalletElement.
				if (e.getClickCount() == 2 && path != null) {
					addFromPalette((AbstractDataElementPalletElement) path.getLastPathComponent());
				}
			}
		});
		buildPalette();
		procedureList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Also fires on the clearSelection in procedureChanged, so the properties area empties
		// after every reload.
		procedureList.addListSelectionListener(e -> showProperties());
		variables.setEditable(false);
		add(scroll(palette, 260, 500), BorderLayout.WEST);
		// With no constraint the list takes the centre of the BorderLayout.
		add(scroll(procedureList, 300, 500));
		add(scroll(propertiesPanel, 480, 500), BorderLayout.EAST);
		add(new JScrollPane(variables), BorderLayout.SOUTH);
		frame.setJMenuBar(createMenus());
	}

	public AutoclickerData getData() {
		return data;
	}

	public ModuleGUIManager getModulesGUIManager() {
		return modulesGUIManager;
	}

	public UISettings getUISettings() {
		return uiSettings;
	}

	/**
	 * Opens a project: XML when the name ends with ".xml", else a binary ".lui".
	 */
	public void open(File file) {
		// Failures of either reader are shown in a dialog, not thrown. procedureChanged still runs
		// afterwards, so the list shows whatever the reader left in the project.
		try (InputStream in = new FileInputStream(file)) {
			// The test is case-sensitive: a name ending in ".XML" goes to the binary reader.
			if (file.getName().endsWith(".xml")) {
				new ProjectXML_IO_Load(data).load(in);
			} else {
				new OpenByteBufferLordui(in).openProject(data);
			}
		} catch (IOException | RuntimeException e) {
			error("Could not open " + file + ": " + e.getMessage());
		}
		procedureChanged();
	}

	private static JScrollPane scroll(Component view, int width, int height) {
		JScrollPane scroll = new JScrollPane(view);
		scroll.setPreferredSize(new Dimension(width, height));
		return scroll;
	}

	/**
	 * Builds a new list on each call, in module index order, so it reflects the modules present at
	 * that moment.
	 */
	private List<ModuleGUIDefinition> guiModules() {
		List<ModuleGUIDefinition> modules = new LinkedList<ModuleGUIDefinition>();
		for (int i = 0; i < data.getModulesCount(); i++) {
			if (data.getModule(i) instanceof ModuleGUIDefinition) {
				modules.add((ModuleGUIDefinition) data.getModule(i));
			}
		}
		return modules;
	}

	/**
	 * The setting is read back from the preferences on each call. The simple creator returns its
	 * own model, while the default creator fills one made here.
	 */
	private void buildPalette() {
		DataElementsTreeModel model;
		if (uiSettings.isSimplePalette()) {
			model = SimpleDataElementsTreeModelCreator.create(this);
		} else {
			// The assignment inside the argument sets model before createModel fills it.
			new DefaultDataElementsTreeModelCreator(model = new DataElementsTreeModel()).createModel(this);
		}
		palette.setModel(model);
	}

	private JMenuBar createMenus() {
		JMenuBar bar = new JMenuBar();
		JMenu menu = bar.add(new JMenu("File"));
		// Procedure and constants are cleared in place; the modules and settings stay.
		item(menu, "New", e -> {
			data.getProcedure().clear();
			data.getConstants().clear();
			procedureChanged();
		});
		item(menu, "Open...", e -> {
			File file = chooseFile(false);
			if (file != null) {
				open(file);
			}
		});
		item(menu, "Save...", e -> save());
		// Sending WINDOW_CLOSING runs the frame's own close handling, as the title-bar button
		// would.
		item(menu, "Exit", e -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
		menu = bar.add(new JMenu("Edit"));
		item(menu, "Duplicate", e -> {
			DataElement element = procedureList.getSelectedValue();
			if (element != null) {
				// The copy is a fresh element of the same type ID filled by copyTo. insert places
				// it right after the original and selects it.
				DataElement copy = data.getModules().createDataElement(element.getTypeID());
				element.copyTo(copy);
				insert(copy);
			}
		});
		item(menu, "Remove", e -> {
			if (procedureList.getSelectedIndex() >= 0) {
				// procedureChanged clears the selection, because the old index may no longer
				// exist.
				data.getProcedure().remove(procedureList.getSelectedIndex());
				procedureChanged();
			}
		});
		item(menu, "Rename variable...", e -> renameVariable());
		menu = bar.add(new JMenu("Run"));
		// Playing off the event thread keeps the window responsive; each click starts another
		// thread.
		item(menu, "Run procedure", e -> new Thread(this::run).start());
		menu = bar.add(new JMenu("Options"));
		item(menu, "Preferences...", e -> new PreferencesPanel(this).doShow());
		final JCheckBoxMenuItem simple = new JCheckBoxMenuItem("Simple palette", uiSettings.isSimplePalette());
		// The new setting is stored first, because buildPalette reads it back from the
		// preferences.
		simple.addActionListener(e -> {
			uiSettings.setSimplePalette(simple.isSelected());
			buildPalette();
		});
		menu.add(simple);
		menu = bar.add(new JMenu("Help"));
		item(menu, "Functions", e -> showFunctions());
		return bar;
	}

	private static void item(JMenu menu, String text, ActionListener action) {
		menu.add(new JMenuItem(text)).addActionListener(action);
	}

	private void error(String message) {
		JOptionPane.showMessageDialog(this, message, "Autoclicker", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Menu nodes do nothing. Only a DataElementPalletBasicElement with a class name can create an
	 * element; any other item shows a notice instead.
	 */
	private void addFromPalette(AbstractDataElementPalletElement item) {
		if (item.isMenu()) {
			return;
		}
		String className = item instanceof DataElementPalletBasicElement
				? ((DataElementPalletBasicElement) item).getClassName() : null;
		if (className == null) {
			JOptionPane.showMessageDialog(this, "\"" + item + "\" is not available in this build.", "Autoclicker",
					JOptionPane.INFORMATION_MESSAGE);
		} else {
			insert(data.getModules().createDataElement(className));
		}
	}

	// after the selected element, else at the end
	private void insert(DataElement element) {
		// Example: with three elements and index 1 selected, the new one goes to index 2; with
		// nothing selected it goes to index 3, the end.
		int index = procedureList.getSelectedIndex() < 0 ? data.getProcedure().size()
				: procedureList.getSelectedIndex() + 1;
		data.getProcedure().add(index, element);
		// The list is told of the change before the new index is selected; that selection fires
		// the listener, which shows the new element's properties.
		procedureModel.changed();
		procedureList.setSelectedIndex(index);
	}

	private void procedureChanged() {
		procedureList.clearSelection();
		procedureModel.changed();
		showProperties();
	}

	private void showProperties() {
		// The panel is rebuilt from scratch on each call; an element with no panel leaves the area
		// empty. NORTH keeps the panel at its natural height.
		propertiesPanel.removeAll();
		DataElement element = procedureList.getSelectedValue();
		JComponent panel = element == null ? null : createPropertiesPanel(element);
		if (panel != null) {
			refreshOnEdit(panel);
			propertiesPanel.add(panel, BorderLayout.NORTH);
		}
		propertiesPanel.revalidate();
		propertiesPanel.repaint();
	}

	/**
	 * Tries three sources in order. First, the first GUI module that returns a panel. Second, a
	 * class named after the element's class plus "Panel" with a constructor taking exactly that
	 * class, so an element of class a.Click looks for a.ClickPanel(a.Click). Third, for generic
	 * elements, a default panel with one row per field. Otherwise it returns null.
	 */
	private JComponent createPropertiesPanel(DataElement element) {
		for (ModuleGUIDefinition module : guiModules()) {
			JPanel panel = module.getDataElementPanel(element, this, propertiesPanel);
			if (panel != null) {
				return panel;
			}
		}
		try {
			return (JComponent) Class.forName(element.getClass().getName() + "Panel")
					.getConstructor(element.getClass()).newInstance(element);
		} catch (ReflectiveOperationException e) {
			// Any reflective failure, whether a missing class, a missing constructor or a
			// constructor that throws, falls through to the generic panel.
			return element instanceof DataElementGeneric
					? new GenericDataElementPanel((DataElementGeneric) element, null, this, propertiesPanel) : null;
		}
	}

	// the list shows toString(), which may hold the edited values
	private void refreshOnEdit(Component component) {
		// Walks the whole component tree recursively, so nested text fields and buttons also
		// repaint the list when edited.
		if (component instanceof JTextComponent) {
			((JTextComponent) component).getDocument().addDocumentListener(new DocumentListener3in1() {
				@Override
				protected void valueChanged(DocumentEvent event) {
					procedureModel.changed();
				}
			});
		}
		if (component instanceof AbstractButton) {
			((AbstractButton) component).addActionListener(e -> procedureModel.changed());
		}
		for (Component child : ((Container) component).getComponents()) {
			refreshOnEdit(child);
		}
	}

	// a new chooser each time, so that it has the current look and feel
	private File chooseFile(boolean save) {
		// The chooser starts in the last folder used. The folder is remembered even when the
		// dialog is cancelled.
		JFileChooser chooser = new JFileChooser(directory);
		chooser.setFileFilter(new FileNameExtensionFilter("Autoclicker projects (*.lui, *.xml)", "lui", "xml"));
		int answer = save ? chooser.showSaveDialog(frame) : chooser.showOpenDialog(frame);
		directory = chooser.getCurrentDirectory();
		// Null means the user cancelled or the dialog failed.
		return answer == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
	}

	private void save() {
		File file = chooseFile(true);
		if (file == null) {
			return;
		}
		// Any name not ending in ".xml" is saved in binary through SavePanel, exactly as typed; no
		// extension is added.
		if (!file.getName().endsWith(".xml")) {
			new SavePanel(frame, data, file).doShow();
			return;
		}
		// XML is written as UTF-8. The writer is closed by try-with-resources, and only IO
		// failures are reported here.
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			new ProjectXML_IO_Save(data).save(out);
		} catch (IOException e) {
			error("Could not save " + file + ": " + e.getMessage());
		}
	}

	private void renameVariable() {
		// Cancelling either prompt yields null and stops the rename; an empty answer is passed on
		// as given.
		String oldName = JOptionPane.showInputDialog(this, "Variable to rename:");
		String newName = oldName == null ? null : JOptionPane.showInputDialog(this, "New name of " + oldName + ":");
		if (newName != null) {
			RenameVariableOperation operation = new RenameVariableOperation(oldName, newName);
			for (DataElement element : data.getProcedure()) {
				// Each element gets its own empty list as the second argument. Afterwards the list
				// and the properties are refreshed, because they still show the old name.
				element.performOperationOnExpressions(operation, new LinkedList<Object>());
			}
			procedureModel.changed();
			showProperties();
		}
	}

	// runs in its own thread
	private void run() {
		// Collects variables first, then constants: each appears as its full name on one line,
		// followed by its tree string indented by two spaces. Swing components are touched only
		// through invokeLater, since this runs off the event thread.
		String text;
		try {
			Memory memory = new Player(data).play(data.getProcedure());
			StringBuilder out = new StringBuilder();
			for (ClickerObject variable : memory.getVariables()) {
				out.append(variable.getFullName()).append('\n').append(AtomValue.createTreeString("  ", variable));
			}
			for (ClickerObject constant : data.getConstants().getConstants()) {
				out.append(constant.getFullName()).append('\n').append(AtomValue.createTreeString("  ", constant));
			}
			text = out.toString();
		} catch (RuntimeException e) {
			// A message-less exception falls back to toString, which gives at least the class
			// name. The text is both shown in a dialog and put into the variables area.
			text = e.getMessage() == null ? e.toString() : e.getMessage();
			final String message = text;
			SwingUtilities.invokeLater(() -> error(message));
		}
		final String result = text;
		SwingUtilities.invokeLater(() -> variables.setText(result));
	}

	/**
	 * Lists static functions before object functions, in a read-only scrolling area.
	 */
	private void showFunctions() {
		StringBuilder text = new StringBuilder();
		for (LorduiStaticFunctionDefinition function : LorduiStaticFunctionDefinition.getFunctions()) {
			describe(text, function, true);
		}
		for (LorduiObjectFunctionDefinition function : LorduiObjectFunctionDefinition.getFunctions()) {
			describe(text, function, false);
		}
		JTextArea area = new JTextArea(text.toString());
		area.setEditable(false);
		JOptionPane.showMessageDialog(this, scroll(area, 700, 400), "Functions", JOptionPane.PLAIN_MESSAGE);
	}

	private void describe(StringBuilder text, LorduiFieldDefinition function, boolean isStatic) {
		// Example: static "max" with arguments a and b gives "max(a, b)"; object function "size"
		// with none gives ".size()".
		text.append(isStatic ? "" : ".").append(function.getName()).append('(')
				.append(String.join(", ", function.getArgumentNames())).append(")\n");
		// the modules describe in Polish, else in English
		String lang = Locale.getDefault().getLanguage().equals("pl") ? "pl" : "en";
		for (ModuleGUIDefinition module : guiModules()) {
			ValuesLang.ObjectDescription description = module.getFunctionDescription(function, lang, isStatic);
			if (description != null) {
				text.append("    ").append(description.getModuleName()).append(": ")
						.append(description.getDescription()).append('\n');
				// Only the first module that has a description for the function is used.
				break;
			}
		}
	}

	private class ProcedureModel extends AbstractListModel<DataElement> {

		private static final long serialVersionUID = 1L;

		@Override
		public int getSize() {
			// Read live from the project, so the size follows any change to the list at once.
			return data.getProcedure().size();
		}

		@Override
		public DataElement getElementAt(int index) {
			return data.getProcedure().get(index);
		}

		/**
		 * Announces the whole range up to Integer.MAX_VALUE, so the list re-reads every entry
		 * instead of tracking which indexes changed.
		 */
		void changed() {
			fireContentsChanged(this, 0, Integer.MAX_VALUE);
		}
	}
}
