/*
 * Edits and previews an XtdImage built from a comma-separated source text, a scaled-image cache
 * count, a scale quality and an optional forced transparency. Each editor change only marks the
 * panel dirty, which also enables the Apply button. Apply fires PROP_NAME, and the panel's own
 * listener for that property calls getXtdImage. getXtdImage rebuilds the image from the fields
 * only while the panel is dirty, shows it and clears the flag. setXtdImage fills the fields from
 * an existing image and leaves the panel clean.
 */
package com.solterio.themeeditor.panels;

import com.solterio.themeeditor.DividerBorder;
import com.solterio.themeeditor.EditorUtil;
import com.solterio.util.Base64;
import com.solterio.util.NameValuePair;
import com.solterio.util.gfx.GfxUtil;
import com.solterio.util.gfx.XtdImage;
import com.solterio.util.io.IOUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.MatteBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A panel that handles a XtdImage instance.
 * <p>
 * This class has a full interactive UI for editing the context of the XtdImage,
 * and to preview the calculated result.
 */
public class XtdImagePanel extends JPanel
{
	/**
	 * Property fired by Apply; listeners react by reading getXtdImage, as XtdTexturePanel does to
	 * relay it.
	 */
	public static final String PROP_NAME = "XtdImage";

	/**
	 * Pairs a combo label with the value passed to XtdImage as scale quality; the null value of
	 * the first entry reaches the constructor as a null scale quality.
	 */
	final NameValuePair[] scaleQualityOptions = new NameValuePair[] {
			new NameValuePair("Default (unset)", null),
			new NameValuePair("Nearest Neighbor", new Integer(0)),
			new NameValuePair("Bilinear", new Integer(1)),
			new NameValuePair("Bicubic", new Integer(2)),
	};

	private final ImagePanel imagePanel;

	private final TransparencyPanel transparencyPanel;

	private final JPanel previewPanel = new JPanel(new BorderLayout(0, 5));
	private final JPanel settingsPanel = new JPanel(new GridBagLayout());

	private final JLabel hintLabel = new JLabel("Comma separated Filenames, Resources, URLs and/or a BASE64 encoded image.");
	private final JTextArea sourceArea = new JTextArea(3, 80);
	private final JButton addFileButton = new JButton("Add Filename...");
	private final JButton addBase64Button = new JButton("Add as BASE64...");

	private final JCheckBox backdropCheckBox = new JCheckBox("Draw black and white squares in the background to show transparency", true);

	private final JLabel scaleQualityLabel = new JLabel("Scale Quality:");
	private final JComboBox scaleQualityCombo = new JComboBox(scaleQualityOptions);

	private final JLabel cacheLabel = new JLabel("Cache Scaled Images:");
	/**
	 * Starts at 1 and allows whole numbers from 0 to 1000 in steps of 1; the value is unboxed to
	 * an int in getXtdImage.
	 */
	private final JSpinner cacheSpinner = new JSpinner(new SpinnerNumberModel(1, 0, 1000, 1));

	private final JLabel transparencyLabel = new JLabel("Transparency:");


	private final JButton applyButton = new JButton("Apply / Test...");

	/**
	 * True while the fields may differ from the shown image; it starts true only until the
	 * constructor ends with setDirty(false).
	 */
	private boolean dirty = true;

	public XtdImagePanel()
	{
		super(new GridBagLayout());

		imagePanel = new ImagePanel();

		transparencyPanel = new TransparencyPanel();

		JScrollPane areaScroll = new JScrollPane(sourceArea);

		sourceArea.setFont(new Font("monospaced", Font.PLAIN, 11));
		sourceArea.setBackground(null);

		imagePanel.setMinimumSize(new Dimension(100, 100));
		imagePanel.setPreferredSize(new Dimension(100, 100));

		settingsPanel.setBorder(new DividerBorder("Image Properties", 5));


		// A null background makes each of these components use its parent's background.
		setBackground(null);
		hintLabel.setBackground(null);
		settingsPanel.setBackground(null);
		previewPanel.setBackground(null);
		transparencyPanel.setBackground(null);
		backdropCheckBox.setBackground(null);

		// Placeholder with an empty source, so the image panel holds an XtdImage before anything
		// is applied; a clean panel returns this from getXtdImage.
		imagePanel.setImage(new XtdImage("", 1));

		// The settings grid uses 5 columns: the text area spans columns 0 to 3 over rows 1 and 2,
		// with the two add buttons beside it in column 4.
		settingsPanel.add(hintLabel, new GridBagConstraints(0, 0, 5, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 2, 0, 0), 0, 0));
		settingsPanel.add(areaScroll, new GridBagConstraints(0, 1, 4, 2, 1, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		settingsPanel.add(addFileButton, new GridBagConstraints(4, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
		settingsPanel.add(addBase64Button, new GridBagConstraints(4, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));

		settingsPanel.add(cacheLabel, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(7, 5, 0, 0), 0, 0));
		settingsPanel.add(cacheSpinner, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(7, 5, 0, 0), 0, 0));

		settingsPanel.add(scaleQualityLabel, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		settingsPanel.add(scaleQualityCombo, new GridBagConstraints(1, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));

		settingsPanel.add(transparencyLabel, new GridBagConstraints(0, 5, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		settingsPanel.add(transparencyPanel, new GridBagConstraints(1, 5, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));

		settingsPanel.add(applyButton, new GridBagConstraints(4, 5, 1, 1, 0, 1, GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));


		previewPanel.setBorder(new DividerBorder("Image Preview", 0));

		previewPanel.add(imagePanel, BorderLayout.CENTER);
		previewPanel.add(backdropCheckBox, BorderLayout.SOUTH);

		add(settingsPanel, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		// Only the preview has a vertical weight, so it takes all extra height.
		add(previewPanel, new GridBagConstraints(0, 3, 2, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));

		imagePanel.setBorder(new MatteBorder(1, 1, 1, 1, Color.GRAY));


		// Shared by both add buttons; the event source picks between appending the path and
		// appending the file's content as Base64.
		ActionListener addButtonListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				JFileChooser fileChooser = new JFileChooser();

				String lastPath = EditorUtil.getPreference("xtdpanelpath", (String) null);

				if (lastPath != null)
					fileChooser.setCurrentDirectory(new File(lastPath));

				if (fileChooser.showOpenDialog(XtdImagePanel.this) == JFileChooser.APPROVE_OPTION)
				{
					// The chosen path is stored before the existence check, so the next dialog
					// starts from it even when the file was missing.
					EditorUtil.setPreference("xtdpanelpath", fileChooser.getSelectedFile().getAbsolutePath());

					if (!fileChooser.getSelectedFile().exists())
					{
						JOptionPane.showMessageDialog(XtdImagePanel.this, "File not found!", "File not found!", JOptionPane.ERROR_MESSAGE);
						return;
					}

					// Runs before the append so a new entry is separated by a comma and newline
					// from any existing text.
					appendSeparator();

					if (e.getSource() == addFileButton)
					{
						sourceArea.append(fileChooser.getSelectedFile().getAbsolutePath());
					}
					else
					{
						try
						{
							// The whole file is read into memory and encoded; on IOException
							// nothing is appended, but the separator added above stays and the
							// panel is still marked dirty.
							sourceArea.append(Base64.encodeToString(IOUtil.readByteArray(fileChooser.getSelectedFile()), true));
						}
						catch (IOException ex)
						{
							JOptionPane.showMessageDialog(XtdImagePanel.this, ex.toString(), ex.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
						}
					}

					setDirty(true);
				}
			}
		};

		cacheSpinner.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				setDirty(true);
			}
		});

		scaleQualityCombo.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				setDirty(true);
			}
		});

		addFileButton.addActionListener(addButtonListener);
		addBase64Button.addActionListener(addButtonListener);

		backdropCheckBox.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				// A null size turns the squares off; this only changes the preview, so the panel
				// is not marked dirty.
				imagePanel.setBackdropSquareSize(backdropCheckBox.isSelected() ? new Integer(10) : null);
				repaint();
			}
		});

		applyButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Forcing dirty makes the rebuild in getXtdImage run even when no field changed,
				// so the sources are loaded again.
				setDirty(true);

				// Old and new values are both null, and PropertyChangeSupport only suppresses
				// equal non-null values, so listeners are still notified; the listener added below
				// rebuilds the image before the next lines read it.
				firePropertyChange(PROP_NAME, null, null);

				XtdImage image = (XtdImage) imagePanel.getImage();

				StringBuffer sb = image.getImageLoadReport();

				String message = null;

				// A loading report takes precedence; "Image not found!" appears only when there is
				// no report and no loaded image.
				if (sb != null)
				{
					message = "Image Loading Report:\n\n" + sb.toString();
				}
				else if (image == null || image.getBufferedImage() == null)
				{
					message = "Image not found!";
				}

				if (message != null)
					JOptionPane.showMessageDialog(XtdImagePanel.this, message);
			}
		});

		transparencyPanel.addPropertyChangeListener("Transparency", new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				setDirty(true);
			}
		});

		// Any edit of the source text, including the setText calls in appendSeparator and
		// setXtdImage, marks the panel dirty.
		sourceArea.getDocument().addDocumentListener(new DocumentListener()
		{
			public void insertUpdate(DocumentEvent e)
			{
				setDirty(true);

			}

			public void removeUpdate(DocumentEvent e)
			{
				setDirty(true);
			}

			public void changedUpdate(DocumentEvent e)
			{
				setDirty(true);
			}
		});

		addPropertyChangeListener(PROP_NAME, new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				imagePanel.setImage(getXtdImage());
				// Called after the new image is in place so that, with no forced transparency, the
				// label shows the value derived from the rebuilt image; getXtdImage evaluated it
				// while the previous image was still shown.
				getSelectedTransparency();
			}
		});


		// Listener registration and setup leave dirty at its initial true, so this resets it and
		// disables Apply until the first edit.
		setDirty(false);
	}

	/**
	 * Trims the text and appends ",\n", or only "\n" if it already ends in a comma; for example
	 * "a.png  " becomes "a.png,\n", and empty or blank text is left unchanged.
	 */
	private void appendSeparator()
	{
		String s = sourceArea.getText().trim();

		if (s.length() == 0)
			return;

		if (s.charAt(s.length() - 1) != ',')
			sourceArea.setText(s + ",\n");
		else
			sourceArea.setText(s + "\n");

	}

	/**
	 * Returns the forced transparency or null when none is chosen; in the null case the label
	 * shows what GfxUtil derives from the image currently in the image panel.
	 */
	public Integer getSelectedTransparency()
	{
		Integer transparency = transparencyPanel.getTransparencyValue();

		transparencyPanel.setUsedTransparencyLabel(transparency != null ? transparency.intValue() : GfxUtil.getTransparency(imagePanel.getImage()));

		return transparency;
	}

	/**
	 * The Apply button is enabled exactly while the panel is dirty.
	 */
	protected void setDirty(boolean dirty)
	{
		applyButton.setEnabled(dirty);

		this.dirty = dirty;
	}

	protected boolean isDirty()
	{
		return dirty;
	}

	/**
	 * Rebuilds only when dirty, so repeated calls without edits return the same shown instance.
	 */
	public XtdImage getXtdImage()
	{
		if (isDirty())
		{
			String src = sourceArea.getText();

			int cache = ((Integer) cacheSpinner.getValue()).intValue();

			// The combo always holds one of the scaleQualityOptions pairs, so the cast holds and
			// the value is null for the default entry.
			Integer scaleQuality = (Integer) ((NameValuePair) scaleQualityCombo.getSelectedItem()).getValue();

			imagePanel.setImage(new XtdImage(src, cache, getSelectedTransparency(), scaleQuality));

			setDirty(false);
		}

		return (XtdImage) imagePanel.getImage();
	}

	/**
	 * xtdImage must not be null. The image passed in is shown directly, not one rebuilt from the
	 * fields, and the panel is clean afterwards, so getXtdImage returns it as it is.
	 */
	public void setXtdImage(XtdImage xtdImage)
	{
		sourceArea.setText(xtdImage.getImageContext());

		NameValuePair.selectComboBoxItem(scaleQualityCombo, xtdImage.getScaleQuality());
		cacheSpinner.setValue(new Integer(xtdImage.getCacheScaledImages()));
		transparencyPanel.setTransparencyValue(xtdImage.getForceTransparency());
		getSelectedTransparency();

		imagePanel.setImage(xtdImage);
		// The field setters above fire listeners that mark the panel dirty, so this reset must
		// come last.
		setDirty(false);
	}

}
