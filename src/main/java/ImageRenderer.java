/*
 * Draws the image column of the flipper table as a button that shows the row's scaled icon beside
 * its file name.
 */
import java.awt.Color;
import java.awt.Component;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

class ImageRenderer extends JButton implements TableCellRenderer {
    Border normalBorder;
    Border selectedBorder;
    final ImageFlipperPropertiesPanel panel;
    
	public ImageRenderer(final ImageFlipperPropertiesPanel panel) {
        this.panel = panel;
		normalBorder = null;
        selectedBorder = null;
        setOpaque(true);
        setBackground(Color.white);
	}

	/**
	 * The selected and unselected borders are each created once, on first use, from the table's
	 * colours: 2 pixels at top and bottom, 5 at the sides.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		if(isSelected) {
            if(selectedBorder==null)
                selectedBorder = BorderFactory.createMatteBorder(2,5,2,5, table.getSelectionBackground());
            setBorder(selectedBorder);
        }
		else {
            if(normalBorder==null)
                normalBorder = BorderFactory.createMatteBorder(2,5,2,5, table.getBackground());
            setBorder(normalBorder);
        }
        CustomIcon icon = (CustomIcon)value;
        // An ImageIcon built from a file name reports that path as its text. The part after the
        // last separator is kept and passed through FileDependency.removeCheckSum before display.
        String text = icon.toString();
        int index = text.lastIndexOf(File.separator);
        text = text.substring(index+1);
        text = FileDependency.removeCheckSum(text);
        this.setText(text);
        this.setIcon(icon);
        this.setHorizontalAlignment(LEFT);
        return this;
    }
}
