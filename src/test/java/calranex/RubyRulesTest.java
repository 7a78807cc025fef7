package calranex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class RubyRulesTest
{
	private static List<String> Scan(String... lines) throws Exception
	{
		return ScanHelper.Scan("app.rb", lines);
	}

	@Test
	void HardCodedPasswordListedNames() throws Exception
	{
		assertEquals(List.of("Found Hard-coded Credential at line 1."),
			Scan("password = \"s3cret\"; password = \"other\"", "password = \"****\"", "password = \"\""));
	}

	@Test
	void HardCodedCredentialCompoundNames() throws Exception
	{
		assertEquals(List.of("Found Hard-coded Credential at line 1.", "Found Hard-coded Credential at line 2."),
			Scan("db_password = 'hunter2'", "api_key = \"AKIA1234\"", "password_label = \"Password\"", "cache_key = \"users\""));
	}

	@Test
	void KeyDerivationWithLiteralSaltOrEmptyPassword() throws Exception
	{
		assertEquals(List.of("Found password key derivation function with empty or hard coded salt at line 2.",
				"Empty password found at line 3. The following code passes the empty string as the password argument.",
				"Found password key derivation function with empty or hard coded salt at line 5."),
			Scan("def derive(pass, salt)",
				"  OpenSSL::PKCS5.pbkdf2_hmac(pass, \"salt1234\", 20000, 32, \"sha256\")",
				"  OpenSSL::PKCS5.pbkdf2_hmac('', salt, 1000, 32, 'sha1')",
				"  OpenSSL::PKCS5.pbkdf2_hmac(pass, salt, 20000, 32, \"sha256\")",
				"  OpenSSL::PKCS5.pbkdf2_hmac(pass, \"salt1234\", iterations(), 32, \"sha256\")",
				"end"));
	}

	@Test
	void WeakHashAlgorithm() throws Exception
	{
		assertEquals(List.of("Found weak hash algorithm at line 1."),
			Scan("h = OpenSSL::Digest.digest('MD5', data)", "h = OpenSSL::Digest.digest('SHA256', data)"));
	}

	@Test
	void WeakKeySizeOrEcbMode() throws Exception
	{
		assertEquals(List.of("Insufficient Cryptography found at line 1.", "Insufficient Cryptography found at line 2."),
			Scan("key = OpenSSL::PKey::RSA.new(1024)", "cipher = OpenSSL::Cipher::AES.new(\"256-ECB\")", "key = OpenSSL::PKey::RSA.new(2048)"));
	}

	@Test
	void ConnectionStringFromRequest() throws Exception
	{
		assertEquals(List.of("Found Connection String Parameter Pollution at line 3."),
			Scan("def connect", "  host = params[:host]", "  PG::Connection.new(\"host=#{host} dbname=app\")",
				"  local = \"db.local\"", "  PG::Connection.new(\"host=#{local} dbname=app\")", "end"));
	}

	@Test
	void ReflectedCrossSiteScripting() throws Exception
	{
		assertEquals(List.of("Found Cross-site Scripting Reflected at line 4."),
			Scan("def show", "  name = params[:name]", "  return if name == \"admin\"", "  response.write(\"<p>#{name}</p>\")",
				"  title = \"Welcome\"", "  response.write(\"<h1>#{title}</h1>\")", "end"));
	}

	@Test
	void LookBackStopsAtMethodStart() throws Exception
	{
		assertEquals(List.of(),
			Scan("def load", "  name = params[:name]", "end", "def show", "  response.write(\"<p>#{name}</p>\")", "end"));
	}

	@Test
	void CodeExecution() throws Exception
	{
		assertEquals(List.of("Found Code Execution at line 2.", "Found Code Execution at line 4."),
			Scan("def run", "  eval(request.params[\"code\"])", "  cmd = params[:cmd]", "  open(cmd)", "  open(\"report.txt\")", "end"));
	}

	@Test
	void HeaderManipulation() throws Exception
	{
		assertEquals(List.of("Found Header Manipulation at line 3."),
			Scan("def forward", "  target = params[:target]", "  http.post(\"/api\", \"x=#{target}\")",
				"  mode = \"fast\"", "  http.post(\"/api\", \"x=#{mode}\")", "end"));
	}

	@Test
	void CertificateValidationOff() throws Exception
	{
		assertEquals(List.of("Improper Certificate Validationn found at line 1.", "Improper Certificate Validationn found at line 3."),
			Scan("ctx.verify_mode=OpenSSL::SSL::VERIFY_NONE", "flags = OpenSSL::SSL::VERIFY_NONE", "ctx.verify_mode = OpenSSL::SSL::VERIFY_NONE"));
	}

	@Test
	void LogInjection() throws Exception
	{
		assertEquals(List.of("Log Injection found at line 3.", "Log Injection found at line 4."),
			Scan("def log_in", "  user = params[:user]", "  logger.info(user)", "  logger.info(\"User: \" + user)",
				"  logger.info(\"User logged in\")", "end"));
	}

	@Test
	void InsecureDeserialization() throws Exception
	{
		assertEquals(List.of("Found Insecure Deserialization at line 1."),
			Scan("YAML.load(params[:data])", "YAML.load(File.read(\"config.yml\"))"));
	}

	@Test
	void FileManipulation() throws Exception
	{
		assertEquals(List.of("Found File Manipulation at line 3. This code may also be vulnerable to path traversal attacks."),
			Scan("def remove", "  fname = params[:file]", "  File.delete(\"/tmp/#{fname}\")", "  File.delete(\"/tmp/#{Time.now.to_i}\")", "end"));
	}

	@Test
	void ServerSideRequestForgery() throws Exception
	{
		assertEquals(List.of("Found Server Side Request Forgery at line 3."),
			Scan("def fetch", "  url = params[:url]", "  Net::HTTP.get(url)", "  Net::HTTP.get(URI(\"https://example.com\"))", "end"));
	}

	@Test
	void SqlInjectionAllThreeRules() throws Exception
	{
		assertEquals(List.of("Found SQL Injection vulnerability at line 4.", "Found SQL Injection vulnerability at line 6.",
				"Found SQL Injection vulnerability at line 7."),
			Scan("def show",
				"  id = params[:id]",
				"  sql = \"SELECT * FROM users WHERE uid = #{id}\"",
				"  client.query(sql)",
				"  name = params[:name]",
				"  client.query(\"SELECT * FROM users WHERE name='\" + name + \"'\")",
				"  User.find_by_sql(\"SELECT * FROM users WHERE name = '#{name}'\")",
				"end"));
	}

	@Test
	void SqlWithPlaceholderIsNotReported() throws Exception
	{
		assertEquals(List.of(),
			Scan("def show",
				"  id = params[:id]",
				"  client.query(\"SELECT * FROM users WHERE id = ? AND org=\" + id, id)",
				"  User.find_by_sql(\"SELECT * FROM users WHERE id = ? AND org = '#{id}'\")",
				"end"));
	}

	@Test
	void OpenRedirect() throws Exception
	{
		assertEquals(List.of("Found Open Redirection at line 1."),
			Scan("redirect_to(params.update(action: 'index'))", "redirect_to(root_path)"));
	}
}
