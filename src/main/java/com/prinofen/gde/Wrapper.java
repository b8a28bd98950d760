/*
 * Wraps each display bean in a panel at the bean's bounds. Mouse listeners on the bean select the
 * wrapper in the editor and, with write access, move it and mark the display modified.
 */
package com.prinofen.gde;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Holds one bean of the display at the bean's bounds: a click selects it, a
 * drag with write access moves it.
 */
class Wrapper extends Panel {
	private static final long serialVersionUID = 1L;

	private final Component bean;
	private Point grab;

	Wrapper(final GdeEditorPanel editor, Component bean) {
		this.bean = bean;
		setLayout(new BorderLayout());
		setBounds(bean.getBounds());
		add(bean, BorderLayout.CENTER);

		MouseAdapter mouse = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				grab = e.getPoint();
				editor.bb.reference = Wrapper.this;
				editor.gdeApplet.topPanel.selectionChanged(1);
			}

			public void mouseDragged(MouseEvent e) {
				if (editor.fEditable && grab != null) {
					// Event points are relative to the bean, so the offset from the grab point is
					// the move: grabbed at (10,5) and dragged to (14,9), the wrapper shifts by
					// (4,4).
					setLocation(getX() + e.getX() - grab.x, getY() + e.getY() - grab.y);
					editor.gdeApplet.fModified = true;
				}
			}
		};
		bean.addMouseListener(mouse);
		bean.addMouseMotionListener(mouse);
	}

	Component getBean() {
		return bean;
	}
}
