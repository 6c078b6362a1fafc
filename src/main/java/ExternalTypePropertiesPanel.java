/*
 * Editor contract: validate input, apply it, and adjust a model's ports.
 */
import javax.swing.JComponent;

public abstract class ExternalTypePropertiesPanel extends JComponent {

    public abstract void apply();

    public abstract boolean validateInput();

    public abstract void updatePorts(WobModel m);
}
