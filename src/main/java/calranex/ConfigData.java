package calranex;

//options set from the command line
public class ConfigData
{
	public boolean scanComments = false;
}
