/*
 * Represents a named event at a time in seconds, which may be linked to an output port, and orders
 * events by time. Only the name and time are externalized, so after reading, the port and the
 * original link are null until they are set again. clone returns a copy that points back to the
 * event it came from, which lets an edited list of copies be matched to the stored events.
 */
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

class TimeLineEvent implements Externalizable, Comparable {
	static final long serialVersionUID = 1595345657246295750L;
	
	/**
	 * Set only by clone; a null value marks an event that was not made by cloning.
	 */
	private TimeLineEvent original = null;
	private String name;
	private double time;
	private Port port = null;
	
	public TimeLineEvent() {
	}
	
	public TimeLineEvent(String name,double time) {
		this.name = name;
		this.time = time;
	}
	
	public TimeLineEvent getOriginal() { return original; }
	public Port getPort() { return port; }
	public void setPort(Port p) { port = p; }
	
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public double getTime() { return time; }
	public void setTime(double time) { this.time = time; }

	public void writeExternal(ObjectOutput out) throws IOException {
		try {
			ObjectOutputStream oos = (ObjectOutputStream)out;
			oos.writeUTF(name);
			oos.writeDouble(time);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		}
	}
	
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		try {
			ObjectInputStream ois = (ObjectInputStream)in;
			name = ois.readUTF();
			time = ois.readDouble();
		} catch (Exception ex) {
			if (!"progress".equals(ex.getMessage())) ex.printStackTrace();
			throw ex;
		}
	}

	public Object clone() {
		TimeLineEvent e = new TimeLineEvent(name,time);
		e.original = this;
		return e;
	}
	
	/**
	 * The order uses only time: 1.5 against 2.0 gives -1, and equal times give 0 whatever the
	 * names.
	 */
	public int compareTo(Object o) {
		TimeLineEvent e = (TimeLineEvent)o;
		if (getTime()<e.getTime()) return -1;
		if (getTime()==e.getTime()) return 0;
		return 1;
	}
}
