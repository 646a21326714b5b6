package com.solterio.themeeditor.editors;

import com.solterio.theme.PropertyCapability;
import com.solterio.themeeditor.DividerBorder;
import com.solterio.themeeditor.EditorConfig;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Number Properties
 * <p>
 * min and max must be specified as either Integer, Long, or floating point numbers.<br>
 * A string based constructor must also exist (the standard ones provided by Java will do just fine)
 * <p>
 * stepSize is used regardless of AbstractPropertyEditor type
 * <p>
 * The slider component works slightly different for integer/long and float/double types.<br> For float/double
 * types the slider has a resolution of 1000.
 */
public class NumberEditor extends AbstractPropertyEditor {
	
	/**
	 * One shared editor per Number subclass, keyed by its Class, so all properties of the same
	 * number type reuse one instance.
	 */
	private static HashMap editorCache = new HashMap();

    /**
     * Defaults to supporting subclasses
     */
    public NumberEditor() {
        super(Number.class, true);
    }

	/**
	 * Returns null for non-Number types. The cached instance is rebound to the given capability on
	 * every call, so it edits whichever property asked for it last.
	 */
	public AbstractPropertyEditor getEditorInstance(PropertyCapability propertyCapability) {
		Class type = propertyCapability.getType();
		if(type == null || !Number.class.isAssignableFrom(type))
			return null;
		AbstractPropertyEditor ret = (AbstractPropertyEditor)editorCache.get(type);
		if(ret == null) {
			ret = new NumberEditor();
			editorCache.put(type, ret);
		}
		ret.setPropertyCapabilities(propertyCapability);
		return ret;
	}
	private class NumberEditorComponent extends AbstractEditorComponent {
		private final JSpinner spinner = new JSpinner();
		private final JSlider slider = new JSlider(JSlider.HORIZONTAL);
		private final JLabel valueLabel = new JLabel();
		private final JLabel rangeLabel = new JLabel();
		private Class numberType;
		private boolean updatingSlider;

		private NumberEditorComponent(Class type) {
			super(new GridBagLayout());

			numberType = type;

			setBorder(new DividerBorder("Number Properties", 0));

			spinner.setPreferredSize(new Dimension(70, spinner.getPreferredSize().height));

			slider.setFocusable(false);
			slider.setPaintLabels(true);

			add(valueLabel, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
			add(spinner, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
			add(rangeLabel, new GridBagConstraints(2, 0, 1, 1, 1, .0001f, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 10), 0, 0));
			add(slider, new GridBagConstraints(0, 1, 5, 1, 1, 1, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(30, 10, 10, 10), 0, 0));

			configureFromCapability();

			// The slider is synced before the commit, so both widgets show the new value when it
			// is written.
			spinner.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					updateSliderFromSpinner();
					((AbstractPropertyEditor)editorCache.get(type)).commitFromComponent();
				}
			});

			slider.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					// With live adjusting off, drag events are ignored and only the value at
					// release reaches the spinner.
					if(EditorConfig.adjustLive == false && slider.getModel().getValueIsAdjusting())
						return;
					// Set while the spinner pushes into the slider, so that push is not echoed
					// back into the spinner.
					if (updatingSlider == false) {
						updateSpinnerFromSlider();
					}
				}
			});
		}

		/**
		 * Call this method whenever the user changes the position of the slider
		 */
		private void updateSpinnerFromSlider() {
			// A disabled slider, as for a Long range beyond int, never drives the spinner.
			if(slider.isEnabled() == false) return;

			int sliderVal = slider.getValue();

			// For Integer and Long, the slider position is the value itself.
			if (numberType == Integer.class) {
				spinner.setValue(new Integer(sliderVal));
			} else if (numberType == Long.class) {
				spinner.setValue(new Long(sliderVal));
			} else {
				double min = Double.valueOf(NumberEditor.this.getPropertyCapabilities().getMin().toString());
				double max = Double.valueOf(NumberEditor.this.getPropertyCapabilities().getMax().toString());
				// Maps slider positions 0..1000 onto min..max. With min 0, max 2 and position 250,
				// the value is 0.5.
				double val = (max - min) * (sliderVal / 1000.0) + min;

				spinner.setValue(numberType == Double.class ? (Object) new Double(val) : new Float(val));
			}
		}

		/**
		 * Call this method whenever the user changes the value in the spinner
		 */
		private void updateSliderFromSpinner() {
			if(slider.isEnabled() == false) return;

			updatingSlider = true;
			float newValue = ((SpinnerNumberModel)spinner.getModel()).getNumber().floatValue();

			if (numberType == Integer.class || numberType == Long.class) {
				slider.setValue(Math.round(newValue));

			} else {
				float min = Float.valueOf(NumberEditor.this.getPropertyCapabilities().getMin().toString());
				float max = Float.valueOf(NumberEditor.this.getPropertyCapabilities().getMax().toString());
				// This is the inverse of the slider-to-spinner mapping. With min 0, max 2 and
				// value 0.5, quot is 500, so the position is 250.
				float quot = 1000f / (max - min);

				slider.setValue(Math.round((newValue - min) * quot));
			}
			updatingSlider = false;
		}

		/**
		 * Changing the spinner fires its listener, which moves the slider and commits.
		 */
		public void setValue(Object value) {
			spinner.setValue(value);
		}

		public Object getValue() {
			return spinner.getValue();
		}

		public void resetEditorComponent() {
			configureFromCapability();
		}

		/**
		 * Call this method whenever the property capabilities changes.
		 */
		private void configureFromCapability() {
			PropertyCapability pcap = NumberEditor.this.getPropertyCapabilities();
			Number val = (Number)createDefaultNumber();
			Comparable min = pcap.getMin();
			Comparable max = pcap.getMax();
			Number step = pcap.getStepSize();

			// The slider works only when both bounds exist, and is re-enabled on every configure,
			// since a previous Long range may have disabled it.
			slider.setEnabled(min != null && max != null);

			// The slider is only reconfigured when both bounds exist.
			if (min != null && max != null) {
				if (numberType == Integer.class) {
					slider.setMinimum(((Number)min).intValue());
					slider.setMaximum(((Number)max).intValue());
					slider.setValue(val.intValue());

				} else if (numberType == Long.class) {
					// JSlider holds int positions, so a Long range that does not fit in an int
					// disables the slider and collapses it to 0.
					if (((Number)min).longValue() < Integer.MIN_VALUE || ((Number)max).longValue() > Integer.MAX_VALUE) {
						slider.setEnabled(false);
						slider.setValue(0);
						slider.setMinimum(0);
						slider.setMaximum(0);
					} else {
						slider.setMinimum(((Number)min).intValue());
						slider.setMaximum(((Number)max).intValue());
						slider.setValue(val.intValue());
					}

				} else if (numberType == Float.class || numberType == Double.class) {
					// Position 0 matches the default value, which is min whenever min is set.
					slider.setMinimum(0);
					slider.setMaximum(1000);
					slider.setValue(0);
				} else {
					// Any other Number subclass with both bounds set is rejected.
					throw new IllegalArgumentException("Mixed types for AbstractPropertyEditor " +
							NumberEditor.this.getFriendlyName());
				}

				if (slider.isEnabled()) {
					// Labels are keyed by slider position. The "0" entry is left out when key 0 is
					// the minimum, which is always the case for float and double, so it does not
					// replace the minimum's label.
					Hashtable labelTable = new Hashtable();
					labelTable.put(new Integer(slider.getMinimum()), new JLabel(min.toString()));
					if (slider.getMinimum() != 0)
						labelTable.put(new Integer(0), new JLabel("0"));
					labelTable.put(new Integer(slider.getMaximum()), new JLabel(max.toString()));
					slider.setLabelTable(labelTable);
				} else {
					slider.setLabelTable(null);
				}
			}

			// Null min or max leaves that side of the spinner unbounded, and a null step size steps
			// by 1. SpinnerNumberModel rejects a value outside min..max.
			spinner.setModel(new SpinnerNumberModel(val, min, max, step != null ? step : Integer.valueOf(1)));

			// The "#" pattern shows integer types with no grouping or decimals.
			if(numberType == Integer.class ||  numberType == Long.class)
				spinner.setEditor(new JSpinner.NumberEditor(spinner, "#"));

			// Handle value and range labels
			valueLabel.setText("Value (" + NumberEditor.this.getFriendlyName() + ") :");
			rangeLabel.setText(" (Min: " + ((min != null) ? min.toString() : "N/A") +
					"  Max: " + ((max != null) ? max.toString() : "N/A") + ')');
		}

		/**
		 * The start value is min, else max, else "10", built with the type's String constructor.
		 * For example, an Integer with min 5 becomes new Integer("5"). Any failure surfaces as an
		 * IllegalArgumentException naming the type.
		 */
		private Object createDefaultNumber() {
			Object val;
			PropertyCapability pcap = NumberEditor.this.getPropertyCapabilities();

			String numDef = null;
			if(pcap.getMin() != null)
				numDef = pcap.getMin().toString();
			else if(pcap.getMax() != null)
				numDef = pcap.getMax().toString();
			else
				numDef = "10";

			// Try to create an instance of the Number
			try {
				Constructor constructor = pcap.getType().getConstructor(new Class[]{String.class});
				val = constructor.newInstance((Object[])new String[]{numDef});
			} catch (NumberFormatException e) {
				throw new IllegalArgumentException("Wrong format of number: " + numDef + "  for class: "
						+ pcap.getType());
			} catch (Exception e) {
				throw new IllegalArgumentException("Unknown Number or no (String s) constructor for class: "
						+ pcap.getType());
			}
			return val;
		}
	}

	protected AbstractEditorComponent createEditorComponent() {
		return new NumberEditorComponent(getPropertyCapabilities().getType());
	}
}
