package com.prinofen.stubs;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN for the browser that shows the controller's pages: reads a page's
 * applet and param tags and puts its applets, one under the other, in one
 * window. Each gets an AppletStub with its PARAMs (names in any case) and the
 * code base of the setting "codebase" (default http://localhost/); all share
 * this AppletContext. Each applet's init() then start() run on a thread of its
 * own, as a browser does; closing the window stops and destroys them.
 */
public class AppletHost implements AppletContext {
	private static final Pattern APPLET = Pattern.compile("<applet\\s([^>]*)>(.*?)</applet>",
		Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern PARAM = Pattern.compile("<param\\s([^>]*)>", Pattern.CASE_INSENSITIVE);
	private static final Pattern ATTR = Pattern.compile("(\\w+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");

	public final Vector applets = new Vector();
	public final Frame frame;
	private final Vector names = new Vector();
	private final Vector threads = new Vector();
	private boolean fActive = true;

	public static AppletHost open(File page) throws Exception {
		AppletHost host = new AppletHost(page);
		host.run();
		return host;
	}

	AppletHost(File page) throws Exception {
		URL docBase = page.toURI().toURL();
		URL codeBase = new URL(System.getProperty("codebase", "http://localhost/"));
		frame = new Frame(page.getName());
		Panel panel = new Panel(null);
		int width = 0, y = 0;
		Matcher m = APPLET.matcher(new String(Files.readAllBytes(page.toPath()), "UTF-8"));
		while (m.find()) {
			Hashtable attrs = attributes(m.group(1));
			Hashtable params = new Hashtable();
			for (Matcher p = PARAM.matcher(m.group(2)); p.find(); ) {
				Hashtable param = attributes(p.group(1));
				params.put(((String)param.get("NAME")).toUpperCase(), param.get("VALUE"));
			}
			String code = ((String)attrs.get("CODE")).replaceAll("\\.class$", "");
			Applet applet = (Applet)Class.forName(code).getDeclaredConstructor().newInstance();
			applet.setStub(new Stub(params, docBase, codeBase));
			int w = Integer.parseInt((String)attrs.get("WIDTH"));
			int h = Integer.parseInt((String)attrs.get("HEIGHT"));
			applet.setBounds(0, y, w, h);
			panel.add(applet);
			applets.addElement(applet);
			names.addElement(attrs.containsKey("NAME") ? attrs.get("NAME") : "");
			width = Math.max(width, w);
			y += h;
		}
		panel.setPreferredSize(new Dimension(width, y));
		frame.add(panel);
		frame.pack();
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				close();
			}
		});
	}

	private static Hashtable attributes(String tag) {
		Hashtable attrs = new Hashtable();
		for (Matcher a = ATTR.matcher(tag); a.find(); ) {
			String value = (a.group(2) != null) ? a.group(2) : (a.group(3) != null) ? a.group(3) : a.group(4);
			attrs.put(a.group(1).toUpperCase(), value);
		}
		return attrs;
	}

	private void run() {
		frame.setVisible(true);
		for (Iterator i = applets.iterator(); i.hasNext(); ) {
			final Applet applet = (Applet)i.next();
			Thread t = new Thread() {
				public void run() {
					applet.init();
					applet.validate();
					applet.start();
				}
			};
			threads.addElement(t);
			t.start();
		}
	}

	/**
	 * Waits until every applet's init() and start() have returned.
	 */
	public void join() throws InterruptedException {
		for (Iterator i = threads.iterator(); i.hasNext(); )
			((Thread)i.next()).join();
	}

	public synchronized void close() {
		if (!fActive)
			return;
		fActive = false;
		for (Iterator i = applets.iterator(); i.hasNext(); )
			((Applet)i.next()).stop();
		for (Iterator i = applets.iterator(); i.hasNext(); )
			((Applet)i.next()).destroy();
		frame.dispose();
	}

	// AppletContext:

	public Applet getApplet(String name) {
		int i = names.indexOf(name);
		return (i < 0) ? null : (Applet)applets.elementAt(i);
	}

	public Enumeration getApplets() {
		return applets.elements();
	}

	/**
	 * The status goes to standard output here, while a browser shows it in its status window.
	 */
	public void showStatus(String status) {
		System.out.println("Status: " + status);
	}

	/**
	 * Audio clips and images are never loaded here and both give null, while a browser's context
	 * returns one for the URL.
	 */
	public AudioClip getAudioClip(URL url) { return null; }
	public Image getImage(URL url) { return null; }
	/**
	 * Both showDocument forms do nothing here, while a browser shows the page at the URL.
	 */
	public void showDocument(URL url) { }
	public void showDocument(URL url, String target) { }
	/**
	 * No stream is kept here: setStream drops it, getStream gives null and the key list is empty,
	 * while AppletContext keeps each stream under its key.
	 */
	public void setStream(String key, InputStream stream) { }
	public InputStream getStream(String key) { return null; }
	public Iterator getStreamKeys() { return new Vector().iterator(); }

	class Stub implements AppletStub {
		private final Hashtable params;
		private final URL docBase, codeBase;

		Stub(Hashtable params, URL docBase, URL codeBase) {
			this.params = params;
			this.docBase = docBase;
			this.codeBase = codeBase;
		}

		/**
		 * Here isActive is true from construction until close(), not only from just before start()
		 * to just before stop() as AppletStub has it.
		 */
		public boolean isActive() { return fActive; }
		public URL getDocumentBase() { return docBase; }
		public URL getCodeBase() { return codeBase; }
		public String getParameter(String name) { return (String)params.get(name.toUpperCase()); }
		public AppletContext getAppletContext() { return AppletHost.this; }
		public void appletResize(int width, int height) { }
	}
}
