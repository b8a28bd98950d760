package com.prinofen.factorycast;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.prinofen.TestPlc;
import com.prinofen.stubs.AppletHost;
import com.prinofen.stubs.PlcStandIn;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Label;
import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LiveAppletsTest {
	static PlcStandIn plc;
	static AppletHost live;

	@BeforeAll
	static void openLivePage() throws Exception {
		plc = TestPlc.get();
		live = AppletHost.open(new File("stubs/live.html"));
		// Blocks until every applet's init() and start() have returned, so the applets and their
		// child labels exist before any test looks them up.
		live.join();
	}

	@AfterAll
	static void closeLivePage() {
		live.close();
	}

	/**
	 * Assumes each label applet is a Container whose children are, in order, the title (0), the
	 * value (1) and the unit (2), as the assertions below read them.
	 */
	static Label field(Component label, int i) {
		return (Label)((Container)label).getComponent(i);
	}

	static void waitForValue(Component label, String text) throws InterruptedException {
		TestPlc.waitFor(text, () -> text.equals(field(label, 1).getText()));
	}

	/**
	 * The manager is the page's first applet, and its bean only polls points registered before its
	 * last start. The Watch on 30001 is made after that start, so it stays unset through the 1.5 s
	 * wait and is read only once clientModified() restarts the driver.
	 */
	@Test
	void managerIsFoundAndRestartsItsDriverForNewClients() throws Exception {
		LiveLabelMgrApplet mgr = LiveLabelMgrApplet.findCommMgr(live);
		assertSame(live.applets.get(0), mgr);
		// the page's own restart is over once every label shows its point:
		waitForValue((Component)live.getApplet("level"), "35.0");
		waitForValue(((Container)live.getApplet("table")).getComponent(1), "21.5");

		MonitorNumberTest.Watch w = new MonitorNumberTest.Watch(mgr.getCommBean(), "30001", "");
		Thread.sleep(1500);
		assertNull(w.value);
		mgr.clientModified();
		TestPlc.waitFor("the restart", () -> w.value != null);
		// 12 is the value MonitorNumberTest also reads from 30001.
		assertEquals(12, w.value);
		w.monitor.deregister();
	}

	@Test
	void labelsShowTheirPointsAndFollowChanges() throws Exception {
		Component level = (Component)live.getApplet("level");
		waitForValue(level, "35.0");
		assertEquals("Tank level", field(level, 0).getText());
		assertEquals("%", field(level, 2).getText());
		waitForValue((Component)live.getApplet("speed"), "1450");
		assertEquals(Color.blue, live.getApplet("speed").getForeground());
		Component pump = (Component)live.getApplet("pump");
		waitForValue(pump, "Running");
		try {
			// A rise of 50 in 40001, from 300 to 350, shows as 5.0 more on the level label, from
			// 35.0 to 40.0.
			plc.set("40001=350");
			plc.set("00001=0");
			waitForValue(level, "40.0");
			waitForValue(pump, "Stopped");
		} finally {
			// Puts back the values the other tests expect: level 35.0 and pump Running.
			plc.set("40001=300");
			plc.set("00001=1");
		}
	}

	@Test
	void tableRowsShowTheirOwnPoints() throws Exception {
		Container table = (Container)live.getApplet("table");
		assertEquals(2, table.getComponentCount());
		waitForValue(table.getComponent(0), "0048");
		waitForValue(table.getComponent(1), "21.5");
		assertEquals("Batch", field(table.getComponent(0), 0).getText());
		assertEquals("degC", field(table.getComponent(1), 2).getText());
	}

	@Test
	void labelRulesAndErrors() throws Exception {
		// Builds a page whose manager applet comes first with a 100 ms polling delay, followed by
		// one label for each rule under test.
		File page = new File("target/rules.html");
		Files.writeString(page.toPath(), "<applet code=com.prinofen.factorycast.LiveLabelMgrApplet width=9 height=9>"
			+ "<param name=POLLING_DELAY value=100></applet>"
			+ label("hex", "<param name=ADDRESS value=40001><param name=FORMAT value=HEX><param name=GAIN value=2>")
			+ label("time", "<param name=ADDRESS value=40021><param name=DATATYPE value=TIME>")
			+ label("unknown", "<param name=ADDRESS value=Nothing><param name=ERROR_COLOR value=red>")
			+ label("bad", "<param name=ADDRESS value=20001>"));
		AppletHost host = AppletHost.open(page);
		try {
			host.join();
			// 012C is 300, the value of 40001, in four hex digits.
			waitForValue((Component)host.getApplet("hex"), "012C");
			waitForValue((Component)host.getApplet("time"), "T#1m30s");
			// A symbol the name space lacks shows "???" in the ERROR_COLOR given. The bad address,
			// which has no ERROR_COLOR, shows in magenta, while a readable point stays black.
			assertEquals(Color.red, field((Component)host.getApplet("unknown"), 1).getForeground());
			assertEquals("???", field((Component)host.getApplet("unknown"), 1).getText());
			assertEquals(Color.magenta, field((Component)host.getApplet("bad"), 1).getForeground());
			assertEquals(Color.black, field((Component)host.getApplet("hex"), 1).getForeground());
		} finally {
			host.close();
		}
		// Read after close(), so it shows that stopping and destroying the page leaves the adaptor
		// without a master.
		LiveLabelMgrApplet mgr = (LiveLabelMgrApplet)host.applets.get(0);
		assertNull(mgr.getCommBean().getAdaptor().master);
	}

	/**
	 * Builds one label applet tag with the given name and params; the name is what getApplet looks
	 * it up by.
	 */
	static String label(String name, String params) {
		return "<applet code=com.prinofen.factorycast.LiveLabelApplet name=" + name + " width=200 height=20>"
			+ params + "</applet>";
	}
}
