package com.prinofen.ftpsession;

/**
 * A failed FTP exchange; the message gives the server's reply or the reason.
 */
public class FtpSessionException extends Exception {
	private static final long serialVersionUID = 1L;

	public FtpSessionException(String msg) {
		super(msg);
	}
}
