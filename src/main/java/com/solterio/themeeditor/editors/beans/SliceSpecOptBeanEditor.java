/*
 * Offers six fixed choices for the SliceSpec paint options as tags, mapped by position to
 * SliceSpec.OPT_* constants and to their fully qualified names for source output. The default is
 * OPT_ALL.
 */
package com.solterio.themeeditor.editors.beans;

import com.solterio.util.gfx.SliceSpec;

import java.util.Arrays;

public class SliceSpecOptBeanEditor extends TagsBeanEditor
{
	private static final String[] optionTexts = {"Paint all", "Paint bottom and right side", "Paint bottom amd left side", "Paint top and right side", "Paint top and left side", "Paint all but center",};
	/**
	 * Must stay in the same order and length as optionTexts and optionCodes, because
	 * TagsBeanEditor pairs the arrays by index.
	 */
	private static final Object[] optionValues = {SliceSpec.OPT_ALL, SliceSpec.OPT_BOTTOM_RIGHT, SliceSpec.OPT_BOTTOM_LEFT, SliceSpec.OPT_TOP_RIGHT, SliceSpec.OPT_TOP_LEFT, SliceSpec.OPT_BORDER};

	private static final String[] optionCodes = {"com.solterio.util.gfx.SliceSpec.OPT_ALL", "com.solterio.util.gfx.SliceSpec.OPT_BOTTOM_RIGHT", "com.solterio.util.gfx.SliceSpec.OPT_BOTTOM_LEFT",
			"com.solterio.util.gfx.SliceSpec.OPT_TOP_RIGHT", "com.solterio.util.gfx.SliceSpec.OPT_TOP_LEFT", "com.solterio.util.gfx.SliceSpec.OPT_BORDER",};

	public SliceSpecOptBeanEditor()
	{
		super(optionTexts, optionValues, optionCodes, SliceSpec.OPT_ALL, false);
	}

	/**
	 * Two boolean arrays match when their elements match, because arrays otherwise compare by
	 * identity. Without this, an equal but separate array would match no tag.
	 */
	protected boolean equals(Object one, Object two)
	{
		if (one instanceof boolean[] && two instanceof boolean[])
			return Arrays.equals((boolean[]) one, (boolean[]) two);
		return super.equals(one, two);
	}
}
