package com.solterio.themeeditor.editors;

import com.solterio.themeeditor.panels.AtXXXNumberPanel;
import com.solterio.util.gfx.geometry.SizeSpec;
import com.solterio.util.gfx.geometry.numbers.AtFixed;
import com.solterio.util.gfx.geometry.numbers.AtFraction;
import com.solterio.util.gfx.geometry.numbers.AtRefNumber;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * An editor for SizeSpec values.
 */
public class SizeSpecEditorBase extends AbstractPropertyEditor {
    public SizeSpecEditorBase() {
        super(SizeSpec.class, true);
    }

    /**
     * Should return an instance of @see AbstractEditorComponent
     *
     * @return the editor component
     */
    @Override
    protected AbstractEditorComponent createEditorComponent() {
        return new SizeSpecComponent();
    }

    private class SizeSpecComponent extends AbstractEditorComponent {

        /**
         * Minimum and maximum accept only AtFixed, and preferred also accepts AtFraction. The
         * casts in getValue depend on these restrictions.
         */
        private final AtXXXNumberPanel minimumPanel = new AtXXXNumberPanel("Minimum Size:", -1, new Class[]{AtFixed.class}, true, false, true);
        private final AtXXXNumberPanel preferredPanel = new AtXXXNumberPanel("Preferred Size:", -1, new Class[]{AtFixed.class, AtFraction.class}, true, false, true);
        private final AtXXXNumberPanel maximumPanel = new AtXXXNumberPanel("Maximum Size:", -1, new Class[]{AtFixed.class}, true, false, true);

        private SizeSpecComponent() {
            super(new GridBagLayout());

            add(minimumPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
            add(preferredPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
            add(maximumPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));

            PropertyChangeListener l = new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    SizeSpecEditorBase.this.commitFromComponent();
                }
            };

            // Any change in any of the three panels commits the whole SizeSpec.
            minimumPanel.addPropertyChangeListener("AtXXXNumber", l);
            preferredPanel.addPropertyChangeListener("AtXXXNumber", l);
            maximumPanel.addPropertyChangeListener("AtXXXNumber", l);
        }

        @Override
        public Object getValue() {
            // These casts hold only because each panel is limited to the classes given at
            // construction. Allowing another class there raises a ClassCastException here.
            AtFixed minimumSize = (AtFixed) minimumPanel.getAtValue();
            AtRefNumber preferredSize = (AtRefNumber) preferredPanel.getAtValue();
            AtFixed maximumSize = (AtFixed) maximumPanel.getAtValue();

            // A new SizeSpec is built on every call, so this never returns null, even after
            // setValue(null).
            return new SizeSpec(minimumSize, preferredSize, maximumSize);
        }

        @Override
        public void setValue(Object obj) {
            SizeSpec sizeSpec = (SizeSpec) obj;

            // A null SizeSpec clears all three panels.
            minimumPanel.setAtValue(sizeSpec != null ? sizeSpec.getMinimumSize() : null);
            preferredPanel.setAtValue(sizeSpec != null ? sizeSpec.getPreferredSize() : null);
            maximumPanel.setAtValue(sizeSpec != null ? sizeSpec.getMaximumSize() : null);
        }

        @Override
        public void resetEditorComponent() {
            // Reset clears all three sizes.
            setValue(null);
        }
    }

}
