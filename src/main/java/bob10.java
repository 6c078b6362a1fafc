/*
 * Holds one number read from a stream. It re-emits that number as a number event on output 1 or 2
 * when it is given a new value, polled, or triggered by the system event.
 */
import java.awt.Event;
import java.io.DataInputStream;

public class bob10 extends bob
{
	public double value;
	
	private boolean sysEvEnabled = false;

	public void i()
	{
		if (sysEvEnabled)
			super.enableSysEv(1);
	}
	
	public String toString()
	{
		return "" + value;
	}
	
	public void handleSysEv(Event ev)
	{
		super.createNumberEv(value, 1);
	}

	/**
	 * The double must come before the flag. On a read failure the trace is printed and the fields
	 * keep whatever was read so far.
	 */
	public void rd(DataInputStream dis)
	{
		try
		{
			value = dis.readDouble();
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
			// set value
			value = ((bob10)src).value;
			
			// report new value
			super.createNumberEv(value, 2);
		}
		else if (inIndex == 2)
		{
			super.createNumberEv(value, 1);
		}
		else if (inIndex == 3)
		{
			try
			{
				// Unparseable text throws before value changes, and the empty catch drops it with
				// no event.
				value = Double.parseDouble(((bob12) src).value);
				super.createNumberEv(value, 2);
			}
			catch (Exception e)
			{
			}
		}
	}
}
