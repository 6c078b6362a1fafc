import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Edits a working copy of the menu tree. The owner's tree changes only in apply().
 */
class MenuProperties$MenuPropertiesPanel
        extends WobPropertiesPanel
        implements ActionListener {

    private MenuProperties$ItemTreeNode rootNode;

    private JTree tree;

    private JCheckBox activatedBox;

    final  MenuProperties owner;

    public MenuProperties$MenuPropertiesPanel ( MenuProperties mp ) {
        owner = mp;
        // A separate root lets edits leave the owner's tree untouched until apply().
        rootNode = new MenuProperties$ItemTreeNode(mp, "Menu", 0);
        JPanel container = new JPanel();
        setLayout(new FlowLayout());
        add(container);
        copyChildren(MenuProperties.getRoot(mp), rootNode);
        container.setLayout(new BorderLayout());
        container.setMinimumSize(new Dimension(300, 300));
        container.setMaximumSize(new Dimension(300, 300));
        container.setPreferredSize(new Dimension(300, 300));
        // The model is stored on the owner, and the handlers insert and remove through it so the
        // JTree receives change events.
        MenuProperties.setModel(mp, new DefaultTreeModel(rootNode));
        tree = new JTree(MenuProperties.getModel(mp));
        DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
        // Icon paths are relative to the working directory.
        renderer.setLeafIcon(new ImageIcon((new StringBuffer()).append("wobs").append(File.separator).append("wob203").append(File.separator).append("icon-child.gif").toString()));
        renderer.setOpenIcon(new ImageIcon((new StringBuffer()).append("wobs").append(File.separator).append("wob203").append(File.separator).append("icon-parent.gif").toString()));
        renderer.setClosedIcon(new ImageIcon((new StringBuffer()).append("wobs").append(File.separator).append("wob203").append(File.separator).append("icon-parent.gif").toString()));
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
     * The target is cleared first, so applying again replaces the children instead of duplicating
     * them.
     */
    private final void copyChildren ( MenuProperties$ItemTreeNode source, MenuProperties$ItemTreeNode target ) {
        target.removeAllChildren();
        copyNodes(source.children(), target);
    }

    private final void copyNodes ( Enumeration nodes, MenuProperties$ItemTreeNode target ) {
        while (nodes.hasMoreElements()) {
            MenuProperties$ItemTreeNode node = (MenuProperties$ItemTreeNode)nodes.nextElement();
            // DefaultMutableTreeNode.clone gives a node with no parent or children but the same
            // label, index and owner, so the subtree is copied recursively.
            MenuProperties$ItemTreeNode newChild = (MenuProperties$ItemTreeNode)node.clone();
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
            MenuProperties$ItemTreeNode parentNode;
            if ( path == null ) {
                parentNode = rootNode;
            }
            else {
                parentNode = (MenuProperties$ItemTreeNode)path.getLastPathComponent();
            }
            // The child goes at the end, so its index is the child count before insertion. With
            // two existing children it becomes "Item 2".
            int newIndex = parentNode.getChildCount();
            MenuProperties$ItemTreeNode child = new MenuProperties$ItemTreeNode(owner, (new StringBuffer()).append("Item ").append(newIndex).toString(), newIndex);
            MenuProperties.getModel(owner).insertNodeInto(child, parentNode, parentNode.getChildCount());
            // Row 0 is expanded so the root's children show, and the selected path is expanded so
            // the new child is visible.
            tree.expandRow(0);
            if ( path != null ) {
                tree.expandPath(path);
            }
        }
        else if ( actionCommand.equals("addsibling") ) {
            TreePath path = tree.getSelectionPath();
            // Nothing happens with no selection or with the root selected, because the root has no
            // parent.
            if ( path != null ) {
                MenuProperties$ItemTreeNode selectedNode = (MenuProperties$ItemTreeNode)path.getLastPathComponent();
                MutableTreeNode parentNode = (MutableTreeNode)selectedNode.getParent();
                if ( parentNode != null ) {
                    // The new node takes the selected node's position, pushing it down. With
                    // siblings 0, 1, 2 and 1 selected, the new node is 1 and the old 1 and 2
                    // become 2 and 3.
                    int newIndex = parentNode.getIndex(selectedNode);
                    MenuProperties$ItemTreeNode newSibling = new MenuProperties$ItemTreeNode(owner, (new StringBuffer()).append("Item ").append(newIndex).toString(), newIndex);
                    MenuProperties.getModel(owner).insertNodeInto(newSibling, parentNode, newIndex);
                    Enumeration children = parentNode.children();
                    for ( int i = 0; i < newIndex; i++ ) {
                        children.nextElement();
                    }
                    // renumber the new node and all siblings after it
                    for ( int i = newIndex; children.hasMoreElements(); i++ ) {
                        MenuProperties$ItemTreeNode child = (MenuProperties$ItemTreeNode)children.nextElement();
                        child.setValues((new StringBuffer()).append("Item ").append(i).toString(), i);
                    }
                }
            }
        }
        else if ( actionCommand.equals("remove") ) {
            TreePath path = tree.getSelectionPath();
            if ( path != null ) {
                MenuProperties$ItemTreeNode selectedNode = (MenuProperties$ItemTreeNode)path.getLastPathComponent();
                MutableTreeNode parentNode = (MutableTreeNode)selectedNode.getParent();
                if ( parentNode != null ) {
                    // The root cannot be removed, since it has no parent. After removal all
                    // remaining siblings are renumbered from 0, so each index equals its position.
                    MenuProperties.getModel(owner).removeNodeFromParent(selectedNode);
                    int i = 0;
                    for ( Enumeration children = parentNode.children(); children.hasMoreElements(); i++ ) {
                        MenuProperties$ItemTreeNode child = (MenuProperties$ItemTreeNode)children.nextElement();
                        child.setValues((new StringBuffer()).append("Item ").append(i).toString(), i);
                    }
                }
            }
        }
    }

    /**
     * Replaces the owner's menu children with copies of the working tree.
     */
    public void apply () {
        copyChildren(rootNode, MenuProperties.getRoot(owner));
        MenuProperties.setActivated(owner, activatedBox.isSelected());
    }
}
