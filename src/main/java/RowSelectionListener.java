/*
 * Re-runs the panel's updateButtons once each table selection change settles, skipping the events
 * fired while the selection is still adjusting.
 */
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class RowSelectionListener implements ListSelectionListener {
    final ColorArrayProperties.ColorArrayPropertiesPanel panel;

    RowSelectionListener(ColorArrayProperties.ColorArrayPropertiesPanel panel) {
      this.panel=panel;
    }

    public void valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting()) return;
        ColorArrayProperties.ColorArrayPropertiesPanel.invokeUpdateButtons(panel);
      }
    }
