/*
 * Builds the settings editor for an image flipper: a table of images with add, remove and reorder
 * controls, plus a fade time field. Edits go to two parallel vectors, imageNames and icons, which
 * must keep the same length and order because the table model takes its row count from one and its
 * cell images from the other. The properties' image list and fade time change only in apply, which
 * copies the name list back and rebuilds the file dependencies.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ImageFlipperPropertiesPanel extends WobPropertiesPanel implements ActionListener {
    private JTable table;
    private NumberTextField fadeField;
    private MyTableModel tableModel;
    /**
     * File names by row; starts as a copy of properties.images, so edits stay local until apply.
     */
    final Vector imageNames;
    /**
     * One CustomIcon per row, kept index-aligned with imageNames.
     */
    final Vector icons;
    private AbstractAction moveUpAction, moveDownAction;
    private JButton removeButton;
    final ImageFlipperProperties properties;
    
	public ImageFlipperPropertiesPanel(ImageFlipperProperties properties) {
        this.properties = properties;
        tableModel = new MyTableModel(this);
        imageNames = (Vector)properties.images.clone();
        icons = new Vector();
        Enumeration e = imageNames.elements();
        while (e.hasMoreElements()) {
            String fileName = e.nextElement().toString();
            // Existing images are loaded from the tmpfiles folder, the same place
            // updateDependencies registers them.
            icons.addElement(new CustomIcon(this, "tmpfiles"+File.separator+fileName));
        }

        //Create a table with a custom renderer for the image column
        JPanel panel = new JPanel();
        setLayout(new BorderLayout());
        add("Center", panel);
        panel.setLayout(new BorderLayout());
        panel.setMinimumSize(new Dimension(300,300));
        panel.setMaximumSize(new Dimension(300,300));
        panel.setPreferredSize(new Dimension(300,300));
        table = new ImageTable(this, tableModel);
        table.getColumnModel().getColumn(0).setPreferredWidth(20);
        table.getColumnModel().getColumn(1).setPreferredWidth(160);
        // Row height matches the fixed 40-pixel icon height.
        table.setRowHeight(40);
        table.getColumnModel().getColumn(1).setCellRenderer(new ImageRenderer(this));
        JScrollPane isp = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        panel.add("Center", isp);
        JPanel bottomPanel = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.weightx=1.0;
        constraints.weighty=1;
        JButton button = new JButton("Add Image...");
        button.setActionCommand("add");
        button.addActionListener(this);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        bottomPanel.add(button, constraints);
        removeButton = new JButton("Remove Image");
        removeButton.setActionCommand("remove");
        removeButton.addActionListener(this);
        constraints.gridx=1;        
        bottomPanel.add(removeButton, constraints);
        JPanel fadeTimePanel = new JPanel();
        fadeTimePanel.add(new JLabel("Fade time (seconds)"));
        fadeField = new NumberTextField(10);
        fadeField.setMin(0.0);
        fadeField.setMax(999999999.0);        

        // Whole numbers are shown without a decimal part, so 2.0 appears as 2 while 2.5 stays 2.5.
        String fadeTime = ""+properties.getFadeTime();
        if(fadeTime.endsWith(".0"))
            fadeTime = fadeTime.substring(0, fadeTime.length()-2); //Get rid of .0 endings
        fadeField.setText(fadeTime);
        fadeTimePanel.add(fadeField);
        constraints.gridx=0;
        constraints.gridy=1;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridwidth = 2;
        constraints.insets = new Insets(10, 0, 10, 0);        
        bottomPanel.add(fadeTimePanel, constraints);        
        panel.add("South", bottomPanel);

        JToolBar toolBar = new JToolBar();
        // Rollover styling is skipped when the running Java version string starts with 1.3.
        if (!System.getProperty("java.version").startsWith("1.3"))
            WF.setRollover(toolBar);
        toolBar.setBorder(BorderFactory.createEmptyBorder(0, 2, 2, 2));
        toolBar.setFloatable(false);        
        panel.add("North", toolBar);

        moveUpAction = new AbstractAction("Move image upwards", new ImageIcon("program"+File.separator+"images"+File.separator+"moveup16x16.gif")) {
        	public void actionPerformed(ActionEvent e) {
            	moveImageUp();
            }
        };
        moveUpAction.setEnabled(true);
        button = new JButton(moveUpAction);
        button.setMargin(new Insets(0,0,0,0));
        button.setText("");
        toolBar.add(button);

        moveDownAction = new AbstractAction("Move image downwards", new ImageIcon("program"+File.separator+"images"+File.separator+"movedown16x16.gif")) {
        	public void actionPerformed(ActionEvent e) {
              moveImageDown();
            }
        };
        moveDownAction.setEnabled(true);
        button = new JButton(moveDownAction);
        button.setMargin(new Insets(0,0,0,0));
        button.setText("");
        toolBar.add(button);

        toolBar.addSeparator(new Dimension(5,0));

        // Sets the initial enabled states, then keeps them in step with the table selection.
        // Events that are still adjusting are ignored, so each selection change is handled once.
        updateButtons();
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
       		public void valueChanged(ListSelectionEvent e) {
                if (e.getValueIsAdjusting())
                    return;
                updateButtons();
        	}
        });
    }

    /**
     * Swaps the selected row with the one above in both vectors, then reselects the moved row so
     * it stays selected after the model refresh. Row 0 or no selection does nothing.
     */
    private void moveImageUp() {
        int row = table.getSelectedRow();
        if (row >= 1) {
            Object tmp = imageNames.elementAt(row-1);
            imageNames.setElementAt(imageNames.elementAt(row), row-1);
            imageNames.setElementAt(tmp, row);
            tmp = icons.elementAt(row-1);
            icons.setElementAt(icons.elementAt(row), row-1);
            icons.setElementAt(tmp, row);
            tableModel.fireTableDataChanged();
            table.setRowSelectionInterval(row-1,row-1);
            updateButtons();
        }
    }

    /**
     * Swaps the selected row with the one below in both vectors and reselects it. The last row is
     * left as it is, and the action is enabled only for a selected row that is not the last.
     */
    private void moveImageDown() {
        int row = table.getSelectedRow();
        if (row < imageNames.size()-1) {
            Object tmp = imageNames.elementAt(row+1);
            imageNames.setElementAt(imageNames.elementAt(row), row+1);
            imageNames.setElementAt(tmp, row);
            tmp = icons.elementAt(row+1);
            icons.setElementAt(icons.elementAt(row), row+1);
            icons.setElementAt(tmp, row);
            tableModel.fireTableDataChanged();
            table.setRowSelectionInterval(row+1,row+1);
            updateButtons();
        }
    }

    /**
     * Up needs a selected row other than the first, down needs a selected row other than the last,
     * and remove needs any selection; getSelectedRow gives -1 when nothing is selected.
     */
    private void updateButtons() {
        int row = table.getSelectedRow();
        moveUpAction.setEnabled(row>0);
        moveDownAction.setEnabled(row>=0 && row < imageNames.size()-1);
        removeButton.setEnabled(row!=-1);
    }
         
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("add")) {
            // A cancelled chooser returns null and nothing is added.
            File[] files = chooseImages();
            if (files==null) return;
            int insertRow = table.getSelectedRow();
            for(int i=0; i<files.length; ++i) {
                File file = files[i];
                // Each chosen file is registered as a dependency at slot 0, and the returned file
                // supplies the stored name and the icon path.
                File newFile = properties.createFileDep(file, 0, true);
                if(insertRow!=-1) {
                    // Every file goes to the row just after the selection, so later files push
                    // earlier ones down and a multi-file add lands in reverse order. With row 2
                    // selected, adding A then B gives B at row 3 and A at row 4.
                    imageNames.insertElementAt(newFile.getName(), insertRow+1);
                    icons.insertElementAt(new CustomIcon(this, newFile.getPath()), insertRow+1);
                } else {
                    // With no selection, files are appended in the order chosen.
                    imageNames.addElement(newFile.getName());
                    icons.addElement(new CustomIcon(this, newFile.getPath()));
                }
            }
            tableModel.fireTableDataChanged();
        }
        else if (e.getActionCommand().equals("remove")) {
            // Selected rows come in ascending order. After each removal the later indices above it
            // are decremented, so selecting rows 1 and 3 removes the original rows 1 and 3 rather
            // than 1 and 4.
            int[] rows = table.getSelectedRows();
            int removes = rows==null ? 0 : rows.length;
            for (int i = 0; i < removes; i++) {
                int row = rows[i];
                if (row!=-1) {
                    if(row < tableModel.getRowCount()) {
                        imageNames.removeElementAt(row);
                        icons.removeElementAt(row);
                        for (int j = i + 1; j < removes; j++)
                            if (rows[j] > row)
                                rows[j]--;
                    }
                }
            }
            tableModel.fireTableDataChanged();
        }
        // Refreshes the button states, since the selection or the row count may have changed.
        updateButtons();
    }
    
 	/**
 	 * Opens a multi-select chooser for JPG, GIF and PNG files in the remembered folder. The folder
 	 * is saved from the chooser's current selection whether or not the dialog was approved, and
 	 * null means cancelled.
 	 */
 	private File[] chooseImages() {
        File defaultFolder = WFUtils.getDefaultFolder("arrayimages", new File(WF.installFolder, "resources"+File.separator+"images"));
		JFileChooser fc = new ImageFileChooser(defaultFolder);
        MyFileFilter filter = new MyFileFilter("jpg", "JPG,GIF,PNG images");
        filter.addExtension("gif");
        filter.addExtension("png");
        fc.setMultiSelectionEnabled(true);
		fc.setFileFilter(filter);

		int returnVal = fc.showOpenDialog(properties.getPropertiesDialog());
        WFUtils.saveDefaultFolder("arrayimages", fc.getSelectedFile());
		if (returnVal == JFileChooser.APPROVE_OPTION)
            return fc.getSelectedFiles();
        else
            return null;        
	}

 	/**
 	 * Single-file variant used when a table row is double-clicked; it offers JPG and GIF only and
 	 * returns null on cancel.
 	 */
 	File chooseImage() {
        File defaultFolder = WFUtils.getDefaultFolder("arrayimages", new File(WF.installFolder, "resources"+File.separator+"images"));
		JFileChooser fc = new ImageFileChooser(defaultFolder);
        MyFileFilter filter = new MyFileFilter("jpg", "JPG,GIF images");
        filter.addExtension("gif");
		fc.setFileFilter(filter);
        int returnVal = fc.showOpenDialog(properties.getPropertiesDialog());
        WFUtils.saveDefaultFolder("arrayimages", fc.getSelectedFile());
		if (returnVal == JFileChooser.APPROVE_OPTION) 
            return fc.getSelectedFile();
        else
            return null;        
	}
    
	/**
	 * Double.valueOf throws NumberFormatException on text that is not a number. The names are
	 * copied so later panel edits do not reach the properties, then the dependencies are rebuilt
	 * from the new list.
	 */
	public void apply() {
        properties.setFadeTime(Double.valueOf(fadeField.getText().trim()).doubleValue());
        properties.images = (Vector)imageNames.clone();
        properties.updateDependencies();
	}    

    /**
     * Delegates to the fade field, which was given a range of 0 to 999999999.
     */
    public boolean validateInput() {
        return fadeField.check();
    }
    
}
