/*
 * Asks in a modal dialog whether to drop a modified display. The constructor builds and shows the
 * dialog and returns only once it is closed, so the caller reads the answer from isYes right after
 * construction.
 */
package com.prinofen.gde;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal question before the changes to a display are dropped; the
 * constructor returns once it is answered.
 */
class ConfirmDialog extends JDialog implements ActionListener {
	private static final long serialVersionUID = 1L;

	private final JButton yesButton, noButton;
	private boolean fYes;

	ConfirmDialog(Frame owner, String current) {
		super(owner, GdeStrings.getString("CONFIRM_DLG_TITLE"), true);
		// Fills the {0} of CONFIRM_MSG with the display's name.
		Object[] args = {current};
		yesButton = new JButton(GdeStrings.getString("YES_BTN_LBL"));
		noButton = new JButton(GdeStrings.getString("NO_BTN_LBL"));
		yesButton.addActionListener(this);
		noButton.addActionListener(this);

		JPanel text = new JPanel(new GridLayout(2, 1));
		text.add(new JLabel(GdeStrings.getFormattedString("CONFIRM_MSG", args)));
		text.add(new JLabel(GdeStrings.getString("PROCEED_MSG")));
		JPanel buttons = new JPanel();
		buttons.add(yesButton);
		buttons.add(noButton);
		getContentPane().add(text, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(owner);
		// Blocks here because the dialog is modal; dispose in actionPerformed ends the wait.
		setVisible(true);
	}

	public void actionPerformed(ActionEvent evt) {
		// Closing the window without pressing a button leaves fYes false, so that reads as No.
		fYes = (evt.getSource() == yesButton);
		dispose();
	}

	boolean isYes() {
		return fYes;
	}
}
