/*
 * Checks DT's name lookup and FT.formatValue across the format ids, tracing values through each
 * type's width.
 */
package com.prinofen.dt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class FTTest {
	/**
	 * The ids are indexes into DT.typeNames; DATE_AND_TIME is the entry named DT.
	 */
	static final short BOOL = 1, INT = 2, UINT = 3, DINT = 4, UDINT = 5, REAL = 8, TIME = 10,
		DATE = 14, TOD = 15, DATE_AND_TIME = 16;

	@Test
	void typeNamesMatchTheLabelsTableInAnyCase() {
		assertEquals(BOOL, DT.toDT("bool"));
		assertEquals(UINT, DT.toDT("UInt"));
		assertEquals(REAL, DT.toDT("REAL"));
		assertEquals(TIME, DT.toDT("time"));
		assertEquals(DATE_AND_TIME, DT.toDT("DT"));
		assertEquals(9, DT.toDT("NONE"));
		assertEquals(0, DT.toDT("NOSUCHTYPE"));
		assertEquals(32, DT.typeNames.length);
	}

	@Test
	void decimalIsSignedOrUnsignedByTypeAndFloatsKeepTheirPoint() {
		assertEquals("-2", FT.formatValue(Integer.valueOf(-2), 2, INT));
		// -2 masked to 16 bits is 65534, and UINT prints the masked bits; UDINT masks to 32 bits,
		// giving 4294967294.
		assertEquals("65534", FT.formatValue(Integer.valueOf(-2), 2, UINT));
		assertEquals("4294967294", FT.formatValue(Integer.valueOf(-2), 0, UDINT));
		assertEquals("-70000", FT.formatValue(Integer.valueOf(-70000), 2, DINT));
		assertEquals("35.0", FT.formatValue(Float.valueOf(35f), 2, REAL));
	}

	@Test
	void hexAndBinaryShowTheBitsAtTheTypesWidth() {
		// 300 is 12C in hex, padded to width/4 = 4 digits.
		assertEquals("012C", FT.formatValue(Integer.valueOf(300), 3, INT));
		assertEquals("FFFF", FT.formatValue(Integer.valueOf(-1), 3, INT));
		assertEquals("0001E240", FT.formatValue(Integer.valueOf(123456), 3, DINT));
		assertEquals("41AC0000", FT.formatValue(Float.valueOf(21.5f), 3, REAL));
		assertEquals("0000000000000101", FT.formatValue(Integer.valueOf(5), 4, INT));
		assertEquals(32, FT.formatValue(Integer.valueOf(5), 4, UDINT).length());
	}

	@Test
	void asciiShowsTheBytesHighFirst() {
		// 0x4142 yields the high byte 0x41 first, then 0x42.
		assertEquals("AB", FT.formatValue(Integer.valueOf(0x4142), 6, INT));
		assertEquals("ABCD", FT.formatValue(Integer.valueOf(0x41424344), 6, DINT));
	}

	@Test
	void timeIsAnIecDuration() {
		assertEquals("T#1m30s", FT.formatValue(Integer.valueOf(90000), 7, TIME));
		// 93784005 ms splits into 1 day, 2 h (7200000 ms), 3 min (180000 ms), 4 s and 5 ms. Zero
		// appends no unit, so 0s is added.
		assertEquals("T#1d2h3m4s5ms", FT.formatValue(Integer.valueOf(93784005), 7, TIME));
		assertEquals("T#0s", FT.formatValue(Integer.valueOf(0), 7, TIME));
		assertEquals("T#-250ms", FT.formatValue(Integer.valueOf(-250), 7, TIME));
	}

	@Test
	void dateFormatFollowsTheType() {
		// DATE scales days by 86400000, TOD takes milliseconds as they are, and DATE_AND_TIME
		// scales seconds by 1000, all formatted in UTC.
		assertEquals("2024-02-29", FT.formatValue(Long.valueOf(19782), 8, DATE));
		assertEquals("13:45:30", FT.formatValue(Long.valueOf(49530000), 8, TOD));
		assertEquals("2024-02-29 13:45:30", FT.formatValue(Long.valueOf(1709214330L), 8, DATE_AND_TIME));
	}
}
