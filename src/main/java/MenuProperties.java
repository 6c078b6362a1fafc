/*
 * Holds a menu as a tree of numbered item nodes plus an activated flag, and edits it through a
 * panel with a JTree and add, insert and remove buttons. The panel works on its own copy of the
 * tree, built from the stored root in its constructor. apply replaces the stored children with a
 * fresh copy of the edited ones. writeData and writeExternal both flatten the tree with writeNodes
 * into a preorder stream of indexes in which -1 closes each level, and readExternal rebuilds the
 * nodes from that stream. The panel's add, insert and remove actions number nodes by their
 * position under their parent.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

public class MenuProperties extends WobProperties {
    static final long serialVersionUID = 3655186979022904191L;

    /**
     * The root's own label and index are never written; only its descendants are saved.
     */
    private ItemTreeNode root = new ItemTreeNode(this, "Menu", 0);

    /**
     * The panel constructor sets this to a model over the panel's copy, not over root; the panel's
     * buttons edit through it.
     */
    private DefaultTreeModel model;

    /**
     * Written first in both output forms.
     */
    private boolean activated = true;

    public WobPropertiesPanel createWobPropertiesPanel () {
        return new MenuPropertiesPanel(this);
    }

    /**
     * Errors are printed and not rethrown.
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
        // For example, a first item 0 with one leaf child 0, followed by a leaf item 1, writes 0,
        // 0, -1, -1, 1, -1, -1. The first -1 ends the child, the second closes the first item's
        // children, the third ends item 1 and the last closes the top level. An empty menu writes
        // a single -1. IOExceptions are printed here and not passed on, so writeExternal never
        // sees them.
        try {
            while (nodes.hasMoreElements()) {
                ItemTreeNode node = (ItemTreeNode)nodes.nextElement();
                Enumeration children = node.children();
                out.writeInt(node.getIndex());
                // A leaf writes its -1 itself, while a node with children gets its closing -1 from
                // the final write of the recursive call.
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
            writeNodes(s, root.children());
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
            // level counts open nodes: an index adds a child and descends into it, and -1 climbs
            // to the parent. The loop ends when -1 arrives at the top level, which moves node to
            // the root's parent. Tracing 0, 0, -1, -1, 1, -1, -1 gives levels 1, 2, 1, 0, 1, 0, -1
            // and rebuilds the tree that writeNodes wrote.
            for ( int level = 0; level != -1; ) {
                int index = in.readInt();
                if ( index == -1 ) {
                    level--;
                    node = (ItemTreeNode)node.getParent();
                }
                else {
                    // Labels are rebuilt from the index because only indexes are stored.
                    ItemTreeNode child = new ItemTreeNode(this, "Item " + index, index);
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

    /**
     * Gives the panel the live stored tree, whose children apply replaces.
     */
    static ItemTreeNode getRoot ( MenuProperties mp ) {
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

    /**
     * A tree node that carries the item's index alongside its label; clone copies the index and
     * owner as well.
     */
    public static class ItemTreeNode extends DefaultMutableTreeNode {
        private int index;

        public int getIndex () {
            return index;
        }

        /**
         * Changes label and index together; every caller passes matching values such as "Item 2"
         * and 2.
         */
        public void setValues ( String label, int newIndex ) {
            setUserObject(label);
            index = newIndex;
        }

        public ItemTreeNode ( MenuProperties owner, String label, int index ) {
            super(label);
            this.owner = owner;
            this.index = index;
        }

        final  MenuProperties owner;

    }

    static class MenuPropertiesPanel
            extends WobPropertiesPanel
            implements ActionListener {

        /**
         * The panel's own copy of the tree; changes to it reach the settings only through apply.
         */
        private ItemTreeNode rootNode;

        private JTree tree;

        private JCheckBox activatedBox;

        final  MenuProperties owner;

        public MenuPropertiesPanel ( MenuProperties mp ) {
            owner = mp;
            rootNode = new ItemTreeNode(mp, "Menu", 0);
            JPanel container = new JPanel();
            setLayout(new FlowLayout());
            add(container);
            copyChildren(MenuProperties.getRoot(mp), rootNode);
            container.setLayout(new BorderLayout());
            // Fixes the tree and button area at 300 by 300.
            container.setMinimumSize(new Dimension(300, 300));
            container.setMaximumSize(new Dimension(300, 300));
            container.setPreferredSize(new Dimension(300, 300));
            // The model wraps the copy, so the JTree shows and edits rootNode rather than the
            // stored root. Storing the model on the settings object lets the button handler reach
            // it through getModel.
            MenuProperties.setModel(mp, new DefaultTreeModel(rootNode));
            tree = new JTree(MenuProperties.getModel(mp));
            DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
            // Icons are loaded by a path relative to the working directory.
            renderer.setLeafIcon(new ImageIcon("wobs" + File.separator + "wob203" + File.separator + "icon-child.gif"));
            renderer.setOpenIcon(new ImageIcon("wobs" + File.separator + "wob203" + File.separator + "icon-parent.gif"));
            renderer.setClosedIcon(new ImageIcon("wobs" + File.separator + "wob203" + File.separator + "icon-parent.gif"));
            tree.setCellRenderer(renderer);
            container.add("Center", new JScrollPane(tree, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED));
            JPanel buttonPanel = new JPanel();
            buttonPanel.setLayout(new GridLayout(1, 3));
            JButton addChildButton = new JButton("Add Child");
            addChildButton.setActionCommand("addchild");
            addChildButton.addActionListener(this);
            buttonPanel.add(addChildButton);
            JButton addSiblingButton = new JButton("Insert Sibling");
            addSiblingButton.setActionCommand("addsibling");
            addSiblingButton.addActionListener(this);
            buttonPanel.add(addSiblingButton);
            JButton removeButton = new JButton("Remove");
            removeButton.setActionCommand("remove");
            removeButton.addActionListener(this);
            buttonPanel.add(removeButton);
            JPanel buttonPlusActivate = new JPanel();
            buttonPlusActivate.setLayout(new GridLayout(2, 1));
            buttonPlusActivate.add(buttonPanel);
            activatedBox = new JCheckBox("Activated at startup", MenuProperties.isActivated(mp));
            buttonPlusActivate.add(activatedBox);
            container.add("South", buttonPlusActivate);
        }

        /**
         * Clears target first, so the copy replaces its children rather than adding to them.
         */
        private final void copyChildren ( ItemTreeNode source, ItemTreeNode target ) {
            target.removeAllChildren();
            copyNodes(source.children(), target);
        }

        private final void copyNodes ( Enumeration nodes, ItemTreeNode target ) {
            while (nodes.hasMoreElements()) {
                ItemTreeNode node = (ItemTreeNode)nodes.nextElement();
                // clone copies the label reference, index and owner but no parent or children, so
                // the recursion below copies the children.
                ItemTreeNode newChild = (ItemTreeNode)node.clone();
                Enumeration children = node.children();
                if ( node.getChildCount() != 0 ) {
                    copyNodes(children, newChild);
                }
                target.add(newChild);
            }
        }

        public void actionPerformed ( ActionEvent event ) {
            String actionCommand = event.getActionCommand();
            if ( actionCommand.equals("addchild") ) {
                TreePath path = tree.getSelectionPath();
                ItemTreeNode parentNode;
                // With nothing selected, the child goes under the root.
                if ( path == null ) {
                    parentNode = rootNode;
                }
                else {
                    parentNode = (ItemTreeNode)path.getLastPathComponent();
                }
                // The new node is appended, so its index is the old child count; a parent with two
                // children gets "Item 2" at index 2.
                int newIndex = parentNode.getChildCount();
                ItemTreeNode child = new ItemTreeNode(owner, "Item " + newIndex, newIndex);
                // Inserting through the model notifies the JTree. Expanding row 0 and the selected
                // path makes the new node visible.
                MenuProperties.getModel(owner).insertNodeInto(child, parentNode, parentNode.getChildCount());
                tree.expandRow(0);
                if ( path != null ) {
                    tree.expandPath(path);
                }
            }
            else if ( actionCommand.equals("addsibling") ) {
                TreePath path = tree.getSelectionPath();
                // Needs a selection; for the root, which has no parent, nothing happens.
                if ( path != null ) {
                    ItemTreeNode selectedNode = (ItemTreeNode)path.getLastPathComponent();
                    MutableTreeNode parentNode = (MutableTreeNode)selectedNode.getParent();
                    if ( parentNode != null ) {
                        // The new sibling takes the selected node's position and pushes the
                        // selected node one place down.
                        int newIndex = parentNode.getIndex(selectedNode);
                        ItemTreeNode newSibling = new ItemTreeNode(owner, "Item " + newIndex, newIndex);
                        MenuProperties.getModel(owner).insertNodeInto(newSibling, parentNode, newIndex);
                        Enumeration children = parentNode.children();
                        // Skips the nodes before the insertion point, then renumbers from there.
                        // Selecting the middle of Item 0, Item 1, Item 2 gives Item 0, the new
                        // Item 1, then Item 2 and Item 3.
                        for ( int i = 0; i < newIndex; i++ ) {
                            children.nextElement();
                        }
                        // renumber the new node and all siblings after it
                        for ( int i = newIndex; children.hasMoreElements(); i++ ) {
                            ItemTreeNode child = (ItemTreeNode)children.nextElement();
                            child.setValues("Item " + i, i);
                        }
                    }
                }
            }
            else if ( actionCommand.equals("remove") ) {
                TreePath path = tree.getSelectionPath();
                if ( path != null ) {
                    ItemTreeNode selectedNode = (ItemTreeNode)path.getLastPathComponent();
                    MutableTreeNode parentNode = (MutableTreeNode)selectedNode.getParent();
                    if ( parentNode != null ) {
                        // Removes the selected node together with its whole subtree; the root is
                        // never removed because its parent is null.
                        MenuProperties.getModel(owner).removeNodeFromParent(selectedNode);
                        int i = 0;
                        // Renumbers all remaining siblings from 0, e.g. removing Item 1 of three
                        // turns the old Item 2 into Item 1.
                        for ( Enumeration children = parentNode.children(); children.hasMoreElements(); i++ ) {
                            ItemTreeNode child = (ItemTreeNode)children.nextElement();
                            child.setValues("Item " + i, i);
                        }
                    }
                }
            }
        }

        /**
         * Replaces the stored children with clones of the edited tree, so further panel edits
         * leave the stored nodes alone until apply runs again.
         */
        public void apply () {
            copyChildren(rootNode, MenuProperties.getRoot(owner));
            MenuProperties.setActivated(owner, activatedBox.isSelected());
        }
    }
}
