import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.File;
import java.io.IOException;
import java.net.URL;

/**
 * The player: shows a presentation (see PresentationFile) and runs its frames, passes mouse and
 * keys to it, and is the host (bob.a) its wobs use. It plays in a window (play, main) or as an
 * applet in a page, which names the file in the parameter "presentation".
 */
public class WFPlayerComponent extends Applet implements Runnable
{
	/** The running presentation, null until one is loaded. */
	public Player m;
	private URL documentBase;
	private BufferedImage screen;
	private Thread thread;
	private ActionListener actionListener;

	public WFPlayerComponent()
	{
		enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);
	}

	/** Loads and starts up a presentation file; relative links are taken from its folder. */
	public void load(File f) throws IOException
	{
		documentBase = f.getAbsoluteFile().getParentFile().toURI().toURL();
		load(PresentationFile.read(f));
	}

	private void load(PresentationFile pf)
	{
		screen = new BufferedImage(pf.width, pf.height, BufferedImage.TYPE_INT_RGB);
		m = new Player(this, pf, ((DataBufferInt) screen.getRaster().getDataBuffer()).getData());
	}

	public void init()
	{
		try
		{
			load(PresentationFile.read(new URL(getDocumentBase(), getParameter("presentation")).openStream()));
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public void start()
	{
		if (m != null && thread == null)
		{
			thread = new Thread(this, "player frames");
			thread.start();
		}
	}

	public void stop()
	{
		thread = null;
	}

	public void run()
	{
		while (thread == Thread.currentThread())
		{
			try
			{
				m.frame();
			}
			catch (RuntimeException e)
			{
				e.printStackTrace();
			}
			repaint();
			try
			{
				Thread.sleep(40);
			}
			catch (InterruptedException e)
			{
				return;
			}
		}
	}

	public Dimension getPreferredSize()
	{
		return screen == null ? super.getPreferredSize() : new Dimension(screen.getWidth(), screen.getHeight());
	}

	public void update(Graphics g)
	{
		paint(g);
	}

	public void paint(Graphics g)
	{
		if (screen != null)
			g.drawImage(screen, 0, 0, null);
	}

	protected void processMouseEvent(MouseEvent e)
	{
		if (e.getID() == MouseEvent.MOUSE_PRESSED)
			requestFocus();
		mouse(e);
		super.processMouseEvent(e);
	}

	protected void processMouseMotionEvent(MouseEvent e)
	{
		mouse(e);
		super.processMouseMotionEvent(e);
	}

	private void mouse(MouseEvent e)
	{
		// MOUSE_CLICKED has no AWT 1.0 counterpart; the other ids are the same.
		if (m == null || e.getID() == MouseEvent.MOUSE_CLICKED)
			return;
		m.mouse(new Event(this, e.getWhen(), e.getID(), e.getX(), e.getY(), 0, e.getModifiers()));
		bob cd = ((bob1) m.wobs[0]).cd;
		setCursor(Cursor.getPredefinedCursor(cd == null ? Cursor.DEFAULT_CURSOR : cd._c));
	}

	protected void processKeyEvent(KeyEvent e)
	{
		if (m != null && e.getID() != KeyEvent.KEY_TYPED)
			m.key(new Event(this, e.getWhen(), e.getID(), 0, 0, e.getKeyChar(), e.getModifiers()));
		super.processKeyEvent(e);
	}

	/** An off-screen image, also when this component is not shown. */
	public Image createImage(int width, int height)
	{
		Image img = super.createImage(width, height);
		return img != null ? img : new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
	}

	/** Whether a browser or applet viewer hosts this component (has given it an AppletStub). */
	private boolean hosted()
	{
		try
		{
			getAppletContext();
			return true;
		}
		catch (NullPointerException e)
		{
			return false;
		}
	}

	public URL getDocumentBase()
	{
		return hosted() ? super.getDocumentBase() : documentBase;
	}

	/** The page's parameter, or null when there is no page. */
	public String getParameter(String name)
	{
		return hosted() ? super.getParameter(name) : null;
	}

	/** Opens url in the page's frame target, else in the desktop's browser, else says so. */
	public void showDocument(URL url, String target)
	{
		if (hosted())
			getAppletContext().showDocument(url, target);
		else if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
			try
			{
				Desktop.getDesktop().browse(url.toURI());
			}
			catch (Exception e)
			{
				System.out.println("Cannot open " + url + ": " + e);
			}
		else
			System.out.println("Would open " + url + " in \"" + target + "\"");
	}

	public synchronized void addActionListener(ActionListener l)
	{
		actionListener = AWTEventMulticaster.add(actionListener, l);
	}

	public synchronized void removeActionListener(ActionListener l)
	{
		actionListener = AWTEventMulticaster.remove(actionListener, l);
	}

	/** Hands an event of the presentation to the ActionListeners. */
	public void processActionEvent(ActionEvent e)
	{
		if (actionListener != null)
			actionListener.actionPerformed(e);
	}

	/** What the page calls: text to the wob whose name (toString) is link. */
	public void send(String link, String text)
	{
		synchronized (m)
		{
			for (int i = 0; i < m.wobs.length; i++)
				if (m.wobs[i] != null && link.equals(m.wobs[i].toString()))
					m.wobs[i].get(text);
		}
	}

	/**
	 * Opens a window that plays the presentation file. Closing it stops the player and disposes
	 * the window; the JVM goes on.
	 */
	public static Frame play(File f) throws IOException
	{
		final WFPlayerComponent c = new WFPlayerComponent();
		c.load(f);
		final Frame w = new Frame(f.getName());
		w.add(c);
		w.pack();
		w.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				c.stop();
				w.dispose();
			}
		});
		w.setVisible(true);
		c.start();
		c.requestFocus();
		return w;
	}

	/** Plays the presentation file args[0] in a window; closing the window ends the program. */
	public static void main(String[] args) throws IOException
	{
		play(new File(args[0])).addWindowListener(new WindowAdapter()
		{
			public void windowClosed(WindowEvent e)
			{
				System.exit(0);
			}
		});
	}
}
