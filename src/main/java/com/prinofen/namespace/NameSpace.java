package com.prinofen.namespace;

import com.prinofen.ftpsession.FTPSession;
import com.prinofen.ftpsession.FtpSessionException;
import com.prinofen.misc.GlobalConfig;
import com.prinofen.vars.RegisterItem;
import com.prinofen.vars.VarInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Name space of symbols and externally accessible register ranges.
 */
public class NameSpace implements VarLookupInterface {
	protected String configName;
	protected Hashtable vars;
	protected Vector regs;
	protected VerInfo info;
	protected int access;
	protected boolean fUnity;
	protected Locale locale;

	/**
	 * Creates name space with default locale.
	 */
	public NameSpace() {
		this(GlobalConfig.getLocale());
	}
	
	/**
	 * Create an empty name space with the locale passed in
	 */
	public NameSpace(Locale locale) {
		this.locale = locale;
		clear();
	}

	/**
	 * Retrieve the current configuration version information.
	 * @return The current configuration version information.
	 */
	public VerInfo getVerInfo() {
		return info;
	}
	
	/**
	 * Returns the access level read from the name space.
	 * @return The access level of the symbols.
	 */
	public int getAccessLevel() {
		return access;
	}

	/**
	 * Retrieve information about the named symbol or address.
	 * @param varName The symbol or address.
	 * @return Information about the identifier, or <TT>null</TT> if none
	 * exists.
	 */
	public VarInfo get(String varName) {
		return (VarInfo)vars.get(varName);
	}
	
	/**
	 * Determines whether the address passed in is read only.
	 * @param address %I or %Q address
	 * @param length the number of elements starting at the address
	 * 
	 * @return the read/only or read/write status.  If the address is bad
	 * or short an exception will occur.  In that case change the address to
	 * read only.
	 */
	public boolean isReadOnly(String address, int length) {
		String addrRegion;
		int addrOffset, regionPos, offsetPos;
		RegisterItem reg;
		
		try {
			if (address.charAt(0) == '%') {
				regionPos = 1;
				offsetPos =  (Character.isDigit(address.charAt(2)) ? 2 : 3);
				if (fUnity) {
					int idx = address.lastIndexOf('.');
					if (idx > 0)
						address = address.substring(0, idx);
				}
			} else {
				regionPos = 0;
				offsetPos = 1;
			}
			addrRegion = address.substring(regionPos, offsetPos);
			addrOffset = Integer.parseInt(address.substring(offsetPos));
			if (fUnity)
				addrRegion = normalizeRegion(addrRegion);
		} catch (Exception e) {
			return true;
		}
		int max = regs.size();
		for (int i = 0; i < max; i++) {
			reg = (RegisterItem)regs.elementAt(i);
			if (reg.contains(addrRegion, addrOffset, length))
				return false;
		}
		return true;
	}

	/**
	 * Retrieve an enumerator of the symbol information objects.
	 * @return an enumeration of the <TT>VarInfo</TT> objects.
	 */
	public Enumeration getSymbols() {
		return vars.elements();
	}
	
	/**
	 * Return a count of the number of symbols.
	 * @return the number of symbols and addresses described by the name space.
	 */
	public int getSymbolCount() {
		return vars.size();
	}
	
	/**
	 * Return the identifier (name) of the configuration file created for this
	 * name space.
	 * @return The configuration name.
	 */
	public String getConfigName() {
		return configName;
	}
	
	/**
	 * Retrieve the name space from the specified host over FTP, using the
	 * configured FTP user and password.
	 * @param host Host's network address.
	 * @exception IOException An I/O error occurred. The <CODE>NameSpace</CODE>
	 * object is not initialized.
	 */
	public void init(InetAddress host) throws IOException {
		
		init(host.getHostAddress(), GlobalConfig.getFtpUser(), GlobalConfig.getFtpPassword());
	}
	
	/**
	 * Retrieve the name space from the specified host over FTP.
	 * @param host Host's name.
	 * @param name FTP login name.
	 * @param password FTP login password.
	 * @throws IOException An I/O error occurred. The <TT>NameSpace</TT> object
	 * is not initialized.
	 */
	public void init(String host, String name, String password)
		throws IOException {
		clear();
		try {
			FTPSession ftp = new FTPSession(locale, GlobalConfig.getFtpRoot());
			ftp.connectHost(host);
			try {
				ftp.login(name, password);
				ftp.setTransferMode(FTPSession.ASCII);
				InputStream s = ftp.getFile(GlobalConfig.getNamespaceFile());
				BufferedReader input = new BufferedReader(new InputStreamReader(s));
				try {
					init(input);
				} finally {
					input.close();
					ftp.readComplete();
				}
			} catch (IOException e) {
				clear();
				throw e;
			} catch (FtpSessionException e) {
				clear();
				throw e;
			} finally {
				try {
					ftp.quit();
				} catch (Exception e) {}
			}
		} catch (FtpSessionException e) {
			throw new IOException(e.getMessage());
		}
	}
	
	/**
	 * Clear the name space.
	 */
	protected void clear() {
		vars = new Hashtable();
		regs = new Vector();
		info = null;
		access = 0;
		fUnity = false;
		configName = "";
	}
	
	/**
	 * Read the name space from the input.
	 * @throws IOException An I/O error occurred. The <TT>NameSpace</TT> object
	 * is not initialized.
	 */
	protected void init(BufferedReader input) throws IOException {
		VarInfo v;
		RegisterItem r;
		int nbComments;
		String s;
		StringTokenizer t;
		
		info = new VerInfo();
		if (!info.readData(input))
			info = null;
		int nVars = Integer.parseInt(input.readLine());
		for (int i = 0; i < nVars; i++) {
			v = new VarInfo();
			v.readData(input);
			vars.put(v.getName(), v);
		}
		int nRegs = Integer.parseInt(input.readLine());
		for (int i = 0; i < nRegs; i++) {
			r = new RegisterItem();
			r.readData(input);
			regs.addElement(r);
		}
		configName = input.readLine();
		try {
			access = Integer.parseInt(input.readLine());
		} catch (Exception e) {
		}
		try {
			fUnity = Boolean.valueOf(input.readLine()).booleanValue();
		} catch (Exception e) {
		}
		nbComments = 0;
		try {
			nbComments = Integer.parseInt(input.readLine());
		} catch (Exception e) {
		}
		for (int i = 0; i < nbComments; i++) {
			s = input.readLine();
			if (s == null) break;
			t = new StringTokenizer(s, "|");
			// reinterpret the bytes of the line as UTF-8
			String varName = new String(t.nextToken().getBytes(),"UTF-8");
			String varComment = new String(t.nextToken().getBytes(),"UTF-8");			
			v = (VarInfo)vars.get(varName);
			if (v != null)
				v.setComment(varComment);
		}
	}
	
	/**
	 * Convert the region to Concept representation.
	 * @param region region expressed in Unity or ISaGRAF format.
	 * @return the region expressed in Concept format.
	 */
	static String normalizeRegion(String region) {
		if (region.equals("MD") || region.equals("MF") || region.equals("4"))
			return "MW";
		if (region.equals("SD") || region.equals("SF"))
			return "SW";
		if (region.equals("0"))
			return "M";
		return region;
	}

}
