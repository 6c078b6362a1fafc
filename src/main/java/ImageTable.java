/*
 * A JTable for the flipper panel in which a double-click on a row replaces that row's image.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

class ImageTable extends JTable {
    AbstractTableModel model;
    final ImageFlipperPropertiesPanel panel;
    
    public ImageTable(final ImageFlipperPropertiesPanel panel, final AbstractTableModel model) {
    	
        super(model);
        this.panel = panel;
        this.model = model;
        
        // Double clicked => change image
        addMouseListener(new MouseAdapter() {
        	public void mouseClicked(MouseEvent e) {
            	// Two or more clicks count. Clicks below the last row give -1 and are ignored, as
            	// is a cancelled chooser.
            	if (e.getClickCount() >= 2) {
                    int row = rowAtPoint(e.getPoint());
                    if (row!=-1) {
                        File file = panel.chooseImage();
                        if (file==null) return;
                        // The new file is registered at slot 0 like an added image, and both panel
                        // vectors are updated at the same row so they stay aligned.
                        File newFile = panel.properties.createFileDep(file, 0, true);
                        panel.imageNames.setElementAt(newFile.getName(), row);
                        panel.icons.setElementAt(new CustomIcon(panel, newFile.getPath()), row);
                        ImageTable.this.model.fireTableDataChanged();
                    }
                }
            }
        });
    }
}
