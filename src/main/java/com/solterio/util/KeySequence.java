package com.solterio.util;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Arrays;

import javax.swing.KeyStroke;

/**
 * A sequence of key strokes typed one after the other, e.g. "Ctrl+K, Ctrl+C". A bean, so XMLEncoder
 * can write it.
 */
public class KeySequence
{
	private KeyStroke[] keyStrokes = new KeyStroke[0];

	/**
	 * Creates an empty sequence.
	 */
	public KeySequence()
	{
	}

	/**
	 * @return A copy of the key strokes, in the order typed. Never <code>null</code>.
	 */
	public KeyStroke[] getKeyStrokes()
	{
		return keyStrokes.clone();
	}

	/**
	 * @param keyStrokes The key strokes, in the order typed. <code>null</code> empties the sequence.
	 */
	public void setKeyStrokes(KeyStroke[] keyStrokes)
	{
		this.keyStrokes = keyStrokes != null ? keyStrokes.clone() : new KeyStroke[0];
	}

	public boolean equals(Object o)
	{
		return o instanceof KeySequence && Arrays.equals(keyStrokes, ((KeySequence) o).keyStrokes);
	}

	public int hashCode()
	{
		return Arrays.hashCode(keyStrokes);
	}

	/**
	 * @return The strokes as text, e.g. "Ctrl+K, Ctrl+C", or "&lt;No Key&gt;" when empty.
	 */
	public String toString()
	{
		if (keyStrokes.length == 0)
			return "<No Key>";

		StringBuffer sb = new StringBuffer(32);
		for (int i = 0; i < keyStrokes.length; i++) {
			if (i > 0)
				sb.append(", ");
			String mods = InputEvent.getModifiersExText(keyStrokes[i].getModifiers());
			if (mods.length() > 0)
				sb.append(mods).append('+');
			sb.append(KeyEvent.getKeyText(keyStrokes[i].getKeyCode()));
		}
		return sb.toString();
	}
}
