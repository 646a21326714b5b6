/*
 * Edits an XtdTexturePaint by reusing an XtdImagePanel for the image and previewing the resulting
 * paint below it. When the image panel fires its property on Apply, this panel fires its own
 * PROP_NAME, and its own listener calls getPaint, which wraps the image panel's current XtdImage
 * in a new XtdTexturePaint and shows it. setPaint loads the paint's image into the editor and
 * shows the given paint unchanged.
 */
package com.solterio.themeeditor.panels;

import com.solterio.themeeditor.DividerBorder;
import com.solterio.util.gfx.XtdTexturePaint;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.border.MatteBorder;

/**
 * A panel that handles a XtdTexturePaint instance.
 */
public class XtdTexturePanel extends JPanel
{
	public static final String PROP_NAME = "Texture";

	private final XtdImagePanel imagePanel;
	private final PaintPanel paintPanel;

	private final JPanel previewPanel = new JPanel(new BorderLayout(0, 5));

	public XtdTexturePanel()
	{
		super(new GridBagLayout());

		imagePanel = new XtdImagePanel();
		paintPanel = new PaintPanel(false);

		previewPanel.setBorder(new DividerBorder("Texture Preview", 10));

		previewPanel.add(paintPanel, BorderLayout.CENTER);

		add(imagePanel, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		add(previewPanel, new GridBagConstraints(0, 3, 2, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));

		paintPanel.setBorder(new MatteBorder(1, 1, 1, 1, Color.GRAY));


		imagePanel.addPropertyChangeListener(XtdImagePanel.PROP_NAME, new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				// Relays the image panel's Apply as this panel's own PROP_NAME; both values are
				// null, so PropertyChangeSupport still delivers it.
				firePropertyChange(PROP_NAME, null, null);
			}
		});

		addPropertyChangeListener(PROP_NAME, new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				paintPanel.setPaint(getPaint());
			}
		});
	}

	public XtdTexturePaint getPaint()
	{
		// Every call creates a new paint, while the image inside is rebuilt only if the image
		// panel is dirty.
		paintPanel.setPaint(new XtdTexturePaint(imagePanel.getXtdImage()));
		return (XtdTexturePaint) paintPanel.getPaint();
	}

	public void setPaint(XtdTexturePaint paint)
	{
		// paint must not be null and its image must not be null either, since setXtdImage requires
		// it.
		imagePanel.setXtdImage(paint.getXtdImage());
		paintPanel.setPaint(paint);
	}
}
