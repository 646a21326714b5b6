/*
 * Presents the keys of a Theme as a Swing tree whose nodes are plain strings: the root is the ROOT
 * constant, an inner node is a key prefix ending in '/' or '#', and a list key's children are its
 * element indices as decimal strings. Children are worked out on each query by scanning the
 * theme's keys, so the model keeps no tree of its own, only the theme reference. Path lookups map
 * a TreePath back to a theme key or a list slot. setTheme and the list mutators report a structure
 * change from the root, while value writes through putValueForPath send no event.
 */
package com.solterio.themeeditor;

import com.solterio.theme.Theme;
import com.solterio.theme.ThemeKeyLink;
import com.solterio.util.ListenerSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class ThemeTreeModel implements TreeModel
{
	/**
	 * Root node object; getChildren, getKeyForPath, getValueForPath and putValueForPath compare
	 * against it with ==, so the root must be this exact instance, as getRoot returns it.
	 */
	protected static final String ROOT = "/";

	protected Theme theme = null;

	/**
	 * Registered TreeModelListeners, iterated by fireStructureChanged; transient, so it is skipped
	 * by serialization.
	 */
	private final transient ListenerSet listeners = new ListenerSet(TreeModelListener.class);

// --------------------------------------------------------------------
// --------------------------------------------------------------------
// ---- Constructors ----
// --------------------------------------------------------------------	

	public ThemeTreeModel(Theme theme)
	{
		this.theme = theme;
	}

// --------------------------------------------------------------------
// --------------------------------------------------------------------
// ---- Methods ----
// --------------------------------------------------------------------

// --------------------------------------------------------------------
// ---- Access/Mutator methods ----
// --------------------------------------------------------------------

	public void setTheme(Theme theme)
	{
		this.theme = theme;
		// Listeners rebuild the whole tree, since every child set now comes from the new theme's
		// keys.
		fireStructureChanged();
	}

	public Theme getTheme()
	{
		return theme;
	}

	public int getChildCount(Object node)
	{
		// Leaves are answered without scanning the theme; other nodes count their distinct child
		// prefixes.
		return isLeaf(node) ? 0 : getChildren(node).size();
	}

	public Object getChild(Object parent, int index)
	{
		// The child set is rebuilt and sorted on each call so that indices here agree with
		// getIndexOfChild; the order is String natural order, e.g. list indices come out as "0",
		// "1", "10", "2".
		return getSortedChildList(parent).get(index);
	}

	public int getIndexOfChild(Object parent, Object child)
	{
		// Gives -1 when child is not among the parent's children.
		return getSortedChildList(parent).indexOf(child);
	}

	public Object getRoot()
	{
		return ROOT;
	}

	public boolean isLeaf(Object node)
	{
		// Text ending in '/' or '#' marks a prefix with children: "a/b#" is inner, "a/b#c" is a
		// leaf, and the empty string counts as inner.
		String k = node.toString();
		if (k.length() == 0) return false;
		char lastch = k.charAt(k.length() - 1);
		return lastch != '/' && lastch != '#';
	}

	public boolean isKeyLinked(Object key)
	{
		return theme.isLinked(key.toString());
	}

	public ThemeKeyLink getKeyLink(Object key)
	{
		return theme.getLink(key.toString());
	}

	public void removeListKey(String key, int index)
	{
		theme.removeFromList(key, index);
		fireStructureChanged();
	}

	/**
	 * Moves an entry within the list at <code>key</code> and returns the index reported by the theme.
	 * @param key Key.
	 * @param toIndex Place to move the data at <code>key</code> to.
	 */
	public int moveListKey(String key, int fromIndex, int toIndex)
	{
		int newIx = theme.moveListKey(key, fromIndex, toIndex);
		fireStructureChanged();
		return newIx;
	}

	public int addListKey(String listKey, int index, Object val)
	{
        // Returns the index the theme assigned to the added value.
        int newIx = theme.addToList(listKey, index, val);
        fireStructureChanged();
        return newIx;
	}

	protected List getSortedChildList(Object path)
	{
		// Copied into a list because the child set has no order.
		List l = new ArrayList(getChildren(path));
		Collections.sort(l);
		return l;
	}

	public void setToDefault(TreePath path, boolean cascadeInLayouts)
	{
		// For a list element this is the list key, so the default is taken for the whole list and
		// then written into the element's slot by putValueForPath.
		String key = getKeyForPath(path);

		Theme t = getTheme();

		putValueForPath(path, (t.getDefaultValue(key, cascadeInLayouts)));
	}

	public void putValueForPath(TreePath path, Object value)
	{
		Object[] comps = path.getPath();
		String key = (String)comps[comps.length - 1];

		// A one-element path holds only the root, which has no value; returning here also keeps
		// comps.length - 2 from going below zero.
		if (key == ROOT) return;

		String parentKey = (String)comps[comps.length - 2];

		if (Theme.isListKey(parentKey)) {
			// The list slot is the index that the child's text holds.
			theme.setInList(parentKey, Integer.parseInt(key), value);
		}  else {
			theme.putValue(key, value);
		}
	}

	public Object getValueForPath(TreePath path)
	{
		Object[] comps = path.getPath();
		String key = (String) comps[comps.length - 1];

		if (key == ROOT) return null;

		String parentKey = (String)comps[comps.length - 2];

		if (Theme.isListKey(parentKey)) {
			// Integer.parseInt throws NumberFormatException if a child under a list key is not a
			// decimal index.
			return theme.getFromList(parentKey, Integer.parseInt(key));
		} else {
			return theme.getValue(key);
		}
	}

	/**
	 * Returns the TreePath for <code>key</code>.
	 * @param key Key.
	 */
	public TreePath getPathForKey(String key)
	{
		// Each '/' or '#' ends a prefix that becomes the next path component, and the full key
		// closes the path; for "a/b#c" the separators at 1 and 3 give "/", "a/", "a/b#", "a/b#c".
		int start = 0;

		ArrayList<String> pathList = new ArrayList<String>(10);
		pathList.add(ROOT);
		for (;;) {
			int hashIx = key.indexOf('#', start);
			int slashIx = key.indexOf('/', start);
			if (hashIx == -1 && slashIx == -1) {
				pathList.add(key);
				break;
			}
			if (hashIx == -1) {
				start = slashIx + 1;
				pathList.add(key.substring(0, start));
				continue;
			}
			if (slashIx == -1) {
				start = hashIx + 1;
				pathList.add(key.substring(0, start));
				continue;
			}
			// Both separators lie ahead, so step past the nearer one to keep the prefixes in key
			// order.
			start = Math.min(hashIx, slashIx) + 1;
			pathList.add(key.substring(0, start));
		}

		return new TreePath(pathList.toArray(new String[pathList.size()]));
	}

	public boolean isKeyLinkConnectable(String fromKey, String toKey)
	{
		return getTheme().isKeysConnectable(fromKey, toKey);
	}

	public String getKeyForPath(TreePath path)
	{
		Object[] comps = path.getPath();
		String key = (String)comps[comps.length - 1];

		// The root maps to its own text.
		if (key == ROOT) return ROOT;

		String parentKey = (String)comps[comps.length - 2];
		// List elements map to their list key, so link and default lookups use the list and not
		// the index.
		return Theme.isListKey(parentKey) ? parentKey : key;
	}

	protected Set getChildren(Object path)
	{
		String key = path.toString();
		// For the root nothing is stripped, so the first segment of every key becomes a child.
		int keyLen = path == ROOT ? 0 : key.length();

		Set children = new HashSet(30);

		if (Theme.isListKey(key)) {
			List l = theme.getList(key, false);
			// A missing list gives no children; otherwise they are "0" up to size - 1.
			if (l != null) {
				for (int i = 0; i < l.size(); i++) {
                    children.add(String.valueOf(i));
                }
			}
		}  else {

			for (Iterator it = theme.getKeyIterator(); it.hasNext();) {
				String k = it.next().toString();
				// Keys outside the parent's prefix are skipped.
				if (path != ROOT && !k.startsWith(key)) continue;

				// Child is the parent prefix plus the next segment through its separator; parent
				// "a/" and key "a/b#c" give "b#c", end 2, child "a/b#", while a key with no
				// further separator becomes a leaf child as a whole.
				int ix = findSegmentEnd(k.substring(keyLen));
				String child = k.substring(0, ix + keyLen);
				if (!children.contains(child)) {
					children.add(child);
				}
			}
		}

		return children;
	}

	private final int findSegmentEnd(String k)
	{
		// Counts chars up to and including the first '/' or '#', else the whole length: "b#c"
		// gives 2, "c" gives 1.
		for (int i = 0, len = k.length(); i < len; i++)
			if (k.charAt(i) == '/' || k.charAt(i) == '#') return i + 1;
		return k.length();
	}

	public void addTreeModelListener(TreeModelListener treeModelListener)
	{
		// Same as the two-argument form with addWeak false.
		listeners.add(treeModelListener, false);
	}

	public void addTreeModelListener(TreeModelListener treeModelListener, boolean addWeak)
	{
		listeners.add(treeModelListener, addWeak);
	}

	public void removeTreeModelListener(TreeModelListener treeModelListener)
	{
		listeners.remove(treeModelListener);
	}

	protected void fireStructureChanged()
	{
		// The event path holds only the root, so listeners reload the entire tree.
		TreeModelEvent e = new TreeModelEvent(this, new Object[] {ROOT});
		for (Iterator it = listeners.iterator(); it.hasNext();) {
			TreeModelListener listener = (TreeModelListener) it.next();
			listener.treeStructureChanged(e);
		}
	}

	public void valueForPathChanged(TreePath path, Object newValue)
	{

	}
}
