/*
 * Scans one Ruby source file against a set of security rules by matching known call shapes and
 * assignments in its raw text lines. Every method reads shared static state on Calranex: the token
 * index, the line list, the totalTests counter and configData.scanComments. That state must
 * describe the current file before any Check method runs, and each call adds to totalTests. Hits
 * are narrowed by a fixed text prefix before the token, then arguments are cut out with
 * Utility.GetStringInsideParenthesis. Taint rules hand them to the inherited GoBackCheckUserInput
 * or GoBackGetLine. Any exception is reported through DisplayMessage and ends only that method,
 * which still returns what it had found.
 */
package calranex;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Ruby rule set. Each Check method looks up its search terms in Calranex.tokenHashMap and reads
 * each hit's source line from Calranex.codeList. Token line numbers are 1-based, hence the - 1. It
 * then applies text tests and passes every match to Calranex.CheckFilterAddFindings. The method
 * returns true if at least one finding was passed on.
 */
public class Ruby_Security_Rules extends Ruby_Rules_Helper
{
	public Ruby_Security_Rules()
	{
	}
	
	/**
	 * Checks each listed name for an assignment of a non-blank quoted literal on the same line and
	 * reports one finding per matching occurrence, with the name's index in sct as the id suffix.
	 */
	public boolean CheckHardCodedPassword1(String rid, String platform, String lang, FileInfo finfo)
	{
		boolean found=false;
		
		try
		{
			// Lookup in tokenHashMap is an exact key match, so each case variant of a spelling
			// needs its own entry here.
			String[] sct = {"password", "Password", "PASSWORD", "passWord", "PassWord", "pass", "PASS", "pwd", "Pwd", "PWD", "rootpw", "passwd", "PASSWD", "secret", "Secret", "SECRET"};
			
			for (int t=0; t<sct.length; t++)
			{
				// One test is counted per search term, whether or not the term occurs in the file.
				Calranex.totalTests++;
				
				List<TokenData> tokenData = Calranex.tokenHashMap.get(sct[t]);
				// Terms absent from the file have no entry and are skipped without touching
				// codeList.
				if (tokenData == null) continue;

				for (int i=0; i<tokenData.size(); i++)
				{
					int lineNumber = tokenData.get(i).line;
					String line = Calranex.codeList.get(lineNumber - 1);
					if (line.trim().isEmpty()) continue;
					if (Utility.CheckCodeScanTag(line)) continue;

					line = Utility.RemoveCommentFromRightSideCode2(line);

					int offset = tokenData.get(i).column;
					// The '=' is searched from the token's column onward, so it may belong to a
					// later assignment on the same line; a line with no '=' after the name is
					// skipped.
					int offset2 = line.indexOf("=",offset);

					if (offset2 == -1) continue;

					int eoff = offset2;

					// The later of the first double quote and the first single quote after '=' is
					// chosen; when only one kind occurs the other index is -1, so the one found
					// wins.
					offset = line.indexOf("\"",offset2);
					offset2 = line.indexOf("'",offset2);

					// No quote of either kind after the '=' means the right side is not a literal,
					// e.g. pwd = read_secret().
					if (offset == -1 && offset2 == -1) continue;
					if (offset2 > offset) offset = offset2;
					boolean match = false;
					// eq spans the '=' through the chosen quote with whitespace dropped, so it is
					// '="' or "='" only when the quote opens right after the '='. For password =
					// "abc" it is '="'; for pwd = get("x") it is '=get("' and the line is skipped;
					// p = "it's" picks the apostrophe and also fails.
					String eq = line.substring(eoff, offset+1).replaceAll("\\s+", "");
					if (eq.equals("=\"") || eq.equals("='"))
					{
						// The closing quote is again the later of the next '"' and next "'" after
						// the opening one, and the value between them is trimmed.
						offset2 = line.indexOf("\"",offset+1);
						int offset3 = line.indexOf("'",offset+1);
						if (offset3 > offset2) offset2 = offset3;

						if (offset != -1 && offset2 != -1)
						{
							eq = line.substring(offset+1, offset2).trim();
							// Values made only of '*', 'x', 'X' and ':' are treated as
							// placeholders, so "xxxx" and "***" are skipped, as is an empty value,
							// while "s3cr" matches.
							if (!eq.isEmpty() && !eq.replaceAll("\\*|x|X|\\:","").isEmpty()) 
							{
								match = true;
							}
						}						
					}

					if (match)
					{
						found=true;

						FindingsData fd = new FindingsData();

						// The suffix is the term's array index, so a hit on "pwd" is reported as
						// rid plus "a7".
						fd.rid=rid+"a"+t;
						fd.erid=FindingsDescriptionConstants.hardCodedPassword.cweID;

						fd.type = 1;
						fd.category = FindingsDescriptionConstants.hardCodedPassword.category;
						fd.subcategory = FindingsDescriptionConstants.hardCodedPassword.subcategory;
						fd.title = FindingsDescriptionConstants.hardCodedPassword.title;
						fd.description = FindingsDescriptionConstants.hardCodedPassword.description;
						fd.details = "Found Hard-coded Credential at line " + lineNumber + ".";
						fd.recommendation = FindingsDescriptionConstants.hardCodedPassword.recommendation;
						fd.references.add("OWASP A3:2017 - Sensitive Data Exposure");
						fd.references.add("OWASP A02:2021 - Cryptographic Failures");
						fd.references.add("CWE-259, CWE-798 - Use of Hard-coded Credentials");
						fd.references.add("PCI DSS 6.5.3 - Insecure Cryptographic Storage");
						fd.references.add("FISMA 2014/FIPS-200 - Identification and Authentication(IA)");
						fd.references.add("NIST 800-53 IA-5 - Authenticator Management");
						fd.confidence = 0;
						fd.impact = 3;
						fd.likelihood = 1;
						fd.severity = 2;

						fd.finfo = finfo;
						fd.lang = lang;
						fd.platform = platform;
						fd.line = lineNumber;
						fd.columnStart = -1;
						fd.columnEnd = -1;
						fd.extensionID = "";
						// sct records which search term produced this finding.
						fd.sct = sct[t];

						// found is already true here, even if CheckFilterAddFindings decides not
						// to keep the finding.
						Calranex.CheckFilterAddFindings(fd);
					}
				}
			}
		} catch (Exception e)
		{
			// Only rid and the exception text are reported; the remaining hits and terms of this
			// rule are not scanned.
			Calranex.DisplayMessage("Exception from rid: "+rid+". "+e.getMessage());
		}
		return found;
	}
	
	/**
	 * Walks every token list in the file instead of a fixed list, keeps names that contain a
	 * credential word without being exactly one, then applies the quoted-literal test of
	 * CheckHardCodedPassword1 to each occurrence.
	 */
	public boolean CheckHardCodedPasswordGeneric(String rid, String platform, String lang, FileInfo finfo)
	{
		boolean found=false;
		
		try
		{
			// count is not changed in this method, so every finding of this rule gets rid plus
			// "a0".
			int count = 0;
			String sctPassword = "password";
			String sctPwd = "pwd";
			String sctSecret = "secret";
			String sctKey = "key";
			String sctToken = "token";
			
			for (List<TokenData> tokenData : Calranex.tokenHashMap.values())
			{
				// totalTests grows once per distinct token list, so this rule's test count scales
				// with the number of distinct tokens in the file.
				Calranex.totalTests++;

				if (tokenData == null || tokenData.size() == 0) continue;

				// Only the first entry's token text is normalised: underscores and hyphens are
				// dropped and case is folded, so DB_Password and db-password both become
				// "dbpassword".
				String token = tokenData.get(0).token.replaceAll("_|-", "").toLowerCase();
				// Names that normalise to one of the bare words, such as Secret or TOKEN, are
				// skipped; only compound names go further.
				if (token.equals(sctPassword) || token.equals(sctPwd) || token.equals(sctSecret) || token.equals(sctKey) || token.equals(sctToken)) // make sure matches are not generic terms
				{
					continue;
				}
				// key only counts as a suffix, so "apikey" passes this filter while "keyboard"
				// does not; the other words may appear anywhere in the name.
				if (!token.contains(sctPassword) && !token.contains(sctPwd) && !token.contains(sctSecret) && !token.endsWith(sctKey) && !token.contains(sctToken)) continue;

				// CheckExclusionList receives the normalised form, not the spelling used in the
				// source.
				if (Utility.CheckExclusionList(token)) continue;

				boolean match = false;
				// Three tiers decide: password, pwd or secret anywhere accept the name outright; a
				// token name also needs auth, access, refresh or api, so "authtoken" passes at
				// once while "usertoken" goes on; everything else, such as "apikey", is decided by
				// CheckCommonHardCodedKeyNames.
				if (token.contains(sctPassword) || token.contains(sctPwd) || token.contains(sctSecret))
				{
					match = true;
				} else if (token.contains(sctToken) && (token.contains("auth") || token.contains("access") || token.contains("refresh") || token.contains("api"))) 
				{
					match=true;
				} else
				{
					if (Utility.CheckCommonHardCodedKeyNames(token))
					{
						match = true;
					}
				}
				
				if (!match) continue;

				for (int i=0; i<tokenData.size(); i++)
				{
					int lineNumber = tokenData.get(i).line;
					String line = Calranex.codeList.get(lineNumber - 1);
					if (line.trim().isEmpty()) continue;
					if (Utility.CheckCodeScanTag(line)) continue;

					line = Utility.RemoveCommentFromRightSideCode2(line);

					int offset = tokenData.get(i).column;
					// Offsets are found as in CheckHardCodedPassword1: the first '=' after the
					// name, then the later of the first quote of each kind.
					int offset2 = line.indexOf("=",offset);

					if (offset2 == -1) continue;

					int eoff = offset2;

					offset = line.indexOf("\"",offset2);
					offset2 = line.indexOf("'",offset2);

					if (offset == -1 && offset2 == -1) continue;
					if (offset2 > offset) offset = offset2;
					// match is reused for the per-line literal test, so it is reset for each
					// occurrence after the name test above passed.
					match = false;
					String eq = line.substring(eoff, offset+1).replaceAll("\\s+", "");
					
					// Skips lines where the normalised name is written directly before the compact
					// '="' or "='" and the literal opens with a space or a '+'. Since token was
					// lowercased and stripped, this hits only when the source name already has
					// that form and no space surrounds the '='.
					if (line.contains(token+eq+" ") || line.contains(token+eq+"+")) continue;

					if (eq.equals("=\"") || eq.equals("='"))
					{
						offset2 = line.indexOf("\"",offset+1);
						int offset3 = line.indexOf("'",offset+1);
						if (offset3 > offset2) offset2 = offset3;

						if (offset != -1 && offset2 != -1)
						{
							eq = line.substring(offset+1, offset2).trim();
							if (!eq.isEmpty() && !eq.replaceAll("\\*|x|X|\\:","").isEmpty()) 
							{
								match = true;
							}
						}						
					}

					if (match)
					{
						found=true;

						FindingsData fd = new FindingsData();

						fd.rid=rid+"a"+count;
						fd.erid=FindingsDescriptionConstants.hardCodedPassword.cweID;
						
						fd.type = 1;
						fd.category = FindingsDescriptionConstants.hardCodedPassword.category;
						fd.subcategory = FindingsDescriptionConstants.hardCodedPassword.subcategory;
						fd.title = FindingsDescriptionConstants.hardCodedPassword.title;
						fd.description = FindingsDescriptionConstants.hardCodedPassword.description;
						fd.details = "Found Hard-coded Credential at line " + lineNumber + ".";
						fd.recommendation = FindingsDescriptionConstants.hardCodedPassword.recommendation;
						fd.references.add("OWASP A3:2017 - Sensitive Data Exposure");
						fd.references.add("OWASP A02:2021 - Cryptographic Failures");
						fd.references.add("CWE-259, CWE-798 - Use of Hard-coded Credentials");
						fd.references.add("PCI DSS 6.5.3 - Insecure Cryptographic Storage");
						fd.references.add("FISMA 2014/FIPS-200 - Identification and Authentication(IA)");
						fd.references.add("NIST 800-53 IA-5 - Authenticator Management");
						fd.confidence = 0;
						fd.impact = 3;
						fd.likelihood = 1;
						fd.severity = 2;

						fd.finfo = finfo;
						fd.lang = lang;
						fd.platform = platform;
						fd.line = lineNumber;
						fd.columnStart = -1;
						fd.columnEnd = -1;
						fd.extensionID = "";
						// sct keeps this occurrence's own token text rather than the normalised
						// name.
						fd.sct = tokenData.get(i).token;

						Calranex.CheckFilterAddFindings(fd);
					}
				}
			}
		} catch (Exception e)
		{
			Calranex.DisplayMessage("Exception from rid: "+rid+". "+e.getMessage());
		}
		return found;
	}
	
	/**
	 * Inspects positional calls to pbkdf2_hmac with at least five arguments and may report two
	 * separate findings for one line: a quoted or empty salt in the second argument and an empty
	 * single-quoted password in the first.
	 */
	public boolean CheckInsufficientCryptography2(String rid, String platform, String lang, FileInfo finfo)
	{
		boolean found=false;
		
		try
		{
			String[] sct = {"pbkdf2_hmac"};
			
			for (int t=0; t<sct.length; t++)
			{
				Calranex.totalTests++;
				
				List<TokenData> tokenData = Calranex.tokenHashMap.get(sct[t]);
				if (tokenData == null) continue;

				for (int i=0; i<tokenData.size(); i++)
				{
					int lineNumber = tokenData.get(i).line;
					String line = Calranex.codeList.get(lineNumber - 1);
					if (line.trim().isEmpty()) continue;
					if (Utility.CheckCodeScanTag(line)) continue;

					line = Utility.RemoveCommentFromRightSideCode2(line);

					int offset = tokenData.get(i).column;
					
					// Whitespace is removed before splitting on commas, so pbkdf2_hmac(pw, 'salt',
					// 1000, 32, 'sha256') yields five parts with parts[1] equal to 'salt'
					// including its quotes; a comma inside a quoted argument adds a part and
					// shifts the positions.
					String tok = Utility.GetStringInsideParenthesis(line.substring(offset)).replaceAll("\\s+", "");
					if (tok.isEmpty()) continue;
					String[] parts = tok.split(",");
					// Fewer than five parts means the call is not treated as the five-argument
					// form and nothing is checked.
					if (parts.length < 5) continue;
					
					tok = parts[1];

					boolean match = false;
					
					// need to check if salt is null or empty
					if (tok.contains("''") || tok.contains("\"\"") )
					{
						// An empty literal anywhere in the part, '' or "", counts as an empty
						// salt.
						match = true;
					} else if (tok.startsWith("\"") || tok.startsWith("'") && tok.length() > 2)
					{
						// && binds tighter than ||, so any part opening with a double quote
						// matches, while a single-quoted part must be longer than two characters;
						// 'ab' has length 4 and matches.
						match = true;
					}
					
					if (match)
					{
						found=true;

						FindingsData fd = new FindingsData();

						// With one search term, both findings of this method share rid plus "a0";
						// the details text tells them apart.
						fd.rid=rid+"a"+t;
						
						fd.type = 1;
						fd.category = FindingsDescriptionConstants.insufficientCryptography.category;
						fd.subcategory = FindingsDescriptionConstants.insufficientCryptography.subcategory;
						fd.title = FindingsDescriptionConstants.insufficientCryptography.title;
						fd.description = FindingsDescriptionConstants.insufficientCryptography.description;
						fd.details = "Found password key derivation function with empty or hard coded salt at line " + lineNumber + ".";
						fd.recommendation = FindingsDescriptionConstants.insufficientCryptography.recommendation+" It's best security practice to use unique and random salt to protect from hash/rainbow table attacks.";
						fd.references.add("OWASP A3:2017 - Sensitive Data Exposure");
						fd.references.add("OWASP A02:2021 - Cryptographic Failures");
						fd.references.add("CWE-759 - Use of a One-Way Hash without a Salt");
						fd.references.add("NIST 800-53 SC-13 - Cryptographic Protection");
						fd.confidence = 2;
						fd.impact = 2;
						fd.likelihood = 1;
						fd.severity = 1;

						fd.finfo = finfo;
						fd.lang = lang;
						fd.platform = platform;
						fd.line = lineNumber;
						fd.columnStart = -1;
						fd.columnEnd = -1;
						fd.extensionID = "";
						fd.sct = sct[t];

						Calranex.CheckFilterAddFindings(fd);

					}
					// empty password
					
					match = false;
					// Only the exact two-character '' counts as an empty password; "" or a
					// variable holding an empty string is not reported.
					tok = parts[0].trim();
					
					if (!tok.isEmpty() && tok.equals("''"))
					{
						found=true;

						FindingsData fd = new FindingsData();

						fd.rid=rid+"a"+t;

						fd.type = 1;
						fd.category = FindingsDescriptionConstants.insufficientCryptography.category;
						fd.subcategory = FindingsDescriptionConstants.insufficientCryptography.subcategory;
						fd.title = FindingsDescriptionConstants.insufficientCryptography.title;
						fd.description = FindingsDescriptionConstants.insufficientCryptography.description;
						fd.details = "Empty password found at line " + lineNumber + ". The following code passes the empty string as the password argument.";
						fd.recommendation = "It is never a good idea to pass an empty value as the password argument to a cryptographic function.";
						fd.references.add("OWASP A3:2017, A02:2021");
						fd.references.add("CWE-310, CWE-327 - Use of a Broken or Risky Cryptographic Algorithm");
						fd.references.add("PCI DSS 6.5.3 - Insecure Cryptographic Storage");
						fd.references.add("FISMA 2014/FIPS-200 - System and Information Integrity(SI)");
						fd.references.add("NIST 800-53 SC-13 - Cryptographic Protection");
						fd.confidence = 0;
						fd.impact = 2;
						fd.likelihood = 1;
						fd.severity = 1;

						fd.finfo = finfo;
						fd.lang = lang;
						fd.platform = platform;
						fd.line = lineNumber;
						fd.columnStart = -1;
						fd.columnEnd = -1;
						fd.extensionID = "";
						fd.sct = sct[t];

						Calranex.CheckFilterAddFindings(fd);
					}		
				}
			}
		} catch (Exception e)
		{
			Calranex.DisplayMessage("Exception from rid: "+rid+". "+e.getMessage());
		}
		return found;
	}
		
	/**
	 * Reports OpenSSL::Digest.digest calls whose first of at least two arguments names MD5 in any
	 * case.
	 */
	public boolean CheckInsufficientCryptography2B(String rid, String platform, String lang, FileInfo finfo)
	{
		boolean found=false;

		try
		{
			String[] sct = {"digest"};

			for (int t=0; t<sct.length; t++)
			{
				Calranex.totalTests++;

				List<TokenData> tokenData = Calranex.tokenHashMap.get(sct[t]);
				if (tokenData == null) continue;

				for (int i=0; i<tokenData.size(); i++)
				{
					int lineNumber = tokenData.get(i).line;
					String line = Calranex.codeList.get(lineNumber - 1);
					if (line.trim().isEmpty()) continue;
					if (Utility.CheckCodeScanTag(line)) continue;

					line = Utility.RemoveCommentFromRightSideCode2(line);

					int offset = tokenData.get(i).column;

					// 16 is the length of "OpenSSL::Digest."; the comparison ignores case but
					// needs the prefix directly before the token with no spaces.
					if (offset-16 < 0) continue;
					if (!line.substring(offset-16, offset).equalsIgnoreCase("OpenSSL::Digest.")) continue;

					// Whitespace is removed before splitting, so ('MD5', data) becomes the parts
					// 'MD5' and data.
					String tok = Utility.GetStringInsideParenthesis(line.substring(offset)).replaceAll("\\s+", "");
					if (tok.isEmpty()) continue;
					String[] parts = tok.split(",");
					// A one-argument call is skipped, so OpenSSL::Digest.digest('MD5') is not
					// reported while OpenSSL::Digest.digest('MD5', data) is.
					if (parts.length < 2) continue;

					tok = parts[0].trim().toLowerCase();

					boolean match = false;
					// contains rather than equals, so the quoted forms 'md5' and "MD5" both match
					// after lowercasing.
					if (tok.contains("md5")) match = true;

					if (match)
					{
						found=true;

						FindingsData fd = new FindingsData();

						fd.rid=rid+"a"+t;

						fd.type = 1;
						fd.category = FindingsDescriptionConstants.insufficientCryptography.category;
						fd.subcategory = FindingsDescriptionConstants.insufficientCryptography.subcategory;
						fd.title = FindingsDescriptionConstants.insufficientCryptography.title;
						fd.description = FindingsDescriptionConstants.insufficientCryptography.description;
						fd.details = "Found weak hash algorithm at line " + lineNumber + ".";
						fd.recommendation = FindingsDescriptionConstants.insufficientCryptography.recommendation;
						fd.references.add("OWASP A3:2017, A02:2021");
						fd.references.add("CWE-327 - Use of a Broken or Risky Cryptographic Algorithm");
						fd.references.add("PCI DSS 6.5.3 - Insecure Cryptographic Storage");
						fd.references.add("NIST 800-53 SC-13 - Cryptographic Protection");
						fd.confidence = 1;
						fd.impact = 2;
						fd.likelihood = 1;
						fd.severity = 1;

						fd.finfo = finfo;
						fd.lang = lang;
						fd.platform = platform;
						fd.line = lineNumber;
						fd.columnStart = -1;
						fd.columnEnd = -1;
						fd.extensionID = "";
						fd.sct = sct[t];

						Calranex.CheckFilterAddFindings(fd);
					}
				}
			}
		} catch (Exception e)
		{
			Calranex.DisplayMessage("Exception from rid: "+rid+". "+e.getMessage());
		}
		return found;
	}

	/**
	 * Looks at .new calls on three OpenSSL class paths and flags an argument naming 256-ECB or a
	 * plain integer below 2048.
	 */
	public boolean CheckInsufficientCryptography2C(String rid, String platform, String lang, FileInfo finfo)
	{
		boolean found=false;

		try
		{
			String[] sct = {"new"};

			for (int t=0; t<sct.length; t++)
			{
				Calranex.totalTests++;

				List<TokenData> tokenData = Calranex.tokenHashMap.get(sct[t]);
				if (tokenData == null) continue;

				for (int i=0; i<tokenData.size(); i++)
				{
					int lineNumber = tokenData.get(i).line;
					String line = Calranex.codeList.get(lineNumber - 1);
					if (line.trim().isEmpty()) continue;
					if (Utility.CheckCodeScanTag(line)) continue;

					line = Utility.RemoveCommentFromRightSideCode2(line);

					int offset = tokenData.get(i).column;

					// 19 is the length of both "OpenSSL::PKey::DSA." and "OpenSSL::PKey::RSA.";
					// the AES prefix is 21 characters and carries its own bounds test, since a
					// column of 19 or 20 passes this guard.
					if (offset-19 < 0) continue;
					if (!(offset-21 >= 0 && line.substring(offset-21, offset).equalsIgnoreCase("OpenSSL::Cipher::AES."))
							&& !line.substring(offset-19, offset).equalsIgnoreCase("OpenSSL::PKey::DSA.")
							&& !line.substring(offset-19, offset).equalsIgnoreCase("OpenSSL::PKey::RSA.")
							) 
						continue;

					// Unlike the digest rule, whitespace is only trimmed, so the argument must be
					// exactly digits for the size test.
					String tok = Utility.GetStringInsideParenthesis(line.substring(offset)).trim();
					if (tok.isEmpty()) continue;
					
					boolean match = false;
					// The 256-ECB test is a case-sensitive substring check on the raw argument:
					// AES.new("AES-256-ECB") matches, while AES.new(256, :ECB) has neither that
					// text nor a pure number and is skipped.
					if (tok.contains("256-ECB"))
					{
						match = true;
					} else
					{
						// The size test applies to all three prefixes, so
						// OpenSSL::PKey::RSA.new(1024) matches and RSA.new(2048) does not. A digit
						// run beyond int range makes parseInt throw, which the catch turns into a
						// message that ends this method.
						if (tok.matches("\\d+"))
						{
							int len = Integer.parseInt(tok);
							if (len < 2048) match = true;
						} else continue;
					}

					if (match)
					{
						found=true;

						FindingsData fd = new FindingsData();

						fd.rid=rid+"a"+t;

						fd.type = 1;
						fd.category = FindingsDescriptionConstants.insufficientCryptography.category;
						fd.subcategory = FindingsDescriptionConstants.insufficientCryptography.subcategory;
						fd.title = FindingsDescriptionConstants.insufficientCryptography.title;
						fd.description = FindingsDescriptionConstants.insufficientCryptography.description;
						fd.details = "Insufficient Cryptography found at line " + lineNumber + ".";
						fd.recommendation = FindingsDescriptionConstants.insufficientCryptography.recommendation+" Use stronger TLS 1.2 or later protocols.";
						fd.references.add("OWASP A3:2017, A02:2021");
						fd.references.add("CWE-310, CWE-327 - Use of a Broken or Risky Cryptographic Algorithm");
						fd.references.add("PCI DSS 6.5.3 - Insecure Cryptographic Storage");
						fd.references.add("NIST 800-53 SC-13 - Cryptographic Protection");
						fd.confidence = 2;
						fd.impact = 2;
						fd.likelihood = 1;
						fd.severity = 1;

						fd.finfo = finfo;
						fd.lang = lang;
						fd.platform = platform;
						fd.line = lineNumber;
						fd.columnStart = -1;
						fd.columnEnd = -1;
						fd.extensionID = "";
						fd.sct = sct[t];

						Calranex.CheckFilterAddFindings(fd);
					}
				}
			}
		} catch (Exception e)
		{
			Calranex.DisplayMessage("Exception from rid: "+rid+". "+e.getMessage());
		}
		return found;
	}
	
	/**
	 * Reports PG::Connection calls whose connection string interpolates a value after host= that
	 * GoBackCheckUserInput links to user input.
	 */
	public boolean CheckConnectionParameterPollution3(String rid, String platform, String lang, FileInfo finfo)
	{
		boolean found=false;

		try
		{
			String[] sct = {"Connection"};

			for (int t=0; t<sct.length; t++)
			{
				Calranex.totalTests++;

				List<TokenData> tokenData = Calranex.tokenHashMap.get(sct[t]);
				if (tokenData == null) continue;

				for (int i=0; i<tokenData.size(); i++)
				{
					int lineNumber = tokenData.get(i).line;
					String line = Calranex.codeList.get(lineNumber - 1);
					if (line.trim().isEmpty()) continue;
					if (Utility.CheckCodeScanTag(line)) continue;

					// When comments are not scanned, the line is cut at the first '#' only if no
					// double quote follows it. So x = 1 # note becomes "x = 1 ", while "host=#{h}"
					// keeps its interpolation because a quote comes after the '#', and a trailing
					// comment after such a string stays too.
					if (!Calranex.configData.scanComments)
					{
						int cindex = line.indexOf("#", 0);
						if (cindex != -1)
						{
							int offset = line.indexOf("\"", cindex);
							if (offset == -1)
							{
								line = line.substring(0, cindex);
							}
						}
					}

					int offset = tokenData.get(i).column;
					if (offset-4 < 0) continue;
					// Exactly "PG::" must precede the token, case-sensitive and without spaces.
					if (!line.substring(offset-4, offset).equals("PG::")) continue;

					// The search starts at the token and wants "host=#{" literally, so host = #{h}
					// with spaces, or a host passed as a hash entry, does not match.
					offset = line.indexOf("host=#{", offset);
					if (offset == -1) continue;

					int offset2 = line.indexOf("}", offset);
					if (offset2 == -1) continue;

					// offset+7 skips the seven characters of "host=#{"; for
					// PG::Connection.new("host=#{srv} port=5432") tok is "srv".
					String tok = line.substring(offset+7, offset2).trim();

					if (tok.isEmpty()) continue;
					// GoBackCheckUserInput gets the interpolated expression, the current line
					// number and 50; its answer alone decides the finding.
					boolean match = GoBackCheckUserInput(tok, lineNumber, 50);

					if (match)
					{
						found=true;

						FindingsData fd = new FindingsData();

						fd.rid=rid+"a"+t;

						fd.type = 1;
						fd.category = "Input Validation";
						fd.subcategory = "Other";
						fd.title = "Connection String Parameter Pollution";
						fd.description = "Concatenating unvalidated input into a database connection may allow an attacker to override the value of a request parameter and possibly inject string to bypass normal authentication.";
						fd.details = "Found Connection String Parameter Pollution at line " + lineNumber + ".";
						fd.recommendation = "Avoid passing user input data to SQL connection string. If not possible then at least have strict validation of user input before passing it to connection string.";
						fd.references.add("OWASP A1:2017 - Injection");
						fd.references.add("OWASP A03:2021 - Injection");
						fd.references.add("PCI DSS 6.5.1 - Injection Flaws");
						fd.references.add("CWE-20 - Improper Input Validation");
						fd.references.add("CWE-235 - Improper Handling of Extra Parameters");
						fd.references.add("FISMA 2014/FIPS-200 - System and Information Integrity");
						fd.references.add("NIST 800-53 SI-10 - Input Validation");
						fd.confidence = 1;
						fd.impact = 2;
						fd.likelihood = 2;
						fd.severity = 2;

						fd.finfo = finfo;
						fd.lang = lang;
						fd.platform = platform;
						fd.line = lineNumber;
						fd.columnStart = -1;
						fd.columnEnd = -1;
						fd.extensionID = "";
						fd.sct = sct[t];

						Calranex.CheckFilterAddFindings(fd);
					}
				}
			}
		}
		catch (Exception e)
		{
			Calranex.DisplayMessage("Exception from rid: "+rid+". "+e.getMessage());
		}
		return found;
	}

	/**
	 * Flags .write calls whose argument contains a brace pair whose inner text
	 * GoBackCheckUserInput links to user input.
	 */
	public boolean CheckCrossSiteScriptingReflected4(String rid, String platform, String lang, FileInfo finfo)
	{
		boolean found=false;

		try
		{
			String[] sct = {"write"};

			for (int t=0; t<sct.length; t++)
			{
				Calranex.totalTests++;

				List<TokenData> tokenData = Calranex.tokenHashMap.get(sct[t]);
				if (tokenData == null) continue;

				for (int i=0; i<tokenData.size(); i++)
				{
					int lineNumber = tokenData.get(i).line;
					String line = Calranex.codeList.get(lineNumber - 1);
					if (line.trim().isEmpty()) continue;
					if (Utility.CheckCodeScanTag(line)) continue;

					if (!Calranex.configData.scanComments)
					{
						int cindex = line.indexOf("#", 0);
						if (cindex != -1)
						{
							int offset = line.indexOf("\"", cindex);
							if (offset == -1)
							{
								line = line.substring(0, cindex);
							}
						}
					}

					int offset = tokenData.get(i).column;
					if (offset-1 < 0) continue;
					// The character right before the token must be '.', so a bare write(...) call
					// is ignored.
					if (!line.substring(offset-1, offset).equals(".")) continue;
					String tok = Utility.GetStringInsideParenthesis(line.substring(offset)).trim();
					if (tok.isEmpty()) continue;

					// Only the first '{' and the next '}' are used: response.write("Hi #{first}
					// #{last}") checks just "first", and the braces of a hash literal count as
					// well.
					offset = tok.indexOf("{");
					if (offset == -1) continue;

					int offset2 = tok.indexOf("}", offset);
					if (offset2 == -1) continue;

					// The inner text is not trimmed, so spaces inside the braces are passed on to
					// GoBackCheckUserInput.
					tok = tok.substring(offset+1, offset2);

					if (tok.isEmpty()) continue;
					boolean match = GoBackCheckUserInput(tok, lineNumber, 50);

					if (match)
					{
						found=true;

						FindingsData fd = new FindingsData();

						fd.rid=rid+"a"+t;

						fd.type = 1;
						fd.category = FindingsDescriptionConstants.reflectedCrossSiteScripting.category;
						fd.subcategory = FindingsDescriptionConstants.reflectedCrossSiteScripting.subcategory;
						fd.title = FindingsDescriptionConstants.reflectedCrossSiteScripting.title;
						fd.description = FindingsDescriptionConstants.reflectedCrossSiteScripting.description;
						fd.details = "Found Cross-site Scripting Reflected at line " + lineNumber + ".";
						fd.recommendation = FindingsDescriptionConstants.reflectedCrossSiteScripting.recommendation;
						fd.references.add("OWASP A7:2017 - Cross-site Scripting (XSS)");
						fd.references.add("OWASP A03:2021 - Injection");
						fd.references.add("CWE-79 - Cross-site Scripting (XSS)");
						fd.references.add("PCI DSS 6.5.7 - Cross-site Scripting (XSS)");
						fd.references.add("NIST 800-53 SI-10 - Input Validation");
						fd.confidence = 1;
						fd.impact = 2;
						fd.likelihood = 1;
						fd.severity = 1;

						fd.finfo = finfo;
						fd.lang = lang;
						fd.platform = platform;
						fd.line = lineNumber;
						fd.columnStart = -1;
						fd.columnEnd = -1;
						fd.extensionID = "";
						fd.sct = sct[t];

						Calranex.CheckFilterAddFindings(fd);
					}
				}
			}
		}
		catch (Exception e)
		{
			Calranex.DisplayMessage("Exception from rid: "+rid+". "+e.getMessage());
		}
		return found;
	}

	/**
	 * Reports eval and open calls whose argument reads request parameters directly or, failing
	 * that, is linked to user input by GoBackCheckUserInput.
	 */
	public boolean CheckCodeExecution5(String rid, String platform, String lang, FileInfo finfo)
	{
		boolean found=false;

		try
		{
			String[] sct = {"eval", "open"};

			for (int t=0; t<sct.length; t++)
			{
				Calranex.totalTests++;

				List<TokenData> tokenData = Calranex.tokenHashMap.get(sct[t]);
				if (tokenData == null) continue;

				for (int i=0; i<tokenData.size(); i++)
				{
					int lineNumber = tokenData.get(i).line;
					String line = Calranex.codeList.get(lineNumber - 1);
					if (line.trim().isEmpty()) continue;
					if (Utility.CheckCodeScanTag(line)) continue;

					line = Utility.RemoveCommentFromRightSideCode2(line);

					// No prefix is required, so every occurrence of either token is examined,
					// File.open(path) as much as eval(code); an empty argument string drops the
					// hit.
					int offset = tokenData.get(i).column;

					boolean match = false;
					String tok = Utility.GetStringInsideParenthesis(line.substring(offset)).trim();
					if (tok.isEmpty()) continue;

					// must come from user input else won't be flagged

					if (tok.contains(".params[") || tok.contains("req[") || tok.contains("request[") || tok.contains("req.params[")) 
					{
						match=true;
					} else
					{
						match = GoBackCheckUserInput(tok, lineNumber, 50);
					}

					if (match)
					{
						found=true;

						FindingsData fd = new FindingsData();

						fd.rid=rid+"a"+t;

						fd.type = 1;
						fd.category = FindingsDescriptionConstants.remoteCodeExecution.category;
						fd.subcategory = FindingsDescriptionConstants.remoteCodeExecution.subcategory;
						fd.title = FindingsDescriptionConstants.remoteCodeExecution.title;
						fd.description = FindingsDescriptionConstants.remoteCodeExecution.description;
						fd.details = "Found Code Execution at line " + lineNumber + ".";
						fd.recommendation = FindingsDescriptionConstants.remoteCodeExecution.recommendation;
						fd.references.add("OWASP A1:2017 - Injection");
						fd.references.add("OWASP A03:2021 - Injection");
						fd.references.add("CWE-77 - Command Injection");
						fd.references.add("PCI DSS 6.5.1 - Injection Flaws");
						fd.references.add("NIST 800-53 SI-10 - Input Validation");
						fd.confidence = 0;
						fd.impact = 3;
						fd.likelihood = 2;
						fd.severity = 3;

						fd.finfo = finfo;
						fd.lang = lang;
						fd.platform = platform;
						fd.line = lineNumber;
						fd.columnStart = -1;
						fd.columnEnd = -1;
						fd.extensionID = "";
						fd.sct = sct[t];

						Calranex.CheckFilterAddFindings(fd);
					}
				}
			}
		}
		catch (Exception e)
		{
			Calranex.DisplayMessage("Exception from rid: "+rid+". "+e.getMessage());
		}
		return found;
	}

	/**
	 * Flags .post calls whose argument interpolates an expression that GoBackCheckUserInput links
	 * to user input, using the same first-brace extraction as the .write rule.
	 */
	public boolean CheckHeaderManipulation6(String rid, String platform, String lang, FileInfo finfo)
	{
		boolean found=false;

		try
		{
			String[] sct = {"post"};

			for (int t=0; t<sct.length; t++)
			{
				Calranex.totalTests++;

				List<TokenData> tokenData = Calranex.tokenHashMap.get(sct[t]);
				if (tokenData == null) continue;

				for (int i=0; i<tokenData.size(); i++)
				{
					int lineNumber = tokenData.get(i).line;
					String line = Calranex.codeList.get(lineNumber - 1);
					if (line.trim().isEmpty()) continue;
					if (Utility.CheckCodeScanTag(line)) continue;

					if (!Calranex.configData.scanComments)
					{
						int cindex = line.indexOf("#", 0);
						if (cindex != -1)
						{
							int offset = line.indexOf("\"", cindex);
							if (offset == -1)
							{
								line = line.substring(0, cindex);
							}
						}
					}

					int offset = tokenData.get(i).column;
					if (offset-1 < 0) continue;
					if (!line.substring(offset-1, offset).equals(".")) continue;
					
					String tok = Utility.GetStringInsideParenthesis(line.substring(offset)).trim();
					if (tok.isEmpty()) continue;
					
					// The braces are searched in the whole argument list, so
					// http.post("/cb?id=#{id}", body) yields "id".
					offset = tok.indexOf("{");
					if (offset == -1) continue;

					int offset2 = tok.indexOf("}", offset);
					if (offset2 == -1) continue;
					
					tok = tok.substring(offset+1, offset2);
					if (tok.isEmpty()) continue;
					
					boolean match = GoBackCheckUserInput(tok, lineNumber, 50);
					
					if (match)
					{
						found=true;

						FindingsData fd = new FindingsData();

						fd.rid=rid+"a"+t;

						fd.type = 1;
						fd.category = FindingsDescriptionConstants.headerManipulation.category;
						fd.subcategory = FindingsDescriptionConstants.headerManipulation.subcategory;
						fd.title = FindingsDescriptionConstants.headerManipulation.title;
						fd.description = FindingsDescriptionConstants.headerManipulation.description;
						fd.details = "Found Header Manipulation at line " + lineNumber + ".";
						fd.recommendation = FindingsDescriptionConstants.headerManipulation.recommendation;
						fd.references.add("CWE-113 - Improper Neutralization of CRLF Sequences in HTTP Headers");
						fd.references.add("OWASP A03:2021 - Injection");
						fd.references.add("OWASP A1:2017 - Injection");
						fd.references.add("PCI DSS 6.5.1 - Injection Flaws");
						fd.references.add("NIST 800-53 SI-10 - Input Validation");
						fd.confidence = 1;
						fd.impact = 3;
						fd.likelihood = 2;
						fd.severity = 3;

						fd.finfo = finfo;
						fd.lang = lang;
						fd.platform = platform;
						fd.line = lineNumber;
						fd.columnStart = -1;
						fd.columnEnd = -1;
						fd.extensionID = "";
						fd.sct = sct[t];

						Calranex.CheckFilterAddFindings(fd);
					}
				}
			}
		}
		catch (Exception e)
		{
			Calranex.DisplayMessage("Exception from rid: "+rid+". "+e.getMessage());
		}
		return found;
	}

	/**
	 * Reports assignments of OpenSSL::SSL::VERIFY_NONE to a verify_mode attribute.
	 */
	public boolean CheckImproperCertificateValidation7(String rid, String platform, String lang, FileInfo finfo)
	{
		boolean found=false;

		try
		{
			String[] sct = {"VERIFY_NONE"};

			for (int t=0; t<sct.length; t++)
			{
				Calranex.totalTests++;

				List<TokenData> tokenData = Calranex.tokenHashMap.get(sct[t]);
				if (tokenData == null) continue;

				for (int i=0; i<tokenData.size(); i++)
				{
					int lineNumber = tokenData.get(i).line;
					String line = Calranex.codeList.get(lineNumber - 1);
					if (line.trim().isEmpty()) continue;
					if (Utility.CheckCodeScanTag(line)) continue;

					if (!Calranex.configData.scanComments)
					{
						int cindex = line.indexOf("#", 0);
						if (cindex != -1)
						{
							int offset = line.indexOf("\"", cindex);
							if (offset == -1)
							{
								line = line.substring(0, cindex);
							}
						}
					}
					
					int offset = tokenData.get(i).column;
					boolean match = false;

					// The guard uses the raw column, so the token must start at least 27
					// characters into the line even though spaces are dropped before the suffix
					// test.
					if (offset-27 < 0) continue;
					// 27 is the length of ".verify_mode=OpenSSL::SSL::". Whitespace is removed
					// first, so ctx.verify_mode = OpenSSL::SSL::VERIFY_NONE matches too.
					if (line.substring(0, offset).replaceAll("\\s+", "").endsWith(".verify_mode=OpenSSL::SSL::"))
					{
						match = true;
					} else continue;

					if (match)
					{
						found=true;

						FindingsData fd = new FindingsData();

						fd.rid=rid+"a"+t;
						
						fd.type = 1;
						fd.category = FindingsDescriptionConstants.improperCertificateValidation.category;
						fd.subcategory = FindingsDescriptionConstants.improperCertificateValidation.subcategory;
						fd.title = FindingsDescriptionConstants.improperCertificateValidation.title;
						fd.description = FindingsDescriptionConstants.improperCertificateValidation.description;
						fd.details = "Improper Certificate Validationn found at line " + lineNumber + ".";
						fd.recommendation = FindingsDescriptionConstants.improperCertificateValidation.recommendation;
						fd.references.add("OWASP A5:2017, A01:2021 - Broken Access Control");
						fd.references.add("CWE-862 - Missing Authorization");
						fd.references.add("PCI DSS 6.5.8 - Improper Access Control");
						fd.references.add("FISMA 2014/FIPS-200 - Access Control(AC)");
						fd.references.add("NIST 800-53 AC-3 - Access Enforcement");
						fd.confidence = 0;
						fd.impact = 2;
						fd.likelihood = 2;
						fd.severity = 2;

						fd.finfo = finfo;
						fd.lang = lang;
						fd.platform = platform;
						fd.line = lineNumber;
						fd.columnStart = -1;
						fd.columnEnd = -1;
						fd.extensionID = "";
						fd.sct = sct[t];
						
						Calranex.CheckFilterAddFindings(fd);
					}
				}
			}
		}
		catch (Exception e)
		{
			Calranex.DisplayMessage("Exception from rid: "+rid+". "+e.getMessage());
		}
		return found;
	}

	/**
	 * Flags logger.info calls whose whole argument text GoBackCheckUserInput links to user input.
	 */
	public boolean CheckLogInjection8(String rid, String platform, String lang, FileInfo finfo)
	{
		boolean found=false;

		try
		{
			String[] sct = {"info"};

			for (int t=0; t<sct.length; t++)
			{
				Calranex.totalTests++;

				List<TokenData> tokenData = Calranex.tokenHashMap.get(sct[t]);
				if (tokenData == null) continue;

				for (int i=0; i<tokenData.size(); i++)
				{
					int lineNumber = tokenData.get(i).line;
					String line = Calranex.codeList.get(lineNumber - 1);
					if (line.trim().isEmpty()) continue;
					if (Utility.CheckCodeScanTag(line)) continue;

					line = Utility.RemoveCommentFromRightSideCode2(line);

					int offset = tokenData.get(i).column;
					if (offset-7 < 0) continue;
					// The seven characters before the token must be exactly "logger.", so
					// Rails.logger.info passes while log.info or logger .info do not.
					if (!line.substring(offset-7, offset).equals("logger.")) continue;
					
					String tok = Utility.GetStringInsideParenthesis(line.substring(offset)).trim();
					if (tok.isEmpty()) continue;
					
					boolean match = false;

					match = GoBackCheckUserInput(tok, lineNumber, 50);
					
					if (match)
					{
						found=true;

						FindingsData fd = new FindingsData();

						fd.rid=rid+"a"+t;

						fd.type = 1;
						fd.category = FindingsDescriptionConstants.logInjection.category;
						fd.subcategory = FindingsDescriptionConstants.logInjection.subcategory;
						fd.title = FindingsDescriptionConstants.logInjection.title;
						fd.description = FindingsDescriptionConstants.logInjection.description;
						fd.details = "Log Injection found at line " + lineNumber + ".";
						fd.recommendation = FindingsDescriptionConstants.logInjection.recommendation;
						fd.references.add("OWASP A1:2017 - Injection");
						fd.references.add("OWASP A03:2021 - Injection");
						fd.references.add("PCI DSS 6.5.1 - Injection Flaws");
						fd.references.add("CWE-117");
						fd.confidence = 1;
						fd.impact = 1;
						fd.likelihood = 2;
						fd.severity = 1;

						fd.finfo = finfo;
						fd.lang = lang;
						fd.platform = platform;
						fd.line = lineNumber;
						fd.columnStart = -1;
						fd.columnEnd = -1;
						fd.extensionID = "";
						fd.sct = sct[t];

						Calranex.CheckFilterAddFindings(fd);
					}
				}
			}
		}
		catch (Exception e)
		{
			Calranex.DisplayMessage("Exception from rid: "+rid+". "+e.getMessage());
		}
		return found;
	}

	/**
	 * Uses the same call shape as CheckLogInjection8 but looks only at values concatenated with
	 * '+' once string literals are removed.
	 */
	public boolean CheckLogInjection9(String rid, String platform, String lang, FileInfo finfo)
	{
		boolean found=false;

		try
		{
			String[] sct = {"info"};

			for (int t=0; t<sct.length; t++)
			{
				Calranex.totalTests++;

				List<TokenData> tokenData = Calranex.tokenHashMap.get(sct[t]);
				if (tokenData == null) continue;

				for (int i=0; i<tokenData.size(); i++)
				{
					int lineNumber = tokenData.get(i).line;
					String line = Calranex.codeList.get(lineNumber - 1);
					if (line.trim().isEmpty()) continue;
					if (Utility.CheckCodeScanTag(line)) continue;

					line = Utility.RemoveCommentFromRightSideCode2(line);

					int offset = tokenData.get(i).column;
					if (offset-7 < 0) continue;
					if (!line.substring(offset-7, offset).equals("logger.")) continue;
					
					String tok = Utility.GetStringInsideParenthesis(line.substring(offset)).trim();
					
					// drop quoted string literals, keeping only the concatenated parts
					tok = tok.replaceAll("([\"'])(?:\\\\.|[^\\\\])*?\\1", "");
					
					// The regex pairs each opening quote with the next unescaped quote of the same
					// kind, so logger.info("id: " + id) leaves " + id", and logger.info("done")
					// leaves nothing and is skipped.
					if (tok.isEmpty()) continue;
					
					boolean match = false;
					
					// Without a '+' after the literals are removed, the argument is not a
					// concatenation and the hit is dropped.
					offset = tok.indexOf("+");
					if (offset == -1) continue;
					
					// All spaces and '+' signs go, so several values merge: " + user + ip" becomes
					// "userip", which is what GoBackCheckUserInput receives.
					tok = tok.replaceAll("\\s+|\\+", "");
					match = GoBackCheckUserInput(tok, lineNumber, 50);
						
					if (match)
					{
						found=true;

						FindingsData fd = new FindingsData();

						fd.rid=rid+"a"+t;

						fd.type = 1;
						fd.category = FindingsDescriptionConstants.logInjection.category;
						fd.subcategory = FindingsDescriptionConstants.logInjection.subcategory;
						fd.title = FindingsDescriptionConstants.logInjection.title;
						fd.description = FindingsDescriptionConstants.logInjection.description;
						fd.details = "Log Injection found at line " + lineNumber + ".";
						fd.recommendation = FindingsDescriptionConstants.logInjection.recommendation;
						fd.references.add("OWASP A1:2017 - Injection");
						fd.references.add("OWASP A03:2021 - Injection");
						fd.references.add("PCI DSS 6.5.1 - Injection Flaws");
						fd.references.add("CWE-117");
						fd.confidence = 1;
						fd.impact = 1;
						fd.likelihood = 2;
						fd.severity = 1;

						fd.finfo = finfo;
						fd.lang = lang;
						fd.platform = platform;
						fd.line = lineNumber;
						fd.columnStart = -1;
						fd.columnEnd = -1;
						fd.extensionID = "";
						fd.sct = sct[t];

						Calranex.CheckFilterAddFindings(fd);
					}
				}
			}
		}
		catch (Exception e)
		{
			Calranex.DisplayMessage("Exception from rid: "+rid+". "+e.getMessage());
		}
		return found;
	}

	/**
	 * Reports YAML.load calls whose argument reads request parameters directly or is linked to
	 * user input.
	 */
	public boolean CheckInsecureDeserialization10(String rid, String platform, String lang, FileInfo finfo)
	{
		boolean found=false;

		try
		{
			String[] sct = {"load"};

			for (int t=0; t<sct.length; t++)
			{
				Calranex.totalTests++;

				List<TokenData> tokenData = Calranex.tokenHashMap.get(sct[t]);
				if (tokenData == null) continue;

				for (int i=0; i<tokenData.size(); i++)
				{
					int lineNumber = tokenData.get(i).line;
					String line = Calranex.codeList.get(lineNumber - 1);
					if (line.trim().isEmpty()) continue;
					if (Utility.CheckCodeScanTag(line)) continue;

					line = Utility.RemoveCommentFromRightSideCode2(line);

					int offset = tokenData.get(i).column;
					boolean match = false;

					// Exactly "YAML." must precede the token, so Psych.load or a bare load(...) is
					// not checked.
					if (offset-5 < 0) continue;
					if (line.substring(offset-5, offset).equals("YAML."))
					{
						String tok = Utility.GetStringInsideParenthesis(line.substring(offset)).trim();
						
						if (tok.isEmpty()) continue;
						
						// Here "params[" has no leading dot, so YAML.load(params[:doc]) matches
						// directly, unlike the eval rule.
						if (tok.contains("params[") || tok.contains("req[") || tok.contains("request[") || tok.contains("req.params[")) 
						{
							match=true;
						} else
						{
							match = GoBackCheckUserInput(tok, lineNumber, 50);
						}
					} else continue;

					if (match)
					{
						found=true;

						FindingsData fd = new FindingsData();

						fd.rid=rid+"a"+t;

						fd.type = 1;
						fd.category = FindingsDescriptionConstants.insecureDeserialization.category;
						fd.subcategory = FindingsDescriptionConstants.insecureDeserialization.subcategory;
						fd.title = FindingsDescriptionConstants.insecureDeserialization.title;
						fd.description = FindingsDescriptionConstants.insecureDeserialization.description;
						fd.details = "Found Insecure Deserialization at line " + lineNumber + ".";
						fd.recommendation = FindingsDescriptionConstants.insecureDeserialization.recommendation;
						fd.references.add("OWASP A8:2017 - Insecure Deserialization");
						fd.references.add("OWASP A08:2021 - Software and Data Integrity Failures");
						fd.references.add("CWE-502 - Deserialization of Untrusted Data");
						fd.confidence = 1;
						fd.impact = 3;
						fd.likelihood = 1;
						fd.severity = 2;

						fd.finfo = finfo;
						fd.lang = lang;
						fd.platform = platform;
						fd.line = lineNumber;
						fd.columnStart = -1;
						fd.columnEnd = -1;
						fd.extensionID = "";
						fd.sct = sct[t];

						Calranex.CheckFilterAddFindings(fd);
					}
				}
			}
		}
		catch (Exception e)
		{
			Calranex.DisplayMessage("Exception from rid: "+rid+". "+e.getMessage());
		}
		return found;
	}

	/**
	 * Flags File.delete calls whose argument interpolates an expression that GoBackCheckUserInput
	 * links to user input.
	 */
	public boolean CheckFileManipulation11(String rid, String platform, String lang, FileInfo finfo)
	{
		boolean found=false;

		try
		{
			String[] sct = {"delete"};

			for (int t=0; t<sct.length; t++)
			{
				Calranex.totalTests++;

				List<TokenData> tokenData = Calranex.tokenHashMap.get(sct[t]);
				if (tokenData == null) continue;

				for (int i=0; i<tokenData.size(); i++)
				{
					int lineNumber = tokenData.get(i).line;
					String line = Calranex.codeList.get(lineNumber - 1);
					if (line.trim().isEmpty()) continue;
					if (Utility.CheckCodeScanTag(line)) continue;

					// Comments are cut differently here: the line ends at the first '#' only when
					// no '"' lies at or before it or none at or after it, so a '#' between quotes,
					// as in File.delete("#{dir}/a"), keeps the whole line.
					if (!Calranex.configData.scanComments)
					{
						int cindex = line.indexOf("#", 0);
						if (cindex != -1)
						{
							int first = line.lastIndexOf("\"", cindex);
							int last = line.indexOf("\"", cindex);	

							if (first == -1 || last == -1)
							{
								line = line.substring(0, cindex);
							}
						}
					}

					int offset = tokenData.get(i).column;
					if (offset-5 < 0) continue;
					if (!line.substring(offset-5, offset).equals("File.")) continue;
					
					String tok = Utility.GetStringInsideParenthesis(line.substring(offset)).trim();
					if (tok.isEmpty()) continue;
					
					offset = tok.indexOf("{");
					if (offset == -1) continue;

					int offset2 = tok.indexOf("}", offset);
					if (offset2 == -1) continue;
					
					// Only the first brace pair counts, so File.delete("#{base}/#{name}") checks
					// just "base".
					tok = tok.substring(offset+1, offset2);
					if (tok.isEmpty()) continue;
					
					boolean match = GoBackCheckUserInput(tok, lineNumber, 50);
					
					if (match)
					{
						found=true;

						FindingsData fd = new FindingsData();

						fd.rid=rid+"a"+t;

						fd.type = 1;
						fd.category = FindingsDescriptionConstants.fileManipulation.category;
						fd.subcategory = FindingsDescriptionConstants.fileManipulation.subcategory;
						fd.title = FindingsDescriptionConstants.fileManipulation.title;
						fd.description = FindingsDescriptionConstants.fileManipulation.description;
						fd.details = "Found File Manipulation at line " + lineNumber + ". This code may also be vulnerable to path traversal attacks.";
						fd.recommendation = FindingsDescriptionConstants.fileManipulation.recommendation;
						fd.references.add("CWE-22 - Path Traversal, CWE-73");
						fd.references.add("NIST 800-53 SI-10 - Input Validation");
						fd.confidence = 1;
						fd.impact = 3;
						fd.likelihood = 2;
						fd.severity = 3;

						fd.finfo = finfo;
						fd.lang = lang;
						fd.platform = platform;
						fd.line = lineNumber;
						fd.columnStart = -1;
						fd.columnEnd = -1;
						fd.extensionID = "";
						fd.sct = sct[t];

						Calranex.CheckFilterAddFindings(fd);
					}
				}
			}
		}
		catch (Exception e)
		{
			Calranex.DisplayMessage("Exception from rid: "+rid+". "+e.getMessage());
		}
		return found;
	}

	/**
	 * Reports Net::HTTP.get calls whose argument text GoBackCheckUserInput links to user input.
	 */
	public boolean CheckServerSideRequestForgery12(String rid, String platform, String lang, FileInfo finfo)
	{
		boolean found=false;

		try
		{
			String[] sct = {"get"};

			for (int t=0; t<sct.length; t++)
			{
				Calranex.totalTests++;

				List<TokenData> tokenData = Calranex.tokenHashMap.get(sct[t]);
				if (tokenData == null) continue;

				for (int i=0; i<tokenData.size(); i++)
				{
					int lineNumber = tokenData.get(i).line;
					String line = Calranex.codeList.get(lineNumber - 1);
					if (line.trim().isEmpty()) continue;
					if (Utility.CheckCodeScanTag(line)) continue;

					if (!Calranex.configData.scanComments)
					{
						int cindex = line.indexOf("#", 0);
						if (cindex != -1)
						{
							int first = line.lastIndexOf("\"", cindex);
							int last = line.indexOf("\"", cindex);	

							if (first == -1 || last == -1)
							{
								line = line.substring(0, cindex);
							}
						}
					}

					int offset = tokenData.get(i).column;
					if (offset-10 < 0) continue;
					// The ten characters "Net::HTTP." must precede the token exactly; a client
					// held in a variable, as in http.get(path), is not examined.
					if (!line.substring(offset-10, offset).equals("Net::HTTP.")) continue;
					
					String tok = Utility.GetStringInsideParenthesis(line.substring(offset)).trim();
					if (tok.isEmpty()) continue;
					
					boolean match = GoBackCheckUserInput(tok, lineNumber, 50);
					
					if (match)
					{
						found=true;

						FindingsData fd = new FindingsData();

						fd.rid=rid+"a"+t;

						fd.type = 1;
						fd.category = FindingsDescriptionConstants.serverSideRequestForgery.category;
						fd.subcategory = FindingsDescriptionConstants.serverSideRequestForgery.subcategory;
						fd.title = FindingsDescriptionConstants.serverSideRequestForgery.title;
						fd.description = FindingsDescriptionConstants.serverSideRequestForgery.description;
						fd.details = "Found Server Side Request Forgery at line " + lineNumber + ".";
						fd.recommendation = FindingsDescriptionConstants.serverSideRequestForgery.recommendation;
						fd.references.add("OWASP A10:2021 - Server-Side Request Forgery (SSRF)");
						fd.references.add("CWE-918 - Server-Side Request Forgery (SSRF)");
						fd.confidence = 2;
						fd.impact = 3;
						fd.likelihood = 1;
						fd.severity = 2;

						fd.finfo = finfo;
						fd.lang = lang;
						fd.platform = platform;
						fd.line = lineNumber;
						fd.columnStart = -1;
						fd.columnEnd = -1;
						fd.extensionID = "";
						fd.sct = sct[t];
						
						Calranex.CheckFilterAddFindings(fd);
					}
				}
			}
		}
		catch (Exception e)
		{
			Calranex.DisplayMessage("Exception from rid: "+rid+". "+e.getMessage());
		}
		return found;
	}

	/**
	 * Follows a .query(x) argument back to a line that assigns it and, when that line interpolates
	 * a value with braces and has no '?', checks the value for user input; it stops after the
	 * first finding.
	 */
	public boolean CheckSQLInjection13(String rid, String platform, String lang, FileInfo finfo)
	{
		boolean found=false;

		try
		{
			// A single test is counted per call, not per term or occurrence.
			Calranex.totalTests++;
			
			String sct = "query";

			List<TokenData> tokenData = Calranex.tokenHashMap.get(sct);
			// A file without a query token returns false here.
			if (tokenData == null) return found;

			for (int i=0; i<tokenData.size(); i++)
			{
				int lineNumber = tokenData.get(i).line;
				String line = Calranex.codeList.get(lineNumber - 1);
				if (line.trim().isEmpty()) continue;
				if (Utility.CheckCodeScanTag(line)) continue;

				if (!Calranex.configData.scanComments)
				{
					int cindex = line.indexOf("#", 0);
					if (cindex != -1)
					{
						int first = line.lastIndexOf("\"", cindex);
						int last = line.indexOf("\"", cindex);

						if (first == -1 || last == -1)
						{
							line = line.substring(0, cindex);
						}
					}
				}
				
				int offset = tokenData.get(i).column;
				if (offset-1 < 0) continue;
				
				if (!line.substring(offset-1, offset).equals(".")) continue;
				
				String tok = Utility.GetStringInsideParenthesis(line.substring(offset)).trim();
				if (tok.isEmpty()) continue;
				
				boolean match = false;
				// GoBackGetLine gets the argument text as its only search term, with 50 and three
				// flags; an empty result drops the hit.
				String tmpLine = GoBackGetLine(new String[]{tok}, lineNumber, 50, true, true, false);
				if (!tmpLine.isEmpty())
				{
					// Any '?' anywhere on the found line skips the hit.
					offset = tmpLine.indexOf("?");
					if (offset == -1)
					{
						// After whitespace removal, sql = "SELECT * FROM t WHERE id=#{id}" becomes
						// sql="SELECT*FROMtWHEREid=#{id}", so "sql=" is found at 0 and the first
						// '{' after it opens the value.
						tmpLine = tmpLine.replaceAll("\\s+", "");
						offset = tmpLine.indexOf(tok+"=");
						if (offset != -1)
						{
							offset = tmpLine.indexOf("{", offset+tok.length());
							if (offset != -1)
							{
								int offset2 = tmpLine.indexOf("}", offset+1);
								int offset3 = tmpLine.length();
								
								// Without a closing '}' after the '{', offset2 becomes the line
								// length and the slice runs to the end of the line.
								if (offset3 < offset2 && offset3 != -1) offset2 = offset3;
								else if (offset2 == -1) offset2 = offset3;

								if (offset2 != -1)
								{
									// The slice starts at '{', then '{', '+', '"' and whitespace
									// are removed, so "{id" becomes "id" and "{a+b" becomes "ab".
									tok = tmpLine.substring(offset, offset2).replaceAll("\\s+|\\+|\"|\\{", "");
									match = GoBackCheckUserInput(tok, lineNumber, 50);
								}
								
								if (match)
								{
									found=true;
									FindingsData fd = new FindingsData();

									fd.rid=rid+"a";

									fd.type = 1;
									fd.category = FindingsDescriptionConstants.sqlInjection.category;
									fd.subcategory = FindingsDescriptionConstants.sqlInjection.subcategory;
									fd.title = FindingsDescriptionConstants.sqlInjection.title;
									fd.description = FindingsDescriptionConstants.sqlInjection.description;
									fd.details = "Found SQL Injection vulnerability at line " + lineNumber + ".";
									fd.recommendation = FindingsDescriptionConstants.sqlInjection.recommendation;
									fd.recommendationExample.add("name = request.params['username']");
									fd.recommendationExample.add("sql = \"SELECT count(*) FROM users WHERE name=%s\"");
									fd.recommendationExample.add("curs = connection.cursor()");
									fd.recommendationExample.add("curs.execute(sql, (name))");
									fd.references.add("OWASP A1:2017 - Injection");
									fd.references.add("OWASP A03:2021 - Injection");
									fd.references.add("CWE-89 - SQL Injection");
									fd.references.add("PCI DSS 6.5.1 - Injection Flaws");
									fd.references.add("NIST 800-53 SI-10 - Input Validation");
									fd.confidence = 1;
									fd.impact = 3;
									fd.likelihood = 3;
									fd.severity = 4;

									fd.finfo = finfo;
									fd.lang = lang;
									fd.platform = platform;
									fd.line = lineNumber;
									fd.columnStart = -1;
									fd.columnEnd = -1;
									fd.extensionID = "";
									fd.sct = sct;
																		
									Calranex.CheckFilterAddFindings(fd);
									// This return ends the scan of all remaining query hits, so
									// one call reports at most one finding.
									return found;
								}
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			Calranex.DisplayMessage("Exception from rid: "+rid+". "+e.getMessage());
		}
		return found;
	}

	/**
	 * Reads the text after .query as tokens and flags a string literal followed by '+' and a bare
	 * identifier that is params or is linked to user input; it also stops at the first finding.
	 */
	public boolean CheckSQLInjection13B(String rid, String platform, String lang, FileInfo finfo)
	{
		boolean found=false;

		try
		{
			Calranex.totalTests++;
			
			String sct = "query";

			List<TokenData> tokenData = Calranex.tokenHashMap.get(sct);
			if (tokenData == null) return found;

			for (int i=0; i<tokenData.size(); i++)
			{
				int lineNumber = tokenData.get(i).line;
				String line = Calranex.codeList.get(lineNumber - 1);
				if (line.trim().isEmpty()) continue;
				if (Utility.CheckCodeScanTag(line)) continue;

				if (!Calranex.configData.scanComments)
				{
					int cindex = line.indexOf("#", 0);
					if (cindex != -1)
					{
						int first = line.lastIndexOf("\"", cindex);
						int last = line.indexOf("\"", cindex);

						if (first == -1 || last == -1)
						{
							line = line.substring(0, cindex);
						}
					}
				}
				
				int offset = tokenData.get(i).column;
				if (offset-1 < 0) continue;
				
				if (!line.substring(offset-1, offset).equals(".")) continue;
				
				// Skipping the token's length leaves the rest of the call, so for db.query "SELECT
				// * FROM u WHERE id=" + uid the text starts at the opening quote.
				line = line.substring(offset+sct.length()).trim();
				
				List<String> tokens = Utility.TokenizeStringIntoTokens3(line);
				// How the text splits is up to TokenizeStringIntoTokens3; a literal, a '+' and an
				// operand need at least three tokens.
				if (tokens.size() < 3) continue;
				
				String tok="";
				boolean match = false;
				
				// Only a first token opening with a quote is considered, and it is skipped when it
				// contains '?'.
				String ch = tokens.get(0).substring(0, 1);
				
				if (ch.equals("'") || ch.equals("\""))
				{
					if (tokens.get(0).contains("?")) continue;
					
					if (tokens.get(1).equals("+"))
					{
						tok = tokens.get(2); 
					}
				}
				
				// The operand must be a plain identifier, so an operand with other characters
				// fails here; an identifier spelled params in any case matches without a
				// look-back.
				if (!tok.isEmpty() && tok.matches("[a-zA-Z0-9_]+"))
				{
					if (tok.equalsIgnoreCase("params")) match=true;
					else match = GoBackCheckUserInput(tok, lineNumber, 50);
					
					if (match)
					{
						found=true;
						FindingsData fd = new FindingsData();

						fd.rid=rid+"a";

						fd.type = 1;
						fd.category = FindingsDescriptionConstants.sqlInjection.category;
						fd.subcategory = FindingsDescriptionConstants.sqlInjection.subcategory;
						fd.title = FindingsDescriptionConstants.sqlInjection.title;
						fd.description = FindingsDescriptionConstants.sqlInjection.description;
						fd.details = "Found SQL Injection vulnerability at line " + lineNumber + ".";
						fd.recommendation = FindingsDescriptionConstants.sqlInjection.recommendation;
						fd.recommendationExample.add("name = request.params['username']");
						fd.recommendationExample.add("sql = \"SELECT count(*) FROM users WHERE name=%s\"");
						fd.recommendationExample.add("curs = connection.cursor()");
						fd.recommendationExample.add("curs.execute(sql, (name))");
						fd.references.add("OWASP A1:2017 - Injection");
						fd.references.add("OWASP A03:2021 - Injection");
						fd.references.add("CWE-89 - SQL Injection");
						fd.references.add("PCI DSS 6.5.1 - Injection Flaws");
						fd.references.add("NIST 800-53 SI-10 - Input Validation");
						fd.confidence = 1;
						fd.impact = 3;
						fd.likelihood = 3;
						fd.severity = 4;

						fd.finfo = finfo;
						fd.lang = lang;
						fd.platform = platform;
						fd.line = lineNumber;
						fd.columnStart = -1;
						fd.columnEnd = -1;
						fd.extensionID = "";
						fd.sct = sct;
																		
						Calranex.CheckFilterAddFindings(fd);
						return found;
					}
				}
			}
		}
		catch (Exception e)
		{
			Calranex.DisplayMessage("Exception from rid: "+rid+". "+e.getMessage());
		}
		return found;
	}

	/**
	 * Flags find_by_sql calls whose argument, or the string assigned to it, contains a brace pair
	 * and no '?'; unlike the query rules, the source of the interpolated value is not checked.
	 */
	public boolean CheckSQLInjectionGeneric(String rid, String platform, String lang, FileInfo finfo)
	{
		boolean found=false;

		try
		{
			Calranex.totalTests++;
			String sct = "find_by_sql";

			List<TokenData> tokenData = Calranex.tokenHashMap.get(sct);
			if (tokenData == null) return found;

			for (int i=0; i<tokenData.size(); i++)
			{
				int lineNumber = tokenData.get(i).line;
				String line = Calranex.codeList.get(lineNumber - 1);
				if (line.trim().isEmpty()) continue;
				if (Utility.CheckCodeScanTag(line)) continue;

				if (!Calranex.configData.scanComments)
				{
					int cindex = line.indexOf("#", 0);
					if (cindex != -1)
					{
						int first = line.lastIndexOf("\"", cindex);
						int last = line.indexOf("\"", cindex);

						if (first == -1 || last == -1)
						{
							line = line.substring(0, cindex);
						}
					}
				}
				
				int offset = tokenData.get(i).column;
				if (offset-1 < 0) continue;
				
				if (!line.substring(offset-1, offset).equals(".")) continue;
				
				String tok = Utility.GetStringInsideParenthesis(line.substring(offset)).trim();
				if (tok.isEmpty()) continue;
				
				// Any '?' in the argument skips the hit, e.g. find_by_sql(["SELECT * FROM u WHERE
				// id = ?", id]).
				offset = tok.indexOf("?");
				if (offset != -1) continue;
				
				boolean match = false;

				// A brace pair directly in the argument is enough: User.find_by_sql("SELECT * FROM
				// users WHERE id = #{uid}") matches at once.
				String regex = "\\{([^}]*)\\}";
				Pattern pattern = Pattern.compile(regex);
				Matcher matcher = pattern.matcher(tok);
				
				if (matcher.find()) match = true;
				else
				{
					// Otherwise the argument is treated as a variable name, and GoBackGetLine is
					// asked for "name=" with 250 in place of the 50 used elsewhere.
					line = GoBackGetLine(new String[]{tok+"="}, lineNumber, 250, true, true, false);
					if (line.isEmpty()) continue;
					
					if (line.contains("?")) continue;
					
					// Pattern.quote keeps regex characters in the argument literal. The pattern
					// wants the name, '=', an opening double quote and a brace pair before any
					// further double quote, so q = "SELECT ... #{id}" matches and q = 'SELECT ...
					// #{id}' does not.
					regex = Pattern.quote(tok) + "\\s*=\\s*\"[^\"]*\\{([^}]*)\\}";
					pattern = Pattern.compile(regex);
					matcher = pattern.matcher(line);
					
					if (matcher.find()) match = true;
				}
				
				if (match)
				{
					found=true;
					FindingsData fd = new FindingsData();

					fd.rid=rid+"a";

					fd.type = 1;
					fd.category = FindingsDescriptionConstants.sqlInjection.category;
					fd.subcategory = FindingsDescriptionConstants.sqlInjection.subcategory;
					fd.title = FindingsDescriptionConstants.sqlInjection.title;
					fd.description = FindingsDescriptionConstants.sqlInjection.description;
					fd.details = "Found SQL Injection vulnerability at line " + lineNumber + ".";
					fd.recommendation = FindingsDescriptionConstants.sqlInjection.recommendation;
					fd.recommendationExample.add("name = request.params['username']");
					fd.recommendationExample.add("sql = \"SELECT count(*) FROM users WHERE name=%s\"");
					fd.recommendationExample.add("curs = connection.cursor()");
					fd.recommendationExample.add("curs.execute(sql, (name))");
					fd.references.add("OWASP A1:2017 - Injection");
					fd.references.add("OWASP A03:2021 - Injection");
					fd.references.add("CWE-89 - SQL Injection");
					fd.references.add("PCI DSS 6.5.1 - Injection Flaws");
					fd.references.add("NIST 800-53 SI-10 - Input Validation");
					fd.confidence = 0;
					fd.impact = 3;
					fd.likelihood = 2;
					fd.severity = 3;

					fd.finfo = finfo;
					fd.lang = lang;
					fd.platform = platform;
					fd.line = lineNumber;
					fd.columnStart = -1;
					fd.columnEnd = -1;
					fd.extensionID = "";
					fd.sct = sct;
														
					Calranex.CheckFilterAddFindings(fd);
					// As in the query rules, the first finding ends the method.
					return found;
				}
			}
		}
		catch (Exception e)
		{
			Calranex.DisplayMessage("Exception from rid: "+rid+". "+e.getMessage());
		}
		return found;
	}

	/**
	 * Reports redirect_to calls whose parenthesised argument contains params.update; at most one
	 * finding is reported per call.
	 */
	public boolean CheckOpenRedirect14(String rid, String platform, String lang, FileInfo finfo)
	{
		boolean found=false;

		try
		{
			Calranex.totalTests++;
			String sct = "redirect_to";

			List<TokenData> tokenData = Calranex.tokenHashMap.get(sct);
			if (tokenData == null) return found;

			for (int i=0; i<tokenData.size(); i++)
			{
				int lineNumber = tokenData.get(i).line;
				String line = Calranex.codeList.get(lineNumber - 1);
				if (line.trim().isEmpty()) continue;
				if (Utility.CheckCodeScanTag(line)) continue;

				if (!Calranex.configData.scanComments)
				{
					int cindex = line.indexOf("#", 0);
					if (cindex != -1)
					{
						int first = line.lastIndexOf("\"", cindex);
						int last = line.indexOf("\"", cindex);

						if (first == -1 || last == -1)
						{
							line = line.substring(0, cindex);
						}
					}
				}
				
				int offset = tokenData.get(i).column;
				
				// adj is the number of characters after the token, capped at 2, so "(" is seen in
				// redirect_to(...) and redirect_to (...) but not after two spaces, nor in the
				// paren-less redirect_to params.update(...).
				int adj = line.length() - (offset+sct.length());
				
				// A token at the very end of the line leaves adj at 0 and is skipped.
				if (adj > 0)
				{
					if (adj > 1) adj=2;
					
					if (line.length() >= offset+sct.length()+adj)
					{
					
						String ch = line.substring(offset+sct.length(), offset+sct.length()+adj);
					
						if (!ch.contains("(")) continue;
					
						String tok = Utility.GetStringInsideParenthesis(line.substring(offset)).trim();
						if (tok.isEmpty()) continue;
	
						boolean match = false;
						// This is a plain substring test: redirect_to(params.update(host: h))
						// matches, while redirect_to(params[:url]) does not.
						if (tok.contains("params.update")) match=true;
												
						if (match)
						{
							found=true;
							FindingsData fd = new FindingsData();
	
							fd.rid=rid+"a";
	
							fd.type = 1;
							fd.category = FindingsDescriptionConstants.openRedirection.category;
							fd.subcategory = FindingsDescriptionConstants.openRedirection.subcategory;
							fd.title = FindingsDescriptionConstants.openRedirection.title;
							fd.description = FindingsDescriptionConstants.openRedirection.description;
							fd.details = "Found Open Redirection at line " + lineNumber + ".";
							fd.recommendation = FindingsDescriptionConstants.openRedirection.recommendation;
							fd.references.add("OWASP A10:2013 - Unvalidated Redirects and Forwards");
							fd.references.add("CWE-601 - URL Redirection to Untrusted Site (Open Redirect)");
							fd.references.add("NIST 800-53 SI-10 - Input Validation");
							fd.confidence = 0;
							fd.impact = 2;
							fd.likelihood = 1;
							fd.severity = 1;
	
							fd.finfo = finfo;
							fd.lang = lang;
							fd.platform = platform;
							fd.line = lineNumber;
							fd.columnStart = -1;
							fd.columnEnd = -1;
							fd.extensionID = "";
							fd.sct = sct;
																
							Calranex.CheckFilterAddFindings(fd);
							return found;
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			Calranex.DisplayMessage("Exception from rid: "+rid+". "+e.getMessage());
		}
		return found;
	}
}
