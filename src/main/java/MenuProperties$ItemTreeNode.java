import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A tree node that carries an index besides its label. The index is what gets written, and the
 * label is rebuilt from it on read.
 */
public class MenuProperties$ItemTreeNode extends DefaultMutableTreeNode {
    private int index;

    public int getIndex () {
        return index;
    }

    /**
     * Label and index change together so they stay in step.
     */
    public void setValues ( String label, int newIndex ) {
        setUserObject(label);
        index = newIndex;
    }

    public MenuProperties$ItemTreeNode ( MenuProperties owner, String label, int index ) {
        super(label);
        this.owner = owner;
        this.index = index;
    }

    final  MenuProperties owner;

}
