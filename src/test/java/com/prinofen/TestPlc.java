/*
 * Starts one PlcStandIn for all tests on first use, serving a fresh copy of the stub FTP files;
 * waitFor polls a condition until it holds.
 */
package com.prinofen;

import static org.junit.jupiter.api.Assertions.fail;

import com.prinofen.stubs.PlcStandIn;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

/**
 * The PLC stand-in shared by the tests, serving a copy of stubs/ftp.
 */
public class TestPlc {
	public static final File FTP_DIR = new File("target/plc-ftp");
	private static PlcStandIn plc;

	public static synchronized PlcStandIn get() throws Exception {
		if (plc == null) {
			FTP_DIR.mkdirs();
			// Copies replace existing files, so each run starts from the stub contents.
			for (File f : new File("stubs/ftp").listFiles())
				Files.copy(f.toPath(), new File(FTP_DIR, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			plc = new PlcStandIn(new File("stubs/points.txt"));
			plc.start(FTP_DIR);
		}
		return plc;
	}

	public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		// Checks up to 200 times, 50 ms apart (about ten seconds), before failing.
		for (int i = 0; i < 200; i++) {
			if (condition.getAsBoolean())
				return;
			Thread.sleep(50);
		}
		fail("timed out waiting for " + what);
	}
}
