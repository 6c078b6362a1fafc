/*
 * Reads the wob-type table from a text file and makes new wobs from its rows. load fills the
 * shared static list, replacing what was there; get and create read that list, so load must run
 * first. create builds the properties and operator-area objects by class name through reflection,
 * wraps them in a WobModel and adds the fixed ports parsed from the row's last column.
 */
import java.awt.Point;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * One row of the wob-type table, program/wobtypes.txt: id | name | Properties class |
 * operator-area class ("-" for non-visual types) | runtime class | fixed ports, each
 * "in|out number payload name", separated by ";".
 */
public class WobType {
    /**
     * Shared by every caller; get searches it in order, so with duplicate ids the first row read
     * wins.
     */
    static Vector types = new Vector();

    int id;
    String name;
    String propertiesClass;
    String areaClass;
    String runtimeClass;
    String ports;

    static void load(File f) throws IOException {
        types.clear();
        BufferedReader r = new BufferedReader(new FileReader(f));
        for (String line = r.readLine(); line != null; line = r.readLine()) {
            String[] s = line.split("\\|");
            // Split drops trailing empty fields, so "3|Sound|P|-|R|" still has five parts and an
            // empty port list; comment lines and shorter rows are skipped.
            if (line.startsWith("#") || s.length < 5)
                continue;
            WobType t = new WobType();
            // A non-numeric id throws NumberFormatException and ends the load with the earlier
            // rows already added.
            t.id = Integer.parseInt(s[0].trim());
            t.name = s[1].trim();
            t.propertiesClass = s[2].trim();
            t.areaClass = s[3].trim();
            t.runtimeClass = s[4].trim();
            t.ports = s.length > 5 ? s[5].trim() : "";
            types.addElement(t);
        }
        r.close();
    }

    static WobType get(int id) {
        for (Enumeration e = types.elements(); e.hasMoreElements(); ) {
            WobType t = (WobType) e.nextElement();
            if (t.id == id)
                return t;
        }
        return null;
    }

    /**
     * A new wob of this type: properties (passed once through serialisation, which puts in the
     * defaults), operator area at its default size, fixed ports.
     */
    WobModel create() throws Exception {
        WobProperties p = null;
        // A "-" class means no properties object; the round trip runs any readObject logic of the
        // class on the new instance.
        if (!propertiesClass.equals("-")) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(b);
            out.writeObject(Class.forName(propertiesClass).getDeclaredConstructor().newInstance());
            out.close();
            p = (WobProperties) new ObjectInputStream(new ByteArrayInputStream(b.toByteArray())).readObject();
        }
        OperatorAreaModel a = null;
        if (!areaClass.equals("-"))
            a = (OperatorAreaModel) Class.forName(areaClass).getDeclaredConstructor().newInstance();
        WobModel m = new WobModel(id, p, a);
        if (a != null)
            a.setOperatorArea(new Rectangle(new Point(), a.getDefaultDimension()));
        StringTokenizer st = new StringTokenizer(ports, ";");
        while (st.hasMoreTokens()) {
            // The limit of 4 lets the name keep spaces: "in 1 10 set value" gives number 1,
            // payload 10 and name "set value"; any direction other than "in" makes an out-port.
            String[] s = st.nextToken().trim().split(" ", 4);
            boolean in = s[0].equals("in");
            PortBundle bundle = in ? m.getInPorts() : m.getOutPorts();
            bundle.addOriginalPort(new Port(s[3], Integer.parseInt(s[1]), Integer.parseInt(s[2]), "", in, bundle));
        }
        return m;
    }
}
