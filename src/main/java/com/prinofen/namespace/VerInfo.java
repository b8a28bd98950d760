package com.prinofen.namespace;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class VerInfo implements Serializable {
	static final long serialVersionUID = 7083793897468646863L;
	
	private static final int VER_USER = 0, VER_CID = 1, VER_MID = 2, VER_LID = 3,
		VER_DID = 4, N_VER = 5;
	private static final long Jan_1_1984;
	private String value;
	
	static {
		GregorianCalendar d = new GregorianCalendar(1984, 0, 1, 0, 0, 0);
		Jan_1_1984 = d.getTime().getTime();
	}

	public VerInfo() {
		value = "";
	}
	
	public VerInfo(String s) {
		value = s;
	}
	
	/**
	 * Constructs an object from a program name and a date/time version.
	 * @param progName program name
	 * @param progTime time part of the version
	 * @param progDate date part of the version, in days
	 */
	public VerInfo(String progName, long progTime, int progDate) {
		long version = progDate * 86400000L + progTime;
		value = progName + ":" + version;
	}
	
	/**
	 * Constructs an object from a program name and a revision string.
	 * 
	 * @param progName program name
	 * @param progRevision revision string
	 */
	public VerInfo(String progName, String progRevision) {
		value = progName + ":" + progRevision;
	}
	
	/**
	 * Constructs an object from a Unity style version signature.
	 * 
	 * @param progName program name
	 * @param userVersion user version
	 * @param cid CID
	 * @param mid MID
	 * @param lid LID
	 * @param did DID
	 */
	public VerInfo(String progName, String userVersion, int cid, int mid, int lid, int did) {
		value = progName + ":" + userVersion + "/" + cid + "/" + mid + "/" + lid + "/" + did;
	}
	
	public boolean equals(Object obj) {
		if (!(obj instanceof VerInfo)) return false;
		VerInfo ver = (VerInfo)obj;
		return value.equalsIgnoreCase(ver.value);
	}
	
	public int hashCode() {
		return value.toLowerCase(Locale.ROOT).hashCode();
	}
	
	/**
	 * Determine if the symbol table versions for two configurations are the
	 * same.
	 * 
	 * @param ver the version to compare with
	 * @return <TT>true</TT> if the symbol table versions match
	 */
	public boolean symbolVerSame(VerInfo ver) {
		if (ver == null) return false;
		try {
			// This tests for same CID, LID, and DID
			String[] thisVer = getUnityVersionSignature();
			String[] otherVer = ver.getUnityVersionSignature();
			if (thisVer[VER_CID].equals(otherVer[VER_CID])
				&& thisVer[VER_LID].equals(otherVer[VER_LID])
				&& thisVer[VER_DID].equals(otherVer[VER_DID]))
				return true;
			return false;
		} catch (Exception e) {
			return equals(ver);
		}
	}
	
	public String toString() {
		return value;
	}
	
	public String toDisplayString() {
		int start = value.indexOf(':') + 1;
		// Is this a version or date format?
		try {
			long ccVer = Long.parseLong(value.substring(start));
			DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
			return value.substring(0, start) + df.format(new Date(ccVer + Jan_1_1984));
		} catch (Exception e) {
		}
		// Is this a Unity revision number?
		try {
			String[] vers = getUnityVersionSignature();
			return value.substring(0, start) + vers[VER_USER];
		} catch (Exception e) {
		}
		// Otherwise return the raw value
		return value;
	}
	
	public void writeData(PrintWriter os) throws IOException {
		os.println("|" + value);
	}
	
	public boolean readData(BufferedReader is) throws IOException {
		// reinterpret the bytes of the line as UTF-8
		String s = is.readLine();
		if (s == null) return false;
		s = new String(s.getBytes(),"UTF-8");
		StringTokenizer t = new StringTokenizer(s, "|");
		try {
			value = t.nextToken();
		} catch (NoSuchElementException e) {
			return false;
		}
		return true;
	}
	
	private String[] getUnityVersionSignature() {
		String signature = value.substring(value.indexOf(':') + 1);
		StringTokenizer tokens = new StringTokenizer(signature, "/");
		String[] vers = new String[N_VER];
		for (int i = 0; i < vers.length; i++) {
			vers[i] = tokens.nextToken();
		}
		return vers;
	}

}
