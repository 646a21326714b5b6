package com.solterio.util;

import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.KeyStroke;

/**
 * Records the keys pressed in the application as a {@link KeySequence}. A key pressed within
 * a second of the one before extends the sequence; a later one starts a new one.
 * Modifier keys pressed alone are not recorded.
 */
public final class KeyEventSequencer
{
	/** The longest pause between two key presses of one sequence. */
	private static final long MAX_GAP_MILLIS = 1000;

	private static final ArrayList strokes = new ArrayList();

	private static long lastPress = 0;

	private static boolean started = false;

	private KeyEventSequencer()
	{
	}

	/**
	 * Starts recording key presses. Calls after the first do nothing.
	 */
	public static synchronized void start()
	{
		if (started)
			return;
		started = true;

		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(new KeyEventDispatcher()
		{
			public boolean dispatchKeyEvent(KeyEvent e)
			{
				if (e.getID() == KeyEvent.KEY_PRESSED)
					keyPressed(e);
				return false;
			}
		});
	}

	/**
	 * @return The sequence typed last, or the one being typed. Empty if no key was pressed yet.
	 */
	public static synchronized KeySequence getCurrentSequence()
	{
		KeySequence seq = new KeySequence();
		seq.setKeyStrokes((KeyStroke[]) strokes.toArray(new KeyStroke[strokes.size()]));
		return seq;
	}

	private static synchronized void keyPressed(KeyEvent e)
	{
		switch (e.getKeyCode()) {
			case KeyEvent.VK_SHIFT:
			case KeyEvent.VK_CONTROL:
			case KeyEvent.VK_ALT:
			case KeyEvent.VK_ALT_GRAPH:
			case KeyEvent.VK_META:
				return;
		}

		if (e.getWhen() - lastPress > MAX_GAP_MILLIS)
			strokes.clear();
		lastPress = e.getWhen();
		strokes.add(KeyStroke.getKeyStroke(e.getKeyCode(), e.getModifiersEx()));
	}
}
