/*
 * Runs a Swing editor for a theme that is held in static state shared by `main`, the static
 * helpers and the frame instance. `main` sets the look and feel, applies a stored licence key and
 * registers the built-in property editor factories. It then reads the command line for extra
 * factories, a demo shape and theme files, and installs a theme before it builds the frame. The
 * frame shows a tree of theme keys beside an editor container, and a listener on the theme marks
 * the document modified and can schedule a rebuild of every open demo view. New, Open and Save
 * swap, reset or write the current theme and clear the modified flag, while demo calendar frames
 * register their containers for rebuilds and add entries to the Benchmark menu.
 */
package com.solterio.themeeditor;

import com.solterio.ashape.AShapeUtil;
import com.solterio.ashape.shapes.RootAShape;
import com.solterio.calendar.ThemeDatePicker;
import com.solterio.calendar.activity.ActivityDepository;
import com.solterio.calendar.activity.renderer.AShapeRenderer;
import com.solterio.calendar.category.Category;
import com.solterio.calendar.category.CategoryDepository;
import com.solterio.calendar.category.CategoryFilter;
import com.solterio.calendar.datearea.ThemeDateArea;
import com.solterio.calendar.datearea.ThemeDateAreaContainer;
import com.solterio.calendar.grid.DateBoundaryExceptionEditor;
import com.solterio.calendar.grid.GridLineExceptionEditor;
import com.solterio.calendar.grid.OffsetExceptionEditor;
import com.solterio.calendar.layout.ActivityLayoutEditor;
import com.solterio.calendar.layout.FlexGridLayoutEditor;
import com.solterio.calendar.layout.HideLayoutEditor;
import com.solterio.calendar.layout.TimeBoundsLayoutEditor;
import com.solterio.calendar.theme.CalendarTheme;
import com.solterio.theme.PropertyCapability;
import com.solterio.theme.Theme;
import com.solterio.theme.Themes;
import com.solterio.theme.ValidateException;
import com.solterio.themeeditor.editors.AbstractPropertyEditor;
import com.solterio.themeeditor.editors.AtXXXNumberEditor;
import com.solterio.themeeditor.editors.BasicStrokeEditor;
import com.solterio.themeeditor.editors.BooleanEditor;
import com.solterio.themeeditor.editors.BorderEditor;
import com.solterio.themeeditor.editors.CellDecorationRowEditorBase;
import com.solterio.themeeditor.editors.ColorEditor;
import com.solterio.themeeditor.editors.DateFormatListEditor;
import com.solterio.themeeditor.editors.DefaultSubRowLevelEditorBase;
import com.solterio.themeeditor.editors.DimensionEditor;
import com.solterio.themeeditor.editors.FontEditor;
import com.solterio.themeeditor.editors.GridLineRepetitionEditor;
import com.solterio.themeeditor.editors.GridSegmentEditor;
import com.solterio.themeeditor.editors.InsetsEditor;
import com.solterio.themeeditor.editors.KeyLinkEditor;
import com.solterio.themeeditor.editors.KeySequenceEditor;
import com.solterio.themeeditor.editors.LocaleEditor;
import com.solterio.themeeditor.editors.NameValuePairEditor;
import com.solterio.themeeditor.editors.NullEditor;
import com.solterio.themeeditor.editors.NumberEditor;
import com.solterio.themeeditor.editors.PaintViewerEditor;
import com.solterio.themeeditor.editors.PlaceRectEditor;
import com.solterio.themeeditor.editors.ReadOnlyObjectEditor;
import com.solterio.themeeditor.editors.ShapeGradientPaintEditor;
import com.solterio.themeeditor.editors.SizeSpecEditorBase;
import com.solterio.themeeditor.editors.StringEditor;
import com.solterio.themeeditor.editors.TimeZoneEditor;
import com.solterio.themeeditor.editors.UIColorEditor;
import com.solterio.themeeditor.editors.XtdImageEditor;
import com.solterio.themeeditor.editors.XtdTexturePaintEditor;
import com.solterio.util.ActivityHelper;
import com.solterio.util.LicenseValidator;
import com.solterio.util.MigUtil;
import com.solterio.util.dates.DateRange;
import com.solterio.util.gfx.GfxUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.TreePath;

public class ThemeEditor extends JFrame implements ActionListener
{

// --------------------------------------------------------
//  Instance Variables
// --------------------------------------------------------
	private static Theme currentTheme;

	private final JMenu fileMenu = new JMenu("File");
	private final JMenu viewMenu = new JMenu("View");
	private final JMenu testCalendarsMenu = new JMenu("Test Calendars");
	private final JMenu testActivitiesMenu = new JMenu("Test Activities");
	/**
	 * Starts disabled and gains one item per open demo calendar frame; the item is removed when
	 * that frame closes, and the menu is disabled again once it is empty.
	 */
	private final JMenu benchmarkMenu = new JMenu("Benchmark");
	private final JMenu helpMenu = new JMenu("Help");

	private JToolBar toolBar = null;
	/**
	 * Set by the `-s` command-line option and applied to the activity renderer of each demo
	 * calendar frame created afterwards.
	 */
	private static RootAShape shape = null;
	/**
	 * Set to the container of the most recently created demo calendar frame; being weak, it does
	 * not keep that container reachable on its own.
	 */
	static WeakReference lastContainerRef = null;

	private JPanel contentPanel = new JPanel(new BorderLayout(0, 0));
	private JPanel treePanel = new JPanel(new GridBagLayout());
	private JScrollPane treeScroll;
	private ThemeTree themeTree;

	/**
	 * Right side of the split pane; the theme tree is built with this container and shows editors
	 * in it for the selected key.
	 */
	private EditorContainer editorContainer = new EditorContainer();

	private JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, treePanel, editorContainer);

	/**
	 * Path of the loaded or saved theme, or null while untitled; shown in the title and passed to
	 * `saveTheme` by Save.
	 */
	private static String currentFile = null;

	/**
	 * Set by the theme listener on the first change, and cleared by a successful load or save and
	 * by New; `confirmSaveChanges` prompts only while it is true.
	 */
	private static boolean modified = false;

	/**
	 * `registerEditor` inserts at the front, so `getPropEditors` asks the most recently registered
	 * factory first; factories from the command line are therefore tried before the built-in ones.
	 */
	private static final LinkedList editorFactories = new LinkedList();

	/**
	 * Containers of the open demo calendars and date pickers; each is added when its window is
	 * created and removed when it closes, and `recreateAllContainers` rebuilds every one listed.
	 */
	private static ArrayList dateAreaContainers = new ArrayList();
	/**
	 * Read from the preferences in `initLayout` and changed by the Always Revalidate menu item,
	 * which also stores it.
	 */
	private static boolean revalidateAlways = false;

	/**
	 * Only the first change after a clean state retitles the frame, so later events in a burst do
	 * not call `setTitle` again.
	 */
	private final transient PropertyChangeListener themeListener = new PropertyChangeListener()
	{
		public void propertyChange(PropertyChangeEvent e)
		{
			if(modified == false) {
				modified = true;
				updateTitle();
			}

			// The timer does not repeat, so restarting it on every change gives one rebuild 300 ms
			// after the last change of a burst, not one per change.
			if(revalidateAlways) {
				revalidateTimer.restart();
			}
		}
	};

	/**
	 * Static and shared by all instances; the constructor makes it fire once per start.
	 */
	private static final Timer revalidateTimer = new Timer(300, new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			recreateAllContainers();
		}
	});

	/**
	 * One shared instance is returned for every linked key, whatever its capabilities.
	 */
	private static final KeyLinkEditor keyLinkEditor = new KeyLinkEditor();

	/**
	 * Incremented before use in `createDemoFrame`, so the first demo calendar is numbered 1; the
	 * Benchmark entry for each frame takes its number.
	 */
	private int demoFrameCount = 0;

	/**
	 * Paints nothing but is 50 pixels wide and 0 high; the About dialog uses it in place of the
	 * default information icon, so the message keeps a left margin and shows no picture.
	 */
	private static final Icon emptyIcon = new Icon() {
		public void paintIcon(Component c, Graphics g, int x, int y) {}
		public int getIconWidth()
		{
			return 50;
		}

		public int getIconHeight()
		{
			return 0;
		}
	};


// --------------------------------------------------------
//  Constants
// --------------------------------------------------------

	public static final String AN_NEW = "New...";
	/**
	 * Each of these strings is both the label and the action command of its buttons and menu
	 * items, since a button without an explicit command reports its text; `actionPerformed`
	 * compares commands against them.
	 */
	public static final String AN_OPEN = "Open...";
	public static final String AN_SAVE = "Save";
	public static final String AN_SAVE_AS = "Save As...";
	public static final String AN_EXIT = "Exit";

	public static final String AN_ADJUST_LIVE = "Adjust Sliders Live";
	public static final String AN_SHOW_TOOLBAR = "Show Toolbar";
	public static final String AN_DYNAMIC_LAYOUT = "Dynamic Resize Layout";
	public static final String AN_ALWAYS_REVALIDATE = "Always Revalidate";

	public static final String AN_EXAMPLE_CAL = "Calendar";
	public static final String AN_EXAMPLE_CAT_CAL = "Categories Calendar";
	public static final String AN_EXAMPLE_PICKER = "Date Picker";

	public static final String AN_CREATE_ACTS = "Create Activities";

	public static final String AN_ENTER_LICENSE_KEY = "Enter License Key...";
	public static final String AN_ABOUT = "About";

	public static final String AN_REVALIDATE_VIEWS = "Revalidate";

	/**
	 * Shared margin for every toolbar button made by `createToolBarButton`.
	 */
	private static final Insets buttonMargin = new Insets(2, 3, 2, 3);

// --------------------------------------------------------
//   CONSTRUCTOR
// --------------------------------------------------------
	public ThemeEditor()
	{
		super("MiG Calendar Theme Editor");

		// The revalidate timer must fire once per restart; a repeating timer would rebuild every
		// 300 ms forever after the first change.
		revalidateTimer.setRepeats(false);

		// Closing is left to the listener below, so Cancel in the save prompt keeps the window
		// open.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				// The frame bounds are stored for the next start. Then, as for Exit, unsaved
				// changes are offered for saving and Cancel keeps the program open.
				EditorUtil.setPreference("MainFrame", e.getWindow().getBounds());
				if(confirmSaveChanges())
					System.exit(0);
			}
		});

		// Matches the Dynamic Resize Layout item, which is created selected.
		Toolkit.getDefaultToolkit().setDynamicLayout(true);

		// `main` has already called `Themes.setTheme(null, ...)` or `Themes.loadTheme` before
		// building the frame; the theme for the null argument is taken from there.
		currentTheme = Themes.getTheme(null);

		initLayout();

		updateTitle();

		// Added last, so nothing done while the frame is built marks the theme as modified.
		currentTheme.addPropertyChangeListener(themeListener, true);
	}

// --------------------------------------------------------
//   METHODS
// --------------------------------------------------------
	private void initLayout()
	{
		contentPanel.add(createToolBar(), BorderLayout.NORTH);

		contentPanel.add(splitPane, BorderLayout.CENTER);

		// Must be read before `createMenuBar`, because the Always Revalidate item is created with
		// this value as its selection.
		revalidateAlways = MigUtil.isTrue(EditorUtil.getPreference("RevalidateAlways", "false"));
		setJMenuBar(createMenuBar());
		// Needs `editorContainer` and `currentTheme`, both set by this point.
		refreshTree();
		getContentPane().add(contentPanel);
		// Restores the bounds stored when the main window last closed, or 30,30 with size 930x750
		// on the first run.
		setBounds(EditorUtil.getPreference("MainFrame", new Rectangle(30, 30, 930, 750)));

		setVisible(true);
	}

	/**
	 * Rebuilds every open demo view so it shows the theme's current values; called by the
	 * revalidate timer and by the Revalidate command.
	 */
	private static void recreateAllContainers()
	{
		for(ListIterator it = dateAreaContainers.listIterator(0); it.hasNext();) {
			((ThemeDateAreaContainer)it.next()).recreateAll();
		}
	}

	protected JToolBar createToolBar()
	{
		// Kept in a field so Show Toolbar can hide and show it later.
		toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.setRollover(true);
		toolBar.setBorderPainted(false);

		toolBar.add(createToolBarButton(AN_NEW, "new.png"));
		toolBar.add(createToolBarButton(AN_OPEN, "open.png"));
		toolBar.addSeparator();
		JButton bt = createToolBarButton(AN_SAVE, "save.png");
		// Save and Save As are disabled when `MigUtil` reports a sandbox, here and in the File
		// menu alike.
		bt.setEnabled(!MigUtil.isSandbox());
		toolBar.add(bt);
		bt = createToolBarButton(AN_SAVE_AS, "save_as.png");
		bt.setEnabled(!MigUtil.isSandbox());
		toolBar.add(bt);
		toolBar.addSeparator();
		toolBar.add(createToolBarButton(AN_EXAMPLE_CAL, "demo_frame.png"));
		toolBar.add(createToolBarButton(AN_EXAMPLE_CAT_CAL, "demo_frame.png"));
		toolBar.add(createToolBarButton(AN_EXAMPLE_PICKER, "demo_frame.png"));
		toolBar.addSeparator();
		toolBar.add(createToolBarButton(AN_REVALIDATE_VIEWS, "document_pulse.png"));

		return toolBar;
	}

	protected JMenuBar createMenuBar()
	{
		JMenuBar mb = new JMenuBar();
		// Only the height of 24 matters; the root pane stretches the bar to the frame's width.
		mb.setPreferredSize(new Dimension(1, 24));

		// Stays disabled until a demo calendar frame adds an entry.
		benchmarkMenu.setEnabled(false);

		fileMenu.add(createMenuItemButton(AN_NEW, "new.png", KeyEvent.VK_N,
										  KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK), false, false));
		fileMenu.add(createMenuItemButton(AN_OPEN, "open.png", KeyEvent.VK_O,
										  KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK), false, false));
		fileMenu.addSeparator();
		JMenuItem bt = createMenuItemButton(AN_SAVE, "save.png", KeyEvent.VK_S,
								  KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK), false, false);
		bt.setEnabled(!MigUtil.isSandbox());
		fileMenu.add(bt);
		// Passing -1 leaves the item without a mnemonic; its accelerator is Ctrl+Shift+S.
		bt = createMenuItemButton(AN_SAVE_AS, "save_as.png", -1,
								  KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK), false, false);
		bt.setEnabled(!MigUtil.isSandbox());
		fileMenu.add(bt);
		fileMenu.addSeparator();
		fileMenu.add(createMenuItemButton(AN_EXIT, "exit.png", KeyEvent.VK_X, null, false, false));

		viewMenu.add(createMenuItemButton(AN_ADJUST_LIVE, "adjust_live.png", -1, null, true, true));
		viewMenu.add(createMenuItemButton(AN_SHOW_TOOLBAR, "show_toolbar.png", KeyEvent.VK_T,
										  KeyStroke.getKeyStroke(KeyEvent.VK_T, ActionEvent.ALT_MASK), true, true));
		// Added only when the toolkit reports support; without the item the dynamic layout stays
		// as set in the constructor.
		if(MigUtil.isTrue(Toolkit.getDefaultToolkit().getDesktopProperty("awt.dynamicLayoutSupported"))) {
			viewMenu.add(createMenuItemButton(AN_DYNAMIC_LAYOUT, "dynamic_layout.png", KeyEvent.VK_L,
										  KeyStroke.getKeyStroke(KeyEvent.VK_L, ActionEvent.ALT_MASK), true, true));
		}
		// Created with the selection read from the preferences in `initLayout`.
		viewMenu.add(createMenuItemButton(AN_ALWAYS_REVALIDATE, null, -1, null, true, revalidateAlways));

		testCalendarsMenu.add(createMenuItemButton(AN_EXAMPLE_CAL, "demo_frame.png", KeyEvent.VK_D, KeyStroke.getKeyStroke(KeyEvent.VK_D, ActionEvent.CTRL_MASK), false, false));
		testCalendarsMenu.add(createMenuItemButton(AN_EXAMPLE_CAT_CAL, "demo_frame.png", KeyEvent.VK_C, KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK), false, false));
		testCalendarsMenu.add(createMenuItemButton(AN_EXAMPLE_PICKER, "demo_frame.png", KeyEvent.VK_P, KeyStroke.getKeyStroke(KeyEvent.VK_P, ActionEvent.CTRL_MASK), false, false));
		testCalendarsMenu.addSeparator();
		testCalendarsMenu.add(createMenuItemButton(AN_REVALIDATE_VIEWS, "document_pulse.png", KeyEvent.VK_R, KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.CTRL_MASK), false, false));

		testActivitiesMenu.add(createMenuItemButton(AN_CREATE_ACTS, null, KeyEvent.VK_A, KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.CTRL_MASK), false, false));

		helpMenu.add(createMenuItemButton(AN_ENTER_LICENSE_KEY, null, KeyEvent.VK_L, null, false, false));
		helpMenu.addSeparator();
		helpMenu.add(createMenuItemButton(AN_ABOUT, null, KeyEvent.VK_A, null, false, false));

		mb.add(fileMenu);
		mb.add(viewMenu);
		mb.add(testCalendarsMenu);
		mb.add(testActivitiesMenu);
		mb.add(benchmarkMenu);
		mb.add(helpMenu);

		return mb;
	}

	public void updateTitle()
	{
		// For example, an unsaved new theme with edits gives a title ending in "[Untitled*]".
		setTitle("MiG Calendar Theme Editor - [" + (currentFile != null ? currentFile : "Untitled") + (modified ? "*" : "") + "]");
	}

// --------------------------------------------------------
//   Main Methods
// --------------------------------------------------------
	public static void main(String[] args)
	{
		try {
			// If the system look and feel cannot be set, Swing keeps its default one.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {/* do nothing*/}

		String prefStr = EditorUtil.getPreference("LicenseKey", (String)null);
		if(prefStr != null) {
			try {
				// A rejected key surfaces as `IllegalAccessError`, and the user may then delete
				// the stored key so the prompt does not come back at the next start.
				LicenseValidator.setLicenseKey(prefStr);
			} catch (IllegalAccessError e) {
				int res = JOptionPane.showConfirmDialog(null, "Do you want to remove the faulty License Key?", "Remove Key?", JOptionPane.YES_NO_OPTION);
				if(res == JOptionPane.YES_OPTION) {
					EditorUtil.setPreference("LicenseKey", (String)null);
				}
			}
		}

		// A help flag prints the usage and exits before any editors are registered or windows are
		// built.
		if(args.length > 0 && (args[0].equals("-?") || args[0].equals("/?"))) {
			System.out.println("ThemeEditor [theme filename] [-s DemoShapeFilename] [-e PropertyEditorFactoryClass] [-e PropertyEditorFactoryClass]\n" +
							   "The editor classes must implement PropertyEditorFactory"); System.exit(0);
		}

		// Load default PropertyEditors
		registerEditor(new ReadOnlyObjectEditor());
		// Each registration goes to the front of the list, so this sequence ends up searched in
		// reverse: `SizeSpecEditorBase` is asked first and `ReadOnlyObjectEditor` last.
		registerEditor(new PaintViewerEditor());
		registerEditor(new NullEditor());
		registerEditor(new BooleanEditor());
		registerEditor(new NumberEditor());
		registerEditor(new BorderEditor());
		registerEditor(new UIColorEditor());
		registerEditor(new ColorEditor());
		registerEditor(new ShapeGradientPaintEditor());
		registerEditor(new BasicStrokeEditor());
		registerEditor(new StringEditor());
		registerEditor(new FontEditor());
		registerEditor(new DateFormatListEditor());
		registerEditor(new LocaleEditor());
		registerEditor(new InsetsEditor());
		registerEditor(new NameValuePairEditor());
		registerEditor(new XtdTexturePaintEditor());
		registerEditor(new GridSegmentEditor());
		registerEditor(new GridLineRepetitionEditor());
		registerEditor(new GridLineExceptionEditor());
		registerEditor(new DateBoundaryExceptionEditor());
		registerEditor(new OffsetExceptionEditor());
		registerEditor(new CellDecorationRowEditorBase());
		registerEditor(new DefaultSubRowLevelEditorBase());
		registerEditor(new PlaceRectEditor());
		registerEditor(new DimensionEditor());
		registerEditor(new XtdImageEditor());
		registerEditor(new TimeZoneEditor());
		registerEditor(new KeySequenceEditor());
		registerEditor(new ActivityLayoutEditor());
		registerEditor(new FlexGridLayoutEditor());
		registerEditor(new TimeBoundsLayoutEditor());
		registerEditor(new HideLayoutEditor());
		registerEditor(new AtXXXNumberEditor());
		registerEditor(new SizeSpecEditorBase());

		// Runs after the defaults so `-e` factories take priority; it also replaces the entries it
		// consumes with null, so the file loop below skips them.
		loadCommandLineEditors(args);

		String fontStr = "Tahoma";

		try {
			// Tahoma on Windows and SansSerif elsewhere; if reading the system property throws,
			// for example under a security manager, the Tahoma default stays.
			fontStr = (System.getProperty("os.name", "").toLowerCase().indexOf("windows") != -1) ? "Tahoma" : "SansSerif";
		} catch (Throwable e) {/* do nothing*/}

		// Set before any component is created, so every label, field and menu built afterwards
		// uses the 11-point font.
		UIDefaults def = UIManager.getDefaults();

		Font font = new Font(fontStr, Font.PLAIN, 11);

		def.put("Label.font", font);
		def.put("TitledBorder.font", font);
		def.put("ComboBox.font", font);
		def.put("Button.font", font);
		def.put("CheckBox.font", font);
		def.put("RadioButton.font", font);
		def.put("Spinner.font", font);
		def.put("TextField.font", font);
		def.put("ToolBar.font", font);
		def.put("TextArea.font", font);
		def.put("MenuItem.font", font);
		def.put("CheckBoxMenuItem.font", font);
		def.put("Menu.font", font);
		def.put("SplitPaneDivider.border", new EmptyBorder(0,0,0,0));

		String loadFile = null;
		try {
			// Every remaining non-null argument that does not start with "-" is loaded as a theme.
			// For example, `-e my.Factory a.theme` reaches this loop as null, null, "a.theme", and
			// only "a.theme" is loaded.
			for (int i = 0; i < args.length; i++) {
				String s = args[i];
				if(s != null && s.startsWith("-") == false) {
					loadFile = s;
					Themes.loadTheme(s, null, true);
					currentFile = s;
				}
			}

		} catch (IOException iOE){
			// On a load error the user sees the file name and message, and a fresh `CalendarTheme`
			// is installed so the editor can still open.
			JOptionPane.showMessageDialog(null, "Could not load theme:\n'" + loadFile + "'\n\n" + iOE.getMessage(), "File Load Error", JOptionPane.ERROR_MESSAGE);
			Themes.setTheme(null, new CalendarTheme());
		}
		// With no file loaded, the editor starts from a new `CalendarTheme`.
		if(currentFile == null) {
			Themes.setTheme(null, new CalendarTheme());
		}

		// When threads are allowed, the frame is built on the event dispatch thread and `main`
		// waits for it. A low-priority thread then loads the `DateFormat` locale list in the
		// background; otherwise the frame is built on the current thread.
		if(MigUtil.canHandleThreads()) {
			try {
				SwingUtilities.invokeAndWait(new Runnable(){
					public void run() {
						new ThemeEditor().setVisible(true);
					}
				});
			} catch (Exception e) {
				e.printStackTrace(System.out);
			}

			Thread th = new Thread() { public void run() {DateFormat.getAvailableLocales();}};
			th.setPriority(Thread.MIN_PRIORITY);
			th.start();
		} else {
			new ThemeEditor().setVisible(true);
		}

		LicenseValidator.isLicenseValid("C");

	}

// --------------------------------------------------------
//   METHODS
// --------------------------------------------------------
	void refreshTree()
	{
		// The old scroll pane is removed first so the panel never holds two. The tree object
		// itself is created once and only has its theme swapped on later calls.
		if(treeScroll != null)
			treePanel.remove(treeScroll);
		if(themeTree == null)
			themeTree = new ThemeTree(editorContainer, currentTheme);
		else
			themeTree.setTheme(currentTheme);

		treeScroll = new JScrollPane(themeTree);
		// Adds a 3-pixel top and bottom and 1-pixel side margin, in the tree's own background
		// colour, inside the scroll pane's existing border.
		treeScroll.setBorder(new CompoundBorder(treeScroll.getBorder(), new MatteBorder(3, 1, 3, 1, themeTree.getBackground())));

		// Fixes the preferred width at 200 pixels, which sets the starting width of the split
		// pane's left side, and keeps the computed height.
		treeScroll.setPreferredSize(new Dimension(200, treeScroll.getPreferredSize().height));
		// Placed at row 1 spanning two columns, with both weights 1, so it fills the panel.
		treePanel.add(treeScroll, new GridBagConstraints(0, 1, 2, 1, 1, 1, GridBagConstraints.NORTH,
																			   GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0));
		treePanel.revalidate();
	}

// --------------------------------------------------------
//   Static Methods
// --------------------------------------------------------
	public static List getPropEditors(String propKey)
	{
		// A linked key gets only the shared link editor, as a fixed-size list. Otherwise each
		// capability gets the editor of the first factory, newest registration first, that returns
		// one; capabilities no factory accepts are skipped, and null capabilities give an empty
		// list.
		LinkedList propEditors = new LinkedList();
		if(currentTheme.isLinked(propKey)) {
			return Arrays.asList(new KeyLinkEditor[] {keyLinkEditor});
		}

		PropertyCapability[] caps = currentTheme.getPropertyCapabilities(propKey);
		if(caps == null)
			return propEditors;

		PropertyEditorFactory fact;
		AbstractPropertyEditor propEditor;
		ListIterator it;

		for (int i = 0; i < caps.length; i++) {
			for (it = editorFactories.listIterator(0); it.hasNext();) {
				fact = (PropertyEditorFactory)it.next();
				propEditor = fact.getEditorInstance(caps[i]);
				if(propEditor != null) {
					propEditors.add(propEditor);
					// Stops at the first match, so a factory earlier in the list hides any later
					// one for the same capability.
					break;
				}
			}
		}
		return propEditors;
	}

	public static final void registerEditor(PropertyEditorFactory aFactory)
	{
		editorFactories.addFirst(aFactory);
	}

	/**
	 * Accepts both `-eClassName` and `-e ClassName`, and likewise for `-s`. Consumed entries are
	 * set to null so `main` does not treat them as theme files, and a trailing `-e` or `-s` with
	 * no value is ignored.
	 */
	public static void loadCommandLineEditors(String[] args)
	{
		for(int i = 0; i < args.length; i++) {
			String arg = args[i];
			if(args == null)
				continue;


			if(arg.startsWith("-e")) {
				args[i] = null;

				if(arg.length() > 2)
					arg = arg.substring(2);
				else {
					i++;
					if(i >= args.length)
						continue;
					arg = args[i];
					args[i] = null;
				}

				PropertyEditorFactory fact = loadEditorFactory(arg);
				if(fact != null) {
					registerEditor(fact);
				}
			} else if(arg.startsWith("-s")) {
				args[i] = null;

				if(arg.length() > 2)
					arg = arg.substring(2);
				else {
					i++;
					if(i >= args.length)
						continue;
					arg = args[i];
					args[i] = null;
				}

				try {
					// On a read error the trace is printed and `shape` keeps its previous value.
					shape = AShapeUtil.loadShape(arg, true);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Loads the class through the system class loader and uses its no-argument constructor. Any
	 * exception, including a class that is not a `PropertyEditorFactory`, is printed and null is
	 * returned, and `loadCommandLineEditors` then skips it.
	 */
	public static PropertyEditorFactory loadEditorFactory(String className)
	{
		Class cl = null;
		PropertyEditorFactory inst = null;
		try {
			cl = ClassLoader.getSystemClassLoader().loadClass(className);
			inst = (PropertyEditorFactory)cl.newInstance();
		} catch (Exception e) {
			e.printStackTrace(System.out);
		}
		return inst;
	}

	/**
	 * Returns true when the caller may go on: nothing is modified, the user chose No, or the user
	 * chose Yes and the save worked. Cancel, closing the dialog or a failed save return false.
	 */
	boolean confirmSaveChanges()
	{
		if(modified == false)
			return true;

		String fn = (currentFile != null) ? new File(currentFile).getName() : "Untitled";
		int res = JOptionPane.showOptionDialog(this, "Do you want to save the changes to '" + fn + "' ?", "Theme Changed",
											   JOptionPane. YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
											   null, null, null);
		if(res == JOptionPane.NO_OPTION)
			return true;

		if(res == JOptionPane.YES_OPTION) {
			// The selection moves to the first row while saving and is restored afterwards, so the
			// editor showing the selected key is replaced before the theme is validated and
			// written; Save and Save As do the same.
			TreePath path = themeTree.getSelectionPath();
			themeTree.setSelectionRow(0);
			boolean b = saveTheme(currentFile);
			themeTree.setSelectionPath(path);
			return b;
		} else {
			return false;
		}
	}

	void loadTheme(String fileName, boolean validate)
	{
		// The buffer carries the requested name in and the name actually opened out. With a null
		// stream the method returns and leaves the current theme, file and flag untouched.
		StringBuffer sb = (fileName != null) ? new StringBuffer(fileName) : new StringBuffer(80);
		InputStream is = EditorUtil.getInputStreamSafe(this, sb);
		if(is == null) {
			return;
		}

		fileName = sb.toString();
		try {
			Theme old = currentTheme;
			// The listener moves from the old theme to the new one only after the load succeeds,
			// so a failed load leaves the old theme still watched.
			currentTheme = Themes.loadTheme(is, null, validate, true);
			old.removePropertyChangeListener(themeListener);

		} catch (IOException iOE) {
			JOptionPane.showMessageDialog(this, iOE.toString());
			return;
		} catch (ValidateException e) {
			// With validation on, the user may retry without it; the recursive call does all the
			// bookkeeping for the theme it loads. With validation already off, the error simply
			// ends the load.
			if(validate) {
				int res = JOptionPane.showConfirmDialog(this, "There was a property validation exception thrown:\n\n" + e.toString()
														+ "\nDo you want to try loading the theme with validation disabled?",
														"Error...", JOptionPane.YES_NO_OPTION);
				if(res != JOptionPane.YES_OPTION)
					return;
				loadTheme(fileName, false);
			}
			// The retry has set up the theme it loaded; without one nothing was loaded.
			return;
		}
		// Reached only after a successful load; the new theme starts unmodified and is watched
		// from here on.
		currentFile = fileName;
		modified = false;
		currentTheme.addPropertyChangeListener(themeListener, true);
		updateTitle();
	}

	boolean saveTheme(String fileName)
	{
		// Validation is forced on for the save, and the `finally` block restores the old mode on
		// every return path, including Cancel and errors.
		int oldValidate = currentTheme.setValidateMode(Theme.VALIDATE_ALWAYS);

		try {
			try {
				currentTheme.validateTheme(false);
			} catch (ValidateException e) {
				int res = JOptionPane.showConfirmDialog(this, "Some properties was not validated OK:\n\n" + e.getMessage()
														+ "\nDo you want to remove the faulty keys before saving?",
														"Error...", JOptionPane.YES_NO_CANCEL_OPTION);
				// Yes validates again with removal of the faulty keys, No saves the theme as it
				// is, and Cancel or closing the dialog aborts.
				if(res == JOptionPane.YES_OPTION) {
					currentTheme.validateTheme(true);
				} else if(res == JOptionPane.CANCEL_OPTION || res == JOptionPane.CLOSED_OPTION) {
					return false;
				}
			}
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream(4096);
				// The theme is written to memory first, so the file is written in a single call
				// with the complete content.
				Themes.saveTheme(currentTheme, bos, true);

				// Save As and an untitled Save pass a null name here. The returned name becomes
				// `currentFile`, and null means nothing was written.
				String fn = EditorUtil.saveContentSafe(this, fileName, bos.toByteArray());
				if(fn == null) {
					JOptionPane.showMessageDialog(this, "The Theme could not be saved. Check file permissions.");
					return false;
				}
				currentFile = fn;
				modified = false;
				updateTitle();
			} catch (Exception e) {
				JOptionPane.showMessageDialog(this, e.getMessage());
				return false;
			}

		} finally {
			currentTheme.setValidateMode(oldValidate);
		}
		return true;
	}


	JFrame createDemoFrame(final boolean addCategories)
	{
		final ThemeDateAreaContainer dac = new ThemeDateAreaContainer();
		// Registered before the frame is shown so revalidation reaches it, and removed again in
		// `windowClosing`.
		dateAreaContainers.add(dac);

		ThemeDateArea da = (ThemeDateArea)dac.getDateArea();

		// Plain and category calendars store their window bounds under separate keys, "ExCalendar"
		// and "ExCalendarCats".
		final String prefName = "ExCalendar" + (addCategories ? "Cats" : "");

		if(addCategories) {
			// Builds one row filter per direct child of the root category, in the root's child
			// order.
			Category[] linear = CategoryDepository.getRoot().getChildren();
			CategoryFilter[] filters = new CategoryFilter[linear.length];

			for (int i = 0; i < filters.length; i++) {
				filters[i] = new CategoryFilter(linear[i], false, true);
			}

			da.setRowFilters(filters);
		}

		if(shape != null) {
			((AShapeRenderer)da.getActivityViewRenderer()).getShapeProvider().setShape(shape, null);
		}

		// Pre-increment: after this line `demoFrameCount` equals this frame's number, which
		// `actionPerformed` passes on to the benchmark action.
		final JFrame frame = new JFrame("Demo Frame #" + ++demoFrameCount);
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(dac, BorderLayout.CENTER);

		// Disposal makes `windowClosed` fire after `windowClosing`, and the Benchmark menu
		// listener added in `actionPerformed` relies on that.
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				EditorUtil.setPreference(prefName, e.getWindow().getBounds());
				dateAreaContainers.remove(dac);
			}
		});

		frame.setBounds(EditorUtil.getPreference(prefName, new Rectangle(600, 0, 800, 570)));

		frame.setVisible(true);
		lastContainerRef = new WeakReference(dac);
		return frame;
	}

// --------------------------------------------------------
//  ActionListener interface
// --------------------------------------------------------
	public void actionPerformed(final ActionEvent e)
	{
		String comm = e.getActionCommand();
		TreePath tp;

		if(comm.equals(AN_NEW)) {
			if(confirmSaveChanges() == false)
				return;
			// `resetToDefaults` keeps the same theme object, so its listener stays. Clearing
			// `modified` after the reset undoes any marking done by change events the reset fires.
			themeTree.setSelectionRow(0);
			currentTheme.resetToDefaults();
			refreshTree();
			currentFile = null;
			modified = false;
			updateTitle();

		} else if(comm.equals(AN_OPEN)) {
			if(confirmSaveChanges() == false)
				return;
			themeTree.setSelectionRow(0);
			// The tree is rebuilt even if the user cancels, in which case it shows the unchanged
			// theme.
			loadTheme(null, true);
			refreshTree();

		} else if(comm.equals(AN_SAVE)) {
			tp = themeTree.getSelectionPath();
			themeTree.setSelectionRow(0);
			// A null `currentFile` makes this behave like Save As.
			saveTheme(currentFile);
			themeTree.setSelectionPath(tp);

		} else if(comm.equals(AN_SAVE_AS)) {
			tp = themeTree.getSelectionPath();
			themeTree.setSelectionRow(0);
			saveTheme(null);
			themeTree.setSelectionPath(tp);

		} else if(comm.equals(AN_EXIT)) {
			if(confirmSaveChanges() == false)
				return;
			System.exit(0);

		} else if(comm.equals(AN_ADJUST_LIVE)) {
			EditorConfig.adjustLive = ((AbstractButton)e.getSource()).isSelected();

		} else if(comm.equals(AN_DYNAMIC_LAYOUT)) {
			Toolkit.getDefaultToolkit().setDynamicLayout(((AbstractButton)e.getSource()).isSelected());

		} else if(comm.equals(AN_ALWAYS_REVALIDATE)) {
			revalidateAlways = ((AbstractButton)e.getSource()).isSelected();
			// Stored so the next start creates the menu item and the flag with this value.
			EditorUtil.setPreference("RevalidateAlways", Boolean.toString(revalidateAlways));

		} else if(comm.equals(AN_SHOW_TOOLBAR)) {
			if(toolBar != null)
				toolBar.setVisible(((AbstractButton)e.getSource()).isSelected());

		} else if(comm.equals(AN_CREATE_ACTS)) {
			// The last category list entered is offered again as the default.
			final String catString = EditorUtil.getPreference("CreateCategories", (String)null);
			DateRange dateRange = new DateRange(System.currentTimeMillis(), DateRange.RANGE_TYPE_DAY, 30, null, null);
			DateRangeDialog dialog = new DateRangeDialog(GfxUtil.getShowingFrame(), dateRange, "Create between dates (yyyy-mm-dd):",
											"CreateActivities", "Optional comma separated list of categories", catString, true);
			dialog.setVisible(true);
			if(dialog.isOkPressed()) {
				String[] catNames = null;
				final String catStr = dialog.getAuxText();
				if(catStr != null && catStr.trim().length() > 0) {
					EditorUtil.setPreference("CreateCategories", catStr.trim());
					// Each comma-separated name becomes a category whose id and display name are
					// both that name.
					catNames = MigUtil.toTokens(catStr.trim(), ',');
					for (int i = 0; i < catNames.length; i++) {
						CategoryDepository.addBrokedCategory(new Category(catNames[i], catNames[i], null), this, 3);
					}
				}

				// The products are millisecond durations: 15 minutes (900000), 1 hour (3600000), 5
				// hours (18000000), 15 minutes and 7 hours (25200000).
				ArrayList acts = ActivityHelper.createActivities(dialog.getDateRange(), null, null, catNames, (Object[][])null,
																 15 * 60 * 1000, 1 * 60 * 60 * 1000, 5 * 60 * 60 * 1000,
																 15 * 60 * 1000, 7 * 60 * 60 * 1000, 1000, true, null);
				ActivityDepository.getInstance().addBrokedActivities(acts, this, 3);

				// The activities are added either way; the message only explains why a demo view
				// might not show them.
				if(currentTheme.getBool("Generic/activitiesSupported") == false) {
					JOptionPane.showMessageDialog(this, "Activity Support is turned off. To view the activities turn it on in key:\n" +
											   "Generic/activitiesSupported");
				}
			}

		} else if(comm.equals(AN_EXAMPLE_CAL) || comm.equals(AN_EXAMPLE_CAT_CAL)) {
			JFrame frame = createDemoFrame(comm.equals(AN_EXAMPLE_CAT_CAL));
			// Since `createDemoFrame` has just incremented `demoFrameCount`, it holds this frame's
			// number, which gives the action its Ctrl+digit accelerator.
			final FpsTestAction act = new FpsTestAction(frame, demoFrameCount);
			// `add(Action)` returns the created item, which is kept so the close listener can
			// remove exactly this entry and disable the menu once none are left.
			final JMenuItem bt = benchmarkMenu.add(act);
			frame.addWindowListener(new WindowAdapter()
			{
				public void windowClosed(WindowEvent e)
				{
					benchmarkMenu.removeActionListener(act);
					benchmarkMenu.remove(bt);
					benchmarkMenu.setEnabled(benchmarkMenu.getMenuComponentCount() > 0);
				}
			});
			benchmarkMenu.setEnabled(true);

		} else if(comm.equals(AN_EXAMPLE_PICKER)) {
			final ThemeDatePicker dp = new ThemeDatePicker();
			final ThemeDateAreaContainer dac = (ThemeDateAreaContainer)dp.getDateAreaContainer();
			// Like the calendar frames, the picker's container takes part in revalidation until
			// its window closes, and its bounds are kept under "ExPicker".
			dateAreaContainers.add(dac);

			final JFrame frame = new JFrame("Example Date Picker");
			frame.getContentPane().setLayout(new FlowLayout(FlowLayout.CENTER, 15, 15));
			frame.getContentPane().add(dp);

			frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			frame.addWindowListener(new WindowAdapter()
			{
				public void windowClosing(WindowEvent e)
				{
					EditorUtil.setPreference("ExPicker", e.getWindow().getBounds());
					dateAreaContainers.remove(dac);
				}
			});

			frame.setBounds(EditorUtil.getPreference("ExPicker", new Rectangle(30, 30, 300, 500)));
			frame.setVisible(true);

		} else if(comm.equals(AN_REVALIDATE_VIEWS)) {
			recreateAllContainers();

		} else if(comm.equals(AN_ENTER_LICENSE_KEY)) {
			JTextArea textArea = new JTextArea(7, 80);
			try {
				if(JOptionPane.showConfirmDialog(this, new JScrollPane(textArea),"Enter License Key", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
					// The key is applied before it is stored, so a key rejected with
					// `IllegalAccessError` is never written to the preferences.
					LicenseValidator.setLicenseKey(textArea.getText().trim());
					EditorUtil.setPreference("LicenseKey", textArea.getText().trim());
				}
			} catch (IllegalAccessError e1) { }

		} else if(comm.equals(AN_ABOUT)) {
			// The licensee fields fall back to "Demo" when the validator has no value, and
			// `emptyIcon` keeps the dialog's left margin without an image.
			JOptionPane.showMessageDialog(this, "<html><h4>Theme Editor v1.3</h4><h5>Component version: " + LicenseValidator.getComponentVersion() + "</h5>"
										  + "Copyright&copy; 2004-2005 Example Vendor Ltd<p><p><p>"
										  + "This application is licensed to:<p>&nbsp;&nbsp;&nbsp;"
										  + LicenseValidator.getProperty("C", "Cu", "Demo") + "<p>&nbsp;&nbsp;&nbsp;"
										  + LicenseValidator.getProperty("C", "Co", "Demo") + "<p><hr><p><p><a href=\"www.vendor.example\">www.vendor.example</a>"
										  + " or <a href=\"www.product.example\">www.product.example</a><br>&nbsp", "About...", JOptionPane.INFORMATION_MESSAGE, emptyIcon);

		} else {
		   System.out.println("Unknown command: " + comm);
		}
	}

// --------------------------------------------------------
//   Helpers
// --------------------------------------------------------
	protected JMenuItem createMenuItemButton(String aLabel, String aIcon, int aMnemonic, KeyStroke aKeyStroke, boolean aCheck, boolean aSelected)
	{
		// A check item is built when `aCheck` is true, and -1 means no mnemonic. A missing icon
		// resource leaves the item text-only, and every item reports to this frame's
		// `actionPerformed`.
		JMenuItem mi = aCheck ? new JCheckBoxMenuItem(aLabel, aSelected) : new JMenuItem(aLabel);
		if (aMnemonic != -1)
			mi.setMnemonic(aMnemonic);
		if(aKeyStroke != null)
			mi.setAccelerator(aKeyStroke);

		URL url = ThemeEditor.class.getResource("/resources/icons/menubar/" + aIcon);
		if(url != null)
			mi.setIcon(new ImageIcon(url));

		mi.addActionListener(this);
		return mi;
	}

	protected JButton createToolBarButton(String aLabel, String aIcon)
	{
		JButton bt = new JButton(aLabel);

		bt.setMargin(buttonMargin);

		URL url = ThemeEditor.class.getResource("/resources/icons/toolbar/" + aIcon);
		// Only when the icon is found are the `hideActionText` property and the text position set;
		// otherwise the button shows just its label.
		if(url != null) {
			bt.setIcon(new ImageIcon(url));
			bt.putClientProperty("hideActionText", Boolean.TRUE);
			bt.setHorizontalTextPosition(SwingConstants.RIGHT);
			bt.setVerticalTextPosition(SwingConstants.CENTER);
		}

		bt.addActionListener(this);
		return bt;
	}


// --------------------------------------------------------
//  Inner Classes
// --------------------------------------------------------
	static class DemoFileFilter extends FileFilter
	{
		String extension;

		public DemoFileFilter(String anExtension)
		{
			extension = anExtension;
		}

		/**
		 * Directories are always accepted so the chooser can browse into them; files must match
		 * the extension, ignoring case.
		 */
		public boolean accept(File f)
		{
			if (f.isDirectory())
			  return true;
			String ext = getExtension(f);
			return ext != null && ext.equalsIgnoreCase(extension);
		}

		public String getDescription()
		{
			return "*." + extension;
		}

		public static String getExtension(File f)
		{
			String ext = null;
			String s = f.getName();
			// A dot at the start or end yields null: ".profile" and "name." have no extension,
			// while "Dark.THEME" gives "theme".
			int i = s.lastIndexOf('.');
			if (i > 0 && i < s.length() - 1)
				ext = s.substring(i+1).toLowerCase();
			return ext;
		}
	}


	class FpsTestAction extends AbstractAction
	{
		/**
		 * Weak, so a menu entry that is still present does not keep a disposed frame reachable.
		 */
		private final WeakReference frameRef;
		boolean firstRun = true;

		public FpsTestAction(JFrame aFrame, int aDemoFrameCount)
		{
			super(aFrame.getTitle());
			frameRef = new WeakReference(aFrame);

			// Frames 1 to 9 get Ctrl+1 to Ctrl+9, since VK_0 plus the count gives that digit's key
			// code; later frames get no accelerator.
			if(aDemoFrameCount < 10)
				putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_0 + aDemoFrameCount, KeyEvent.CTRL_MASK));
		}

		public void actionPerformed(ActionEvent e)
		{
			final JFrame frame = (JFrame)frameRef.get();
			final JComponent content = (JComponent)frame.getContentPane();

			// The measurement runs on the event dispatch thread, so the editor stops responding
			// for about 5.5 seconds, or about 8.5 seconds on the first run.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					String t = frame.getTitle();
					// Keeps the title up to the '#' and the one character after it, so "Demo Frame
					// #3 - Fps: 41.2" becomes "Demo Frame #3" before the new status is added.
					int ind = t.indexOf('#');
					if(ind != -1)
						t = t.substring(0, ind + 2);

					if(frame != ThemeEditor.this) {
						Rectangle r = content.getBounds();
						frame.setTitle(t + " - Counting Fps...");

						long startTime = System.currentTimeMillis();
						// Warm up once before the first measurement
						if(firstRun) {
							while(System.currentTimeMillis() - startTime < 3000) {
								content.paintImmediately(r);
							}
							firstRun = false;
						}

						// Collects garbage and finalizes, then pauses 500 ms, so that earlier
						// allocations weigh less on the timed loop.
						System.gc();
						System.runFinalization();
						try {
							Thread.sleep(500);
						} catch (InterruptedException e1) { }

						startTime = System.currentTimeMillis();
						int frameCount = 0;

						// Counts full synchronous repaints of the content area during a 5-second
						// window.
						while(System.currentTimeMillis() - startTime < 5000) {
							content.paintImmediately(r);
							frameCount++;
						}
						// One over the elapsed seconds, later multiplied by the frame count. For
						// example, 250 repaints in 5000 ms give 0.2 × 250 = 50.0, and the ×10, int
						// cast and /10.0 cut the result to one decimal.
						double fps = 1.0 / ((System.currentTimeMillis() - startTime) / 1000.0);
						frame.setTitle(t + " - Fps: " + (int)(fps * frameCount * 10.0) / 10.0);
					} else {
						frame.setTitle(t + " - Nothing to Test!");
					}
				}
			});
		}

	}

}
