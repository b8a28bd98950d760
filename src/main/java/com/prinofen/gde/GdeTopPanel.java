/*
 * Top control strip of the GDE applet, a CardLayout panel that switches between a
 * display-selection card and a password-entry card. The enclosing applet is kept in a static field
 * that both nested cards read, along with the static topCard and pwCard references. connect fills
 * the display list from the applet's gdtFiles and reads the stored password, and disconnect undoes
 * both. Choosing a list item calls back into the applet, which asks TopCard.loadDisplay whether
 * unsaved changes may be discarded. The password card compares the entry with the stored password
 * and reports the result to both the editor panel and the applet's fPasswordOK flag.
 */
package com.prinofen.gde;

import java.awt.CardLayout;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class GdeTopPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * Shared panel background, set in the constructor.
	 */
	final static Color	panelBkgnd = new Color(233, 228, 223);
	final static String LIST_FILLER	= "------------";
	// ============================================================================

	private static GdeApplet gdeApplet;
	private GdeMsgArea statusOut;
	static TopCard topCard;
	private static PasswordCard pwCard;
	/**
	 * Holds the TOP and PASSWORD cards with a 2-pixel gap on each side.
	 */
	private CardLayout cards = new CardLayout(2,2);
	public static boolean bWidgeterror = false;

	GdeTopPanel(GdeApplet gdeApplet, GdeMsgArea statusOut) {
		// Set before the cards are built, because TopCard's constructor reads
		// gdeApplet.isWebDesigner.
		GdeTopPanel.gdeApplet = gdeApplet;
		this.statusOut = statusOut;

		topCard = new TopCard(this);
		pwCard = new PasswordCard(this);

		setBackground(panelBkgnd);
		setForeground(Color.black);
		setLayout(cards);
		add(topCard, "TOP");
		add(pwCard, "PASSWORD");

		showTopCard();
	}

	/**
	 * Draws a two-pixel bevel inside the panel edge: gray and black on the top and left, white and
	 * light gray on the bottom and right. The far edge is size minus 1, so a 300 x 40 panel uses x
	 * 0..299 and y 0..39.
	 */
	public void paint(Graphics g) {
		super.paint(g);

		Dimension size = getSize();
		int l = 0;
		int t = 0;
		int r = size.width - 1;
		int b = size.height - 1;

		g.setColor(Color.gray);
		g.drawLine(l, b, l, t);			// left
		g.drawLine(l, t, r, t);			// top
		g.setColor(Color.white);
		g.drawLine(r, t, r, b);			// right
		g.drawLine(r, b, l, b);			// bottom

		l++; t++; r--; b--;
		g.setColor(Color.black);
		g.drawLine(l, b, l, t);			// left
		g.drawLine(l, t, r, t);			// top
		g.setColor(Color.lightGray);
		g.drawLine(r, t, r, b);			// right
		g.drawLine(r, b, l, b);			// bottom
	}

	// ============================================================================

	void connect(boolean fSymbolsOK, boolean fAutoLogin) {
		// The list and the password are loaded in separate try blocks, so a failure in one still
		// lets the other run. The password button is enabled only if the password load succeeded.
		try {
			topCard.connect(fSymbolsOK);
		} catch (IOException e) {
			Object[] args = {e.getMessage()};
			statusOut.printErr(GdeStrings.getFormattedString("GDT_ERROR", args));
		}
		try {
			pwCard.connect(fAutoLogin);
			topCard.pwordButton.setEnabled(true);
		} catch (IOException e) {
			Object[] args = {e.getMessage()};
			statusOut.printErr(GdeStrings.getFormattedString("PASSWORD_ERROR", args));
		}
	}

	void disconnect() {
		// Disables password entry first, then clears the password and revokes write access, then
		// empties the list.
		topCard.pwordButton.setEnabled(false);
		pwCard.disconnect();
		topCard.disconnect();
	}

	public void beanInitDone() {
		topCard.editButton.setEnabled(true);
	}

	// ============================================================================

	void selectionChanged(int numSelected) {
		
		showReferenceInfo();
	}

	void clearInsertBean() {

		// Sets the pending-insert id to -1 and restores the normal cursor.
		gdeApplet.idBeanInsert = -1;
		gdeApplet.setDefaultCursor();
	}

	void setPasteEnabled(boolean fEnabled) {
	}

	void showProgramInfo(String msg) {

		topCard.infoOut.setText(msg);
	}

	void showReferenceInfo() {

		boolean bCanCustomize = false;
		String str = "";
		// With no reference bean, the info line is cleared to an empty string.
		Wrapper reference = gdeApplet.editorPanel.bb.reference;

		if (reference != null) {
			Rectangle size = reference.getBounds();
			// For example, a bean named "Gauge1" with bounds 120 x 80 shows "Gauge1 (120 x 80)".
			str = reference.getBean().getName() + " (" + size.width + " x " + size.height + ")";
			bCanCustomize = BeanLoader.getCustomizerClass(reference.getBean().getClass()) != null;
		}
		topCard.infoOut.setText(str);
	}

	void setDisplay(String name) {

		topCard.setDisplay(name);
	}

	boolean loadDisplay(String name) {
		return topCard.loadDisplay(name);
	}

	void showTopCard() {

		cards.show(this, "TOP");
	}

	void showCard(String card) {

		cards.show(this, card);
	}

	// ============================================================================

	public static class TopCard extends JPanel implements ItemListener {
		private static final long serialVersionUID = 1L;
		/**
		 * Label of the first list entry, taken from GDT_NEW_ITEM, which stands for a blank display
		 * rather than a file.
		 */
		public final String	NEW_GDT;
		public Choice gdtList;
		private JButton editButton;
		public JButton pwordButton;
		private JLabel infoOut;
		/**
		 * Name of the display last accepted, used to put the list selection back when the user
		 * declines to discard changes.
		 */
		public String current;
		final GdeTopPanel topPanel;

		TopCard(GdeTopPanel topPanel) {
			this.topPanel = topPanel;
			NEW_GDT		= GdeStrings.getString("GDT_NEW_ITEM");
			gdtList		= new Choice();
			editButton	= new JButton(GdeStrings.getString("EDIT_BTN_LBL"));
			pwordButton	= new JButton(GdeStrings.getString("PWORD_BTN_LBL"));
			infoOut		= new JLabel();
			current = NEW_GDT;

			pwordButton.addActionListener(new PWordAdaptor());
			infoOut.setFont(new Font("Arial Unicode MS", infoOut.getFont().getStyle(), infoOut.getFont().getSize())); 
			if (gdeApplet.isWebDesigner)
			{
				pwordButton.setVisible(false);
			}

			gdtList.addItemListener(this);
			
			// The list stays disabled, holding two placeholder items, until refresh replaces them.
			gdtList.setEnabled(false);
			gdtList.add("");
			gdtList.add("WWWWWWWW");

			// set layout
			GridBagConstraints c = new GridBagConstraints();
			GridBagLayout layout = new GridBagLayout();
			setLayout(layout);
			c.insets.left	= 3;
			c.insets.right	= 3;
			c.insets.top 	= 4;
			c.gridheight	= 1;
			c.gridwidth		= 1;
			c.gridx = 0;
			c.gridy = 0;
			add(gdtList, c);
			c.gridx++;
			add(pwordButton, c);
			
			// The info label spans the full second row and stretches horizontally.
			c.gridwidth	= 6;
			c.fill		= GridBagConstraints.HORIZONTAL;
			c.weightx	= 1.0d;
			c.gridx = 0;
			c.gridy = 1;
			add(infoOut, c);
		}
		
		synchronized void connect(boolean fSymbolsOK) throws IOException {

			// Always starts with no preselected item, so the list shows the blank entry.
			refresh(null);
		}

		//---------------------------------------------------------------------------

		synchronized void disconnect() {

			gdtList.setEnabled(false);
			gdtList.removeAll();
		}

		//===========================================================================

		synchronized void refresh(String selitem) throws IOException {
			// reload GDT list
			gdtList.setEnabled(false);
			// NEW_GDT is always item 0, followed by the file names in the order gdtFiles.list
			// returns them. The finally block re-enables the list even if list() throws, and the
			// exception then propagates to the caller.
			gdtList.removeAll();
			gdtList.add(NEW_GDT);
			try {
				String[] gdtFiles = gdeApplet.gdtFiles.list();
				for (int i = 0; i < gdtFiles.length;i++)
					gdtList.add(gdtFiles[i]);
			} finally {
				gdtList.setEnabled(true);
			}

			// With selitem null, or naming no item, the Choice stays on its first item, so current
			// becomes NEW_GDT.
			if (selitem != null)
				gdtList.select(selitem);
			current = gdtList.getSelectedItem();
		}

		synchronized void setDisplay(String gdtName) {

			gdtList.select(gdtName);
			current = gdtName;
		}
		
		synchronized void passwordEntered(boolean bOK) {
			gdeApplet.fPasswordOK = bOK;
		}

		/**
		 * Only SELECTED events are acted on. The applet then decides, through loadDisplay, whether
		 * the change is allowed.
		 */
		public void itemStateChanged(ItemEvent evt) {

			// select another picture file
			if (evt.getStateChange() == ItemEvent.SELECTED) {
				gdeApplet.loadDisplay(gdtList.getSelectedItem());
			}
		}

		boolean loadDisplay(String gdtName) {

			if (gdeApplet.fModified) {
				// pop up owner Frame
				Component owner;
				// Walks up the parent chain to the nearest Frame to own the confirmation dialog.
				for (owner = getParent(); !(owner instanceof Frame); owner = owner.getParent());
				ConfirmDialog confirm = new ConfirmDialog((Frame) owner, current);
				if (!confirm.isYes()) {
					// Puts the list back on the previous display, because the Choice has already
					// moved to the new item.
					gdtList.select(current);
					return false;
				}
			}

			current = gdtName;
			gdtList.select(current);
			// Choosing the blank entry clears the editor here and returns false, as does a
			// declined confirmation. Only an accepted named display returns true.
			if (current.equals(NEW_GDT)) {
				gdeApplet.editorPanel.loadDisplay(null);
				return false;
			}

			return true;
		}

		class  PWordAdaptor implements ActionListener {

			public void actionPerformed(ActionEvent evt) {

				// Locks topCard so that opening the password card does not interleave with
				// TopCard's synchronized list updates.
				synchronized (topCard) {
					pwCard.display();
				}
			}
		}
	}

	// ============================================================================

	static class PasswordCard extends JPanel implements ActionListener {
		private static final long serialVersionUID = 1L;
		final GdeTopPanel topPanel;

		/**
		 * Null until connect reads it and again after disconnect. While it is null, OK and Enter
		 * change nothing and simply return to the top card.
		 */
		private String password;

		private JPasswordField pwEntered;
		private JButton applyButton, backButton;

		PasswordCard(GdeTopPanel topPanel) {
			this.topPanel = topPanel;
			pwEntered = new JPasswordField(16);
			applyButton = new JButton(GdeStrings.getString("OK_BTN_LBL"));
			backButton = new JButton(GdeStrings.getString("CANCEL_BTN_LBL"));

			// Registering the field as well makes pressing Enter in it behave like the OK button.
			pwEntered.addActionListener(this);
			applyButton.addActionListener(this);
			backButton.addActionListener(this);

			JLabel pwLbl = new JLabel(GdeStrings.getString("PASSWORD_PROMPT"));
			JPanel panel = new JPanel();
			panel.add(applyButton);
			panel.add(backButton);
			pwEntered.setEchoChar('*');

			GridBagConstraints c = new GridBagConstraints();
			setLayout(new GridBagLayout());
			c.gridheight = 1;
			c.gridwidth = 1;
			c.weightx = 1.0d;
			c.gridy = 0;
			c.anchor = GridBagConstraints.EAST;
			c.gridx = 0;
			add(pwLbl, c);
			c.anchor = GridBagConstraints.WEST;
			c.gridx++;
			add(pwEntered, c);

			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 2.0d;
			c.gridwidth = 2;
			c.gridx = 0;
			c.gridy++;
			add(panel, c);

		}

		void connect(boolean fAutoLogin) throws IOException {

			// Access is granted before the password file is read, so auto-login holds even when
			// getPassword throws.
			if (fAutoLogin) {
				gdeApplet.editorPanel.passwordEntered(true);
				topCard.passwordEntered(true);
			}
			password = gdeApplet.gdtFiles.getPassword();
		}

		void disconnect() {

			password = null;
			gdeApplet.editorPanel.passwordEntered(false);
			topCard.passwordEntered(false);
		}

		void display() {

			// Clears any earlier entry before showing the card.
			pwEntered.setText("");
			topPanel.showCard("PASSWORD");
			pwEntered.requestFocus();
		}

		public synchronized void actionPerformed(ActionEvent evt) {

			// Any source except Cancel (the OK button or Enter) checks the entry.
			if(evt.getSource() != backButton) {
				if (password != null) {
					boolean fOK = password.equals(pwEntered.getText());
					gdeApplet.editorPanel.passwordEntered(fOK);
					topCard.passwordEntered(fOK);
					if (!fOK) {
						// A wrong non-empty entry is reported as an error, and an empty entry as a
						// cancellation. In both cases access is set to false.
						if (pwEntered.getText().length() > 0) {
							topPanel.statusOut.printErr(GdeStrings.getString("PASSWORD_INVALID"));
						} else {
							topPanel.statusOut.printMsg(GdeStrings.getString("PASSWORD_CANCELLED"));
						}
					} else {
						topPanel.statusOut.printMsg(GdeStrings.getString("PASSWORD_OK"));
					}
				}
			}

			// update TopPanel cards
			topPanel.showTopCard();
			topCard.pwordButton.requestFocus();
		}
	}
}
