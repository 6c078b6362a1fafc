import java.awt.Dimension;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;

import javax.swing.ProgressMonitorInputStream;

/**
 * A project: the root scene with all wobs, their properties, operator areas, ports, wires and
 * file dependencies. The file holds the build number and the wob versions that wrote it, then
 * the root scene; while it is read, loadingBuild and getLoadingWobVersion report those.
 */
public class Project {
    /** The editor's build; properties read fields added in later builds only from newer files. */
    static final int BUILD = 26;

    public static int loadingBuild = BUILD;
    private static Hashtable loadingVersions = currentVersions();

    WobModel root = new WobModel(new Dimension(320, 240));

    /** The versions of the wob types whose saved form changed: JavaScript link, ToolTip. */
    static Hashtable currentVersions() {
        Hashtable h = new Hashtable();
        h.put(Integer.valueOf(55), Double.valueOf(2));
        h.put(Integer.valueOf(80), Double.valueOf(2));
        return h;
    }

    /** The version of the wob type in the file being read; the current one when none is. */
    public static double getLoadingWobVersion(int wobID) {
        Double v = (Double) loadingVersions.get(Integer.valueOf(wobID));
        return v == null ? 1 : v.doubleValue();
    }

    void save(File f) throws IOException {
        ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(f)));
        try {
            out.writeInt(BUILD);
            out.writeObject(currentVersions());
            out.writeObject(root);
        } finally {
            out.close();
        }
    }

    /** Reads a project; a cancelled progress monitor ends it with the message "progress". */
    static Project open(File f) throws IOException, ClassNotFoundException {
        ProgressMonitorInputStream pin = new ProgressMonitorInputStream(WF.mainFrame, "Opening " + f.getName(), new FileInputStream(f));
        ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(pin));
        try {
            loadingBuild = in.readInt();
            loadingVersions = (Hashtable) in.readObject();
            Project p = new Project();
            p.root = (WobModel) in.readObject();
            // A cancel after the last read has not ended the reading yet.
            if (pin.getProgressMonitor().isCanceled())
                throw new InterruptedIOException("progress");
            return p;
        } finally {
            loadingBuild = BUILD;
            loadingVersions = currentVersions();
            in.close();
        }
    }
}
