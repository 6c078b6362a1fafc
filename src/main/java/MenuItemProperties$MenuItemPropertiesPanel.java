import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

class MenuItemProperties$MenuItemPropertiesPanel
        extends WobPropertiesPanel {

    private JTextField indexField;

    final  MenuItemProperties properties;

    /**
     * The text is taken as typed, with no validation here. Parsing happens only when
     * MenuItemProperties writes it.
     */
    public MenuItemProperties$MenuItemPropertiesPanel ( MenuItemProperties mip ) {
        properties = mip;
        Container wrapper = new JPanel();
        setLayout(new FlowLayout());
        add(wrapper);
        wrapper.setLayout(new GridLayout(1, 2));
        wrapper.add(new JLabel("Index: "));
        indexField = new JTextField(MenuItemProperties.getIndexText(mip));
        wrapper.add(indexField);
    }

    /**
     * Stores the field text even if it is not a number.
     */
    public void apply () {
        MenuItemProperties.setIndexText(properties, indexField.getText());
    }
}
