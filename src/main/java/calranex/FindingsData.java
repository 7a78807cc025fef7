package calranex;

import java.util.ArrayList;
import java.util.List;

//one finding, filled in by a rule
public class FindingsData
{
	public String rid, erid, category, subcategory, title, description, details, recommendation, lang, platform, extensionID, sct;
	public int type, confidence, impact, likelihood, severity, line, columnStart, columnEnd;
	public FileInfo finfo;
	public List<String> references = new ArrayList<String>();
	public List<String> recommendationExample = new ArrayList<String>();
}
