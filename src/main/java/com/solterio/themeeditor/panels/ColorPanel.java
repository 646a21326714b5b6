/*
 * Lets the user edit one color through three linked views: RGBA spinners, HSL spinners scaled to
 * 0..255, and RGBA sliders, plus a swatch that opens a color chooser when clicked. Every edit goes
 * through applyColor, which rewrites the other views, updates the swatch and the store button, and
 * fires a "Color" property change. The updatingSliders flag makes the listeners ignore the change
 * events that these writes cause. A combo box keeps up to ten stored colors, written as XML to a
 * user preference node and reloaded when that node changes. While the panel is shown it also
 * watches global key events to know whether Shift is held, which turns slider moves into a tint of
 * the whole color.
 */
package com.solterio.themeeditor.panels;

import com.solterio.themeeditor.EditorConfig;
import com.solterio.util.LicenseValidator;
import com.solterio.util.MigUtil;
import com.solterio.util.gfx.GfxUtil;
import com.solterio.util.gfx.UIColor;
import com.solterio.util.io.IOUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.XMLDecoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.prefs.PreferenceChangeEvent;
import java.util.prefs.PreferenceChangeListener;
import java.util.prefs.Preferences;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.ListCellRenderer;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Implements KeyEventDispatcher only to observe the Shift key, see dispatchKeyEvent.
 */
public class ColorPanel extends JPanel implements KeyEventDispatcher
{
    /**
     * Name of the property change fired by applyColor, with the previous and the new swatch color
     * as the old and new values.
     */
    public static final String PROP_NAME = "Color";

    private JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 2));
    private PaintButton storeButton = new PaintButton("Store Color ->", Color.GRAY);
    /**
     * Starts with a single white entry; loadStoredColors replaces the whole model when saved data
     * exists. Items are Paint values with the newest at index 0.
     */
    private final JComboBox storedColors = new JComboBox(new Object[] {Color.WHITE});
    /**
     * The swatch whose paint is the panel's current color; applyColor and the slider listener cast
     * it back to Color, so it must always hold a Color.
     */
    private PaintPanel paintPanel = new PaintPanel(false, Color.WHITE);

    private JLabel rLabel = new JLabel("R:");
    private JLabel gLabel = new JLabel("G:");
    private JLabel bLabel = new JLabel("B:");
    private JLabel aLabel = new JLabel("A:");
    private JLabel hLabel = new JLabel("H:");
    private JLabel sLabel = new JLabel("S:");
    private JLabel brightnessLabel = new JLabel("B:");

    private JSpinner redSpinner = new JSpinner(new SpinnerNumberModel(new Integer(255), new Integer(0), new Integer(255), new Integer(1)));
    private JSpinner greenSpinner = new JSpinner(new SpinnerNumberModel(new Integer(255), new Integer(0), new Integer(255), new Integer(1)));
    private JSpinner blueSpinner = new JSpinner(new SpinnerNumberModel(new Integer(255), new Integer(0), new Integer(255), new Integer(1)));
    private JSpinner alphaSpinner = new JSpinner(new SpinnerNumberModel(new Integer(255), new Integer(0), new Integer(255), new Integer(1)));

    /**
     * Hue, saturation and brightness are kept in 0..255 rather than 0..1; applyColor multiplies by
     * 255 and getHSLSpinnerColor divides by 255.
     */
    private JSpinner hueSpinner = new JSpinner(new SpinnerNumberModel(new Integer(255), new Integer(0), new Integer(255), new Integer(1)));
    private JSpinner saturationSpinner = new JSpinner(new SpinnerNumberModel(new Integer(255), new Integer(0), new Integer(255), new Integer(1)));
    private JSpinner brightnessSpinner = new JSpinner(new SpinnerNumberModel(new Integer(255), new Integer(0), new Integer(255), new Integer(1)));

    /**
     * The sliders carry the same RGBA channels as the RGB spinners; their initial 0 is overwritten
     * by the applyColor(Color.WHITE) call in the constructor.
     */
    private JSlider redSlider = new JSlider(SwingConstants.HORIZONTAL, 0, 255, 0);
    private JSlider greenSlider = new JSlider(SwingConstants.HORIZONTAL, 0, 255, 0);
    private JSlider blueSlider = new JSlider(SwingConstants.HORIZONTAL, 0, 255, 0);
    private JSlider alphaSlider = new JSlider(SwingConstants.HORIZONTAL, 0, 255, 0);

    /**
     * Set only when a title is given; setEnabled recolors its text.
     */
    private TitledBorder titledBorder = null;

    /**
     * Stays null if the node cannot be obtained, which turns storing off: the store button gets no
     * listener and loadStoredColors returns at once.
     */
    private Preferences prefs = null;

    /**
     * Registered on prefs only while the panel is displayable. The node notifies on its own
     * thread, so the box is reloaded on the event thread.
     */
    private final PreferenceChangeListener prefsListener = new PreferenceChangeListener() {
        public void preferenceChange(PreferenceChangeEvent e) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    loadStoredColors();
                }
            });
        }
    };

    /**
     * Updated by dispatchKeyEvent; while true, the slider listener turns a slider move into a tint
     * of the current color.
     */
    private boolean shiftPressed = false;

    /**
     * Set while applyColor writes to the spinners and sliders, so the change events that those
     * writes raise are ignored by the listeners instead of calling applyColor again.
     */
    private boolean updatingSliders = false;

    /**
     * An untitled panel gets no border.
     */
    public ColorPanel() {
        this(null);
    }
    public ColorPanel(String title)
    {
        super(new GridBagLayout());

        // A null background makes the panel show its parent's background.
        setBackground(null);

        if (title != null) {
            titledBorder = new TitledBorder(title);
            setBorder(new CompoundBorder(titledBorder, new EmptyBorder(0, 10, 10, 10)));
        }

        // Keeps each slider at least 128 pixels wide when GridBagLayout has to shrink the grid.
        redSlider.setMinimumSize(new Dimension(128, redSlider.getPreferredSize().height));
        greenSlider.setMinimumSize(new Dimension(128, greenSlider.getPreferredSize().height));
        blueSlider.setMinimumSize(new Dimension(128, blueSlider.getPreferredSize().height));
        alphaSlider.setMinimumSize(new Dimension(128, alphaSlider.getPreferredSize().height));

        redSlider.setBackground(null);
        greenSlider.setBackground(null);
        blueSlider.setBackground(null);
        alphaSlider.setBackground(null);

        aLabel.setToolTipText("Alpha != 255 may reduce performance");

        paintPanel.setBorder(new LineBorder(Color.DARK_GRAY));
        paintPanel.setToolTipText("Click to show the Color Chooser");
        paintPanel.setMinimumSize(new Dimension(100, 70));

        // Each cell preview is sized six pixels shorter than the store button's preferred height.
        storedColors.setRenderer(new StoredColorRenderer(storeButton.getPreferredSize().height-6));
        // Any failure to reach the user preference node leaves prefs null.
        try {
            prefs = Preferences.userRoot().node("MigCalendar");
        } catch (Exception ignore) {}
        // Fills the combo box once at construction; addNotify reloads it each time the panel is
        // shown.
        loadStoredColors();
        buttonPanel.add(storeButton);
        buttonPanel.add(Box.createHorizontalStrut(5));
        buttonPanel.add(storedColors);

        // Below component version 600 the store button and the combo box are disabled, though
        // their listeners are still attached.
        if (LicenseValidator.getComponentVersionInt() < 600) {
            storeButton.setEnabled(false);
            storedColors.setEnabled(false);
        }

        // c is the grid row: row 0 holds the store controls, row 1 the swatch, and the RGBA rows
        // start at 2. The c++ in the HSL calls advances the row, so hue, saturation and brightness
        // sit beside R, G and B on rows 2 to 4.
        int c = 0;
        add(buttonPanel,   new GridBagConstraints(1, c++, 10, 1, 1.0f, 0.0f, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        // An ipady of 20 makes the swatch taller than its preferred size.
        add(paintPanel,    new GridBagConstraints(0, c++, 10, 1, 1.0f, 1.0f, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 20));

        add(rLabel,        new GridBagConstraints(1, c, 1, 1, 0.0f, 0.0f, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 2, 0, 0), 0, 0));
        add(gLabel,        new GridBagConstraints(1, c+1, 1, 1, 0.0f, 0.0f, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 2, 0, 0), 0, 0));
        add(bLabel,        new GridBagConstraints(1, c+2, 1, 1, 0.0f, 0.0f, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 2, 0, 0), 0, 0));
        add(aLabel,        new GridBagConstraints(1, c+3, 1, 1, 0.0f, 0.0f, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 2, 0, 0), 0, 0));

        add(redSpinner,    new GridBagConstraints(2, c, 1, 1, 0.0f, 0.0f, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 5), 0, 0));
        add(greenSpinner,  new GridBagConstraints(2, c+1, 1, 1, 0.0f, 0.0f, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
        add(blueSpinner,   new GridBagConstraints(2, c+2, 1, 1, 0.0f, 0.0f, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
        add(alphaSpinner,  new GridBagConstraints(2, c+3, 1, 1, 0.0f, 0.0f, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));

        add(redSlider,     new GridBagConstraints(3, c, 1, 1, 1.0f, 0.0f, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 3), 0, 0));
        add(greenSlider,   new GridBagConstraints(3, c+1, 1, 1, 1.0f, 0.0f, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 3), 0, 0));
        add(blueSlider,    new GridBagConstraints(3, c+2, 1, 1, 1.0f, 0.0f, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 3), 0, 0));
        // The alpha row has no HSL field, so its slider spans ten columns into the space that the
        // HSL columns use in the rows above.
        add(alphaSlider,   new GridBagConstraints(3, c+3, 10, 1, 1.0f, 0.0f, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 3), 0, 0));

        add(hLabel,        new GridBagConstraints(4, c, 1, 1, 0.0f, 0.0f, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
        add(hueSpinner,    new GridBagConstraints(5, c++, 1, 1, 0.0f, 0.0f, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 3, 0, 5), 0, 0));
        add(sLabel,        new GridBagConstraints(4, c, 1, 1, 0.0f, 0.0f, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 5, 0, 0), 0, 0));
        add(saturationSpinner, new GridBagConstraints(5, c++, 1, 1, 0.0f, 0.0f, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 5), 0, 0));
        add(brightnessLabel,       new GridBagConstraints(4, c, 1, 1, 0.0f, 0.0f, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 5, 0, 0), 0, 0));
        add(brightnessSpinner, new GridBagConstraints(5, c++, 1, 1, 0.0f, 0.0f, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 0, 5), 0, 0));

        // Sets every field, the sliders and the swatch to white before any listener is attached,
        // so this call triggers none of the handlers below.
        applyColor(Color.WHITE, false, false);

        // An RGB spinner edit keeps the RGB spinners as typed and rebuilds the HSL spinners and
        // the sliders from them.
        ChangeListener rgbSpinnerListener = new ChangeListener() {
            public void stateChanged(ChangeEvent changeEvent) {
                if (updatingSliders == true) return;
                applyColor(getRGBSpinnerColor(), true, false);
            }
        };

        // An HSL edit keeps the HSL spinners and rebuilds the RGB spinners and the sliders.
        // getHSLSpinnerColor gives an opaque color, so the alpha fields go back to 255.
        ChangeListener hslSpinnerListener = new ChangeListener() {
            public void stateChanged(ChangeEvent changeEvent) {
                if (updatingSliders == true) return;
                applyColor(getHSLSpinnerColor(), false, true);
            }
        };

        redSpinner.addChangeListener(rgbSpinnerListener);
        greenSpinner.addChangeListener(rgbSpinnerListener);
        blueSpinner.addChangeListener(rgbSpinnerListener);
        alphaSpinner.addChangeListener(rgbSpinnerListener);

        hueSpinner.addChangeListener(hslSpinnerListener);
        saturationSpinner.addChangeListener(hslSpinnerListener);
        brightnessSpinner.addChangeListener(hslSpinnerListener);

        ChangeListener sliderListener = new ChangeListener() {
            public void stateChanged(ChangeEvent changeEvent) {
                // Unless EditorConfig.adjustLive is set, intermediate values are skipped while the
                // thumb is dragged, and only the final value on release is applied.
                if (EditorConfig.adjustLive == false && ((JSlider) changeEvent.getSource()).getModel().getValueIsAdjusting() == true)
                    return;

                if (updatingSliders == true) return;

                // The swatch still holds the color from before this move, so comparing it with the
                // slider values shows which channel changed.
                Color fromColor = (Color) paintPanel.getPaint();
                Color toColor = getSliderColor();

                // With Shift held, the first changed channel in the order red, blue, green gives
                // the delta passed to GfxUtil.tintColor with the old color. Example: red moved
                // from 100 to 120 gives tintColor(old, 20). A change to alpha alone keeps the
                // slider color as it is.
                if (shiftPressed == true) {
                    if (fromColor.getRed() != toColor.getRed()) {
                        toColor = GfxUtil.tintColor(fromColor, toColor.getRed() - fromColor.getRed());
                    } else if (fromColor.getBlue() != toColor.getBlue()) {
                        toColor = GfxUtil.tintColor(fromColor, toColor.getBlue() - fromColor.getBlue());
                    } else if (fromColor.getGreen() != toColor.getGreen()) {
                        toColor = GfxUtil.tintColor(fromColor, toColor.getGreen() - fromColor.getGreen());
                    }
                }

                // The flag is held for the whole call so that the sliders set by applyColor do not
                // re-enter this listener; finally clears it even if applyColor throws.
                try {
                    updatingSliders = true;
                    applyColor(toColor, false, false);
                } finally {
                    updatingSliders = false;
                }
            }
        };
        redSlider.addChangeListener(sliderListener);
        greenSlider.addChangeListener(sliderListener);
        blueSlider.addChangeListener(sliderListener);
        alphaSlider.addChangeListener(sliderListener);

        if (prefs != null) {
            // Attached only when a preference node is available.
            storeButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent actionEvent) {
                    // Stops the same color from being stored twice in a row at the top of the
                    // list.
                    if (MigUtil.equals(storedColors.getItemAt(0),paintPanel.getPaint()) == true) {
                        return; // Skip if paint same as the one at the 0 index.
                    }

                    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                    // Selecting index 0 fires the item listener below, which reapplies this same
                    // color and then clears the selection.
                    storedColors.insertItemAt(paintPanel.getPaint(), 0);
                    storedColors.setSelectedIndex(0);
                    // Only the first ten items are saved, so the oldest entries drop out when the
                    // box is reloaded from preferences; until then the box itself may hold more.
                    Paint[] colors = new Paint[Math.min(storedColors.getItemCount(), 10)];  // Max 10

                    for (int i = 0; i < colors.length; i++) {
                        colors[i] = (Paint) storedColors.getItemAt(i);
                    }

                    // The array is written as XML bytes under "stored_colors", the key that
                    // loadStoredColors reads. A write failure is ignored, and the box keeps the
                    // item it just inserted.
                    try {
                        ByteArrayOutputStream bos = new ByteArrayOutputStream(512);
                        IOUtil.writeXMLObject(bos, colors);
                        prefs.putByteArray("stored_colors", bos.toByteArray());
                    } catch (Exception ex) {
                    }

                    // The cursor is reset after the save, and also when the save failed, because
                    // that exception is caught above.
                    setCursor(Cursor.getDefaultCursor());
                }
            });
        }

        // Picking a stored Color applies it and then clears the selection, so choosing the same
        // entry again still fires a SELECTED event. Other paints and a null selection are ignored.
        storedColors.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent itemEvent) {
                if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
                    Object paint = itemEvent.getItem();
                    if (paint instanceof Color) {
                        applyColor((Color)paint, false, false);
                        storedColors.setSelectedItem(null);
                    }
                }
            }
        });

        paintPanel.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent mouseEvent) {
                // A disabled panel ignores clicks, see setEnabled.
                if (paintPanel.isEnabled() == false) return;

                // The chooser opens on the current RGB spinner color; a null result means the
                // dialog was cancelled, and nothing changes.
                Color chosenColor = JColorChooser.showDialog(ColorPanel.this, "Choose a Color...", getRGBSpinnerColor());

                if (chosenColor != null) {
                    applyColor(chosenColor, false, false);
                }
            }
        });
    }

    /**
     * The dispatcher and the preference listener are registered only while the panel is
     * displayable. Once the panel is removed, the global focus manager and the preference node no
     * longer hold it. The stored colors are reloaded when it is shown again.
     */
    public void addNotify() {
        super.addNotify();

        try {
            // A failure to register is ignored; shiftPressed then stays false, so slider moves are
            // never tinted.
            KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(this);
        } catch (Exception ignore) {}

        if (prefs != null) {
            prefs.addPreferenceChangeListener(prefsListener);
            // Reloads the box in case the stored colors changed while the panel was hidden and no
            // listener was attached.
            loadStoredColors();
        }
    }

    /**
     * Undoes both registrations from addNotify before super.removeNotify, so a hidden panel stops
     * tracking Shift and preference changes.
     */
    public void removeNotify() {
        try {
            KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(this);
        } catch (Exception ignore) {}

        if (prefs != null)
            prefs.removePreferenceChangeListener(prefsListener);

        super.removeNotify();
    }

    /**
     * Records only whether Shift is down, from its press and release events. Returning false lets
     * every key event go on to its normal target.
     */
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {

        if (keyEvent.getKeyCode() == KeyEvent.VK_SHIFT) {
            shiftPressed = keyEvent.getID() == KeyEvent.KEY_PRESSED;
        }

        return false;
    }

    private void loadStoredColors()
    {
        // Without a preference node the box keeps its current items.
        if (prefs == null) return;

        try {
            // Null when nothing has been stored yet, in which case the box is left as it is.
            byte[] data = prefs.getByteArray("stored_colors", null);

            if (data != null) {
                XMLDecoder xmlDecoder = new XMLDecoder(new ByteArrayInputStream(data));
                // Expects the Paint array written by the store button; a decode or cast failure
                // goes to the catch and leaves the box unchanged.
                Object[] colors = (Object[]) xmlDecoder.readObject();
                // Replacing the model drops the previous items; clearing the selection leaves the
                // box showing a null paint.
                storedColors.setModel(new DefaultComboBoxModel(colors));
                storedColors.setSelectedItem(null);
            }
        } catch (Exception ignore) {
            // colors not stored
        }
    }

    /**
     * Builds an RGBA color from the four spinners, whose integer number models make the Integer
     * casts hold.
     */
    public Color getRGBSpinnerColor()
    {
        return new Color(((Integer) redSpinner.getValue()).intValue(), ((Integer) greenSpinner.getValue()).intValue(), 
                         ((Integer) blueSpinner.getValue()).intValue(), ((Integer) alphaSpinner.getValue()).intValue());
    }

    public Color getHSLSpinnerColor()
    {
        // Each 0..255 spinner value is divided by 255 before HSLtoRGB, so a hue of 128 becomes
        // about 0.502. The int Color constructor ignores any alpha bits, so the result is always
        // opaque.
        return new Color(GfxUtil.HSLtoRGB(((Integer)hueSpinner.getValue()).intValue()/255f, ((Integer)saturationSpinner.getValue()).intValue()/255f, ((Integer)brightnessSpinner.getValue()).intValue()/255f));
    }

    /**
     * Updates every field and fires the Color property change the same way a user edit does.
     */
    public void setColor(Color color) {
        applyColor(color, false, false);
    }

    /**
     *
     * @param color The color to apply
     * @param keepRGBFields If true the RGB spinners are left unchanged. Pass true when called from the listener of the RGB spinners.
     * @param keepHSLFields If true the HSL spinners are left unchanged. Pass true when called from the listener of the HSL spinners.
     */
    private void applyColor(Color color, boolean keepRGBFields, boolean keepHSLFields) {

        // Set first so that each setValue below, which fires spinner and slider listeners, is
        // ignored by them.
        updatingSliders = true;

        // The previous swatch color, reported as the old value of the property change.
        Color oldColor = (Color) paintPanel.getPaint();

        if (keepRGBFields == false) {
            redSpinner.setValue(new Integer(color.getRed()));
            greenSpinner.setValue(new Integer(color.getGreen()));
            blueSpinner.setValue(new Integer(color.getBlue()));
            alphaSpinner.setValue(new Integer(color.getAlpha()));
        }

        if (keepHSLFields == false) {
            float[] hslColor = GfxUtil.RGBtoHSL(color.getRed(), color.getGreen(), color.getBlue());
            // The HSL fractions are scaled back to 0..255 and rounded, so 0.5 gives
            // Math.round(127.5), which is 128.
            hueSpinner.setValue(new Integer(Math.round(hslColor[0]*255f)));
            saturationSpinner.setValue(new Integer(Math.round(hslColor[1]*255f)));
            brightnessSpinner.setValue(new Integer(Math.round(hslColor[2]*255f)));
        }

        // The sliders are always rewritten, including when the edit came from a spinner.
        setSliderColor(color);

        paintPanel.setPaint(color);
        storeButton.setIconPaint(color);
        // Fired after the swatch is updated, so a listener that reads the panel sees the new
        // color; if the old and new Colors are equal, Component.firePropertyChange sends nothing.
        firePropertyChange(PROP_NAME, oldColor, color);

        // This also clears the flag that the slider listener set before calling here; that
        // listener's finally clears it again.
        updatingSliders = false;
    }

    /**
     * Also greys the swatch border and the title text; the store button and the combo box keep
     * their own enabled state.
     */
    public void setEnabled(boolean b) {
        super.setEnabled(b);

        redSpinner.setEnabled(b); greenSpinner.setEnabled(b); blueSpinner.setEnabled(b); alphaSpinner.setEnabled(b);
        hueSpinner.setEnabled(b); saturationSpinner.setEnabled(b); brightnessSpinner.setEnabled(b);
        redSlider.setEnabled(b); greenSlider.setEnabled(b); blueSlider.setEnabled(b); alphaSlider.setEnabled(b);
        rLabel.setEnabled(b); gLabel.setEnabled(b); bLabel.setEnabled(b); aLabel.setEnabled(b);
        hLabel.setEnabled(b); sLabel.setEnabled(b); brightnessLabel.setEnabled(b);

        paintPanel.setEnabled(b);
        paintPanel.setBorder(b ? new LineBorder(Color.DARK_GRAY) : new LineBorder(Color.GRAY));
        // The title color comes from the look-and-feel defaults, with the inactive caption color
        // while disabled.
        if (titledBorder != null)
            titledBorder.setTitleColor(b ? UIManager.getColor("TitledBorder.titleColor") : UIManager.getColor("inactiveCaption"));
    }

    /**
     * Reads the four sliders as an RGBA color; the slider listener uses it to get the values the
     * user just set.
     */
    protected Color getSliderColor() {
        return new Color(redSlider.getValue(), greenSlider.getValue(), blueSlider.getValue(), alphaSlider.getValue());
    }

    protected void setSliderColor(Color color) {
        redSlider.setValue(color.getRed());
        greenSlider.setValue(color.getGreen());
        blueSlider.setValue(color.getBlue());
        alphaSlider.setValue(color.getAlpha());
    }

    /**
     * Draws each combo entry, and the combo box's own display, with a single shared PaintPanel
     * that is set up again on each call.
     */
    static class StoredColorRenderer implements ListCellRenderer
    {
        PaintPanel preview = new PaintPanel(false);
        /**
         * A selected cell gets a one-pixel frame in the decoded "control" color, and an unselected
         * cell only a white top line.
         */
        Border selectedBorder = new MatteBorder(1, 1, 1, 1, UIColor.decodeToColor("control"));
        Border unselectedBorder;

        public StoredColorRenderer(int buttonHeight) {

            preview.setPreferredSize(new Dimension(80, buttonHeight));
            preview.setBackdropSquareSize(new Dimension(5, 5)); //Small backdrop square
            // Placeholder text set on the preview for a null paint, which is the state after the
            // selection is cleared.
            preview.setNullString("Stored Colors");
            unselectedBorder = new MatteBorder(1, 0, 0, 0, Color.WHITE);
            // This border is replaced on every render call by the selected or the unselected
            // border.
            preview.setBorder(new LineBorder(Color.GRAY));
        }

        /**
         * value must be a Paint or null, and null is handed to the preview unchanged.
         */
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

            preview.setPaint((Paint) value);
            preview.setBorder(isSelected ? selectedBorder : unselectedBorder);

            // The same preview instance is returned for every cell, so its state applies only to
            // the cell being painted.
            return preview;
        }
    }
}
