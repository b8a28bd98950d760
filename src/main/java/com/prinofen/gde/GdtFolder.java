/*
 * Reads the controller's display folder over FTP, opening a fresh session for each call. login
 * connects, logs in with the GlobalConfig account and sets binary mode, and quit closes the
 * session in a finally block. FTP failures come back as IOException carrying the server's reply,
 * so callers handle one exception type.
 */
package com.prinofen.gde;

import com.prinofen.ftpsession.FTPSession;
import com.prinofen.ftpsession.FtpSessionException;
import com.prinofen.misc.GlobalConfig;

import java.awt.Component;
import java.beans.XMLDecoder;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Vector;

/**
 * The controller's display folder, read over FTP: the display files (*.gdt)
 * and password.rde.
 */
class GdtFolder {
	static final String PASSWORD_FILE = "password.rde";

	private final String host;

	GdtFolder(String host) {
		this.host = host;
	}

	/**
	 * @return the names of the display files, sorted.
	 */
	String[] list() throws IOException {
		FTPSession ftp = new FTPSession(GlobalConfig.getLocale(), GlobalConfig.getFtpRoot());
		try {
			login(ftp);
			String[] names = ftp.list();
			Vector gdts = new Vector();
			// Keeps only names ending in .gdt in any case, so DISPLAY.GDT counts too.
			for (int i = 0; i < names.length; i++)
				if (names[i].toLowerCase().endsWith(".gdt"))
					gdts.addElement(names[i]);
			String[] result = new String[gdts.size()];
			gdts.copyInto(result);
			Arrays.sort(result);
			return result;
		} catch (FtpSessionException e) {
			throw new IOException(e.getMessage());
		} finally {
			quit(ftp);
		}
	}

	/**
	 * @return the text of the password file.
	 */
	String getPassword() throws IOException {
		// Only the first line is the password, decoded as UTF-8; an empty file yields the empty
		// string.
		BufferedReader in = new BufferedReader(new InputStreamReader(
			new ByteArrayInputStream(read(PASSWORD_FILE)), "UTF-8"));
		String password = in.readLine();
		return (password == null) ? "" : password;
	}

	/**
	 * @return the beans of a display file, the XMLEncoder form of an array of
	 * components.
	 */
	Component[] getDisplay(String name) throws IOException {
		XMLDecoder decoder = new XMLDecoder(new ByteArrayInputStream(read(name)));
		try {
			// A file that does not decode, or that decodes to something other than a component
			// array, surfaces as an IOException.
			return (Component[])decoder.readObject();
		} catch (RuntimeException e) {
			throw new IOException(e.toString());
		} finally {
			decoder.close();
		}
	}

	private byte[] read(String name) throws IOException {
		FTPSession ftp = new FTPSession(GlobalConfig.getLocale(), GlobalConfig.getFtpRoot());
		try {
			login(ftp);
			InputStream s = ftp.getFile(name);
			byte[] data;
			try {
				// The whole file is read into memory and the stream is closed before readComplete,
				// because the pending transfer must end before the server's completion reply can
				// be read.
				data = s.readAllBytes();
			} finally {
				s.close();
			}
			ftp.readComplete();
			return data;
		} catch (FtpSessionException e) {
			throw new IOException(e.getMessage());
		} finally {
			quit(ftp);
		}
	}

	private void login(FTPSession ftp) throws FtpSessionException {
		ftp.connectHost(host);
		ftp.login(GlobalConfig.getFtpUser(), GlobalConfig.getFtpPassword());
		ftp.setTransferMode(FTPSession.BINARY);
	}

	private static void quit(FTPSession ftp) {
		try {
			// Errors on quit are dropped so they never replace the exception of the call that is
			// unwinding.
			ftp.quit();
		} catch (FtpSessionException e) {
		}
	}
}
