package calranex;

//shared texts of the findings, read by the rules
public class FindingsDescriptionConstants
{
	public static class Description
	{
		public String cweID, category, subcategory, title, description, recommendation;

		public Description(String cweID, String category, String subcategory, String title, String description, String recommendation)
		{
			this.cweID = cweID;
			this.category = category;
			this.subcategory = subcategory;
			this.title = title;
			this.description = description;
			this.recommendation = recommendation;
		}
	}

	public static final Description hardCodedPassword = new Description("CWE-798", "Security Misconfiguration", "Credentials", "Hard-coded Credential",
		"A password, secret or key is written into the source code, where anyone who can read the code or the built program can find it.",
		"Keep credentials out of the code: read them at run time from a secret store, a protected configuration file or the environment.");

	public static final Description insufficientCryptography = new Description("CWE-327", "Cryptography", "Weak Cryptography", "Insufficient Cryptography",
		"The code uses a broken or weak algorithm, a key that is too short, or cryptographic input that an attacker can predict.",
		"Use current algorithms and modes with adequate key sizes, such as SHA-256, AES-GCM and RSA keys of 2048 bits or more.");

	public static final Description reflectedCrossSiteScripting = new Description("CWE-79", "Input Validation", "Cross-site Scripting", "Cross-site Scripting Reflected",
		"Request input is written back into the page without encoding, so an attacker can run script in the browser of another user.",
		"Validate request input and HTML-encode it before it is written to the response.");

	public static final Description remoteCodeExecution = new Description("CWE-77", "Input Validation", "Code Injection", "Code Execution",
		"Request input reaches a call that evaluates code or runs a command, so an attacker can run code of his own on the server.",
		"Never evaluate or open request input. Map the input to a fixed list of allowed values instead.");

	public static final Description headerManipulation = new Description("CWE-113", "Input Validation", "Header Manipulation", "Header Manipulation",
		"Request input is placed into an outgoing request, so an attacker can add line breaks and inject headers or split the request.",
		"Validate the input and remove carriage return and line feed characters before it is used in a request.");

	public static final Description improperCertificateValidation = new Description("CWE-862", "Access Control", "Certificate Validation", "Improper Certificate Validation",
		"The TLS peer certificate is not verified, so a man-in-the-middle can read and change the traffic.",
		"Keep certificate verification on (OpenSSL::SSL::VERIFY_PEER) and trust only the certificates the connection needs.");

	public static final Description logInjection = new Description("CWE-117", "Input Validation", "Log Forging", "Log Injection",
		"Request input is written to the log unchanged, so an attacker can forge entries or hide his actions.",
		"Validate request input and encode line breaks and other control characters before it is logged.");

	public static final Description insecureDeserialization = new Description("CWE-502", "Input Validation", "Deserialization", "Insecure Deserialization",
		"Request input is deserialized, which can create arbitrary objects and lead to code execution.",
		"Do not deserialize untrusted data; use YAML.safe_load or a plain data format such as JSON.");

	public static final Description fileManipulation = new Description("CWE-73", "Input Validation", "File Manipulation", "File Manipulation",
		"Request input controls the name or path of a file that the code works on.",
		"Do not build file paths from request input. Map the input to a fixed list of allowed names and check the resolved path.");

	public static final Description serverSideRequestForgery = new Description("CWE-918", "Input Validation", "Server Side Request Forgery", "Server Side Request Forgery",
		"Request input decides where the server sends a request, so an attacker can reach internal systems through it.",
		"Do not take the address from request input, or allow only a fixed list of hosts.");

	public static final Description sqlInjection = new Description("CWE-89", "Input Validation", "SQL Injection", "SQL Injection",
		"Request input is joined into a SQL statement, so an attacker can change the statement and read or change data.",
		"Use parameterised queries and pass the input as bound values, never as part of the SQL text.");

	public static final Description openRedirection = new Description("CWE-601", "Input Validation", "Open Redirection", "Open Redirection",
		"Request parameters decide where the user is redirected, so an attacker can send users to a site of his own.",
		"Redirect only to fixed paths, or check the target against a list of allowed locations.");
}
