/*
 * Toolbar action that moves the panel's selected colour one row down through its static bridge;
 * the panel's updateButtons handles enabling.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

final class MoveDownAction extends AbstractAction {
    final ColorArrayProperties.ColorArrayPropertiesPanel panel;

    MoveDownAction(ColorArrayProperties.ColorArrayPropertiesPanel panel, String label, Icon icon) {
      super(label, icon);
      this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
      ColorArrayProperties.ColorArrayPropertiesPanel.invokeMoveDown(panel);
}
}
