/*
 * Provides a placeholder editor for ThemeKeyLink properties. Its component shows only an
 * explanatory label, and its value methods hold no state. The editor reports the shared
 * NO_VALIDATE_CAP capability and a fixed friendly name, so link handling happens elsewhere through
 * the tree.
 */
package com.solterio.themeeditor.editors;

import com.solterio.theme.PropertyCapability;
import com.solterio.theme.ThemeKeyLink;
import com.solterio.util.MigUtil;

import java.awt.FlowLayout;

import javax.swing.JLabel;

public class KeyLinkEditor extends AbstractPropertyEditor {

    private static final PropertyCapability noValidateCapability = PropertyCapability.NO_VALIDATE_CAP;

    public KeyLinkEditor() {
        super(ThemeKeyLink.class, false);
    }

    protected AbstractEditorComponent createEditorComponent() {
        return new KeyLinkComponent();
    }

    public PropertyCapability getPropertyCapabilities() {
        // Every instance returns the same static capability constant.
        return noValidateCapability;
    }

    public String getFriendlyName() {
        return "<Linked Key>";
    }

    private class KeyLinkComponent extends AbstractEditorComponent {

        private KeyLinkComponent() {
            super(new FlowLayout(FlowLayout.CENTER, 0, 10));
            add(new JLabel("This is a property that is linked to another key. You can manipulate the link by right clicking the leaf in the tree."));
        }

        public Object getValue() {
            // No link value is edited here, so the component traces the call and returns null.
            MigUtil.TRACE("NO!");
            return null;
        }

        public void setValue(Object value) {
        }

        public void resetEditorComponent() {
        }
    }
}
