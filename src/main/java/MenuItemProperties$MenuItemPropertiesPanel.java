import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

class MenuItemProperties$MenuItemPropertiesPanel
        extends WobPropertiesPanel {

    private NumberTextField indexField;

    final  MenuItemProperties properties;

    /**
     * The index must be a whole number; MenuItemProperties parses it when it writes it.
     */
    public MenuItemProperties$MenuItemPropertiesPanel ( MenuItemProperties mip ) {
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

    public boolean validateInput () {
        return indexField.check();
    }

    public void apply () {
        MenuItemProperties.setIndexText(properties, indexField.getText());
    }
}
