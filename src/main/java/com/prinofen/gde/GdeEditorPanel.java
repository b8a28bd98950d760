package com.prinofen.gde;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Panel;

/**
 * The editor: shows the beans of one display, each in a Wrapper.
 */
class GdeEditorPanel extends Panel {
	private static final long serialVersionUID = 1L;

	final GdeApplet gdeApplet;
	final BeanBox bb = new BeanBox();
	/** Write access: beans may be moved. */
	boolean fEditable;

	GdeEditorPanel(GdeApplet gdeApplet) {
		this.gdeApplet = gdeApplet;
		setLayout(new BorderLayout());
		add(bb, BorderLayout.CENTER);
	}

	/**
	 * Shows the beans of a display; <TT>null</TT> clears the editor.
	 */
	void loadDisplay(Component[] display) {
		bb.removeAll();
		bb.reference = null;
		if (display != null)
			for (int i = 0; i < display.length; i++)
				bb.add(new Wrapper(this, display[i]));
		gdeApplet.fModified = false;
		bb.validate();
		bb.repaint();
	}

	void passwordEntered(boolean fOK) {
		fEditable = fOK;
	}

	/**
	 * Holds the wrappers at their own bounds; reference is the selected one.
	 */
	static class BeanBox extends Panel {
		private static final long serialVersionUID = 1L;
		Wrapper reference;

		BeanBox() {
			setLayout(null);
		}
	}
}
