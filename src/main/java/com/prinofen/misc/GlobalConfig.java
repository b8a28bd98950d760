package com.prinofen.misc;

import java.util.Locale;

/**
 * Settings shared by the applets and the name space: where and as whom the
 * controller's files are read over FTP, and the locale of the messages.
 */
public class GlobalConfig {
	private static String ftpRoot = "";
	private static final String FTP_USER = "plcuser";
	private static final String FTP_PASSWORD = "plcpass";
	private static final String NAMESPACE_FILE = "namespace.dat";

	/**
	 * @param root folder of the controller's files; <TT>null</TT> or empty
	 * means the login folder.
	 */
	public static synchronized void setFtpRoot(String root) {
		ftpRoot = (root == null) ? "" : root;
	}

	public static synchronized String getFtpRoot() {
		return ftpRoot;
	}

	public static String getFtpUser() {
		return FTP_USER;
	}

	public static String getFtpPassword() {
		return FTP_PASSWORD;
	}

	public static String getNamespaceFile() {
		return NAMESPACE_FILE;
	}

	public static Locale getLocale() {
		return Locale.getDefault();
	}
}
