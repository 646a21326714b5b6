package com.solterio.themeeditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class OkCancelDialog extends JDialog
{
	private JButton okButton = new JButton("OK");
	private JButton cancelButton = new JButton("Cancel");

	/**
	 * Only the button listener sets this, so closing the window any other way leaves it false.
	 */
	private boolean okPressed = false;

	public OkCancelDialog(Dialog parent, String title, boolean modal, Component editorComp)
	{
		super(parent, title, modal);
		layoutComponents(editorComp);
	}

	public OkCancelDialog(Frame parent, String title, boolean modal, Component editorComp)
	{
		super(parent, title, modal);
		layoutComponents(editorComp);
	}

    public static OkCancelDialog createDialog(JComponent owner, String title, boolean modal, Component editorComp)
    {
        // A null or other kind of ancestor falls through to the IllegalArgumentException.
        Window w = SwingUtilities.getWindowAncestor(owner);
        if (w instanceof Dialog)
            return new OkCancelDialog((Dialog)w, title, modal, editorComp);
        if (w instanceof Frame)
            return new OkCancelDialog((Frame)w, title, modal, editorComp);
        throw new IllegalArgumentException("Not a Dialog or Frame: " + w);
    }

	private void layoutComponents(Component editorComp)
	{
		Container cp = getContentPane();

		cp.setLayout(new BorderLayout());

		JPanel panel = new JPanel(new GridBagLayout());
		cp.add(panel, BorderLayout.CENTER);

		panel.setBorder(new EmptyBorder(10,10,10,10));

		// Gives both buttons the same 85-pixel width and keeps their natural heights.
		okButton.setPreferredSize(new Dimension(85, okButton.getPreferredSize().height));
		cancelButton.setPreferredSize(new Dimension(85, cancelButton.getPreferredSize().height));

		// The editor spans both columns and takes all extra space in both directions.
		panel.add(editorComp, new GridBagConstraints(0, 0, 2, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		// Weight 1 with an EAST anchor pushes OK, and Cancel beside it, to the right edge.
		panel.add(okButton, new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
		panel.add(cancelButton, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));

		// pack runs first so the size is known. A null argument to setLocationRelativeTo centers
		// the dialog on the screen.
		pack();
        setLocationRelativeTo(null);

        ActionListener al = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Records which button was pressed before dispose, so isOkPressed gives the answer
                // once the dialog has closed.
                okPressed = (evt.getSource() == okButton);
				dispose();
			}
		};

		okButton.addActionListener(al);
		cancelButton.addActionListener(al);
	}

	/**
	 * For a modal dialog, read this after setVisible returns.
	 */
	public boolean isOkPressed()
	{
		return okPressed;
	}

}
