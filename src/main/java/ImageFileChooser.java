/*
 * Builds a file chooser with a 150 by 150 image preview beside the list, reloaded whenever the
 * selected file changes.
 */
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * File chooser with a preview of the selected image beside the file list.
 */
public class ImageFileChooser extends JFileChooser
{
    public ImageFileChooser(File currentDirectory)
    {
        super(currentDirectory);
        final ImagePanel preview = new ImagePanel();
        preview.setPreferredSize(new Dimension(150, 150));
        setAccessory(preview);
        addPropertyChangeListener(SELECTED_FILE_CHANGED_PROPERTY, new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e)
            {
                File f = (File)e.getNewValue();
                // A cleared selection or a folder leaves the preview showing the last image.
                if (f != null && f.isFile()) {
                    preview.setImageFile(f);
                    // setImageFile only loads the image, so the panel is redrawn here.
                    preview.repaint();
                }
            }
        });
    }
}
