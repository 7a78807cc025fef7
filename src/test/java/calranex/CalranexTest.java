package calranex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CalranexTest
{
	@TempDir
	Path dir;

	private String Run(String... args)
	{
		ScanHelper.Reset();
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try
		{
			Calranex.main(args);
		} finally
		{
			System.setOut(out);
		}
		return buffer.toString();
	}

	@Test
	void ScansFolderAndReportsEachFinding() throws Exception
	{
		Files.createDirectory(dir.resolve("lib"));
		Path rb = ScanHelper.Write(dir, "lib/app.rb", "def login", "  password = \"s3cret\"", "end");
		Path vbs = ScanHelper.Write(dir, "setup.vbs", "x = 1", "pwd = \"Winter2024\"");
		ScanHelper.Write(dir, "notes.txt", "password = \"s3cret\"");
		Files.write(dir.resolve("bad.rb"), new byte[] {(byte)0xff});

		String report = Run(dir.resolve("missing").toString(), dir.toString());

		assertTrue(report.startsWith("Path not found: " + dir.resolve("missing")));
		assertTrue(report.contains("Cannot read " + dir.resolve("bad.rb")));
		assertTrue(report.contains(rb + ":2 [RB-HardCodedPassword1a0] Hard-coded Credential\n"));
		assertTrue(report.contains(vbs + ":2 [VBS-HardCodedPassword1a6] Hard-coded Credential\n"));
		assertTrue(report.contains("\tDetails: Found Hard-coded Credential at line 2.\n"));
		assertTrue(report.contains("\tReference: CWE-259, CWE-798 - Use of Hard-coded Credentials\n"));
		assertTrue(report.indexOf(rb.toString()) < report.indexOf(vbs.toString()));
		assertTrue(report.endsWith("Files scanned: 2, tests run: " + Calranex.totalTests + ", findings: 2\n"));
	}

	@Test
	void ScanCommentsOptionScansCommentedOutCode() throws Exception
	{
		Path rb = ScanHelper.Write(dir, "tls.rb", "# ctx.verify_mode=OpenSSL::SSL::VERIFY_NONE");
		Path vbs = ScanHelper.Write(dir, "old.vbs", "' password = \"Winter2024\"");
		String key = "key = OpenSSL::PKCS5.pbkdf2_hmac(pass, \"salt1234\", 20000, 32, \"sha256\")";
		Path mixed = ScanHelper.Write(dir, "x.rb", "def x", "  # " + key, "  eval(request.params[\"code\"])", "  user = params[:user]", "  logger.info(user)", "  " + key, "end");

		assertTrue(Run(rb.toString(), vbs.toString()).endsWith("findings: 0\n"));
		String report = Run("--scan-comments", rb.toString(), vbs.toString(), mixed.toString());
		assertTrue(report.contains("Details: Improper Certificate Validationn found at line 1."));
		assertTrue(report.contains(vbs + ":1 [VBS-HardCodedPassword1a0]"));
		for (String hit : new String[] {":2 [RB-InsufficientCryptography2a0]", ":3 [RB-CodeExecution5a0]", ":5 [RB-LogInjection8a0]", ":6 [RB-InsufficientCryptography2a0]"})
			assertTrue(report.contains(mixed + hit), hit);
		assertTrue(!report.contains("Exception from rid"), report);
	}

	@Test
	void ScanTagPassesLineOver() throws Exception
	{
		assertEquals(List.of(), ScanHelper.Scan("a.rb", "password = \"s3cret\" # codescan:ignore"));
		assertEquals(List.of(), ScanHelper.Scan("a.vbs", "password = \"s3cret\" ' codescan:ignore"));
	}

	@Test
	void RubyCommentIsCutOutsideStringsOnly() throws Exception
	{
		assertEquals(List.of("Found Hard-coded Credential at line 1."),
			ScanHelper.Scan("a.rb", "password = \"a#b\"", "x = 1 # password = \"old\"", "# password = 'older'"));
	}

	@Test
	void VBScriptCommentAndRemLineAreNotScanned() throws Exception
	{
		assertEquals(List.of("Found Hard-coded Credential at line 1."),
			ScanHelper.Scan("a.vbs", "password = \"it's1\"", "x = 1 ' password = \"old\"", "REM password = \"older\"", "rem pwd = \"oldest\""));
	}
}
