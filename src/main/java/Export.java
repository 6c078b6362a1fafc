/*
 * Converts the project tree into a PresentationFile in three passes: wob records, then file
 * dependencies, then wires. Each wob is named by its position in one flattened list. Parent and
 * wire-end indices are therefore only meaningful against that list's order. After writing the
 * presentation file, it writes an HTML page next to it, built from the JSLinkProperties wobs.
 */
import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Writes a project as a presentation file the player plays (see PresentationFile), and beside it
 * an HTML page that embeds the player as an applet.
 */
public class Export {
    /** Writes the presentation of the scene root into f and the page f's name with .html. */
    static void write(WobModel root, File f) throws IOException {
        // The positions in this list are the wob numbers the file uses for parents and wire ends.
        Vector wobs = root.flatten(new Vector());
        Dimension d = root.getDisplayDimension();
        PresentationFile pf = new PresentationFile(d.width, d.height);
        // Index 0 gets no record of its own, but it still counts in indexOf, so its children get
        // parent 0.
        for (int i = 1; i < wobs.size(); i++) {
            WobModel m = (WobModel) wobs.elementAt(i);
            // ID 53 takes its runtime class from its custom class ID; for example, custom class ID
            // 7 gives "cwob7".
            String runtimeClass = m.getID() == 53 ? "cwob" + m.getCustomClassID() : WobType.get(m.getID()).runtimeClass;
            OperatorAreaModel a = m.getOperatorAreaModel();
            // Each wob's properties go into a separate buffer; a wob without properties gets an
            // empty record.
            ByteArrayOutputStream record = new ByteArrayOutputStream();
            if (m.getWobProperties() != null)
                m.getWobProperties().writeData(new DataOutputStream(record));
            pf.addWob(runtimeClass, wobs.indexOf(m.getParent()), a == null ? null : new Rectangle(a.getOperatorArea()),
                    record.toByteArray());
        }
        // After writeData: a Type wob registers its font there.
        for (Enumeration e = wobs.elements(); e.hasMoreElements(); ) {
            WobProperties p = ((WobModel) e.nextElement()).getWobProperties();
            if (p != null)
                for (Enumeration deps = p.fileDependencies.elements(); deps.hasMoreElements(); ) {
                    File dep = ((FileDependency) deps.nextElement()).getFile();
                    // Duplicates are caught by bare file name, so only the first of two files with
                    // the same name is packed.
                    if (!pf.fileNames.contains(dep.getName()))
                        pf.addFile(dep);
                }
        }
        // Each wire is written once, from its out-port end, as wob index and port number at each
        // end.
        for (int i = 0; i < wobs.size(); i++)
            for (Enumeration p = ((WobModel) wobs.elementAt(i)).getOutPorts().getOriginalPorts().elements(); p.hasMoreElements(); ) {
                Port out = (Port) p.nextElement();
                for (Enumeration w = out.getAllWires().elements(); w.hasMoreElements(); ) {
                    Port in = ((Wire) w.nextElement()).getTo();
                    pf.addWire(i, out.getPortNr(), wobs.indexOf(in.getWobModel()), in.getPortNr());
                }
            }
        pf.write(f);
        writePage(wobs, f, d);
    }

    /** The page: the player as applet named after the file, its parameters, the links' forms. */
    private static void writePage(Vector wobs, File f, Dimension d) throws IOException {
        // Strips only the last extension; for example, "show.a.wfp" gives "show.a".
        String name = f.getName().replaceFirst("\\.[^.]*$", "");
        StringBuffer params = new StringBuffer();
        StringBuffer forms = new StringBuffer();
        for (Enumeration e = wobs.elements(); e.hasMoreElements(); ) {
            WobProperties p = ((WobModel) e.nextElement()).getWobProperties();
            if (p instanceof JSLinkProperties) {
                JSLinkProperties link = (JSLinkProperties) p;
                if (link.isReadParameterMode())
                    params.append("<!-- " + link.getParameterDescription() + " -->\r\n<param name=\"" + link.getParameterName()
                            + "\" value=\"" + link.getValue() + "\">\r\n");
                // A link whose createHtmlCode returns null adds no form to the page.
                String html = link.createHtmlCode(name);
                if (html != null)
                    forms.append(html);
            }
        }
        FileWriter w = new FileWriter(new File(f.getAbsoluteFile().getParentFile(), name + ".html"));
        // The codebase is the file URI of the program's bengine folder, and the presentation
        // parameter is f's bare name.
        w.write("<html>\r\n<head><title>" + name + "</title></head>\r\n<body>\r\n"
                + "<applet code=\"WFPlayerComponent\" codebase=\"" + new File(WF.programFolder, "bengine").getAbsoluteFile().toURI()
                + "\" name=\"" + name + "\" width=\"" + d.width + "\" height=\"" + d.height + "\" mayscript>\r\n"
                + "<param name=\"presentation\" value=\"" + f.getName() + "\">\r\n" + params + "</applet>\r\n" + forms
                + "</body>\r\n</html>\r\n");
        w.close();
    }
}
