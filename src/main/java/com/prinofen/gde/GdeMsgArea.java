package com.prinofen.gde;

import java.awt.Color;

import javax.swing.JLabel;

/**
 * Message line of the editor: the last message, errors in red.
 */
class GdeMsgArea extends JLabel {
	private static final long serialVersionUID = 1L;

	GdeMsgArea() {
		super(" ");
	}

	void printMsg(String msg) {
		setForeground(Color.black);
		setText(msg);
	}

	void printErr(String msg) {
		setForeground(Color.red);
		setText(msg);
		System.err.println(msg);
	}
}
