/*
 * Stand-in for the calendar's shape loader, which is not rebuilt here. It reads a RootAShape that
 * java.beans.XMLEncoder wrote to a file.
 */
package com.solterio.ashape;

import com.solterio.ashape.shapes.RootAShape;

import java.beans.XMLDecoder;
import java.io.FileInputStream;
import java.io.IOException;

public final class AShapeUtil
{
	private AShapeUtil()
	{
	}

	/**
	 * Reads a shape file.
	 * @param fileName The file, XML of a RootAShape written by XMLEncoder.
	 * @param b Not used by this stand-in.
	 * @return The shape.
	 * @throws IOException If the file can not be read or holds no RootAShape.
	 */
	public static RootAShape loadShape(String fileName, boolean b) throws IOException
	{
		final Exception[] error = new Exception[1];
		try (XMLDecoder dec = new XMLDecoder(new FileInputStream(fileName), null, e -> error[0] = e)) {
			Object o = dec.readObject();
			if (error[0] == null && o instanceof RootAShape)
				return (RootAShape) o;
		} catch (RuntimeException e) {
			error[0] = e;
		}
		throw new IOException("Not a shape file: " + fileName, error[0]);
	}
}
