package com.prinofen.factorycast;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prinofen.TestPlc;
import com.prinofen.dt.DT;
import com.prinofen.stubs.PlcStandIn;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Locale;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MonitorNumberTest {
	static PlcStandIn plc;
	static CommBean comm;

	/**
	 * The fields are volatile because the bean's polling thread writes them while the test thread
	 * reads them.
	 */
	static class Watch implements PropertyChangeListener {
		final MonitorNumber monitor;
		volatile Number value;
		volatile String status;
		volatile int nValues;

		/**
		 * The listener is added before register(), so a status fired during registration is caught
		 * even when the point is never polled.
		 */
		Watch(CommBean cb, String address, String type) {
			monitor = new MonitorNumber(cb.getAdaptor());
			monitor.addPropertyChangeListener(this);
			monitor.setDatatype(DT.toDT(type));
			monitor.setNetAddr("");
			monitor.setAddress(address);
			monitor.register();
		}

		Watch polled() {
			monitor.poll();
			return this;
		}

		/**
		 * Any event other than "value" is taken as a status string; nValues counts value events so
		 * a test can check they fire only on change.
		 */
		public void propertyChange(PropertyChangeEvent evt) {
			if (evt.getPropertyName().equals("value")) {
				value = (Number)evt.getNewValue();
				nValues++;
			} else {
				status = (String)evt.getNewValue();
			}
		}
	}

	@BeforeAll
	static void connect() throws Exception {
		plc = TestPlc.get();
		comm = new CommBean(Locale.getDefault());
		comm.connect("localhost", true);
	}

	@AfterAll
	static void disconnect() {
		comm.disconnect();
	}

	/**
	 * An empty status means the point was read without error. valueType is 1 for bits, 2 for
	 * 16-bit ints, 3 for Long values, 8 for REAL and 10 for Cycle's type.
	 */
	static void assertReads(String address, String type, Number value, int valueType) {
		Watch w = new Watch(comm, address, type).polled();
		assertEquals("", w.status, address);
		assertEquals(value, w.value, address);
		assertEquals(valueType, w.monitor.getValueType(), address);
	}

	@Test
	void addressesReadTheirTablesAtTheirTypesWidth() {
		assertReads("40004", "", 72, 2);
		assertReads("30001", "", 12, 2);
		assertReads("00001", "", 1, 1);
		assertReads("10001", "", 0, 1);
		assertReads("40011", "REAL", 21.5f, 8);
		assertReads("Speed", "", 1450, 2);
		assertReads("Flow", "", 12L, 3);
		assertReads("Pump", "", 1, 1);
		assertReads("Alarm", "", 0, 1);
		assertReads("Temperature", "", 21.5f, 8);
		assertReads("Cycle", "", 90000, 10);
		// Read as INT, Cycle keeps only its low 16 bits: 90000 - 65536 = 24464.
		assertReads("Cycle", "INT", 24464, 2);
		plc.set("40041=-2");
		// The register holds -2, so read as UINT it is 65536 - 2 = 65534, a Long of type 3.
		assertReads("40041", "UINT", 65534L, 3);
		assertReads("40041", "", -2, 2);
	}

	@Test
	void valueFiresOnlyWhenItChanges() {
		// A second poll of an unchanged value fires no event.
		Watch w = new Watch(comm, "40051", "").polled().polled();
		assertEquals(1, w.nValues);
		plc.set("40051=9");
		w.polled();
		assertEquals(2, w.nValues);
		assertEquals(9, w.value);
	}

	@Test
	void statusTellsWhyAPointCantBeRead() throws Exception {
		// A four-digit address is looked up as a symbol name, and 40000 has no point of its own.
		assertEquals("unknown variable 4001", new Watch(comm, "4001", "").status);
		assertEquals("bad address 20001", new Watch(comm, "20001", "").status);
		assertEquals("bad address 40000", new Watch(comm, "40000", "").status);
		assertEquals("unknown variable Nothing", new Watch(comm, "Nothing", "").status);

		Watch w = new Watch(comm, "40101", "").polled();
		assertTrue(w.status.length() > 0);
		assertNull(w.value);

		assertEquals("not connected", new Watch(new CommBean(Locale.getDefault()), "40001", "").status);

		CommBean noSymbols = new CommBean(Locale.getDefault());
		// Connecting with false loads no name space, so symbols fail with the "(no name space)"
		// reason while numeric addresses still read.
		noSymbols.connect("localhost", false);
		try {
			assertEquals("unknown variable Speed (no name space)", new Watch(noSymbols, "Speed", "").status);
			assertEquals(300, new Watch(noSymbols, "40001", "").polled().value);
		} finally {
			noSymbols.disconnect();
		}
	}

	/**
	 * "late" is registered after start() and is not polled until a stop() and start(). The 200 ms
	 * sleep after suspend() lets a poll already under way finish before 40061 changes.
	 */
	@Test
	void commBeanPollsThePointsOfItsStartUntilStopped() throws Exception {
		CommBean cb = new CommBean(Locale.getDefault());
		cb.setPollingDelay(50);
		cb.connect("localhost", false);
		try {
			Watch w = new Watch(cb, "40061", "");
			cb.start();
			Watch late = new Watch(cb, "40062", "");
			plc.set("40061=5");
			TestPlc.waitFor("a polled value", () -> Integer.valueOf(5).equals(w.value));

			cb.suspend();
			Thread.sleep(200);
			plc.set("40061=6");
			Thread.sleep(300);
			assertEquals(5, w.value);
			cb.resume();
			TestPlc.waitFor("polling resumed", () -> Integer.valueOf(6).equals(w.value));
			assertNull(late.value);

			cb.stop();
			cb.start();
			TestPlc.waitFor("the late point after a restart", () -> late.value != null);
		} finally {
			cb.disconnect();
		}
	}
}
