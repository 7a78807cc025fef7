/*
 * Scans Ruby source backward from a given line through the shared Calranex.codeList, where line n
 * is codeList.get(n - 1) because line numbers start at one. Every method starts at the line above
 * the one passed in and never reads that line itself. Blank lines, lines flagged by
 * Utility.CheckCodeScanTag and, when configData.scanComments is off, whole-line # comments are
 * skipped. One method traces an assignment chain back to request input; the other three share one
 * token search and differ only in returning the line text, its number or a flag.
 */
package calranex;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Ruby_Rules_Helper {

	/**
	 * Follows assignments backward: each time tok is assigned, the first token of the right-hand
	 * side becomes the new tok, so `a = b` with `b = params[:id]` on an earlier line returns true.
	 * The walk stops without a match at the first line Utility.IsRubyFunctionStart accepts, so the
	 * chain stays inside the enclosing function.
	 */
	protected boolean GoBackCheckUserInput(String tok, int lineNumber, int maxLines) throws Exception
	{
		while(lineNumber > 1)
		{	lineNumber = lineNumber - 1;
			String line = Calranex.codeList.get(lineNumber - 1);
			if (line.trim().isEmpty() || (!Calranex.configData.scanComments && line.trim().startsWith("#")) || Utility.CheckCodeScanTag(line)) continue;
			
			line = Utility.RemoveCommentFromRightSideCode2(line);
			if (Utility.IsRubyFunctionStart(line)) break;
			
			//find tok as a whole word followed by optional spaces and =, but not ==
			Pattern p = Pattern.compile("\\b"+Pattern.quote(tok)+"\\s*=(?!=)");
			Matcher m = p.matcher(line);
			if(m.find())
			{
				//extract substring from white space separated code string
				line = line.substring(m.start()).replaceAll("\\s+", "");
				if (line.isEmpty()) continue;
				List<String> tokens = Utility.TokenizeStringIntoTokens2(line,true);
				if(tokens.size() < 3) continue;
				//2-3 because of var without spaces by tokenizing
				tok = tokens.get(2);
				// Request input counts only when the source name is indexed or called, as in
				// params[ or req.; a bare params does not.
				if((tok.equalsIgnoreCase("params") || tok.equalsIgnoreCase("req") || tok.equalsIgnoreCase("request") || tok.equalsIgnoreCase("args")) && tokens.size() >= 4 && (tokens.get(3).equals("[") || tokens.get(3).equals(".")))
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns the first earlier line matching any tok entry, with a trailing comment cut but
	 * spacing kept even when removeSpaces is on; returns an empty string when nothing matches.
	 */
	protected String GoBackGetLine(String [] tok, int lineNumber, int maxLines, boolean removeSpaces, boolean checkFuncStart, boolean isRegex) throws Exception
	{
		boolean functionStart = false;
		while(lineNumber > 1 && maxLines > 0)
		{	lineNumber = lineNumber - 1;
			// maxLines counts every line stepped over, skipped blank or comment lines included, so
			// maxLines 3 examines at most three lines above the start.
			maxLines--;
			String line = Calranex.codeList.get(lineNumber - 1);
			if (line.trim().isEmpty() || (!Calranex.configData.scanComments && line.trim().startsWith("#")) || Utility.CheckCodeScanTag(line)) continue;
			
			if(!Calranex.configData.scanComments)
			{
				// A trailing # comment is cut only when no double quote sits both before and after
				// it: in `s = "a#b"` the # is kept, while `x = 1 # note` becomes `x = 1 `.
				int cindex = line.indexOf("#", 0);
				if(cindex != -1){
					int first = line.lastIndexOf("\"", cindex);
					int last = line.indexOf("\"", cindex);
					if(first == -1 || last == -1)
						line = line.substring(0, cindex);
				}
			}
			
			// A function start line is still searched for the tokens before the loop stops, so a
			// match on that line itself is found.
			if (checkFuncStart && Utility.IsRubyFunctionStart(line))
			{
				functionStart = true;
			}
			String oline = line;
			// With removeSpaces, tokens must be written without spaces, e.g. `x=1` rather than `x
			// = 1`.
			if(removeSpaces)line = line.replaceAll("\\s+", "");
			
			for(int i=0;i<tok.length;i++)
			{
				// With isRegex each entry is compiled as a pattern that may match anywhere in the
				// line; otherwise a plain substring test is used. Entries are tried in array
				// order.
				if(isRegex)
				{
					Pattern pattern = Pattern.compile(tok[i]);
					Matcher matcher = pattern.matcher(line);
					if (matcher.find())
						return oline;
				}
				else
				{
					if(line.contains(tok[i]))
						return oline;
				}
			}
			
			if(functionStart) return "";
		}
		return "";
	}
	
	/**
	 * Same search as GoBackGetLine but returns the one-based number of the matching line, or 0
	 * when none matches, which is never a real line.
	 */
	protected int GoBackGetLineNumber(String [] tok, int lineNumber, int maxLines, boolean removeSpaces, boolean checkFuncStart, boolean isRegex) throws Exception
	{
		boolean functionStart = false;
		while(lineNumber > 1 && maxLines > 0)
		{	lineNumber = lineNumber - 1;
			maxLines--;
			String line = Calranex.codeList.get(lineNumber - 1);
			if (line.trim().isEmpty() || (!Calranex.configData.scanComments && line.trim().startsWith("#")) || Utility.CheckCodeScanTag(line)) continue;
			
			if(!Calranex.configData.scanComments)
			{
				int cindex = line.indexOf("#", 0);
				if(cindex != -1){
					int first = line.lastIndexOf("\"", cindex);
					int last = line.indexOf("\"", cindex);
					if(first == -1 || last == -1)
						line = line.substring(0, cindex);
				}
			}
			
			if (checkFuncStart && Utility.IsRubyFunctionStart(line))
			{
				functionStart = true;
			}
			if(removeSpaces)line = line.replaceAll("\\s+", "");
			
			for(int i=0;i<tok.length;i++)
			{
				if(isRegex)
				{
					Pattern pattern = Pattern.compile(tok[i]);
					Matcher matcher = pattern.matcher(line);
					if (matcher.find())
						return lineNumber;
				}
				else
				{
					if(line.contains(tok[i]))
						return lineNumber;
				}
			}
			
			if(functionStart) return 0;
		}
		return 0;
	}
	
	/**
	 * Same search again, reduced to whether any earlier line within range matches.
	 */
	protected boolean GoBackCheckToken(String [] tok, int lineNumber, int maxLines, boolean removeSpaces, boolean checkFuncStart, boolean isRegex) throws Exception
	{
		boolean functionStart = false;
		while(lineNumber > 1 && maxLines > 0)
		{	lineNumber = lineNumber - 1;
			maxLines--;
			String line = Calranex.codeList.get(lineNumber - 1);
			if (line.trim().isEmpty() || (!Calranex.configData.scanComments && line.trim().startsWith("#")) || Utility.CheckCodeScanTag(line)) continue;
			
			if(!Calranex.configData.scanComments)
			{
				int cindex = line.indexOf("#", 0);
				if(cindex != -1){
					int first = line.lastIndexOf("\"", cindex);
					int last = line.indexOf("\"", cindex);
					if(first == -1 || last == -1)
						line = line.substring(0, cindex);
				}
			}
			
			if (checkFuncStart && Utility.IsRubyFunctionStart(line))
			{
				functionStart = true;
			}
			if(removeSpaces)line = line.replaceAll("\\s+", "");
			
			for(int i=0;i<tok.length;i++)
			{
				if(isRegex)
				{
					Pattern pattern = Pattern.compile(tok[i]);
					Matcher matcher = pattern.matcher(line);
					if (matcher.find())
						return true;
				}
				else
				{
					if(line.contains(tok[i]))
						return true;
				}
			}
			
			if(functionStart) return false;
		}
		return false;
	}
}
