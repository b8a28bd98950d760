package com.prinofen.namespace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prinofen.TestPlc;
import com.prinofen.misc.GlobalConfig;
import com.prinofen.vars.RegisterItem;
import com.prinofen.vars.VarInfo;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.text.DateFormat;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class NameSpaceTest {
	static NameSpace ns;

	@BeforeAll
	static void readFromThePlc() throws Exception {
		TestPlc.get();
		ns = new NameSpace();
		ns.init(InetAddress.getByName("localhost"));
	}

	@Test
	void initReadsTheFileOverFtp() {
		// toString joins the program line and version with ":" and the four numbers with "/".
		assertEquals("Line1:V2.1/101/5/7/9", ns.getVerInfo().toString());
		assertEquals(6, ns.getSymbolCount());
		assertEquals("Config1", ns.getConfigName());
		assertEquals(2, ns.getAccessLevel());
		VarInfo speed = ns.get("Speed");
		assertEquals("%MW2", speed.getAddress());
		assertEquals(2, speed.getDataType());
		assertEquals("rpm", speed.getUnit());
		assertEquals("Motor speed", speed.getComment());
		assertTrue(ns.get("Alarm").isReadOnly());
		assertNull(ns.get("Cycle").getComment());
		assertNull(ns.get("Nothing"));
	}

	@Test
	void aCommentOfAnUnknownSymbolIsPassedOver() throws Exception {
		NameSpace n = new NameSpace();
		n.init(new BufferedReader(new StringReader("|P:V1\n1\n|Speed|%MW2|101|4|2|1|0|false|0.1|Drive|rpm|1\n"
			+ "0\nConfig1\n2\ntrue\n2\nGone|Old symbol\nSpeed|Motor speed\n")));
		assertEquals("Motor speed", n.get("Speed").getComment());
	}

	@Test
	void aWrongPasswordOrAMissingFileIsAnIOExceptionWithTheReason() throws Exception {
		// A wrong password ends in the FTP reply code 530, and the failed init leaves no symbols
		// behind.
		IOException e = assertThrows(IOException.class,
			() -> ns.init("localhost", GlobalConfig.getFtpUser(), "wrong"));
		assertTrue(e.getMessage().startsWith("530"), e.getMessage());
		assertEquals(0, ns.getSymbolCount());

		File file = new File(TestPlc.FTP_DIR, GlobalConfig.getNamespaceFile());
		File moved = new File(TestPlc.FTP_DIR, "moved.dat");
		// Renaming the file away gives reply 550. The finally block renames it back and calls
		// readFromThePlc() again, so ns is whole for the other tests.
		assertTrue(file.renameTo(moved));
		try {
			e = assertThrows(IOException.class, () -> new NameSpace().init(InetAddress.getByName("localhost")));
			assertTrue(e.getMessage().startsWith("550"), e.getMessage());
		} finally {
			moved.renameTo(file);
			readFromThePlc();
		}
	}

	/**
	 * Writable ranges are bounds-checked over the whole length: %MW98 for 2 words fits, but %MW99
	 * for 2 runs past the range. Bits stop after %M15, and addresses that do not parse count as
	 * read-only.
	 */
	@Test
	void isReadOnlyAnswersFromTheRegisterRanges() {
		assertFalse(ns.isReadOnly("%MW0", 1));
		assertFalse(ns.isReadOnly("%MW98", 2));
		assertTrue(ns.isReadOnly("%MW99", 2));
		assertFalse(ns.isReadOnly("%M15", 1));
		assertTrue(ns.isReadOnly("%M16", 1));
		assertTrue(ns.isReadOnly("%QW1", 1));
		assertTrue(ns.isReadOnly("%", 1));
		assertTrue(ns.isReadOnly("%MWx", 1));
		// fUnity forms: bit of a word, double words, Concept-style addresses
		assertFalse(ns.isReadOnly("%MW5.3", 1));
		assertFalse(ns.isReadOnly("%MD4", 2));
		assertFalse(ns.isReadOnly("%MF98", 2));
		assertFalse(ns.isReadOnly("400010", 1));
		assertFalse(ns.isReadOnly("000003", 1));
	}

	/**
	 * Only the first, third and fourth numbers are compared. The program name, version text and
	 * second number may differ, and null never matches.
	 */
	@Test
	void symbolVerSameComparesCidLidAndDid() {
		VerInfo v = new VerInfo("P", "V1", 1, 2, 3, 4);
		assertTrue(v.symbolVerSame(new VerInfo("Q", "V2", 1, 9, 3, 4)));
		assertFalse(v.symbolVerSame(new VerInfo("P", "V1", 5, 2, 3, 4)));
		assertFalse(v.symbolVerSame(new VerInfo("P", "V1", 1, 2, 5, 4)));
		assertFalse(v.symbolVerSame(new VerInfo("P", "V1", 1, 2, 3, 5)));
		assertFalse(v.symbolVerSame(null));
		// other forms fall back to equals, in any case
		assertTrue(new VerInfo("P", "rev A").symbolVerSame(new VerInfo("p", "REV A")));
		assertFalse(new VerInfo("P", "rev A").symbolVerSame(new VerInfo("P", "rev B")));
	}

	/**
	 * The number is taken as milliseconds added to the base time the test builds, so 3600000 is
	 * one hour later.
	 */
	@Test
	void toDisplayStringShowsDateUserVersionOrRawValue() {
		long jan2 = new GregorianCalendar(1984, 0, 2, 0, 0, 0).getTime().getTime();
		String date = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM).format(jan2 + 3600000);
		assertEquals("P:" + date, new VerInfo("P", 3600000, 1).toDisplayString());
		assertEquals("P:V1", new VerInfo("P", "V1", 1, 2, 3, 4).toDisplayString());
		assertEquals("P:rev A", new VerInfo("P", "rev A").toDisplayString());
	}

	/**
	 * writeData and readData must run in the same order. readData returns false once the input is
	 * used up. contains("MW", 90, 10) covers 90 to 99, inside %MW0 to %MW99, but 91 to 100 runs
	 * past the end.
	 */
	@Test
	void varInfoAndRegisterItemReadBackWhatTheyWrite() throws Exception {
		StringWriter out = new StringWriter();
		PrintWriter os = new PrintWriter(out);
		new VarInfo("Level", "%MW7", 42L, 14, 3, (short)1, (short)2, true, "0.1", "Tank", "cm", "10").writeData(os);
		new RegisterItem("%MW0", "%MW99").writeData(os);
		os.flush();
		BufferedReader in = new BufferedReader(new StringReader(out.toString()));
		VarInfo v = new VarInfo();
		assertTrue(v.readData(in));
		assertEquals("Level|%MW7|42|14|3|1|2|true|0.1|Tank|cm|10", String.join("|", v.getName(), v.getAddress(),
			"" + v.getSymbolID(), "" + v.getOffset(), "" + v.getDataType(), "" + v.getVariableType(),
			"" + v.getSymbolType(), "" + v.isReadOnly(), v.getNetworkAddress(), v.getGroup(), v.getUnit(), v.getScale()));
		RegisterItem r = new RegisterItem();
		r.readData(in);
		assertEquals("%MW0-%MW99", r.getRangeStart() + "-" + r.getRangeEnd());
		assertTrue(r.contains("MW", 90, 10));
		assertFalse(r.contains("MW", 91, 10));
		assertFalse(v.readData(in));
	}

	@Test
	void varInfoOfNameSpaceV2TakesItsOldIdAndType() throws Exception {
		VarInfo old = new VarInfo("Old", "%MW1", 0L, 0, 0, (short)1, (short)0, false, null, null, null, null);
		set(old, "symbolID", 77);
		set(old, "dataType", (short)4);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream os = new ObjectOutputStream(bytes);
		os.writeObject(old);
		os.close();
		VarInfo v = (VarInfo)new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals(77, v.getSymbolID());
		assertEquals(4, v.getDataType());
		assertEquals("Old", v.getName());
	}

	/**
	 * getDeclaredField sees only fields declared on the object's own class, not inherited ones.
	 */
	private static void set(Object o, String field, Object value) throws Exception {
		Field f = o.getClass().getDeclaredField(field);
		f.setAccessible(true);
		f.set(o, value);
	}
}
