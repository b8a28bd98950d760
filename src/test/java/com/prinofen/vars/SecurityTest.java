/*
 * Checks Security: writeFile puts three files in the folder named by user.dir at the time of the
 * call, and the config name is stored in ROT13. For example, "Config1" becomes "Pbasvt1", with the
 * digit unchanged.
 */
package com.prinofen.vars;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SecurityTest {
	@Test
	void writeFilePutsTheThreeFilesInTheWorkingFolder(@TempDir Path dir) throws Exception {
		String userDir = System.getProperty("user.dir");
		// user.dir is put back in finally so later tests keep the real working folder.
		System.setProperty("user.dir", dir.toString());
		try {
			new Security("web", "webpw", "app", "Config1").writeFile();
		} finally {
			System.setProperty("user.dir", userDir);
		}
		assertEquals("web\nwebpw\n", Files.readString(dir.resolve("userlist.dat")).replace("\r", ""));
		assertEquals("app", Files.readString(dir.resolve("password.rde")));
		assertEquals("Pbasvt1", Files.readString(dir.resolve("config.pwd")));
		// Exactly three files: userlist.dat, password.rde and config.pwd.
		assertEquals(3, new File(dir.toString()).list().length);
	}

	@Test
	void commandPrintsRot13() {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf));
		try {
			Security.main(new String[] {"Config1"});
		} finally {
			System.setOut(out);
		}
		assertEquals("Pbasvt1", buf.toString().trim());
	}

	@Test
	void rot13WrapsEachCaseAndLeavesTheRestAlone() {
		assertEquals("NOPQRSTUVWXYZABCDEFGHIJKLM", Security.RotInput("ABCDEFGHIJKLMNOPQRSTUVWXYZ"));
		assertEquals("nopqrstuvwxyzabcdefghijklm", Security.RotInput("abcdefghijklmnopqrstuvwxyz"));
		// The characters just outside A to Z and a to z, namely @, [, ` and {, are unchanged.
		assertEquals("0189 @[`{ -_", Security.RotInput("0189 @[`{ -_"));
	}
}
