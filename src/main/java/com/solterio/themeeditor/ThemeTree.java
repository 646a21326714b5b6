package com.solterio.themeeditor;

import com.solterio.theme.Theme;
import com.solterio.theme.ThemeKeyLink;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The tree of a theme's keys, over a ThemeTreeModel. Selecting a key shows its editors, with its
 * value, in the EditorContainer, and an edit there is written back to the key. The right-click
 * menu sets a key to its default, adds, moves and removes list entries, links a key to another,
 * removes a link and goes to the linked key.
 */
public class ThemeTree extends JTree
{
	public static final String AN_SET_DEFAULT = "Set to Default";
	public static final String AN_ADD_ENTRY = "Add Entry";
	public static final String AN_REMOVE_ENTRY = "Remove Entry";
	public static final String AN_MOVE_UP = "Move Up";
	public static final String AN_MOVE_DOWN = "Move Down";
	public static final String AN_LINK = "Link to Key...";
	public static final String AN_REMOVE_LINK = "Remove Link";
	public static final String AN_GOTO_LINK = "Go to Linked Key";

	private final EditorContainer editorContainer;

	private final ThemeTreeModel model;

// --------------------------------------------------------------------
// --------------------------------------------------------------------
// ---- Constructors ----
// --------------------------------------------------------------------

	public ThemeTree(EditorContainer editorContainer, Theme theme)
	{
		super(new ThemeTreeModel(theme));
		this.editorContainer = editorContainer;
		model = (ThemeTreeModel) getModel();
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		addTreeSelectionListener(new TreeSelectionListener()
		{
			public void valueChanged(TreeSelectionEvent e)
			{
				showEditors();
			}
		});

		editorContainer.addValueChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent e)
			{
				TreePath path = getSelectionPath();
				if (isKeyPath(path))
					model.putValueForPath(path, e.getNewValue());
			}
		});

		// The popup trigger comes with the press on some platforms and with the release on others.
		addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				showPopup(e);
			}

			public void mouseReleased(MouseEvent e)
			{
				showPopup(e);
			}
		});
	}

// --------------------------------------------------------------------
// --------------------------------------------------------------------
// ---- Methods ----
// --------------------------------------------------------------------

	public void setTheme(Theme theme)
	{
		model.setTheme(theme);
	}

	/**
	 * Returns if <code>path</code> is a key or a list entry, which have values, rather than a folder.
	 */
	private boolean isKeyPath(TreePath path)
	{
		return path != null && model.isLeaf(path.getLastPathComponent());
	}

	/**
	 * Shows the editors of the selected key with its value, or clears the container for a folder,
	 * for no selection and for a value that none of the key's editors accepts.
	 */
	private void showEditors()
	{
		TreePath path = getSelectionPath();
		List editors = isKeyPath(path) ? ThemeEditor.getPropEditors(model.getKeyForPath(path)) : null;
		try {
			if (editors != null && !editors.isEmpty()) {
				editorContainer.setEditors(editors, model.getValueForPath(path));
				return;
			}
		} catch (IllegalArgumentException e) {
			// No editor accepts the value; Set to Default in the menu mends it.
		}
		editorContainer.setEditors(null, null);
	}

	private void showPopup(MouseEvent e)
	{
		TreePath path = getPathForLocation(e.getX(), e.getY());
		if (!e.isPopupTrigger() || path == null)
			return;
		setSelectionPath(path);
		JPopupMenu menu = createPopupMenu(path);
		if (menu.getComponentCount() > 0)
			menu.show(this, e.getX(), e.getY());
	}

	/**
	 * Returns the menu of the operations on the node at <code>path</code>: on a list key, adding an
	 * entry; on a list entry, moving and removing it; on a key or entry, setting it to its default;
	 * on a key, linking it, or for a linked key, going to the linked key and removing the link.
	 */
	private JPopupMenu createPopupMenu(final TreePath path)
	{
		JPopupMenu menu = new JPopupMenu();
		final String node = path.getLastPathComponent().toString();
		final String key = model.getKeyForPath(path);
		final TreePath parent = path.getParentPath();

		if (Theme.isListKey(node)) {
			menu.add(new AbstractAction(AN_ADD_ENTRY)
			{
				public void actionPerformed(ActionEvent e)
				{
					int ix = model.addListKey(key, -1, model.getTheme().getDefaultValue(key, false));
					setSelectionPath(path.pathByAddingChild(String.valueOf(ix)));
				}
			});
		}
		if (!isKeyPath(path))
			return menu;

		if (!key.equals(node)) {
			// A list entry: its text is its index in the list.
			final int ix = Integer.parseInt(node);
			JMenuItem up = menu.add(new MoveAction(AN_MOVE_UP, parent, ix, ix - 1));
			up.setEnabled(ix > 0);
			JMenuItem down = menu.add(new MoveAction(AN_MOVE_DOWN, parent, ix, ix + 1));
			down.setEnabled(ix < model.getChildCount(parent.getLastPathComponent()) - 1);
			menu.add(new AbstractAction(AN_REMOVE_ENTRY)
			{
				public void actionPerformed(ActionEvent e)
				{
					model.removeListKey(key, ix);
					setSelectionPath(parent);
				}
			});
			menu.addSeparator();
		} else if (model.isKeyLinked(key)) {
			menu.add(new AbstractAction(AN_GOTO_LINK)
			{
				public void actionPerformed(ActionEvent e)
				{
					TreePath target = model.getPathForKey(model.getKeyLink(key).getKey());
					setSelectionPath(target);
					scrollPathToVisible(target);
				}
			});
			menu.add(new AbstractAction(AN_REMOVE_LINK)
			{
				public void actionPerformed(ActionEvent e)
				{
					// The value read through the link replaces the link.
					model.putValueForPath(path, model.getValueForPath(path));
					showEditors();
				}
			});
		} else {
			final List targets = new ArrayList();
			for (Iterator it = model.getTheme().getKeyIterator(); it.hasNext();) {
				String k = it.next().toString();
				if (model.isKeyLinkConnectable(key, k))
					targets.add(k);
			}
			JMenuItem link = menu.add(new AbstractAction(AN_LINK)
			{
				public void actionPerformed(ActionEvent e)
				{
					Object target = JOptionPane.showInputDialog(ThemeTree.this, "Link '" + key + "' to the key:", "Link to Key",
					                                            JOptionPane.QUESTION_MESSAGE, null, targets.toArray(), targets.get(0));
					if (target != null) {
						model.putValueForPath(path, new ThemeKeyLink((String) target));
						showEditors();
					}
				}
			});
			link.setEnabled(!targets.isEmpty());
		}

		menu.add(new AbstractAction(AN_SET_DEFAULT)
		{
			public void actionPerformed(ActionEvent e)
			{
				model.setToDefault(path, false);
				showEditors();
			}
		});
		return menu;
	}

	/**
	 * Moves a list entry and selects it at its new place.
	 */
	private class MoveAction extends AbstractAction
	{
		private final TreePath listPath;

		private final int fromIndex, toIndex;

		MoveAction(String name, TreePath listPath, int fromIndex, int toIndex)
		{
			super(name);
			this.listPath = listPath;
			this.fromIndex = fromIndex;
			this.toIndex = toIndex;
		}

		public void actionPerformed(ActionEvent e)
		{
			int ix = model.moveListKey(listPath.getLastPathComponent().toString(), fromIndex, toIndex);
			setSelectionPath(listPath.pathByAddingChild(String.valueOf(ix)));
		}
	}
}
