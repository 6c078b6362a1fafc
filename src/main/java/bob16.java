import java.io.DataInputStream;

/**
 * Sound: plays its sound file through WFSound. In-port 1 plays it once, 2 plays it looping, 3
 * stops it.
 */
public class bob16 extends bob
{
	private String soundFileName;
	WFSound sound;

	public void i()
	{
		if (get(soundFileName) != null)
			sound = new WFSound(get(soundFileName));
	}

	public void handleEv(bob src, int inIndex)
	{
		if (sound == null)
			return;
		if (inIndex == 1 || inIndex == 2)
			sound.start(inIndex == 2);
		else if (inIndex == 3)
			sound.stop();
	}

	public void rd(DataInputStream dis)
	{
		try
		{
			soundFileName = dis.readUTF();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
