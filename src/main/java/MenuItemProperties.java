/*
 * Keeps a single menu item index as text and edits it through a small panel with one number field.
 * writeExternal parses the text to an int after the superclass state, and readExternal turns the
 * int back into text. writeData writes the same number plus one, e.g. "0" is written as 1. A panel
 * edit reaches the settings only when apply copies the field text.
 */
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class MenuItemProperties extends WobProperties {
    static final long serialVersionUID = -3102874462389849967L;

    /**
     * The index is kept as text and parsed only when written; the panel takes whole numbers only.
     */
    private String indexText = "0";

    public WobPropertiesPanel createWobPropertiesPanel () {
        return new MenuItemPropertiesPanel(this);
    }

    public void writeExternal ( ObjectOutput out ) throws IOException {
        try {
            ObjectOutputStream s = (ObjectOutputStream)out;
            super.writeExternal(s);
            // Non-numeric text makes parseInt throw NumberFormatException, which is printed and
            // rethrown after the superclass state has already been written.
            s.writeInt(Integer.parseInt(indexText));
        }
        catch ( Exception E ) {
            System.out.println(E);
            throw E;
        }
    }

    public void readExternal ( ObjectInput in ) throws IOException, ClassNotFoundException {
        try {
            ObjectInputStream s = (ObjectInputStream)in;
            super.readExternal(s);
            // Stored back as decimal text, e.g. 7 becomes "7", so later writes parse it again.
            indexText = "" + s.readInt();
        }
        catch ( Exception E ) {
            System.out.println(E);
            throw E;
        }
    }

    /**
     * Any error, including a failed parse, is printed and swallowed; since parsing comes before
     * the write, nothing is written for this item then.
     */
    public void writeData ( DataOutputStream out ) {
        try {
            // the stored index is zero-based, the written one starts at 1
            out.writeInt(Integer.parseInt(indexText) + 1);
        }
        catch ( Exception E ) {
            System.out.println(E);
        }
    }

    static String getIndexText ( MenuItemProperties mip ) {
        return mip.indexText;
    }

    static void setIndexText ( MenuItemProperties mip, String text ) {
        mip.indexText = text;
    }

    static class MenuItemPropertiesPanel
            extends WobPropertiesPanel {

        private NumberTextField indexField;

        final  MenuItemProperties properties;

        /**
         * The index must be a whole number; MenuItemProperties parses it when it writes it.
         */
        public MenuItemPropertiesPanel ( MenuItemProperties mip ) {
            properties = mip;
            Container wrapper = new JPanel();
            setLayout(new FlowLayout());
            add(wrapper);
            wrapper.setLayout(new GridLayout(1, 2));
            wrapper.add(new JLabel("Index: "));
            indexField = new NumberTextField(MenuItemProperties.getIndexText(mip), 0);
            indexField.setType(1);
            wrapper.add(indexField);
        }

        /**
         * Returns the field's own check result; apply copies the text without parsing it.
         */
        public boolean validateInput () {
            return indexField.check();
        }

        public void apply () {
            MenuItemProperties.setIndexText(properties, indexField.getText());
        }
    }
}
