package calranex;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

//writes lines to a file in a new folder and scans it as main does
class ScanHelper
{
	static Path Write(Path dir, String fileName, String... lines) throws IOException
	{
		Path file = dir.resolve(fileName);
		Files.write(file, Arrays.asList(lines), StandardCharsets.UTF_8);
		return file;
	}

	static void Reset()
	{
		Calranex.findings.clear();
		Calranex.totalTests = 0;
		Calranex.filesScanned = 0;
		Calranex.configData.scanComments = false;
	}

	//the details of each finding, by line
	static List<String> Scan(String fileName, String... lines) throws IOException
	{
		Reset();
		Calranex.ScanFile(Write(Files.createTempDirectory("calranex"), fileName, lines));
		return Calranex.findings.stream().sorted(Comparator.comparingInt(fd -> fd.line))
			.map(fd -> fd.details).collect(Collectors.toList());
	}
}
