/*
 * Keeps a list of timeline events, each tied to an output port numbered below 10000, plus a
 * startup mode. createWobPropertiesPanel first re-links events to ports, then gives the panel
 * clones, so that edits do not touch the stored list. The panel later passes the edited clones to
 * setProperties, which deletes the ports of removed events, adds ports for new ones, updates kept
 * ones, then sorts, reorders and renumbers. Ports are matched to events by position, so the k-th
 * port below 10000 must belong to the k-th event.
 */
import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;

public class TimeLineProperties extends WobProperties implements Externalizable {
	static final long serialVersionUID = 7740246498420224209L;

	private Vector events = new Vector();
	/**
	 * Written as a short by writeData and passed to the panel unchanged.
	 */
	private int startupMode = 1;
	
	public WobPropertiesPanel createWobPropertiesPanel() {
		// be certain our events are connected to the correct ports
		int k = 0;
		// Events restored by readExternal have no port, so they are linked here by position among
		// the ports numbered below 10000.
		for (Enumeration e = getWobModel().getOutPorts().getOriginalPorts().elements(); e.hasMoreElements(); ) {
			Port p = (Port)e.nextElement();
			// only ports numbered below 10000 belong to events
			if (p.getPortNr()<10000) {
				((TimeLineEvent)events.get(k)).setPort(p);
				k++;
			}
		}
		
		Vector newEvents = new Vector();
		for (Enumeration e = events.elements(); e.hasMoreElements(); ) {
			TimeLineEvent ev = (TimeLineEvent)e.nextElement();
			newEvents.add(ev.clone());
		}
		return new TimeLinePropertiesPanel(this,newEvents,startupMode);
	}
	
	public void writeExternal(ObjectOutput out) throws IOException {
		try {
			ObjectOutputStream oos = (ObjectOutputStream)out;
			super.writeExternal(oos);
			oos.writeObject(events);
			oos.writeInt(startupMode);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		}
	}
	
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		try {
			ObjectInputStream ois = (ObjectInputStream)in;
			super.readExternal(ois);
			events = (Vector)ois.readObject();
			startupMode = ois.readInt();
		} catch (Exception ex) {
			if (!"progress".equals(ex.getMessage())) ex.printStackTrace();
			throw ex;
		}
	}
	
	public void setProperties(Vector newEvents,int startupMode) {
		// first compare which events we have differently from before
		this.startupMode = startupMode;
		boolean wiresDeleted = false;
		for (Iterator i = events.iterator(); i.hasNext(); ) {
			TimeLineEvent oldEvent = (TimeLineEvent)i.next();
			// A stored event that no edited copy points back to was removed in the editor, so its
			// port is deleted and it leaves the list.
			boolean deletedEvent = true;
			for (Enumeration e = newEvents.elements(); e.hasMoreElements(); ) {
				TimeLineEvent newEvent = (TimeLineEvent)e.nextElement();
				if (oldEvent==newEvent.getOriginal()) {
					deletedEvent = false;
					break;
				}
			}
			if (deletedEvent) {
				if (oldEvent.getPort().getAllWires().size()>0) wiresDeleted = true;
				oldEvent.getPort().delete();
				i.remove();
			}
		}
		if (wiresDeleted) JOptionPane.showMessageDialog(getPropertiesDialog(),"Wires connected to deleted ports have been removed","information",JOptionPane.INFORMATION_MESSAGE);
		
		// then iterate through the new list and fix any changes (setting names,adding new ports)
		for (Enumeration e = newEvents.elements(); e.hasMoreElements(); ) {
			TimeLineEvent newEvent = (TimeLineEvent)e.nextElement();
			// A null original means the editor created this event directly instead of cloning it,
			// so it gets a fresh port and joins the stored list itself.
			if (newEvent.getOriginal()==null) {
				// this is a new port
				newEvent.setPort(null);

				PortBundle outPorts = getWobModel().getOutPorts();
				// The port label joins the name and the time, for example "Intro (2.5 s)" for an
				// event named Intro at 2.5.
				Port p = new Port(newEvent.getName()+" ("+newEvent.getTime()+" s)",0,0,"",false,outPorts);
				outPorts.addOriginalPort(p);
				newEvent.setPort(p);
				events.add(newEvent);
			} else {
				// this is an existing port; set the new name and time
				newEvent.getOriginal().setName(newEvent.getName());
				newEvent.getOriginal().setTime(newEvent.getTime());
				newEvent.getOriginal().getPort().setFullName(newEvent.getName()+" ("+newEvent.getTime()+" s)");
			}
		}

		// sort the new events and their ports
		Collections.sort(events);
		// All event ports are removed and then added back in sorted event order, while ports
		// numbered 10000 or above keep their places. Renumbering then gives 0..n-1: events at 4.0,
		// 1.0 and 2.5 end up with ports 0, 1 and 2 in the order 1.0, 2.5, 4.0.
		Vector ports = getWobModel().getOutPorts().getOriginalPorts();
		for (Iterator i = ports.iterator(); i.hasNext(); ) {
			Port p = (Port)i.next();
			if (p.getPortNr()<10000) i.remove();
		}
		for (Enumeration e = events.elements(); e.hasMoreElements(); ) {
			TimeLineEvent event = (TimeLineEvent)e.nextElement();
			ports.add(event.getPort());
		}
		for (int i = 0; i<events.size(); i++) {
			((TimeLineEvent)events.get(i)).getPort().setPortNr(i);
		}
	}
	
	public void writeData(DataOutputStream dos) {
		try {
			// The mode and the count are written as shorts, then each time in whole milliseconds
			// with the fraction cut off by the cast: 2.5 s becomes 2500 and 1.0004 s becomes 1000.
			dos.writeShort(startupMode);
			dos.writeShort(events.size());
			for (Enumeration e = events.elements(); e.hasMoreElements(); ) {
				dos.writeInt((int)(1000*((TimeLineEvent)e.nextElement()).getTime()));
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
}
