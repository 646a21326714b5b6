package com.solterio.util.gfx;

import com.solterio.util.gfx.geometry.PlaceRect;
import com.solterio.util.io.IOUtil;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;
import java.beans.DefaultPersistenceDelegate;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import javax.imageio.ImageIO;

/**
 * An image loaded from its context: a comma separated list of sources, each a file name, a class
 * path resource, a URL or a BASE64 encoded image. The first source that loads gives the image; the
 * sources tried before it that failed are listed in the load report. The image is loaded on first
 * use and is not written to XML, only the context and the settings are.
 * <p>
 * Settings: how many scaled copies <code>drawImage</code> keeps (0 scales on every draw), a
 * java.awt.Transparency the image is converted to, and the scale quality (0 nearest neighbour,
 * 1 bilinear, 2 bicubic; null leaves the graphics' setting).
 */
public class XtdImage extends Image implements Transparency
{
	static
	{
		IOUtil.setDelegate(XtdImage.class, new DefaultPersistenceDelegate(new String[] {"imageContext", "cacheScaledImages", "forceTransparency", "scaleQuality"}));
	}

	private static final Object[] INTERPOLATIONS = {RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR,
			RenderingHints.VALUE_INTERPOLATION_BILINEAR, RenderingHints.VALUE_INTERPOLATION_BICUBIC};

	private final String imageContext;
	private final int cacheScaledImages;
	private final Integer forceTransparency;
	private final Integer scaleQuality;

	private boolean loaded = false;
	private BufferedImage image = null;
	private StringBuffer loadReport = null;

	/**
	 * Scaled copies by size, the least recently drawn dropped first.
	 */
	private final LinkedHashMap scaledCache = new LinkedHashMap(16, 0.75f, true)
	{
		protected boolean removeEldestEntry(Map.Entry eldest)
		{
			return size() > cacheScaledImages;
		}
	};

	public XtdImage(String imageContext, int cacheScaledImages)
	{
		this(imageContext, cacheScaledImages, null, null);
	}

	/**
	 * @param imageContext The comma separated sources. Null is the same as "".
	 * @param cacheScaledImages How many scaled copies are kept.
	 * @param forceTransparency A java.awt.Transparency constant the image is converted to, or null.
	 * @param scaleQuality 0 nearest neighbour, 1 bilinear, 2 bicubic, or null.
	 */
	public XtdImage(String imageContext, int cacheScaledImages, Integer forceTransparency, Integer scaleQuality)
	{
		this.imageContext = imageContext != null ? imageContext : "";
		this.cacheScaledImages = cacheScaledImages;
		this.forceTransparency = forceTransparency;
		this.scaleQuality = scaleQuality;
	}

	public String getImageContext()
	{
		return imageContext;
	}

	public int getCacheScaledImages()
	{
		return cacheScaledImages;
	}

	public Integer getForceTransparency()
	{
		return forceTransparency;
	}

	public Integer getScaleQuality()
	{
		return scaleQuality;
	}

	/**
	 * Returns the loaded image, or null if no source loaded.
	 */
	public BufferedImage getBufferedImage()
	{
		load();
		return image;
	}

	/**
	 * Returns one line for each source that failed to load, or null if none failed.
	 */
	public StringBuffer getImageLoadReport()
	{
		load();
		return loadReport;
	}

	private synchronized void load()
	{
		if (loaded)
			return;
		loaded = true;

		String[] sources = imageContext.split(",");
		for (int i = 0; i < sources.length && image == null; i++) {
			String src = sources[i].trim();
			if (src.length() == 0)
				continue;
			try {
				image = read(src);
				if (image == null)
					report(src, "not found, or not a readable image");
			} catch (Exception ex) {
				report(src, ex.toString());
			}
		}

		if (image != null && forceTransparency != null && forceTransparency.intValue() != image.getTransparency())
			image = convert(image, forceTransparency.intValue());
	}

	private static BufferedImage read(String src) throws IOException
	{
		File file = new File(src);
		if (file.isFile())
			return ImageIO.read(file);
		URL url = XtdImage.class.getResource(src.startsWith("/") ? src : "/" + src);
		// A scheme has two letters or more, so "C:\a.png" is not taken for a URL.
		if (url == null && src.matches("[a-zA-Z][a-zA-Z0-9+.-]+:.*"))
			url = new URL(src);
		if (url != null)
			return ImageIO.read(url);
		return ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(src)));
	}

	private void report(String src, String problem)
	{
		if (loadReport == null)
			loadReport = new StringBuffer();
		// A BASE64 source can be very long.
		loadReport.append(src.length() > 60 ? src.substring(0, 57) + "..." : src).append(": ").append(problem).append('\n');
	}

	/**
	 * Returns a copy of img with the transparency; BITMASK makes each pixel either opaque or clear.
	 */
	private static BufferedImage convert(BufferedImage img, int transparency)
	{
		BufferedImage dst = new BufferedImage(img.getWidth(), img.getHeight(), transparency == OPAQUE ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = dst.createGraphics();
		g.drawImage(img, 0, 0, null);
		g.dispose();
		if (transparency == BITMASK) {
			for (int x = 0; x < dst.getWidth(); x++) {
				for (int y = 0; y < dst.getHeight(); y++) {
					int argb = dst.getRGB(x, y);
					dst.setRGB(x, y, (argb >>> 24) < 128 ? 0 : argb | 0xff000000);
				}
			}
		}
		return dst;
	}

	/**
	 * Draws the image, scaled, into the rectangle that <code>placeRect</code> places in
	 * <code>bounds</code> for the image's size. Draws nothing if there is no image.
	 * @param placeRect Null fills <code>bounds</code>.
	 */
	public void drawImage(Graphics2D g, Rectangle bounds, PlaceRect placeRect)
	{
		BufferedImage img = getBufferedImage();
		if (img == null)
			return;
		Rectangle r = placeRect != null ? placeRect.getRect(bounds, new Dimension(img.getWidth(), img.getHeight())) : bounds;
		if (r.width <= 0 || r.height <= 0)
			return;

		if (cacheScaledImages <= 0 || (r.width == img.getWidth() && r.height == img.getHeight())) {
			drawScaled((Graphics2D) g.create(), img, r);
			return;
		}
		Image scaled;
		synchronized (scaledCache) {
			scaled = (Image) scaledCache.get(r.getSize());
			if (scaled == null) {
				BufferedImage bi = new BufferedImage(r.width, r.height, BufferedImage.TYPE_INT_ARGB);
				drawScaled(bi.createGraphics(), img, new Rectangle(r.getSize()));
				scaledCache.put(r.getSize(), bi);
				scaled = bi;
			}
		}
		g.drawImage(scaled, r.x, r.y, null);
	}

	private void drawScaled(Graphics2D g, Image img, Rectangle r)
	{
		if (scaleQuality != null)
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, INTERPOLATIONS[scaleQuality.intValue()]);
		g.drawImage(img, r.x, r.y, r.width, r.height, null);
		g.dispose();
	}

	/**
	 * Returns the forced transparency, else the image's, else TRANSLUCENT.
	 */
	public int getTransparency()
	{
		if (forceTransparency != null)
			return forceTransparency.intValue();
		BufferedImage img = getBufferedImage();
		return img != null ? img.getTransparency() : TRANSLUCENT;
	}

	// ---- java.awt.Image, answered by the loaded image ----

	public int getWidth(ImageObserver observer)
	{
		BufferedImage img = getBufferedImage();
		return img != null ? img.getWidth() : -1;
	}

	public int getHeight(ImageObserver observer)
	{
		BufferedImage img = getBufferedImage();
		return img != null ? img.getHeight() : -1;
	}

	public ImageProducer getSource()
	{
		BufferedImage img = getBufferedImage();
		return img != null ? img.getSource() : new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).getSource();
	}

	/**
	 * Not supported: the image is read only.
	 */
	public Graphics getGraphics()
	{
		throw new UnsupportedOperationException("An XtdImage is read only");
	}

	public Object getProperty(String name, ImageObserver observer)
	{
		BufferedImage img = getBufferedImage();
		return img != null ? img.getProperty(name, observer) : UndefinedProperty;
	}

	public boolean equals(Object o)
	{
		if (o == null || o.getClass() != getClass())
			return false;
		XtdImage x = (XtdImage) o;
		return x.imageContext.equals(imageContext) && x.cacheScaledImages == cacheScaledImages
				&& Objects.equals(x.forceTransparency, forceTransparency) && Objects.equals(x.scaleQuality, scaleQuality);
	}

	public int hashCode()
	{
		return Objects.hash(imageContext, cacheScaledImages, forceTransparency, scaleQuality);
	}
}
