import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class MenuProperties extends WobProperties {
    static final long serialVersionUID = 3655186979022904191L;

    /**
     * The root itself is never written, only its children. Its label and index are fixed here.
     */
    private MenuProperties$ItemTreeNode root = new MenuProperties$ItemTreeNode(this, "Menu", 0);

    private DefaultTreeModel model;

    private boolean activated = true;

    public WobPropertiesPanel createWobPropertiesPanel () {
        return new MenuProperties$MenuPropertiesPanel(this);
    }

    /**
     * Layout: the activated flag, then the node stream from writeNodes.
     */
    public void writeData ( DataOutputStream out ) {
        try {
            Enumeration children = root.children();
            out.writeBoolean(activated);
            writeNodes(out, children);
        }
        catch ( Exception E ) {
            E.printStackTrace();
        }
    }

    // writes each node's index followed by its subtree; -1 closes a level
    private void writeNodes ( DataOutput out, Enumeration nodes ) {
        // Example: root children A(0) holding B(0), then C(1), give 0, 0, -1, -1, 1, -1, -1. A
        // leaf's single -1 matches the closing -1 of an empty level. An empty root gives just -1.
        try {
            while (nodes.hasMoreElements()) {
                MenuProperties$ItemTreeNode node = (MenuProperties$ItemTreeNode)nodes.nextElement();
                Enumeration children = node.children();
                out.writeInt(node.getIndex());
                if ( node.getChildCount() == 0 ) {
                    out.writeInt(-1);
                }
                else {
                    writeNodes(out, children);
                }
            }
            out.writeInt(-1);
        }
        catch (IOException E) {
            E.printStackTrace();
        }
    }

    public void writeExternal ( ObjectOutput out ) throws IOException {
        try {
            ObjectOutputStream s = (ObjectOutputStream)out;
            super.writeExternal(s);
            out.writeBoolean(activated);
            // writeExternal and writeData share this node encoding. The object stream is itself a
            // DataOutput.
            writeNodes((DataOutput)s, root.children());
        }
        catch ( Exception E ) {
            E.printStackTrace();
            throw E;
        }
    }

    public void readExternal ( ObjectInput in ) throws IOException, ClassNotFoundException {
        try {
            ObjectInputStream s = (ObjectInputStream)in;
            super.readExternal(s);
            activated = s.readBoolean();
            DefaultMutableTreeNode node = root;
            // level counts open levels: each index descends into a new child, and each -1 climbs
            // to the parent. The loop ends once the root's own closing -1 is read. For 0, 0, -1,
            // -1, 1, -1, -1 the levels are 1, 2, 1, 0, 1, 0, -1.
            for ( int level = 0; level != -1; ) {
                int index = in.readInt();
                if ( index == -1 ) {
                    level--;
                    node = (MenuProperties$ItemTreeNode)node.getParent();
                }
                else {
                    // Only indices are stored, so labels are rebuilt as "Item n". Read children
                    // are appended to root as it stands.
                    MenuProperties$ItemTreeNode child = new MenuProperties$ItemTreeNode(this, (new StringBuffer()).append("Item ").append(index).toString(), index);
                    node.add(child);
                    level++;
                    node = child;
                }
            }
        }
        catch ( Exception E ) {
            E.printStackTrace();
            throw E;
        }
    }

    static MenuProperties$ItemTreeNode getRoot ( MenuProperties mp ) {
        return mp.root;
    }

    static void setModel ( MenuProperties mp, DefaultTreeModel model ) {
        mp.model = model;
    }

    static DefaultTreeModel getModel ( MenuProperties mp ) {
        return mp.model;
    }

    static boolean isActivated ( MenuProperties mp ) {
        return mp.activated;
    }

    static void setActivated ( MenuProperties mp, boolean value ) {
        mp.activated = value;
    }

}
