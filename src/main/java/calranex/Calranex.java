package calranex;

import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

//the start: walks the given paths, runs the rules on each file and prints the report
public class Calranex
{
	public static List<String> codeList = new ArrayList<String>();
	public static HashMap<String, List<TokenData>> tokenHashMap = new HashMap<String, List<TokenData>>();
	public static ConfigData configData = new ConfigData();
	public static int totalTests = 0;
	public static int filesScanned = 0;
	public static List<FindingsData> findings = new ArrayList<FindingsData>();

	private static final String platform = "Generic";
	private static final Pattern wordPattern = Pattern.compile("[A-Za-z0-9_]+");

	public static void main(String[] args)
	{
		if (args.length == 0)
		{
			System.out.println("Usage: java -jar calranex.jar [--scan-comments] PATH...");
			System.exit(1);
		}
		List<String> paths = new ArrayList<String>();
		for (String arg : args)
		{
			if (arg.equals("--scan-comments")) configData.scanComments = true;
			else paths.add(arg);
		}
		for (String p : paths) ScanPath(Paths.get(p));
		PrintReport();
	}

	//a file, or every file below a folder in name order
	public static void ScanPath(Path path)
	{
		if (!Files.exists(path))
		{
			DisplayMessage("Path not found: " + path);
			return;
		}
		try (Stream<Path> walk = Files.walk(path))
		{
			for (Path p : walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) ScanFile(p);
		} catch (IOException e)
		{
			DisplayMessage("Cannot read " + path + ": " + e.getMessage());
		}
	}

	//scans one .rb or .vbs file with every rule of its language; other files are passed over
	public static void ScanFile(Path path)
	{
		String name = path.getFileName().toString().toLowerCase();
		Object rules;
		String lang, prefix;
		if (name.endsWith(".rb"))
		{
			rules = new Ruby_Security_Rules();
			lang = "Ruby";
			prefix = "RB-";
		} else if (name.endsWith(".vbs"))
		{
			rules = new VBScript_Security_Rules();
			lang = "VBScript";
			prefix = "VBS-";
		} else return;

		try
		{
			codeList = Files.readAllLines(path, StandardCharsets.UTF_8);
		} catch (IOException e)
		{
			DisplayMessage("Cannot read " + path + ": " + e);
			return;
		}
		filesScanned++;
		tokenHashMap = new HashMap<String, List<TokenData>>();
		for (int i=0; i<codeList.size(); i++)
		{
			String line = lang.equals("Ruby") ? Utility.RemoveCommentFromRightSideCode2(codeList.get(i)) : Utility.RemoveCommentFromRightSideCode8(codeList.get(i));
			Matcher m = wordPattern.matcher(line);
			while (m.find())
			{
				TokenData td = new TokenData();
				td.token = m.group();
				td.line = i + 1;
				td.column = m.start();
				td.path = path.toString();
				td.lang = lang;
				tokenHashMap.computeIfAbsent(td.token, k -> new ArrayList<TokenData>()).add(td);
			}
		}

		FileInfo finfo = new FileInfo(path.toString());
		Method[] methods = rules.getClass().getMethods();
		Arrays.sort(methods, Comparator.comparing(Method::getName));
		for (Method method : methods)
		{
			if (!method.getName().startsWith("Check")) continue;
			try
			{
				method.invoke(rules, prefix + method.getName().substring(5), platform, lang, finfo);
			} catch (ReflectiveOperationException e)
			{
				DisplayMessage("Cannot run " + method.getName() + ": " + e);
			}
		}
	}

	//keeps a finding unless one with the same rid, file and line is kept already
	public static void CheckFilterAddFindings(FindingsData fd)
	{
		for (FindingsData kept : findings)
			if (kept.rid.equals(fd.rid) && kept.finfo.path.equals(fd.finfo.path) && kept.line == fd.line) return;
		findings.add(fd);
	}

	public static void DisplayMessage(String message)
	{
		System.out.println(message);
	}

	public static void PrintReport()
	{
		for (FindingsData fd : findings)
		{
			System.out.println(fd.finfo.path + ":" + fd.line + " [" + fd.rid + "] " + fd.title);
			System.out.println("\tCategory: " + fd.category + " / " + fd.subcategory);
			System.out.println("\tSeverity: " + fd.severity + ", confidence: " + fd.confidence);
			System.out.println("\tDetails: " + fd.details);
			System.out.println("\tRecommendation: " + fd.recommendation);
			for (String example : fd.recommendationExample) System.out.println("\tExample: " + example);
			for (String reference : fd.references) System.out.println("\tReference: " + reference);
		}
		System.out.println("Files scanned: " + filesScanned + ", tests run: " + totalTests + ", findings: " + findings.size());
	}
}
