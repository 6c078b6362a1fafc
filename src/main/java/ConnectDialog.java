/*
 * Lets the user wire an out-port of one wob to an in-port of another wob, and delete wires the wob
 * already has. The constructor fills the target combo from the flattened project tree and fills
 * both port lists from the names() of each port bundle. connect() and remove() turn selected list
 * positions back into ports or wires. This works because the lists keep the same order as
 * getOriginalPorts and the wires vector. Each of these methods ends with showWires, which rebuilds
 * wireList and wires together so their indices stay in step.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Edit > Connect: joins an out-port of the selected wob to an in-port of a wob chosen from a list,
 * and lists the selected wob's wires so that one can be removed.
 */
public class ConnectDialog extends JDialog {
    WobModel from;
    JComboBox to;
    JList outs = new JList();
    JList ins = new JList();
    JList wireList = new JList();
    /**
     * Holds the shown wires in wireList order, so a selected list index picks the Wire that
     * remove() deletes.
     */
    private Vector wires = new Vector();

    ConnectDialog(WobModel from) {
        super(WF.mainFrame, "Connect " + from.getName(), true);
        this.from = from;
        Vector all = WF.project.root.flatten(new Vector());
        // Drops the first element of the flattened project before the rest become the choices for
        // a target.
        all.removeElementAt(0);
        to = new JComboBox(all);
        // Switching the target refills the in-port names in getOriginalPorts order, which is the
        // order connect() indexes.
        to.addActionListener(e -> ins.setListData(names(target().getInPorts())));
        outs.setListData(names(from.getOutPorts()));
        ins.setListData(names(target().getInPorts()));

        JPanel top = new JPanel(new GridLayout(1, 2, 10, 0));
        top.add(new JLabel("From: " + from.toString().trim()));
        JPanel toPanel = new JPanel(new BorderLayout());
        toPanel.add(new JLabel("To: "), BorderLayout.WEST);
        toPanel.add(to, BorderLayout.CENTER);
        top.add(toPanel);
        JPanel lists = new JPanel(new GridLayout(1, 2, 10, 0));
        lists.add(titled(outs, "Out-ports"));
        lists.add(titled(ins, "In-ports"));
        JPanel ports = new JPanel(new BorderLayout(0, 5));
        ports.add(top, BorderLayout.NORTH);
        ports.add(lists, BorderLayout.CENTER);
        JPanel connect = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        connect.add(button("Connect", () -> connect()));
        ports.add(connect, BorderLayout.SOUTH);

        JPanel wirePanel = new JPanel(new BorderLayout());
        wirePanel.add(titled(wireList, "Wires of " + from.toString().trim()), BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(button("Remove", () -> remove()));
        buttons.add(button("Close", () -> dispose()));
        wirePanel.add(buttons, BorderLayout.SOUTH);

        JPanel content = new JPanel(new BorderLayout(0, 10));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(ports, BorderLayout.CENTER);
        content.add(wirePanel, BorderLayout.SOUTH);
        setContentPane(content);
        // Fills the wire list once at the start; connect() and remove() refresh it after that.
        showWires();
    }

    /** Opens the dialog for the wob; returns when it is closed. */
    static void open(WobModel from) {
        WF.showCenteredWindow(new ConnectDialog(from));
    }

    /** A wire from out to in when in takes what out sends (the same payload, or in is a pulse); else null. */
    static Wire connect(Port out, Port in) {
        // Mismatched payloads give null unless the in-port's argID is 0. For example, out 3 to in
        // 3 gives a wire, out 3 to in 0 gives a wire, and out 3 to in 5 gives null.
        if (out.getArgID() != in.getArgID() && in.getArgID() != 0)
            return null;
        return new Wire(out, in);
    }

    private WobModel target() {
        return (WobModel) to.getSelectedItem();
    }

    void connect() {
        // Does nothing unless both an out-port and an in-port are selected.
        if (outs.getSelectedIndex() < 0 || ins.getSelectedIndex() < 0)
            return;
        Port out = (Port) from.getOutPorts().getOriginalPorts().elementAt(outs.getSelectedIndex());
        Port in = (Port) target().getInPorts().getOriginalPorts().elementAt(ins.getSelectedIndex());
        // A null result means the payloads did not match; the message names both ports.
        if (connect(out, in) == null)
            JOptionPane.showMessageDialog(this, "\"" + in.getName() + "\" does not take what \"" + out.getName() + "\" sends.",
                    "Connect", JOptionPane.ERROR_MESSAGE);
        // Runs after every attempt, so the list shows the wires the ports now report.
        showWires();
    }

    void remove() {
        // Without a selection, nothing is deleted and the list is only refreshed.
        if (wireList.getSelectedIndex() >= 0)
            ((Wire) wires.elementAt(wireList.getSelectedIndex())).delete();
        showWires();
    }

    /** Lists the wires of the wob's out-ports, then of its in-ports. */
    private void showWires() {
        wires.clear();
        Vector text = new Vector();
        // Copies into a new Vector, so appending the in-ports leaves the bundle's own vector
        // unchanged.
        Vector ports = new Vector(from.getOutPorts().getOriginalPorts());
        ports.addAll(from.getInPorts().getOriginalPorts());
        for (Enumeration p = ports.elements(); p.hasMoreElements(); )
            for (Enumeration e = ((Port) p.nextElement()).getAllWires().elements(); e.hasMoreElements(); ) {
                Wire w = (Wire) e.nextElement();
                // A wire between two ports of this same wob shows up under both ends; contains
                // keeps it to one entry.
                if (!wires.contains(w)) {
                    wires.addElement(w);
                    // Shown as "wob: port  ->  wob: port", from the out end to the in end.
                    text.addElement(name(w.getFrom()) + "  ->  " + name(w.getTo()));
                }
            }
        wireList.setListData(text);
    }

    private static String name(Port p) {
        return p.getWobModel().toString().trim() + ": " + p.getName();
    }

    private static Vector names(PortBundle b) {
        Vector v = new Vector();
        for (Enumeration e = b.getOriginalPorts().elements(); e.hasMoreElements(); )
            v.addElement(((Port) e.nextElement()).getName());
        return v;
    }

    private static JScrollPane titled(JList list, String title) {
        JScrollPane s = new JScrollPane(list);
        s.setBorder(BorderFactory.createTitledBorder(title));
        s.setPreferredSize(new Dimension(220, 140));
        return s;
    }

    private static JButton button(String text, Runnable action) {
        JButton b = new JButton(text);
        b.addActionListener(e -> action.run());
        return b;
    }
}
