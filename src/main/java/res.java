import java.io.ByteArrayInputStream;
import java.io.InputStream;

/** A file of the presentation (image, font, sound, class): its bytes by name. */
public class res
{
	private byte[] data;

	public res(byte[] data)
	{
		this.data = data;
	}

	public byte[] getData()
	{
		return data;
	}

	public InputStream is()
	{
		return new ByteArrayInputStream(data);
	}
}
