/*
 * Drives the graphic display editor applet on stubs/gde.html through its Swing controls, using
 * doClick and synthetic mouse events. One applet and the static GdeTopPanel.topCard are shared by
 * all tests, so password and display state carry over between them. Tests that depend on that
 * state therefore set it first, for example by entering a bad password.
 */
package com.prinofen.gde;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prinofen.TestPlc;
import com.prinofen.stubs.AppletHost;

import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class GdeAppletTest {
	static AppletHost host;
	static GdeApplet gde;

	@BeforeAll
	static void openGdePage() throws Exception {
		TestPlc.get();
		host = AppletHost.open(new File("stubs/gde.html"));
		host.join();
		gde = (GdeApplet)host.applets.get(0);
	}

	@AfterAll
	static void closeGdePage() {
		host.close();
	}

	/**
	 * Depth-first search for the first component of the given type. With a non-null text, any
	 * match is read as a JLabel or else cast to AbstractButton, so the type must be one of those
	 * two.
	 */
	static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (text == null
					|| text.equals(child instanceof JLabel ? ((JLabel)child).getText() : ((AbstractButton)child).getText())))
				return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container)child, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	static void enterPassword(String text) {
		GdeTopPanel.topCard.pwordButton.doClick();
		find(gde, JPasswordField.class, null).setText(text);
		find(gde, AbstractButton.class, "OK").doClick();
	}

	/**
	 * Presses at (5, 5) and drags to (5 + dx, 5 + dy) without a release. For example, (20, 30)
	 * moves a bean at (20, 20) to (40, 50) when editing is allowed.
	 */
	static void drag(Component bean, int dx, int dy) {
		long now = System.currentTimeMillis();
		bean.dispatchEvent(new MouseEvent(bean, MouseEvent.MOUSE_PRESSED, now, InputEvent.BUTTON1_DOWN_MASK,
			5, 5, 1, false, MouseEvent.BUTTON1));
		bean.dispatchEvent(new MouseEvent(bean, MouseEvent.MOUSE_DRAGGED, now, InputEvent.BUTTON1_DOWN_MASK,
			5 + dx, 5 + dy, 0, false, MouseEvent.BUTTON1));
	}

	/**
	 * Polls every 50 ms, at most 200 times (about 10 s), for a showing ConfirmDialog and clicks
	 * the named button on the event thread. It is started before loadDisplay so the answer can
	 * arrive while the dialog is up.
	 */
	static void answerConfirm(String button) {
		new Thread(() -> {
			for (int i = 0; i < 200; i++) {
				for (Window w : Window.getWindows())
					if (w instanceof ConfirmDialog && w.isShowing()) {
						SwingUtilities.invokeLater(() -> find(w, AbstractButton.class, button).doClick());
						return;
					}
				try { Thread.sleep(50); } catch (InterruptedException e) { return; }
			}
		}).start();
	}

	@Test
	void startShowsTheProgramLineAndTheDisplayList() {
		// The expected text holds two spaces after "is".
		assertNotNull(find(gde, JLabel.class, "PLC program is  Line1:V2.1."));
		Choice list = GdeTopPanel.topCard.gdtList;
		assertEquals(3, list.getItemCount());
		assertEquals("<new>", list.getItem(0));
		assertEquals("pumps.gdt", list.getItem(1));
		assertEquals("tank.gdt", list.getItem(2));
		assertTrue(GdeTopPanel.topCard.pwordButton.isShowing());
	}

	@Test
	void choosingADisplayShowsItsBeansAndNewClearsThem() {
		gde.loadDisplay("tank.gdt");
		assertEquals(3, gde.editorPanel.bb.getComponentCount());
		Wrapper w = (Wrapper)gde.editorPanel.bb.getComponent(0);
		assertEquals("levelLabel", w.getBean().getName());
		assertEquals(new Point(20, 20), w.getLocation());
		gde.loadDisplay("<new>");
		assertEquals(0, gde.editorPanel.bb.getComponentCount());
	}

	/**
	 * Cancel leaves the earlier grant in place, while an empty password counts as cancelling and
	 * withdraws edit access.
	 */
	@Test
	void passwordCardGrantsOrWithdrawsWriteAccess() {
		enterPassword("app");
		assertEquals("Password accepted", gde.msgArea.getText());
		assertTrue(gde.fPasswordOK);
		assertTrue(gde.editorPanel.fEditable);

		GdeTopPanel.topCard.pwordButton.doClick();
		find(gde, JPasswordField.class, null).setText("bad");
		find(gde, AbstractButton.class, "Cancel").doClick();
		assertTrue(gde.fPasswordOK);

		enterPassword("bad");
		assertEquals("Invalid password", gde.msgArea.getText());
		assertFalse(gde.fPasswordOK);

		enterPassword("app");
		enterPassword("");
		assertEquals("Password cancelled", gde.msgArea.getText());
		assertFalse(gde.editorPanel.fEditable);
	}

	/**
	 * Without write access, a drag only makes the wrapper the board's reference and leaves it at
	 * (20, 20). With "app", the same drag moves it and marks the display modified. "No" then keeps
	 * tank.gdt and its 3 beans, and "Yes" loads pumps.gdt with 1 bean and clears the flag.
	 */
	@Test
	void aMovedBeanIsConfirmedBeforeAnotherDisplayLoads() {
		enterPassword("bad");
		gde.loadDisplay("tank.gdt");
		Wrapper w = (Wrapper)gde.editorPanel.bb.getComponent(0);
		drag(w.getBean(), 20, 30);
		assertSame(w, gde.editorPanel.bb.reference);
		assertEquals(new Point(20, 20), w.getLocation());
		assertFalse(gde.fModified);

		enterPassword("app");
		drag(w.getBean(), 20, 30);
		assertEquals(new Point(40, 50), w.getLocation());
		assertTrue(gde.fModified);

		answerConfirm("No");
		gde.loadDisplay("pumps.gdt");
		assertEquals("tank.gdt", GdeTopPanel.topCard.current);
		assertEquals(3, gde.editorPanel.bb.getComponentCount());

		answerConfirm("Yes");
		gde.loadDisplay("pumps.gdt");
		assertEquals("pumps.gdt", GdeTopPanel.topCard.current);
		assertEquals(1, gde.editorPanel.bb.getComponentCount());
		assertFalse(gde.fModified);
	}

	/**
	 * The message carries the server's 550 reply code for the missing file.
	 */
	@Test
	void aMissingDisplayFileIsALoadError() {
		gde.loadDisplay("missing.gdt");
		assertTrue(gde.msgArea.getText().startsWith("Cannot load the display file missing.gdt: 550"),
			gde.msgArea.getText());
	}
}
