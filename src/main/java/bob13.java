import java.awt.Event;
import java.io.DataInputStream;

/**
 * 2D number value: the carrier of 2D number events, and the wob that holds one. In-port 1 sets
 * it and sends it on 2; in-port 2 sends it on 1, as does the start-up push.
 */
public class bob13 extends bob
{
	public double x;
	public double y;

	private boolean sysEvEnabled = false;

	public void i()
	{
		if (sysEvEnabled)
			enableSysEv(1);
	}

	public void handleSysEv(Event ev)
	{
		create2DNumberEv(x, y, 1);
	}

	public void rd(DataInputStream dis)
	{
		try
		{
			x = dis.readDouble();
			y = dis.readDouble();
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
			x = ((bob13)src).x;
			y = ((bob13)src).y;
			create2DNumberEv(x, y, 2);
		}
		else if (inIndex == 2)
		{
			create2DNumberEv(x, y, 1);
		}
	}
}
