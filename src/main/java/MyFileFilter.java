import java.io.File;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows folders and the files with one of its extensions (given without
 * the dot, matched regardless of case).
 */
public class MyFileFilter extends FileFilter
{
    private Vector extensions = new Vector();
    private String description;

    public MyFileFilter(String extension, String description)
    {
        this.description = description;
        addExtension(extension);
    }

    public void addExtension(String extension)
    {
        extensions.addElement(extension.toLowerCase());
    }

    public boolean accept(File f)
    {
        if (f.isDirectory())
            return true;
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        return dot >= 0 && extensions.contains(name.substring(dot + 1).toLowerCase());
    }

    public String getDescription()
    {
        return description;
    }
}
