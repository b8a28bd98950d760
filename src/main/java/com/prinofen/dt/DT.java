package com.prinofen.dt;

/**
 * Data type ids of the controller's points; an id is an index into typeNames.
 */
public class DT {
	public static final String[] typeNames = {
		"", "BOOL", "INT", "UINT", "DINT", "UDINT", "SINT", "USINT",		// 0 - 7
		"REAL", "NONE", "TIME", "", "", "", "DATE", "TOD",				// 8 - 15
		"DT", "", "", "", "", "", "", "",								// 16 - 23
		"", "", "BYTE", "EBOOL", "BIT", "WORD", "DWORD", "ANY_INT"		// 24 - 31
	};

	/**
	 * @return the id of the type named, in any case; 0 if none has that name.
	 */
	public static short toDT(String name) {
		for (short i = 0; i < typeNames.length; i++)
			if (typeNames[i].equalsIgnoreCase(name))
				return i;
		return 0;
	}

	/**
	 * @return 32 for the types that span two registers, else 16.
	 */
	public static int width(short type) {
		switch (type) {
		case 4: case 5: case 8: case 10: case 14: case 15: case 16: case 30:
			return 32;
		}
		return 16;
	}

	public static boolean isUnsigned(short type) {
		switch (type) {
		case 3: case 5: case 7: case 14: case 15: case 16: case 26: case 29: case 30:
			return true;
		}
		return false;
	}
}
