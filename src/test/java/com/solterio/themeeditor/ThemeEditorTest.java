/*
 * Each test starts ThemeEditor.main on its own thread and waits for the editor frame to show. It
 * then drives the frame by clicking menu items and popup entries on the event thread. Clicks that
 * open a modal dialog are posted with later, so the test thread is not blocked. The test then
 * polls with dialog, waitFor or choose for the window and presses its buttons. User preferences
 * are saved before all tests and restored after them, and every window is disposed after each
 * test. launch resets two static fields of ThemeEditor, so no state carries over from one start to
 * the next.
 */
package com.solterio.themeeditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solterio.ashape.shapes.RootAShape;
import com.solterio.calendar.ThemeDatePicker;
import com.solterio.calendar.activity.ActivityDepository;
import com.solterio.calendar.activity.renderer.AShapeRenderer;
import com.solterio.calendar.category.Category;
import com.solterio.calendar.category.CategoryDepository;
import com.solterio.calendar.datearea.ThemeDateArea;
import com.solterio.calendar.theme.CalendarTheme;
import com.solterio.theme.Theme;
import com.solterio.theme.Themes;
import com.solterio.themeeditor.editors.KeyLinkEditor;
import com.solterio.themeeditor.editors.StringEditor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The program's jobs, each from ThemeEditor.main, driven through its menus, tree and dialogs.
 */
class ThemeEditorTest
{
	/**
	 * The editor keeps settings here, such as bounds, view toggles and the license key, and the
	 * tests change them.
	 */
	private static final Preferences PREFS = Preferences.userRoot();

	private static final Map<String, String> savedPrefs = new HashMap<>();

	/**
	 * One temporary directory shared by every test, for theme and shape files and for the
	 * preference roots of child processes.
	 */
	@TempDir
	static Path dir;

	/** Taken with -e: a String editor of its own class. */
	public static class TestStringEditor extends StringEditor
	{
	}

	@BeforeAll
	static void savePrefs() throws Exception
	{
		for (String k : PREFS.keys())
			savedPrefs.put(k, PREFS.get(k, null));
	}

	@AfterAll
	static void restorePrefs() throws Exception
	{
		// Every key is removed, including keys the tests added, before the saved ones are put
		// back; flush writes them to the backing store.
		for (String k : PREFS.keys())
			PREFS.remove(k);
		savedPrefs.forEach(PREFS::put);
		PREFS.flush();
	}

	@AfterEach
	void closeWindows() throws Exception
	{
		// Disposing every window, including dialogs and demo frames, means the next test's window
		// searches only find that test's own windows.
		edt(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}

	@Test
	void editingAKeyMarksTheTitleAndExitAndNewAskToSave() throws Exception
	{
		ThemeEditor te = start();
		assertTrue(te.getTitle().endsWith(" - [Untitled]"), te.getTitle());
		setActivitiesSupported(te, false);
		assertFalse(theme().getBool("Generic/activitiesSupported"));
		// An edit adds an asterisk to the file name in the title.
		assertTrue(te.getTitle().endsWith(" - [Untitled*]"), te.getTitle());

		// Exit asks to save, and Cancel keeps the program open. New asks too, and No drops the
		// edit, so the key is back to its default of true.
		later(item(te, "Exit"));
		press(dialog("Theme Changed"), "Cancel");
		later(item(te, "New..."));
		press(dialog("Theme Changed"), "No");
		waitFor(() -> te.getTitle().endsWith("[Untitled]"));
		assertTrue(te.isDisplayable());
		assertTrue(theme().getBool("Generic/activitiesSupported"));
	}

	@Test
	void treeMenuEditsListsLinksAndDefaults() throws Exception
	{
		ThemeEditor te = start();
		ThemeTree tree = find(te, ThemeTree.class);
		String list = "Activity/categoryPaints#";
		// Two adds give entries 0 and 1, and the new entry is selected, so its parent and last
		// path parts join to the list key plus "1".
		popup(tree, list, ThemeTree.AN_ADD_ENTRY);
		popup(tree, list, ThemeTree.AN_ADD_ENTRY);
		assertEquals(list + "1", onEdt(() -> tree.getSelectionPath().getParentPath().getLastPathComponent() + "" + tree.getSelectionPath().getLastPathComponent()));
		theme().setInList(list, 1, Color.RED);
		// Moving entry 1 up puts RED at index 0, and removing entry 1 then leaves RED alone.
		popup(tree, list + "/1", ThemeTree.AN_MOVE_UP);
		assertEquals(Color.RED, theme().getFromList(list, 0));
		popup(tree, list + "/1", ThemeTree.AN_REMOVE_ENTRY);
		assertEquals(Arrays.asList(Color.RED), theme().getList(list, false));
		popup(tree, list + "/0", ThemeTree.AN_SET_DEFAULT);
		assertEquals(theme().getDefaultValue(list, false), theme().getFromList(list, 0));

		// Posted with later, because the link action opens a modal input dialog that would block a
		// synchronous click.
		later(popupItem(tree, "Header/foreground", ThemeTree.AN_LINK));
		JDialog d = dialog("Link to Key");
		// The input dialog offers the keys in a combo box, or in a list when there are many.
		edt(() -> {
			if (find(d, JComboBox.class) != null)
				find(d, JComboBox.class).setSelectedItem("Activity/outlinePaint");
			else
				find(d, JList.class).setSelectedValue("Activity/outlinePaint", false);
		});
		press(d, "OK");
		// The link is set after OK is handled on the event thread, so the test polls for it.
		waitFor(() -> theme().isLinked("Header/foreground"));
		assertTrue(typeCombo(te).getSelectedItem() instanceof KeyLinkEditor);
		popup(tree, "Header/foreground", ThemeTree.AN_GOTO_LINK);
		assertEquals("Activity/outlinePaint", onEdt(() -> tree.getSelectionPath().getLastPathComponent()));
		// Removing the link leaves the key holding the value it read through the link.
		popup(tree, "Header/foreground", ThemeTree.AN_REMOVE_LINK);
		assertFalse(theme().isLinked("Header/foreground"));
		assertEquals(theme().getValue("Activity/outlinePaint"), theme().getValue("Header/foreground"));

		// A value that no editor of the key accepts clears the editor, and Set to Default mends it.
		theme().putValue("Header/height", "x");
		select(te, "Header/height");
		// No editor accepts the string, so the type combo is empty; after the default of 20 is
		// set, one editor is offered again.
		assertEquals(0, typeCombo(te).getItemCount());
		popup(tree, "Header/height", ThemeTree.AN_SET_DEFAULT);
		assertEquals(20, theme().getValue("Header/height"));
		assertEquals(1, typeCombo(te).getItemCount());
	}

	@Test
	void saveAsWritesAFileThatOpenReadsBack() throws Exception
	{
		ThemeEditor te = start();
		setActivitiesSupported(te, false);
		// No extension is given, and the saved file name gains ".tme", as the expected title
		// shows.
		File file = dir.resolve("edited").toFile();
		later(item(te, "Save As..."));
		choose(file);
		String saved = file.getPath() + ".tme";
		waitFor(() -> te.getTitle().endsWith("[" + saved + "]"));

		// Right after saving, the theme is unmodified, so New opens no save prompt and can be
		// clicked synchronously.
		edt(() -> item(te, "New...").doClick());
		assertTrue(theme().getBool("Generic/activitiesSupported"));
		later(item(te, "Open..."));
		choose(new File(saved));
		waitFor(() -> te.getTitle().endsWith("[" + saved + "]"));
		assertFalse(theme().getBool("Generic/activitiesSupported"));
	}

	@Test
	void saveAndOpenOfferToMendFaultyValues() throws Exception
	{
		ThemeEditor te = start();
		// 500 is an invalid height. Save As reports it, and Yes resets it to the default of 20
		// before writing.
		theme().putValue("Header/height", 500);
		later(item(te, "Save As..."));
		press(dialog("Error..."), "Yes");
		choose(dir.resolve("mended.tme").toFile());
		waitFor(() -> te.getTitle().contains("mended.tme"));
		assertEquals(20, theme().getValue("Header/height"));

		File faulty = faultyThemeFile();
		later(item(te, "Open..."));
		choose(faulty);
		// Opening the faulty file reports the same error, and Yes opens it with the 500 kept.
		press(dialog("Error..."), "Yes");
		waitFor(() -> te.getTitle().endsWith("[" + faulty.getPath() + "]"));
		assertEquals(500, theme().getValue("Header/height"));
	}

	@Test
	void aThemeFileArgumentIsLoadedAndAFaultyOneFallsBackToTheEmptyTheme() throws Exception
	{
		Theme blue = new CalendarTheme();
		blue.putValue("Generic/name", "Blue");
		File file = dir.resolve("blue.tme").toFile();
		Themes.saveTheme(blue, new FileOutputStream(file), true);
		ThemeEditor te = start(file.getPath());
		assertTrue(te.getTitle().endsWith(" - [" + file.getPath() + "]"), te.getTitle());
		assertEquals("Blue", theme().getValue("Generic/name"));
		// The first editor is disposed, so newEditor can only find the one the next launch opens.
		closeWindows();

		// This uses launch without start, because the load error dialog shows before any editor
		// frame does.
		launch(faultyThemeFile().getPath());
		JDialog d = dialog("File Load Error");
		assertTrue(text(d).contains("Header/height"), text(d));
		press(d, "OK");
		te = waitFor(ThemeEditorTest::newEditor);
		assertTrue(te.getTitle().endsWith(" - [Untitled]"), te.getTitle());
		assertEquals(20, theme().getValue("Header/height"));
	}

	@Test
	void commandLineRegistersEditorsAndLoadsTheDemoShape() throws Exception
	{
		RootAShape shape = new RootAShape();
		shape.setName("Meeting");
		File file = dir.resolve("shape.xml").toFile();
		try (XMLEncoder enc = new XMLEncoder(new FileOutputStream(file))) {
			enc.writeObject(shape);
		}
		// "-e" is followed by an editor class name in the next argument, while "-s" carries the
		// shape file path in the same argument.
		ThemeEditor te = start("-e", TestStringEditor.class.getName(), "-s" + file.getPath());
		// The registered editor comes first among the editors for a String key.
		assertTrue(ThemeEditor.getPropEditors("Generic/name").get(0) instanceof TestStringEditor);

		edt(() -> item(te, "Calendar").doClick());
		ThemeDateArea area = find(waitFor(() -> frame("Demo Frame #1")), ThemeDateArea.class);
		assertEquals("Meeting", ((AShapeRenderer) area.getActivityViewRenderer()).getShapeProvider().getShape().getName());
	}

	@Test
	void usageAndExitEndTheProgram() throws Exception
	{
		// These run in a separate JVM because usage output and Exit end the process, and both must
		// exit with code 0.
		Process p = java(ThemeEditor.class, "-?");
		String out = new String(p.getInputStream().readAllBytes());
		assertTrue(out.contains("ThemeEditor [theme filename]"), out);
		assertTrue(p.waitFor(30, TimeUnit.SECONDS));
		assertEquals(0, p.exitValue());

		p = java(ExitDriver.class);
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, p.exitValue());
	}

	/** Starts the editor and chooses File > Exit. */
	public static class ExitDriver
	{
		public static void main(String[] args) throws Exception
		{
			ThemeEditor.main(args);
			SwingUtilities.invokeLater(() -> item(newEditor(), "Exit").doClick());
		}
	}

	@Test
	void demoCalendarAddsABenchmarkItemThatMeasuresFps() throws Exception
	{
		ThemeEditor te = start();
		edt(() -> item(te, "Calendar").doClick());
		JFrame demo = waitFor(() -> frame("Demo Frame #1"));
		// The fifth menu holds the benchmark items and is enabled only while a demo frame is open.
		JMenu bench = te.getJMenuBar().getMenu(4);
		assertTrue(bench.isEnabled());
		// Choosing the demo frame's benchmark item puts an " - Fps: " figure in its title, polled
		// for up to 30 s.
		later(item(te, "Demo Frame #1"));
		waitFor(() -> demo.getTitle().contains(" - Fps: ") ? demo : null, 30);

		// Closing the demo frame disables the benchmark menu and stores the frame's bounds under
		// "ExCalendar".
		edt(() -> demo.dispatchEvent(new WindowEvent(demo, WindowEvent.WINDOW_CLOSING)));
		waitFor(() -> !bench.isEnabled());
		assertEquals(demo.getBounds(), EditorUtil.getPreference("ExCalendar", new Rectangle()));

		edt(() -> item(te, "Date Picker").doClick());
		assertTrue(find(waitFor(() -> frame("Example Date Picker")), ThemeDatePicker.class).isShowing());
	}

	@Test
	void createdActivitiesShowInTheCategoriesCalendar() throws Exception
	{
		ThemeEditor te = start();
		// The depository is shared static state, so the test checks for 1000 more activities than
		// before rather than an exact total.
		int before = ActivityDepository.getInstance().getActivities().length;
		later(item(te, "Create Activities"));
		JDialog d = dialog("CreateActivities");
		// The third text field takes a comma-separated list of category ids.
		edt(() -> all(d, JTextField.class).get(2).setText("Work,Home"));
		press(d, "OK");
		waitFor(() -> ActivityDepository.getInstance().getActivities().length == before + 1000);
		List<Object> names = new ArrayList<>();
		for (Category c : CategoryDepository.getRoot().getChildren())
			names.add(c.getId());
		assertTrue(names.containsAll(Arrays.asList("Work", "Home")), names.toString());

		edt(() -> item(te, "Categories Calendar").doClick());
		ThemeDateArea area = find(waitFor(() -> frame("Demo Frame #1")), ThemeDateArea.class);
		BufferedImage img = image(area);
		int activityPixels = 0;
		// Any pixel in the Activity/paint colour shows that at least one activity was drawn.
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++)
				activityPixels += img.getRGB(x, y) == ((Color) theme().getValue("Activity/paint")).getRGB() ? 1 : 0;
		assertTrue(activityPixels > 0);
	}

	@Test
	void revalidateShowsThemeEditsInTheDemoCalendars() throws Exception
	{
		ThemeEditor te = start();
		edt(() -> item(te, "Calendar").doClick());
		ThemeDateArea area = find(waitFor(() -> frame("Demo Frame #1")), ThemeDateArea.class);
		int bg = background(area);
		theme().putValue("DateArea/background", Color.GREEN);
		// The edit does not show until Revalidate is chosen. With Always Revalidate on, each
		// change shows by itself, so it is polled.
		assertEquals(bg, background(area));
		edt(() -> item(te, "Revalidate").doClick());
		assertEquals(Color.GREEN.getRGB(), background(area));

		edt(() -> item(te, "Always Revalidate").doClick());
		theme().putValue("DateArea/background", Color.RED);
		waitFor(() -> background(area) == Color.RED.getRGB());
	}

	@Test
	void viewSettingsAndBoundsAreStoredAndRestored() throws Exception
	{
		ThemeEditor te = start();
		edt(() -> item(te, "Show Toolbar").doClick());
		assertFalse(find(te, javax.swing.JToolBar.class).isVisible());
		edt(() -> item(te, "Adjust Sliders Live").doClick());
		assertFalse(EditorConfig.adjustLive);
		// The second click turns live slider adjustment back on, so the stored setting is left as
		// it was.
		edt(() -> item(te, "Adjust Sliders Live").doClick());

		// The state before the toggle is kept, so the restarted editor can be checked for the
		// flipped value.
		boolean revalidate = item(te, "Always Revalidate").isSelected();
		edt(() -> item(te, "Always Revalidate").doClick());
		Rectangle bounds = new Rectangle(40, 50, 800, 600);
		edt(() -> te.setBounds(bounds));
		// Closing the window with an edited theme asks to save it, as Exit does; Cancel keeps it open.
		setActivitiesSupported(te, false);
		SwingUtilities.invokeLater(() -> te.dispatchEvent(new WindowEvent(te, WindowEvent.WINDOW_CLOSING)));
		press(dialog("Theme Changed"), "Cancel");
		// The test waits for the save prompt to close before checking that the frame is still
		// open.
		waitFor(() -> window(w -> w instanceof JDialog) == null);
		assertTrue(te.isDisplayable());
		closeWindows();

		// The new editor must come back with the bounds and the revalidate setting the first one
		// stored.
		ThemeEditor again = start();
		assertEquals(bounds, again.getBounds());
		assertEquals(!revalidate, item(again, "Always Revalidate").isSelected());
	}

	@Test
	void aLicenseKeyIsRejectedAndAboutShowsTheVersion() throws Exception
	{
		ThemeEditor te = start();
		later(item(te, "Enter License Key..."));
		JDialog d = dialog("Enter License Key");
		edt(() -> find(d, JTextArea.class).setText("ABCD-1234"));
		press(d, "OK");
		waitFor(() -> !d.isShowing());
		// The rejected key leaves no LicenseKey preference behind.
		assertNull(PREFS.get("LicenseKey", null));

		later(item(te, "About"));
		JDialog about = dialog("About...");
		assertTrue(text(about).contains("Component version: 6.0.0"), text(about));
		press(about, "OK");
	}

// ---- Helpers ----

	private static Theme theme()
	{
		// The null name gives the theme that the editor's own menus and tree change.
		return Themes.getTheme(null);
	}

	private static File faultyThemeFile() throws Exception
	{
		Theme t = new CalendarTheme();
		t.putValue("Header/height", 500);
		File file = dir.resolve("faulty.tme").toFile();
		Themes.saveTheme(t, new FileOutputStream(file), true);
		return file;
	}

	private static void setActivitiesSupported(ThemeEditor te, boolean b) throws Exception
	{
		// Selecting the key shows its editor. The combo whose first item is a Boolean is the one
		// holding the key's value.
		select(te, "Generic/activitiesSupported");
		edt(() -> {
			for (JComboBox c : all(find(te, EditorContainer.class), JComboBox.class))
				if (c.getItemCount() > 0 && c.getItemAt(0) instanceof Boolean)
					c.setSelectedItem(b);
		});
	}

	private static void select(ThemeEditor te, String key) throws Exception
	{
		ThemeTree tree = find(te, ThemeTree.class);
		edt(() -> tree.setSelectionPath(((ThemeTreeModel) tree.getModel()).getPathForKey(key)));
	}

	private static JComboBox typeCombo(ThemeEditor te)
	{
		// The field is read directly; it lists the editors that accept the selected key's value.
		return find(te, EditorContainer.class).editorTypeComboBox;
	}

	/** Right-clicks the node of <code>key</code> ("list#/1" for a list entry) and chooses <code>item</code>. */
	private static void popup(ThemeTree tree, String key, String item) throws Exception
	{
		edt(popupItem(tree, key, item)::doClick);
	}

	private static JMenuItem popupItem(ThemeTree tree, String key, String item) throws Exception
	{
		return onEdt(() -> {
			// The split happens only at a "/" followed by digits at the end: "list#/1" gives
			// ["list#", "1"], while "Header/foreground" stays whole.
			String[] parts = key.split("/(?=\\d+$)");
			TreePath path = ((ThemeTreeModel) tree.getModel()).getPathForKey(parts[0]);
			// getPathForKey is made for keys with values, so it gives a list key twice.
			if (parts[0].endsWith("#"))
				path = path.getParentPath();
			if (parts.length > 1)
				path = path.pathByAddingChild(parts[1]);
			// The path is made visible first, so getPathBounds can give the bounds to click in.
			tree.makeVisible(path);
			Rectangle r = tree.getPathBounds(path);
			// A right-button press marked as a popup trigger opens the tree's menu. It is hidden
			// again at once, and the item is returned for the caller to click.
			tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, r.x + 5, r.y + 5, 1, true, MouseEvent.BUTTON3));
			JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
			menu.setVisible(false);
			for (Component c : menu.getComponents())
				if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(item))
					return (JMenuItem) c;
			throw new AssertionError("No item " + item);
		});
	}

	/** Chooses <code>file</code> in the file chooser that opens. */
	private static void choose(File file) throws Exception
	{
		// The test waits for a window holding a file chooser; setting the file and approving it
		// acts as the approve button would.
		JFileChooser fc = find(waitFor(() -> window(w -> find(w, JFileChooser.class) != null)), JFileChooser.class);
		edt(() -> {
			fc.setSelectedFile(file);
			fc.approveSelection();
		});
	}

	private static ThemeEditor start(String... args) throws Exception
	{
		// main may still be running when the join ends, so the shown editor is then polled for.
		launch(args).join(20000);
		return waitFor(ThemeEditorTest::newEditor);
	}

	/** Runs main as the program's start does, with its static state fresh. */
	private static Thread launch(String... args) throws Exception
	{
		// A file name or modified flag left from an earlier start would change the title and the
		// save prompts.
		for (String name : new String[] {"currentFile", "modified"}) {
			Field f = ThemeEditor.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, name.equals("modified") ? Boolean.FALSE : null);
		}
		Thread t = new Thread(() -> ThemeEditor.main(args));
		t.start();
		return t;
	}

	private static ThemeEditor newEditor()
	{
		// Only a showing ThemeEditor counts, so disposed frames from earlier starts are skipped.
		for (Frame f : Frame.getFrames())
			if (f instanceof ThemeEditor && f.isShowing())
				return (ThemeEditor) f;
		return null;
	}

	private static JMenuItem item(JFrame frame, String text)
	{
		// Only the direct items of each top menu are searched, not items inside submenus.
		for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++)
			for (Component c : frame.getJMenuBar().getMenu(i).getMenuComponents())
				if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText()))
					return (JMenuItem) c;
		throw new AssertionError("No menu item " + text);
	}

	private static JFrame frame(String title)
	{
		return (JFrame) window(w -> w instanceof JFrame && title.equals(((JFrame) w).getTitle()));
	}

	private static JDialog dialog(String title) throws Exception
	{
		return (JDialog) waitFor(() -> window(w -> w instanceof JDialog && title.equals(((JDialog) w).getTitle())));
	}

	private static Window window(java.util.function.Predicate<Window> p)
	{
		for (Window w : Window.getWindows())
			if (w.isShowing() && p.test(w))
				return w;
		return null;
	}

	private static void later(AbstractButton b)
	{
		// A click that opens a modal dialog would block invokeAndWait, so it is posted instead.
		SwingUtilities.invokeLater(b::doClick);
	}

	private static void press(Container c, String text) throws Exception
	{
		// The buttons are gathered on the event thread, and the matching one is clicked later.
		for (AbstractButton b : onEdt(() -> all(c, AbstractButton.class)))
			if (text.equals(b.getText())) {
				later(b);
				return;
			}
		throw new AssertionError("No button " + text);
	}

	private static String text(Container c) throws Exception
	{
		StringBuilder sb = new StringBuilder();
		for (Component k : onEdt(() -> all(c, Component.class)))
			sb.append(k instanceof JLabel ? ((JLabel) k).getText() : k instanceof JTextArea ? ((JTextArea) k).getText() : "");
		return sb.toString();
	}

	private static BufferedImage image(Component c) throws Exception
	{
		return onEdt(() -> {
			// The component is painted into an offscreen ARGB image of its current size on the
			// event thread, so the pixels can be checked without a screen capture.
			BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_ARGB);
			c.paint(img.getGraphics());
			return img;
		});
	}

	/** A pixel left of the activities, halfway down the first day. */
	private static int background(Component area) throws Exception
	{
		return image(area).getRGB(1, area.getHeight() / 2);
	}

	private static Process java(Class main, String... args) throws Exception
	{
		// The child JVM uses the same Java and class path, with a new preferences root of its own
		// inside the temporary directory.
		List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				"-Djava.util.prefs.userRoot=" + Files.createTempDirectory(dir, "prefs"), main.getName()));
		cmd.addAll(Arrays.asList(args));
		// Error output is merged into standard output, so reading the input stream gets all of it.
		return new ProcessBuilder(cmd).redirectErrorStream(true).start();
	}

	private static <T extends Component> T find(Container c, Class<T> type)
	{
		List<T> l = all(c, type);
		return l.isEmpty() ? null : l.get(0);
	}

	private static <T extends Component> List<T> all(Container c, Class<T> type)
	{
		List<T> l = new ArrayList<>();
		for (Component k : c.getComponents()) {
			if (type.isInstance(k))
				l.add(type.cast(k));
			if (k instanceof Container)
				l.addAll(all((Container) k, type));
		}
		return l;
	}

	private static void edt(Runnable r) throws Exception
	{
		SwingUtilities.invokeAndWait(r);
	}

	private static <T> T onEdt(Callable<T> c) throws Exception
	{
		// On the event thread the callable runs directly, because invokeAndWait cannot be called
		// from that thread.
		if (SwingUtilities.isEventDispatchThread())
			return c.call();
		// One-element arrays carry the result and any checked exception out of the Runnable.
		Object[] result = new Object[1];
		Exception[] error = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				result[0] = c.call();
			} catch (Exception e) {
				error[0] = e;
			}
		});
		if (error[0] != null)
			throw error[0];
		return (T) result[0];
	}

	private static <T> T waitFor(Callable<T> c) throws Exception
	{
		return waitFor(c, 20);
	}

	/** Polls <code>c</code> on the event thread until it gives a value other than null and false. */
	private static <T> T waitFor(Callable<T> c, int seconds) throws Exception
	{
		long end = System.currentTimeMillis() + seconds * 1000L;
		for (;;) {
			T t = onEdt(c);
			// Boolean.FALSE counts as no result, so the same method can poll both conditions and
			// lookups.
			if (t != null && !Boolean.FALSE.equals(t))
				return t;
			// The deadline is checked after each try, so the callable always runs at least once.
			if (System.currentTimeMillis() > end)
				throw new AssertionError("Timed out");
			Thread.sleep(50);
		}
	}
}
