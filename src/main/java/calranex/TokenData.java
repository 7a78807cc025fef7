/*
 * Records one occurrence of a token in a scanned file: its text, position, file path, language,
 * category and, for function tokens, an argument count. Two instances are equal when text, path,
 * language, line and column agree, with path and language compared without case; category and
 * argNum are ignored.
 */
package calranex;

import org.apache.commons.lang3.builder.HashCodeBuilder;

//used in tokenhashmap(token, TokenData)
public class TokenData{

	public String token;
	public int line;
	public int column;
	public String path;
	public String lang;
	public String category;
	public int argNum; //number of arguments a function token has
	
	/**
	 * Empty strings rather than null keep equals and hashCode, which call methods on these fields,
	 * from failing on a fresh instance.
	 */
	public TokenData()
	{
		token = "";
		line = 0;
		column = 0;
		path = "";
		lang = "";
		category = "";
		argNum = 0;
	}
	
	@Override
	public boolean equals(Object ob) //(token, path, lang, line, column) not category
	{
		if ( ob == this ) return true;
		if ( !(ob instanceof TokenData) ) return false;
		TokenData obj = (TokenData)ob;
		if (token.equals(obj.token) && path.equalsIgnoreCase(obj.path) && lang.equalsIgnoreCase(obj.lang) && line == obj.line &&  column == obj.column) return true;
		return false;
	}
	@Override
	public int hashCode()
	{
		HashCodeBuilder builder = new HashCodeBuilder();
		builder.append(this.token);
		// Lowercasing path and lang matches the case-insensitive compare in equals, so objects
		// equal there also hash alike; changing these fields while the object is a key in a hash
		// collection would lose it.
		builder.append(this.path.toLowerCase());
		builder.append(this.lang.toLowerCase());
		builder.append(this.line);
		builder.append(this.column);
		return builder.toHashCode();
	}
}
