package com.solterio.themeeditor;

/**
 * Settings of the editor that panels and property editors read.
 */
public class EditorConfig
{
	/**
	 * If a slider changes the value while it is dragged, not only when it is released. The View
	 * menu's "adjust live" item sets it and starts checked.
	 */
	public static boolean adjustLive = true;
}
