/*
 * Fires a timed sequence of numbered events, with event i fired at offset i after the start, and
 * can loop using the last offset as the cycle length. Start, reset and pause arrive as events. In
 * modes 1 and 2, the system event with id 1, enabled in i, also starts the sequence. While
 * running, each id 0 tick calls fireDue. startTime 0 means stopped, and lastFireTime marks the end
 * of the window already fired.
 */
import java.awt.Event;
import java.io.DataInputStream;

public class bob66 extends bob
{
	private long startTime;           /* 0 if not started */
	private long pauseTime;
	private long lastFireTime;
	private boolean looping;
	private int mode;                 /* 0 = manual, 1 = auto start, 2 = auto start looping */
	private long offsets[];           /* offsets of events */
	private boolean paused;
	private long period;              /* cycle length: the last offset */

	public void i()
	{
		enableSysEv(0x01);
	}

	public void handleSysEv(Event evt)
	{
		if (evt.id == 0) {
			if (startTime != 0)
			  fireDue();
		} else if (evt.id == 1) {
			if (mode>=1)
			  start(mode == 2);
		}
	}

	private long cycleEnd()
	{
		return startTime + period;
	}

	private long eventTime(int num)
	{
		return startTime + offsets[num];
	}

	private void fireDue()
	{
		if (offsets.length == 0 || paused)
		  return;

		// Once a tick passes the cycle end, a looping run moves to the next cycle and sets
		// lastFireTime just before it so that offset 0 fires again, while a non-looping run stops.
		if (lastFireTime > cycleEnd()) {
			if (!looping) {
				reset();
				return;
			}
			startTime += period;
			lastFireTime = startTime - 1;
		}

		// Each offset that falls inside (lastFireTime, m.ft] fires once. For example, with offsets
		// 0, 500 and 1000 started at 2000, a tick at 2600 fires events 0 and 1.
		for (int i = 0; i < offsets.length; i++) {
			if (eventTime(i) > lastFireTime && eventTime(i) <= m.ft)
				createEv(null, i);
		}
		lastFireTime = m.ft;
	}

	private void reset()
	{
		if (offsets.length == 0)
		  return;
		paused = false;
		disableSysEv(0x00);
		pauseTime = 0;
		lastFireTime = 0;
		startTime = 0;
		looping = false;
	}

	private void start(boolean loop)
	{
		if (offsets.length == 0)
		  return;
		looping = loop;
		// A call on a running, unpaused sequence only updates the loop flag.
		if (paused || startTime == 0) {
			if (!paused) {
				startTime = m.ft;
				lastFireTime = startTime - 1;
				enableSysEv(0x00);
			} else {
				// Shifting both marks by the paused span keeps the remaining events at the same
				// running time after the start.
				startTime += m.ft - pauseTime;
				lastFireTime += m.ft - pauseTime;
				pauseTime = 0;
				paused = false;
			}
		}
	}

	/**
	 * EVENT
	 * 
	 * - 0x00, 0x01 - start, noloop
	 * - 0x02 - start, looping
	 * - 0x03 - reset
	 * - 0x04 - pause
	 */
	public void handleEv(bob sender, int num)
	{
		// Any number up to 0x02, negatives included, starts the sequence.
		if (num <= 0x02) {
			start(num == 0x02);
		} else if (num == 0x03) {
			reset();
		} else if (num == 0x04) {
			if (!paused && startTime != 0) {
				pauseTime = m.ft;
				paused = true;
			}
		}
	}

	public void rd(DataInputStream stream)
	{
		try {
			mode = stream.readShort();
			int count = stream.readShort();
			offsets = new long[count];
			for (int i = 0; i < count; i++) {
				offsets[i] = stream.readInt();
			}
			/* setup period time */
			period = offsets[offsets.length-1];
		} catch (Exception exception) {
		}
	}
}
