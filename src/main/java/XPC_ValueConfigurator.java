/*
 * Panel contract pairing an input check with the edited value as text.
 */
import javax.swing.JPanel;

public abstract class XPC_ValueConfigurator extends JPanel
{
	// methods
	public abstract boolean validateInput();
	
	public abstract String getValue();
}
