package com.prinofen.gde;

import com.prinofen.namespace.NameSpace;
import com.prinofen.namespace.VerInfo;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.io.IOException;
import java.net.InetAddress;

/**
 * The display editor applet: the display list and password card on top, the
 * chosen display's beans in the editor, messages below.
 * <P>
 * PARAM isWebDesigner: TRUE logs in automatically and hides the password
 * button; FALSE by default.
 */
public class GdeApplet extends Applet {
	private static final long serialVersionUID = 1L;

	boolean isWebDesigner;
	int idBeanInsert = -1;
	boolean fPasswordOK;
	boolean fModified;
	GdeEditorPanel editorPanel;
	GdtFolder gdtFiles;
	GdeMsgArea msgArea;
	GdeTopPanel topPanel;

	public void init() {
		isWebDesigner = "TRUE".equalsIgnoreCase(getParameter("isWebDesigner"));
		msgArea = new GdeMsgArea();
		editorPanel = new GdeEditorPanel(this);
		topPanel = new GdeTopPanel(this, msgArea);
		setLayout(new BorderLayout());
		add(topPanel, BorderLayout.NORTH);
		add(editorPanel, BorderLayout.CENTER);
		add(msgArea, BorderLayout.SOUTH);
	}

	/**
	 * Reads the program line from the name space of the host the page came
	 * from, then the display list and the password.
	 */
	public void start() {
		String host = getCodeBase().getHost();
		NameSpace ns = new NameSpace();
		try {
			ns.init(InetAddress.getByName(host));
		} catch (IOException e) {
			msgArea.printErr(e.getMessage());
		}
		VerInfo ver = ns.getVerInfo();
		if (ver != null) {
			Object[] args = {ver.toDisplayString()};
			topPanel.showProgramInfo(GdeStrings.getFormattedString("PROG_INFO_IS", args));
		} else {
			topPanel.showProgramInfo(GdeStrings.getString("PROG_INFO_NA"));
		}
		gdtFiles = new GdtFolder(host);
		topPanel.connect(ver != null, isWebDesigner);
		validate();
	}

	public void stop() {
		topPanel.disconnect();
	}

	void setDefaultCursor() {
		setCursor(Cursor.getDefaultCursor());
	}

	/**
	 * Shows the display file chosen, once the top panel agrees to drop the
	 * current one.
	 */
	void loadDisplay(String name) {
		if (!topPanel.loadDisplay(name))
			return;
		try {
			editorPanel.loadDisplay(gdtFiles.getDisplay(name));
		} catch (IOException e) {
			Object[] args = {name, e.getMessage()};
			msgArea.printErr(GdeStrings.getFormattedString("LOAD_ERROR", args));
		}
	}
}
