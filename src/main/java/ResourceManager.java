import java.util.Hashtable;

/**
 * The files of a presentation by name (res), and the loader of its custom-code classes, which are
 * among them as "<name>.class".
 */
public class ResourceManager extends ClassLoader
{
	public Hashtable resources = new Hashtable();

	public ResourceManager()
	{
		super(ResourceManager.class.getClassLoader());
	}

	protected Class findClass(String name) throws ClassNotFoundException
	{
		res r = (res) resources.get(name + ".class");
		if (r == null)
			throw new ClassNotFoundException(name);
		return defineClass(name, r.getData(), 0, r.getData().length);
	}
}
