/*
 * Stores one script string, writes it with writeUTF for both the compact and the state stream, and
 * supplies a panel that edits it in a text area. The panel's apply copies the text back.
 * updatePorts reshapes the model so "Evaluate Expression" is the only original in-port and the
 * original out-ports are gone, warning the user when connected wires were lost.
 */
import java.awt.BorderLayout;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class EvalJavaScriptProperties extends ExternalTypeProperties {
    private String script = "";

    public ExternalTypePropertiesPanel createTypePropertiesPanel() {
        return new EvalJavaScriptPropertiesPanel(this);
    }

    /**
     * Takes the single stored value as the whole script.
     */
    public void oldVersionInit(String extendedProps_value) {
        script = extendedProps_value;
    }

    /**
     * writeUTF rejects text whose modified UTF-8 form exceeds 65535 bytes; here that error is
     * printed and swallowed, while saveState rethrows it.
     */
    public void writeData(DataOutputStream os) {
        try {
            os.writeUTF(script);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveState(ObjectOutputStream os) throws IOException {
        try {
            os.writeUTF(script);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Must read exactly what saveState wrote: one UTF string.
     */
    public void loadState(ObjectInputStream is) throws IOException {
        try {
            script = is.readUTF();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    // package-level getter methods

    String getScript() {
        return script;
    }

    // package-level setter methods

    void setScript(String s) {
        script = s;
    }

    public static class EvalJavaScriptPropertiesPanel extends ExternalTypePropertiesPanel {
        private JTextArea scriptArea;
        final EvalJavaScriptProperties properties;

        public EvalJavaScriptPropertiesPanel(EvalJavaScriptProperties p) {
            this.properties = p;
            setLayout(new BorderLayout());
            scriptArea = new JTextArea(p.getScript(), 15, 50);
            add("Center", new JScrollPane(scriptArea));
        }

        public boolean validateInput() {
            return true;
        }

        public void apply() {
            properties.setScript(scriptArea.getText());
        }

        /**
         * Replaces all ports with a single "Evaluate Expression" in-port unless it
         * is already present, and tells the user if wires were removed.
         */
        public void updatePorts(WobModel m) {
            PortBundle ib = m.getInPorts();

            // Runs only when that in-port is missing, so repeated calls leave an already converted
            // model alone.
            if (ib.getOriginalPort("Evaluate Expression", 0) == null) {
                boolean popupMessage = false;

                // Loops over a clone so the iteration is unaffected if delete alters the bundle's
                // own list.
                Vector ports = (Vector) ib.getOriginalPorts().clone();
                int i = 0;

                for (i = 0; i < ports.size(); i++) {
                    Port in = (Port) ports.elementAt(i);

                    if (in.getAllWires().size() > 0) {
                        popupMessage = true;
                    }

                    in.delete();
                }

                // Added before the out-ports are removed; a wire found on any deleted port, in or
                // out, sets the message flag.
                ib.addOriginalPort(new Port("Evaluate Expression", 10, 0, "Executes the written JavaScript code",
                                            true, ib));
                ports = (Vector) m.getOutPorts().getOriginalPorts().clone();

                for (i = 0; i < ports.size(); i++) {
                    Port pm = (Port) ports.elementAt(i);

                    if (pm.getAllWires().size() > 0) {
                        popupMessage = true;
                    }

                    pm.delete();
                }

                if (popupMessage) {
                    JOptionPane.showMessageDialog(this, "Wires connected to this Object has been removed", "information",
                                                  JOptionPane.INFORMATION_MESSAGE);
                }
            }
        }
    }
}
