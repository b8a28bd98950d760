package com.prinofen.dt;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Formats a point's value for display. Format ids are those of the live
 * label: 0 and 2 DEC, 3 HEX, 4 BIN, 6 ASCII, 7 TIME, 8 DATE.
 */
public class FT {
	public static String formatValue(Number v, int fmt, short type) {
		int width = DT.width(type);
		boolean fFloat = (v instanceof Float || v instanceof Double);
		long bits = fFloat ? Float.floatToIntBits(v.floatValue()) : v.longValue();
		bits &= (width == 32) ? 0xFFFFFFFFL : 0xFFFFL;
		switch (fmt) {
		case 3:
			return pad(Long.toHexString(bits).toUpperCase(), width / 4);
		case 4:
			return pad(Long.toBinaryString(bits), width);
		case 6:
			StringBuffer s = new StringBuffer();
			for (int shift = width - 8; shift >= 0; shift -= 8)
				s.append((char)((bits >> shift) & 0xFF));
			return s.toString();
		case 7:
			return formatTime(v.longValue());
		case 8:
			return formatDate(v.longValue() & 0xFFFFFFFFL, type);
		}
		if (fFloat)
			return Float.toString(v.floatValue());
		return Long.toString(DT.isUnsigned(type) ? bits : v.longValue());
	}

	private static String pad(String digits, int n) {
		StringBuffer s = new StringBuffer();
		for (int i = digits.length(); i < n; i++)
			s.append('0');
		return s.append(digits).toString();
	}

	/**
	 * @return milliseconds as an IEC duration, e.g. T#1m30s.
	 */
	private static String formatTime(long ms) {
		StringBuffer s = new StringBuffer("T#");
		if (ms < 0) {
			s.append('-');
			ms = -ms;
		}
		long[] units = {86400000L, 3600000L, 60000L, 1000L, 1L};
		String[] names = {"d", "h", "m", "s", "ms"};
		for (int i = 0; i < units.length; i++) {
			long n = ms / units[i];
			ms %= units[i];
			if (n > 0)
				s.append(n).append(names[i]);
		}
		if (s.length() == 2)
			s.append("0s");
		return s.toString();
	}

	/**
	 * DATE counts days and DT seconds since 1970-01-01, TOD milliseconds
	 * since midnight, all in UTC.
	 */
	private static String formatDate(long n, short type) {
		String pattern = "yyyy-MM-dd";
		long ms = n * 86400000L;
		if (type == 15) {
			pattern = "HH:mm:ss";
			ms = n;
		} else if (type == 16) {
			pattern = "yyyy-MM-dd HH:mm:ss";
			ms = n * 1000L;
		}
		SimpleDateFormat df = new SimpleDateFormat(pattern);
		df.setTimeZone(TimeZone.getTimeZone("UTC"));
		return df.format(new Date(ms));
	}
}
