import java.awt.Rectangle;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Vector;

/**
 * An exported presentation, as the editor's export writes it and the player reads it. The file
 * is a DataOutputStream of:
 * <pre>
 * UTF "WFP1"
 * int width, int height                         display size; every scene has it
 * int n, n x (UTF name, int length, bytes)      files: images, fonts, sounds, cwob&lt;ID&gt;*.class
 * int n, n x wob                                wob i has order number i; wob 0 is the root scene
 *   wob: UTF runtime class name                 e.g. "bob10", "CheckBox", "cwob7" for custom code
 *        int scene                              order number of the wob owning its scene, 0 = root
 *        boolean visual                         an operator of its scene (drawn, takes the mouse)
 *        [int x, int y, int width, int height]  only when visual
 *        int length, bytes                      its writeData record
 * int n, n x (int fromWob, int outTag, int toWob, int inTag)   wires, in the order events follow them
 * </pre>
 */
public class PresentationFile
{
	public int width;
	public int height;
	/** File names and contents, the same index in both. */
	public Vector fileNames = new Vector();
	public Vector fileData = new Vector();
	public Vector wobs = new Vector();
	/** int[] {fromWob, outTag, toWob, inTag}. */
	public Vector wires = new Vector();

	/** One wob: rect null for a wob that is not drawn. */
	public static class Wob
	{
		public String className;
		public int scene;
		public Rectangle rect;
		public byte[] data;

		public Wob(String className, int scene, Rectangle rect, byte[] data)
		{
			this.className = className;
			this.scene = scene;
			this.rect = rect;
			this.data = data;
		}
	}

	/** An empty presentation of that display size; its wob 0 is the root scene. */
	public PresentationFile(int width, int height)
	{
		this.width = width;
		this.height = height;
		addWob("bob1", 0, null, new byte[0]);
	}

	private PresentationFile()
	{
	}

	public void addFile(String name, byte[] data)
	{
		fileNames.addElement(name);
		fileData.addElement(data);
	}

	public void addFile(File f) throws IOException
	{
		addFile(f.getName(), Files.readAllBytes(f.toPath()));
	}

	/** Adds the wob with the next order number. */
	public Wob addWob(String className, int scene, Rectangle rect, byte[] data)
	{
		Wob w = new Wob(className, scene, rect, data);
		wobs.addElement(w);
		return w;
	}

	public void addWire(int fromWob, int outTag, int toWob, int inTag)
	{
		wires.addElement(new int[] { fromWob, outTag, toWob, inTag });
	}

	public void write(File f) throws IOException
	{
		DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(f)));
		try
		{
			out.writeUTF("WFP1");
			out.writeInt(width);
			out.writeInt(height);
			out.writeInt(fileNames.size());
			for (int i = 0; i < fileNames.size(); i++)
			{
				out.writeUTF((String) fileNames.elementAt(i));
				writeBytes(out, (byte[]) fileData.elementAt(i));
			}
			out.writeInt(wobs.size());
			for (int i = 0; i < wobs.size(); i++)
			{
				Wob w = (Wob) wobs.elementAt(i);
				out.writeUTF(w.className);
				out.writeInt(w.scene);
				out.writeBoolean(w.rect != null);
				if (w.rect != null)
				{
					out.writeInt(w.rect.x);
					out.writeInt(w.rect.y);
					out.writeInt(w.rect.width);
					out.writeInt(w.rect.height);
				}
				writeBytes(out, w.data);
			}
			out.writeInt(wires.size());
			for (int i = 0; i < wires.size(); i++)
				for (int j = 0; j < 4; j++)
					out.writeInt(((int[]) wires.elementAt(i))[j]);
		}
		finally
		{
			out.close();
		}
	}

	private static void writeBytes(DataOutputStream out, byte[] b) throws IOException
	{
		out.writeInt(b.length);
		out.write(b);
	}

	public static PresentationFile read(File f) throws IOException
	{
		return read(new FileInputStream(f));
	}

	/** Reads a presentation and closes the stream. */
	public static PresentationFile read(InputStream is) throws IOException
	{
		DataInputStream in = new DataInputStream(new BufferedInputStream(is));
		try
		{
			if (!in.readUTF().equals("WFP1"))
				throw new IOException("not a presentation file");
			PresentationFile p = new PresentationFile();
			p.width = in.readInt();
			p.height = in.readInt();
			for (int n = in.readInt(); n > 0; n--)
				p.addFile(in.readUTF(), readBytes(in));
			for (int n = in.readInt(); n > 0; n--)
			{
				String className = in.readUTF();
				int scene = in.readInt();
				Rectangle rect = in.readBoolean() ? new Rectangle(in.readInt(), in.readInt(), in.readInt(), in.readInt()) : null;
				p.addWob(className, scene, rect, readBytes(in));
			}
			for (int n = in.readInt(); n > 0; n--)
				p.addWire(in.readInt(), in.readInt(), in.readInt(), in.readInt());
			return p;
		}
		finally
		{
			in.close();
		}
	}

	private static byte[] readBytes(DataInputStream in) throws IOException
	{
		byte[] b = new byte[in.readInt()];
		in.readFully(b);
		return b;
	}
}
