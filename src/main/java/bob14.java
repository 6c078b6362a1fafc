import java.awt.Event;
import java.io.DataInputStream;

/**
 * Colour value: the carrier of colour events, and the wob that holds one. In-port 1 sets it and sends it
 * on 2; in-port 2 sends it on 1, as does the start-up push.
 */
public class bob14 extends bob
{
	public int color;

	private boolean sysEvEnabled = false;

	public void i()
	{
		if (sysEvEnabled)
			enableSysEv(1);
	}

	public void handleSysEv(Event ev)
	{
		createColorEv(color, 1);
	}

	public void rd(DataInputStream dis)
	{
		try
		{
			color = dis.readInt();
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
			color = ((bob14)src).color;
			createColorEv(color, 2);
		}
		else if (inIndex == 2)
		{
			createColorEv(color, 1);
		}
	}
}
