package calranex;

import java.util.List;

public class VBScript_Security_Rules {
	
	/**
	 * For each fixed credential name, reports lines that assign it a non-empty double-quoted
	 * literal. Returns true if any finding was passed on. After an exception it returns what was
	 * found so far.
	 */
	public boolean CheckHardCodedPassword1(String rid, String platform, String lang, FileInfo finfo)
	{
		boolean found = false;
		try{
			// Lookup is by exact key, so each casing is listed separately.
			String [] sct = {"password", "Password", "PASSWORD", "passWord", "pass", "PASS", "pwd", "Pwd", "PWD", "rootpw", "passwd", "PASSWD", "secret", "Secret", "SECRET"};
			//found or not found new finding for each sct. link multiple at finding module to avoid too many line/lineclosed fp
			for(int t=0;t<sct.length;t++)
			{
				Calranex.totalTests++;
				List<TokenData> tokenData = Calranex.tokenHashMap.get(sct[t]);
				if(tokenData != null)
				{
					for(int i=0;i<tokenData.size();i++)
					{
						int lineNumber = tokenData.get(i).line;
						// TokenData lines are 1-based and codeList is 0-based.
						String line = Calranex.codeList.get(lineNumber-1);
						if (line.trim().isEmpty() || Utility.CheckCodeScanTag(line)) continue;

						//1. token = "value" //make sure it does not have ending just after the equals (privately set or given value)
						//2. token=""		//make sure it has nothing in between the quotes (passed via external program or read from file)
						//3. token="" or token = '' followed by a code string <- ignore this
						//4. token = "value" // comment
						//5. token = "" + pwd + ""
						line = Utility.RemoveCommentFromRightSideCode8(line);
						
						//1. token = "value"//privately set or passed via external program or read from file
						int offset = tokenData.get(i).column;//position of token in line
						// The '=' search starts at the token's column, so any later '=' on the
						// line can match.
						int offset2 = line.indexOf("=",offset);//start of equals
						if(offset2 != -1)//if token found does not have equals after it
						{
							int eoff = offset2;
							offset = line.indexOf("\"", offset2);//start of quotes
							if(offset != -1)
							{
								boolean match = false;
								//check anything between equals and quotes. There should not be anything
								String eq = line.substring(eoff, offset+1).replaceAll("\\s+","");
								// Only '=' followed directly by a quote, spaces aside, qualifies.
								// A line like = x & "..." does not.
								if(eq.equals("=\"")){
									//find value between quotes
									offset2 = line.indexOf("\"",offset+1);
									if(offset != -1 && offset2 != -1){
										eq = line.substring(offset+1, offset2).trim();
										// A format placeholder marks a template rather than a
										// literal value.
										if(eq.contains("%s")) continue;
										// Values made only of '*', 'x', 'X' or ':' count as
										// masked, so "xxxx" and "***" are skipped.
										if(!eq.isEmpty() && !eq.replaceAll("\\*|x|X|\\:", "").isEmpty())
											match = true;
									}
								}
								
								if(match)
								{
									found = true;
										
									FindingsData fd = new FindingsData();

									// rid gets "a" plus the index into sct, so each name keeps a
									// distinct id.
									fd.rid = rid + "a" + t;
									fd.erid = FindingsDescriptionConstants.hardCodedPassword.cweID;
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
									fd.sct = sct[t];

									Calranex.CheckFilterAddFindings(fd);
								}
							}
						}
					}
				}
			}
			
			return found;
			
		} catch (Exception e) {

			Calranex.DisplayMessage("Exception from rid: " + rid + ". " + e.getMessage());

			return found;
		}		
	}
	
	/**
	 * Unlike the fixed list above, this scans every token name in the file for credential-like
	 * compounds.
	 */
	public boolean CheckHardCodedPasswordGeneric(String rid, String platform, String lang, FileInfo finfo)
	{
		boolean found = false;
		try{
			
			int count = 0;
			String sctPassword = "password";
			String sctPwd = "pwd";
			String sctSecret = "secret";
			String sctKey = "key";
			String sctToken = "token";

			//1. token = "value" //make sure it does not have ending just after the equals (privately set or given value)
			//2. token=""		//make sure it has nothing in between the quotes (passed via external program or read from file)
			//3. token="" or token = '' followed by a code string <- ignore this
			//4. token = "value" // comment
			//5. token = "" + pwd + ""

			//Not handled : input data separated by lines, input data serialized, collated still inside the quotes
			for (List<TokenData> tokenData : Calranex.tokenHashMap.values())
			{
				Calranex.totalTests++;
				
				if(tokenData == null || tokenData.size() == 0)
					continue;
				
				// Underscores and hyphens are removed and case is folded, so "API_Token" becomes
				// "apitoken".
				String token = tokenData.get(0).token.replaceAll("_|-", "").toLowerCase();
			
				// Bare generic names are skipped. Only compounds such as "dbpassword" go on.
				if(token.equals(sctPassword) || token.equals(sctPwd) || token.equals(sctSecret) || token.equals(sctKey) || token.equals(sctToken))
					continue;
				
				// "key" must end the name, while the other words may appear anywhere. "apikey"
				// passes; "keyname" does not.
				if((!token.contains(sctPassword) && !token.contains(sctPwd) && !token.contains(sctSecret) && !token.endsWith(sctKey) && !token.contains(sctToken)))
					continue;

				//check if token contains any of the exclusion words
				if(Utility.CheckExclusionList(token))
					continue;

				//authorization token for x
				boolean match = false;
				// Names containing "token" need an auth, access, refresh or api part. Names with
				// "key" pass only through CheckCommonHardCodedKeyNames.
				if(token.contains(sctPassword) || token.contains(sctPwd) || token.contains(sctSecret))
					match = true;
				else if(token.contains(sctToken) && (token.contains("auth") || token.contains("access") || token.contains("refresh") || token.contains("api")))
					match = true;
				else if(Utility.CheckCommonHardCodedKeyNames(token))
					match = true;
				
				if(!match)
					continue;

				for(int i=0;i<tokenData.size();i++)
				{
					int lineNumber = tokenData.get(i).line;
					String line = Calranex.codeList.get(lineNumber-1);
					if (line.trim().isEmpty() || Utility.CheckCodeScanTag(line)) continue;

					line = Utility.RemoveCommentFromRightSideCode8(line);
					
					//1. token = "value" //privately set or passed via external program or read from file
					int offset = tokenData.get(i).column;
					int offset2 = line.indexOf("=",offset);//start of equals
					if(offset2 != -1)//if token found does not have equals after it
					{
						int eoff = offset2;
						//check anything between equals and quotes. There should not be anything
						offset = line.indexOf("\"", offset2);//start of quotes
						if(offset != -1)
						{
							match = false;
							String eq = line.substring(eoff, offset+1).replaceAll("\\s+","");
							
							//skip URL keys provided using & token or token & urlkey=value
							if(line.contains(token+eq+" ") || line.contains(eq+"&"))
								continue;
								
							if(eq.equals("=\"")){
								//find value between quotes
								offset2 = line.indexOf("\"",offset+1);
								if(offset != -1 && offset2 != -1){
									eq = line.substring(offset+1, offset2).trim();
									if(eq.contains("%s")) continue;
									if(!eq.isEmpty() && !eq.replaceAll("\\*|x|X|\\:", "").isEmpty())
										match = true;
								}
							}
							
							if(!match) continue;
							
							found = true;
								
							FindingsData fd = new FindingsData();

							fd.rid = rid + "a" + count;
							fd.erid = FindingsDescriptionConstants.hardCodedPassword.cweID;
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
							// sct records the token as written, not the normalized form used for
							// matching.
							fd.sct = tokenData.get(i).token;

							Calranex.CheckFilterAddFindings(fd);

						}
					}
				}
			}
			
			return found;
			
		} catch (Exception e) {

			Calranex.DisplayMessage("Exception from rid: " + rid + ". " + e.getMessage());

			return found;
		}		
	}
}
