import java.awt.Event;
import java.io.DataInputStream;

/**
 * Text value: the carrier of text events, and the wob that holds one. In-port 1 sets it and sends it
 * on 2; in-port 2 sends it on 1, as does the start-up push.
 */
public class bob12 extends bob
{
	public String value;

	private boolean sysEvEnabled = false;

	public void i()
	{
		if (sysEvEnabled)
			enableSysEv(1);
	}

	public void handleSysEv(Event ev)
	{
		createTextEv(value, 1);
	}

	public void rd(DataInputStream dis)
	{
		try
		{
			value = dis.readUTF();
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
			value = ((bob12)src).value;
			createTextEv(value, 2);
		}
		else if (inIndex == 2)
		{
			createTextEv(value, 1);
		}
	}
}
