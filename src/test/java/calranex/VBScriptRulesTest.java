package calranex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class VBScriptRulesTest
{
	@Test
	void HardCodedPasswordListedNames() throws Exception
	{
		assertEquals(List.of("Found Hard-coded Credential at line 1."),
			ScanHelper.Scan("setup.vbs", "password = \"Winter2024\" ' note", "Password = \"\"", "pwd = \"xxxx\""));
	}

	@Test
	void HardCodedCredentialCompoundNames() throws Exception
	{
		assertEquals(List.of("Found Hard-coded Credential at line 1.", "Found Hard-coded Credential at line 2."),
			ScanHelper.Scan("setup.vbs", "dbPassword = \"abc123\"", "strApiKey = \"K-99887766\"", "passwordPrompt = \"Enter it\""));
	}
}
