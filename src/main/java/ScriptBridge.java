/*
 * Links blocks to code outside them according to the mode read by rd(). Mode 1 evaluates ID as
 * script in the page window, and mode 2 calls the function named ID with the sender's value. Mode
 * 4 passes an ActionEvent to a.processActionEvent, and mode 3 turns a stored property into a typed
 * event. In mode 0, get() emits the given name as text on tag 2 and, if it parses, as a number on
 * tag 1. Mode 3 reads other fields from the stream than the other modes do.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.event.ActionEvent;
import java.io.DataInputStream;

import netscape.javascript.JSObject;

public class ScriptBridge extends bob {
	
	private int mode;
	
	public String ID;
	
	private String value;
	private boolean startupPush;
	private int propType;
	private String propName;
	
	public void i() {
		// Mode 3 polls the property on each system event only when startupPush is set.
		if (mode == 3 && startupPush) {
			enableSysEv(1);
		}
	}

	public void handleSysEv(Event ev) {
		applyProperty();
	}
	
	public String toString() {
		return ID;
	}
	
	public res get(String name) {
		if (mode == 0) {
			createTextEv(name, 2);
			try {
				double d = Double.valueOf(name);
				createNumberEv(d, 1);
			} catch (Exception e) {
			}
			return null;
		}
		return null;
	}

	public void rd(DataInputStream dis) {
		try {
			mode = dis.readInt();
			if (mode == 3) {
				propName = dis.readUTF();
				propType = dis.readShort();
				value = dis.readUTF();
				startupPush = dis.readBoolean();
				// Puts the default value under propName in m.prop. applyProperty later keeps the
				// current value whenever m.getProp returns null.
				m.prop.put(propName, value);
			} else {
				ID = dis.readUTF();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Converts value by propType: 0 number, 1 boolean, 2 text, 3 an "x,y" pair split at the first
	 * comma (for example "3,4.5" gives 3 and 4.5), and 4 a color string read by Color.decode. All
	 * cases emit on tag 0.
	 */
	private void applyProperty() {
		String newVal = m.getProp(propName);
		if (newVal != null) value = newVal;
		switch (propType) {
		case 0:
			createNumberEv(Double.valueOf(value), 0);
			break;
		case 1:
			createBooleanEv(Boolean.valueOf(value), 0);
			break;
		case 2:
			createTextEv(value, 0);
			break;
		case 3:
			String xText = value.substring(0, value.indexOf(","));
			String yText = value.substring(value.indexOf(",") + 1);
			create2DNumberEv(Double.valueOf(xText), Double.valueOf(yText), 0);
			break;
		case 4:
			createColorEv(Color.decode(value).getRGB(), 0);
			break;
		default:
			break;
		}
	}

	public void handleEv(bob sender, int tag) {
		try {
			if (mode == 4) { //java
				if (a.getClass().getName().equals("WFPlayerComponent")) {
					Object payload = a;
					if (tag == 1) {
						payload = new Double(((bob10) sender).value);
					} else if (tag == 2) {
						payload = new Boolean(((bob11) sender).value);
					} else if (tag == 3) {
						payload = ((bob12) sender).value;
					} else if (tag == 4) {
						bob13 point = (bob13) sender;
						payload = new double[] { point.x, point.y };
					} else if (tag == 5) {
						payload = new Color(((bob14) sender).color);
					}
					// The payload (the host for "None") is the event source and ID is the command
					// string.
					ActionEvent event = new ActionEvent(payload, 0,
							ID);
					a.processActionEvent(event);
				}
			} else if (mode == 1) { //js
				if (a instanceof Applet) {
					JSObject window = JSObject.getWindow(a);
					window.eval(ID);
				}
			} else if (mode == 2) { //js
				Object[] args = new Object[1];
				// Tag 0 calls the function with no arguments, tags 1 to 3 pass the sender's
				// number, boolean or text, and any other tag passes one null.
				if (tag == 0) {
					args = null;
				} else if (tag == 1) {
					args[0] = new Double(((bob10) sender).value);
				} else if (tag == 2) {
					args[0] = new Boolean(((bob11) sender).value);
				} else if (tag == 3) {
					args[0] = ((bob12) sender).value;
				}
				if (a instanceof Applet) {
					JSObject window = JSObject.getWindow(a);
					window.call(ID, args);
				}
			} else if (mode == 3 && tag == 0) {
				applyProperty();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
