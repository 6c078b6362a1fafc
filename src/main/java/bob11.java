import java.awt.Event;
import java.io.DataInputStream;

/**
 * Boolean value: the carrier of boolean events, and the wob that holds one. In-port 1 sets it and sends it
 * on 2; in-port 2 sends it on 1, as does the start-up push.
 */
public class bob11 extends bob
{
	public boolean value;

	private boolean sysEvEnabled = false;

	public void i()
	{
		if (sysEvEnabled)
			enableSysEv(1);
	}

	public void handleSysEv(Event ev)
	{
		createBooleanEv(value, 1);
	}

	public void rd(DataInputStream dis)
	{
		try
		{
			value = dis.readBoolean();
			sysEvEnabled = dis.readBoolean();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void handleEv(bob src, int inIndex)
	{
		if (inIndex == 1)
		{
			value = ((bob11)src).value;
			createBooleanEv(value, 2);
		}
		else if (inIndex == 2)
		{
			createBooleanEv(value, 1);
		}
	}
}
