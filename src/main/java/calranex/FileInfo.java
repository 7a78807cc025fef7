package calranex;

//the scanned file, passed to every rule and kept in each finding
public class FileInfo
{
	public String path;

	public FileInfo(String path)
	{
		this.path = path;
	}
}
