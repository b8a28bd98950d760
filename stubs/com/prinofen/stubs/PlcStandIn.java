package com.prinofen.stubs;

import com.ghgande.j2mod.modbus.slave.ModbusSlave;
import com.ghgande.j2mod.modbus.slave.ModbusSlaveFactory;
import com.ghgande.j2mod.modbus.procimg.SimpleDigitalIn;
import com.ghgande.j2mod.modbus.procimg.SimpleDigitalOut;
import com.ghgande.j2mod.modbus.procimg.SimpleInputRegister;
import com.ghgande.j2mod.modbus.procimg.SimpleProcessImage;
import com.ghgande.j2mod.modbus.procimg.SimpleRegister;
import com.prinofen.misc.GlobalConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;

/**
 * STAND-IN for the controller (a PLC), which can't be had here: a Modbus TCP
 * slave on port 502 (j2mod) and an FTP server on port 21 (Apache FtpServer),
 * both on this machine. Each table holds SIZE points, all 0 but those set by
 * the points file ("40001=300" lines; 0xxxx coils, 1xxxx discrete inputs,
 * 3xxxx input registers, 4xxxx holding registers); a line of the same form
 * typed on its input changes a point while it runs. The FTP folder, behind
 * GlobalConfig's account, holds the name space, the displays and password.rde.
 * <P>
 * Run: PlcStandIn [page.html ...] starts it on stubs/points.txt and stubs/ftp
 * and opens each page in the AppletHost stand-in.
 */
public class PlcStandIn {
	public static final int SIZE = 100;

	private final SimpleProcessImage image = new SimpleProcessImage();
	private ModbusSlave slave;
	private FtpServer ftp;

	public PlcStandIn(File points) throws Exception {
		for (int i = 0; i < SIZE; i++) {
			image.addDigitalOut(new SimpleDigitalOut());
			image.addDigitalIn(new SimpleDigitalIn());
			image.addInputRegister(new SimpleInputRegister(0));
			image.addRegister(new SimpleRegister(0));
		}
		BufferedReader in = new BufferedReader(new FileReader(points));
		try {
			for (String line; (line = in.readLine()) != null; )
				set(line);
		} finally {
			in.close();
		}
	}

	/**
	 * Sets a point from a line "40001=350"; blank and # lines are skipped.
	 */
	public void set(String line) {
		line = line.trim();
		if (line.length() == 0 || line.startsWith("#"))
			return;
		int eq = line.indexOf('=');
		String addr = line.substring(0, eq).trim();
		if (!addr.matches("\\d{5}"))
			throw new IllegalArgumentException("not a 5-digit address: " + addr);
		int ref = Integer.parseInt(addr.substring(1)) - 1;
		int value = Integer.parseInt(line.substring(eq + 1).trim());
		switch (addr.charAt(0)) {
		case '0': ((SimpleDigitalOut)image.getDigitalOut(ref)).set(value != 0); break;
		case '1': ((SimpleDigitalIn)image.getDigitalIn(ref)).set(value != 0); break;
		case '3': ((SimpleInputRegister)image.getInputRegister(ref)).setValue(value); break;
		case '4': image.getRegister(ref).setValue(value); break;
		default: throw new IllegalArgumentException("no such table: " + addr);
		}
	}

	/**
	 * Opens Modbus on port 502 (every unit id) and FTP on port 21 over ftpDir.
	 */
	public void start(File ftpDir) throws Exception {
		slave = ModbusSlaveFactory.createTCPSlave(502, 5);
		for (int unit = 0; unit < 256; unit++)
			slave.addProcessImage(unit, image);
		slave.open();

		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setPort(21);
		factory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName(GlobalConfig.getFtpUser());
		user.setPassword(GlobalConfig.getFtpPassword());
		user.setHomeDirectory(ftpDir.getAbsolutePath());
		UserManager users = new PropertiesUserManagerFactory().createUserManager();
		users.save(user);
		factory.setUserManager(users);
		ftp = factory.createServer();
		ftp.start();
	}

	public void stop() {
		ftp.stop();
		ModbusSlaveFactory.close(slave);
	}

	public static void main(String[] args) throws Exception {
		PlcStandIn plc = new PlcStandIn(new File("stubs/points.txt"));
		plc.start(new File("stubs/ftp"));
		System.out.println("PLC stand-in: Modbus TCP on 502, FTP on 21. Type 40001=350 to change a point.");
		for (int i = 0; i < args.length; i++)
			AppletHost.open(new File(args[i]));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null; ) {
			try {
				plc.set(line);
			} catch (RuntimeException e) {
				System.out.println("Not a point: " + line + " (" + e.getMessage() + ")");
			}
		}
	}
}
