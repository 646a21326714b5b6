/*
 * An interactive preview for a PlaceRect. Two sliders set the size of a bounds rectangle centred
 * in a drawing area, and the PlaceRect's result for those bounds is overlaid in translucent red,
 * filled or outlined. An optional source size, entered in a DimensionPanel and switched on by a
 * check box, is passed to PlaceRect.getRect along with the bounds. Each control change only
 * triggers a repaint, and PreviewPanel.paint recomputes all geometry from the current control
 * values and the placeRect field. With no PlaceRect set, the overlay equals the bounds.
 */
package com.solterio.themeeditor.panels;

import com.solterio.themeeditor.DividerBorder;
import com.solterio.themeeditor.EditorConfig;
import com.solterio.util.gfx.UIColor;
import com.solterio.util.gfx.geometry.PlaceRect;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PlaceRectDemoPanel extends JPanel
{
	private final JComboBox fillModeCombo = new JComboBox(new String[] {"Fill", "Draw"});
	/**
	 * The width runs from 0 to 1000 and the height from 0 to 500, both starting at 100, so the
	 * initial bounds are 100 by 100.
	 */
	private final JSlider   widthSlider   = new JSlider(JSlider.HORIZONTAL, 0, 1000, 100);
	private final JSlider   heightSlider  = new JSlider(0, 500, 100);
	private final JCheckBox sourceRectCheck = new JCheckBox(" Source rect ", false);
	private final DimensionPanel dimensionPanel = new DimensionPanel("w:", "h:");

	private PlaceRect placeRect = null;

	////////////////////////////////////

		public PlaceRectDemoPanel()
		{
			super(new BorderLayout(10, 10), true);

			setBorder(new DividerBorder("Preview", 5));

			widthSlider.setPaintLabels(true);
			widthSlider.setPaintTicks(true);
			widthSlider.setMajorTickSpacing(100);

			heightSlider.setPaintLabels(true);
			heightSlider.setPaintTicks(true);
			heightSlider.setMajorTickSpacing(100);
			// Vertical and inverted, so 0 sits at the top, matching the screen's downward y axis.
			heightSlider.setOrientation(JSlider.VERTICAL);
			heightSlider.setInverted(true);

			JPanel upperPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
			upperPanel.add(new JLabel("Type: "));
			upperPanel.add(fillModeCombo);
			upperPanel.add(new JLabel("     (Gray outline is the bounds. Red rect is the result)    "));
			upperPanel.add(sourceRectCheck);
			upperPanel.add(dimensionPanel);

			add(upperPanel, BorderLayout.NORTH);
			add(new PreviewPanel(), BorderLayout.CENTER);
			add(heightSlider, BorderLayout.EAST);
			add(widthSlider, BorderLayout.SOUTH);

			// The source size starts disabled, with 50 by 50 already filled in, matching the
			// unchecked box.
			dimensionPanel.setEnabled(false);
			dimensionPanel.setDimensionValue(new Dimension(50, 50));

			sourceRectCheck.addItemListener(new ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{
					dimensionPanel.setEnabled(sourceRectCheck.isSelected());
					repaint();
				}
			});

			dimensionPanel.addPropertyChangeListener("Dimension", new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt) {
					repaint();
				}
			});

			fillModeCombo.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					repaint();
				}
			});

			ChangeListener sliderListener = new ChangeListener()
			{
				public void stateChanged(ChangeEvent e)
				{
					// When EditorConfig.adjustLive is false, repaints are skipped while a slider
					// is being dragged, and one repaint happens on release.
					if(EditorConfig.adjustLive == false && ((JSlider)e.getSource()).getModel().getValueIsAdjusting() == true)
						 return;
					repaint();
				}
			};

			heightSlider.addChangeListener(sliderListener);
			widthSlider.addChangeListener(sliderListener);
		}

		public void setPlaceRect(PlaceRect placeRect)
		{
			this.placeRect = placeRect;
			repaint();
		}

		/**
		 * A null size unchecks the box and leaves the old dimension values in place. A non-null
		 * size fills them in and checks the box; if the state changes, the item listener then
		 * enables the dimension panel and repaints.
		 */
		public void setDemoSizeRect(Dimension demoSizeRect)
		{
			if(demoSizeRect != null)
				dimensionPanel.setDimensionValue(demoSizeRect);

			sourceRectCheck.setSelected(demoSizeRect != null);
		}

	/////////////////////////////////////////////////////////////////////////

		class PreviewPanel extends JPanel
		{
			private final Color backgroundColor = UIColor.decodeToColor("control", new Float(0.08f), null);
			private final Color borderColor = UIColor.decodeToColor("controlDkShadow");
			private final Color overlayColor = new Color(255, 100, 100, 128);


			/**
			 * Overrides paint itself rather than paintComponent and does not call super, so this
			 * method draws everything the panel shows.
			 */
			public void paint(Graphics g)
			{
				Graphics2D g2d = (Graphics2D)g;

				g2d.setColor(backgroundColor);
				g2d.fillRect(0, 0, getWidth(), getHeight());

				g2d.setColor(borderColor);
				g2d.drawRect(0, 0, getWidth() - 1, getHeight() - 1);

				Rectangle bounds = new Rectangle(0, 0, widthSlider.getValue(), heightSlider.getValue());
				// Centres the bounds in the area: a 400-pixel-wide area with a slider value of 100
				// gives x = (400 - 100) / 2 = 150, and bounds wider than the area get a negative
				// offset.
				bounds.x += (getWidth() - 0 - bounds.width) / 2;
				bounds.y += (getHeight() - 0 - bounds.height) / 2;

				g2d.drawRect(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1);

				g2d.setColor(overlayColor);

				Dimension sourceSize = sourceRectCheck.isSelected() ? dimensionPanel.getDimensionValue() : null;
				// The source size is passed only while the check box is selected; otherwise
				// getRect receives null.
				Rectangle overlay = placeRect != null ? placeRect.getRect(bounds, sourceSize) : bounds;

				if(fillModeCombo.getSelectedIndex() == 0)
					g2d.fill(overlay);
				else
					g2d.draw(overlay);

				g2d.setColor(borderColor);
				// The status line is drawn in the border colour at the bottom left and reports
				// both rectangles in the same format.
				g2d.drawString("Bounds: " + boundsText(bounds) +
							   "     Resulting PlaceRect: " + boundsText(overlay),
						2, getHeight() - 3);
			}

			private final String boundsText(Rectangle bounds)
			{
				return "x:  " + bounds.x + "  y: " + bounds.y + "  w: " + bounds.width + "  h: " + bounds.height;
			}
		}
}
