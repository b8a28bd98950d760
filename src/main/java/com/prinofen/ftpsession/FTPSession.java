package com.prinofen.ftpsession;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * One FTP session with the controller, for reading its files.
 */
public class FTPSession {
	/** Transfer modes of setTransferMode. */
	public static final int BINARY = 0, ASCII = 1;

	private final FTPClient client = new FTPClient();
	private final String root;

	/**
	 * @param locale the caller's locale; replies are passed on as the server gives them
	 * @param root folder to work in after login; empty for the login folder
	 */
	public FTPSession(Locale locale, String root) {
		this.root = root;
	}

	public void connectHost(String host) throws FtpSessionException {
		try {
			client.connect(host, 21);
		} catch (IOException e) {
			throw new FtpSessionException("Cannot connect to " + host + ": " + e.getMessage());
		}
		check(FTPReply.isPositiveCompletion(client.getReplyCode()));
	}

	public void login(String user, String password) throws FtpSessionException {
		try {
			check(client.login(user, password));
			client.enterLocalPassiveMode();
			if (root != null && root.length() > 0)
				check(client.changeWorkingDirectory(root));
		} catch (IOException e) {
			throw new FtpSessionException(e.getMessage());
		}
	}

	public void setTransferMode(int mode) throws FtpSessionException {
		try {
			check(client.setFileType(mode == ASCII ? FTP.ASCII_FILE_TYPE : FTP.BINARY_FILE_TYPE));
		} catch (IOException e) {
			throw new FtpSessionException(e.getMessage());
		}
	}

	/**
	 * @return the names in the working folder.
	 */
	public String[] list() throws FtpSessionException {
		try {
			String[] names = client.listNames();
			check(names != null);
			return names;
		} catch (IOException e) {
			throw new FtpSessionException(e.getMessage());
		}
	}

	/**
	 * Opens a file for reading; call readComplete once it is read.
	 */
	public InputStream getFile(String name) throws FtpSessionException {
		try {
			InputStream s = client.retrieveFileStream(name);
			check(s != null);
			return s;
		} catch (IOException e) {
			throw new FtpSessionException(e.getMessage());
		}
	}

	public void readComplete() throws FtpSessionException {
		try {
			check(client.completePendingCommand());
		} catch (IOException e) {
			throw new FtpSessionException(e.getMessage());
		}
	}

	public void quit() throws FtpSessionException {
		try {
			if (client.isConnected()) {
				client.logout();
				client.disconnect();
			}
		} catch (IOException e) {
			throw new FtpSessionException(e.getMessage());
		}
	}

	private void check(boolean fOK) throws FtpSessionException {
		if (!fOK)
			throw new FtpSessionException(client.getReplyString().trim());
	}
}
