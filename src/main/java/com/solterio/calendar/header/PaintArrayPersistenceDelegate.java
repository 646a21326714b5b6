package com.solterio.calendar.header;

import java.awt.Paint;
import java.beans.DefaultPersistenceDelegate;
import java.beans.Encoder;
import java.beans.Expression;

/**
 * Writes a header value whose constructor comes in a <code>Paint</code> and a <code>Paint[]</code>
 * form. A null paint array would fit both forms, so that the decoder could not pick one; it is
 * written as an empty array, which the constructors read as null.
 */
class PaintArrayPersistenceDelegate extends DefaultPersistenceDelegate
{
	private final int paintArrayIndex;

	PaintArrayPersistenceDelegate(String[] constructorPropertyNames, int paintArrayIndex)
	{
		super(constructorPropertyNames);
		this.paintArrayIndex = paintArrayIndex;
	}

	protected Expression instantiate(Object oldInstance, Encoder out)
	{
		Expression exp = super.instantiate(oldInstance, out);
		Object[] args = exp.getArguments();
		if (args[paintArrayIndex] == null)
			args[paintArrayIndex] = new Paint[0];
		return new Expression(oldInstance, exp.getTarget(), exp.getMethodName(), args);
	}
}
