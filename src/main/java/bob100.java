/*
 * Serves current date and time parts as number or text events, shifted by an offset learned from a
 * time server. The sync state, offset, URL and cached Date are static and shared by every
 * instance. A system event starts a thread that syncs and then emits event 30 on success or 31 on
 * failure. Later syncs reuse the first outcome.
 */
import java.awt.Event;
import java.io.DataInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class bob100 extends bob implements Runnable
{
	private static int syncState = 0;
	private static long timeOffset;
	private static String timeUrl;

	public static Date cachedDate;
	
	private Date getCachedDate()
	{
		// Until a sync succeeds timeOffset is 0. The same Date object is reused and is only reset
		// when the millisecond value has changed.
		long now = m.rt + timeOffset;
		if (cachedDate == null)
			cachedDate = new Date(now);
		if (cachedDate.getTime() != now)
			cachedDate.setTime(now);
		return cachedDate;
	}
	
	public void i()
	{
		super.enableSysEv(1);
	}
	
	public void handleSysEv(Event ev)
	{
		new Thread(this).start();
	}
	
	public void run()
	{
		reportSyncResult();
	}
	
	private synchronized static boolean syncWithServer()
	{
		// A state of -1 means an earlier attempt failed and 1 means it succeeded, so only state 0
		// contacts the server. The static lock stops concurrent threads from fetching twice.
		if (syncState == -1)
			return false;
		if (syncState == 1)
			return true;
		
		try
        {
        	URL u = new URL(timeUrl);
        	URLConnection uc = u.openConnection();
        	uc.setUseCaches(false);
        	
			DataInputStream in = new DataInputStream(uc.getInputStream());
			
			// The first line must be a long, or the sync fails; the stream is closed either way.
			long serverTime;
			try {
				serverTime = Long.parseLong((in.readLine()));
			} finally {
				in.close();
			}

			TimeZone defaultZone = TimeZone.getDefault();
			TimeZone.setDefault(new SimpleTimeZone(0, "GMT"));
			TimeZone gmtZone = TimeZone.getDefault();
			
			// Epoch milliseconds do not depend on the zone, so this is the local clock's current
			// time. The process-wide default zone is GMT only around this call and is then
			// restored.
			long gmtTime = new GregorianCalendar(gmtZone, Locale.US).getTime().getTime();
			
			TimeZone.setDefault(defaultZone);
			
			timeOffset = serverTime-gmtTime;
			
			syncState = 1;
			return true;
        }
        catch (Exception e)
        {
			syncState = -1;
			return false;
        }
    }
	
	private void reportSyncResult()
	{
        if (syncWithServer())
			super.createEv(null, 30);
		else
			super.createEv(null, 31);
	}
	
	public void handleEv(bob src, int inIndex)
	{
		double v = 0;
		String t = "";

		switch (inIndex)
		{
			case 1:
				// These deprecated Date getters count the year from 1900 and the month from 0;
				// getDay gives the weekday, with 0 for Sunday.
				v = getCachedDate().getYear();
				break;
			case 2:
				v = getCachedDate().getMonth();
				break;
			case 3:
				v = getCachedDate().getDate();
				break;
			case 4:
				v = getCachedDate().getDay();
				break;
			case 5:
				v = getCachedDate().getHours();
				break;
			case 6:
				v = getCachedDate().getMinutes();
				break;
			case 7:
				v = getCachedDate().getSeconds();
				break;
			case 8:
				v = getCachedDate().getTime();
				break;
			case 9:
				t = getCachedDate().toString();
				break;
			case 10:
				t = getCachedDate().toLocaleString();
				break;
			case 20:
				v = getCachedDate().getTimezoneOffset();
				break;
		}
		
		// indices above 8 except the timezone offset deliver text
		if (inIndex > 8 && inIndex != 20)
			super.createTextEv(t, inIndex);
		else
			super.createNumberEv(v, inIndex);
	}
	
	public void rd(DataInputStream dis)
	{
		try
		{
			timeUrl = dis.readUTF();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
