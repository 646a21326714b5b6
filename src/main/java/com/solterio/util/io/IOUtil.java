package com.solterio.util.io;

import java.beans.ExceptionListener;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PersistenceDelegate;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidObjectException;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reading and writing helpers. It keeps the XMLEncoder persistence delegates that classes register
 * with {@link #setDelegate(Class, PersistenceDelegate)}, and writes objects as XML with them.
 * <p>
 * Serializable classes whose state is transient can use it to serialize themselves as XML: in
 * <code>writeObject</code> they call {@link #writeAsXML(ObjectOutputStream, Object)}, in
 * <code>readObject</code> <code>setSerializedObject(this, readAsXML(in))</code>, and in
 * <code>readResolve</code> they return {@link #getSerializedObject(Object)}, the decoded object.
 */
public final class IOUtil
{
	private static final LinkedHashMap delegates = new LinkedHashMap();

	/** Shell being deserialized -> the object decoded from its XML, until readResolve asks for it. */
	private static final IdentityHashMap decodedObjects = new IdentityHashMap();

	private IOUtil()
	{
	}

// --------------------------------------------------------------------
// ---- Persistence delegates ----
// --------------------------------------------------------------------

	/**
	 * Registers the delegate that XMLEncoders of this class use for <code>c</code>. Called from static
	 * initializers, so it never throws.
	 * @param c The class.
	 * @param delegate The delegate for exactly that class.
	 */
	public static synchronized void setDelegate(Class c, PersistenceDelegate delegate)
	{
		delegates.put(c, delegate);
	}

	/**
	 * Sets every registered delegate on <code>encoder</code>.
	 */
	public static synchronized void addDelegates(XMLEncoder encoder)
	{
		for (Iterator it = delegates.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			encoder.setPersistenceDelegate((Class) entry.getKey(), (PersistenceDelegate) entry.getValue());
		}
	}

	/**
	 * Puts every registered delegate in its class's bean descriptor, so that any XMLEncoder uses it.
	 */
	public static synchronized void registerDelegatesGlobally()
	{
		for (Iterator it = delegates.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			try {
				Introspector.getBeanInfo((Class) entry.getKey()).getBeanDescriptor().setValue("persistenceDelegate", entry.getValue());
			} catch (IntrospectionException ex) {
				throw new IllegalStateException(ex.toString());
			}
		}
	}

// --------------------------------------------------------------------
// ---- XML ----
// --------------------------------------------------------------------

	/**
	 * Writes <code>o</code> with an XMLEncoder that has every registered delegate, then closes the
	 * stream. Problems are printed by the encoder.
	 */
	public static void writeXMLObject(OutputStream os, Object o)
	{
		writeXMLObject(os, o, null);
	}

	/**
	 * Writes <code>o</code> with an XMLEncoder that has every registered delegate, then closes the
	 * stream.
	 * @param listener Told of problems while encoding; <code>null</code> lets the encoder print them.
	 */
	public static void writeXMLObject(OutputStream os, Object o, ExceptionListener listener)
	{
		XMLEncoder encoder = new XMLEncoder(os);
		if (listener != null)
			encoder.setExceptionListener(listener);
		addDelegates(encoder);
		encoder.writeObject(o);
		encoder.close();
	}

	/**
	 * Writes <code>o</code> as XML (see {@link #writeXMLObject(OutputStream, Object)}) into the object
	 * stream. For use in a <code>writeObject</code> method.
	 * @throws NotSerializableException If the encoder failed on part of <code>o</code>.
	 */
	public static void writeAsXML(ObjectOutputStream out, Object o) throws IOException
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
		final Exception[] failure = new Exception[1];
		writeXMLObject(bos, o, new ExceptionListener()
		{
			public void exceptionThrown(Exception ex)
			{
				if (failure[0] == null)
					failure[0] = ex;
			}
		});
		if (failure[0] != null)
			throw (IOException) new NotSerializableException(o.getClass().getName() + ": " + failure[0]).initCause(failure[0]);
		out.writeObject(bos.toByteArray());
	}

	/**
	 * Reads an object that {@link #writeAsXML(ObjectOutputStream, Object)} wrote. For use in a
	 * <code>readObject</code> method.
	 * @return The decoded object, or <code>null</code> if this class level of the stream holds no XML
	 * (its <code>writeObject</code> wrote none, as for a subclass instance).
	 * @throws InvalidObjectException If the XML can not be decoded.
	 */
	public static Object readAsXML(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		byte[] xml;
		try {
			xml = (byte[]) in.readObject();
		} catch (OptionalDataException ex) {
			if (ex.eof)
				return null;
			throw ex;
		}

		final Exception[] failure = new Exception[1];
		XMLDecoder decoder = new XMLDecoder(new ByteArrayInputStream(xml), null, new ExceptionListener()
		{
			public void exceptionThrown(Exception ex)
			{
				if (failure[0] == null)
					failure[0] = ex;
			}
		});
		Object o = null;
		try {
			o = decoder.readObject();
		} catch (ArrayIndexOutOfBoundsException ex) {
			failure[0] = ex;
		}
		decoder.close();
		if (failure[0] != null)
			throw (IOException) new InvalidObjectException(failure[0].toString()).initCause(failure[0]);
		return o;
	}

	/**
	 * Keeps <code>decoded</code> as the object that {@link #getSerializedObject(Object)} returns for
	 * <code>shell</code>. A <code>null</code> <code>decoded</code> is ignored.
	 */
	public static void setSerializedObject(Object shell, Object decoded)
	{
		if (decoded != null) {
			synchronized (decodedObjects) {
				decodedObjects.put(shell, decoded);
			}
		}
	}

	/**
	 * For use in <code>readResolve</code>.
	 * @return The object set for <code>shell</code> with {@link #setSerializedObject(Object, Object)},
	 * forgotten by this call, or <code>shell</code> itself if none is set.
	 */
	public static Object getSerializedObject(Object shell)
	{
		synchronized (decodedObjects) {
			Object decoded = decodedObjects.remove(shell);
			return decoded != null ? decoded : shell;
		}
	}

// --------------------------------------------------------------------
// ---- Streams and files ----
// --------------------------------------------------------------------

	public static InputStream bufferInputStream(InputStream in, int size)
	{
		return in instanceof BufferedInputStream ? in : new BufferedInputStream(in, size);
	}

	public static OutputStream bufferOutputStream(OutputStream os, int size)
	{
		return os instanceof BufferedOutputStream ? os : new BufferedOutputStream(os, size);
	}

	/**
	 * @return The whole content of <code>file</code>.
	 */
	public static byte[] readByteArray(File file) throws IOException
	{
		return Files.readAllBytes(file.toPath());
	}
}
