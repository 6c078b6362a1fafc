/*
 * Holds one menu tree node: an int name, its parent and its child list.
 */
import java.util.Vector;

class Menu {

    public Vector children = new Vector();

    public Menu parent;

    public int name;

    public Menu ( int name, Menu parent ) {
        this.name = name;
        this.parent = parent;
    }

}
