/*
 * Stand-in for the browser's JavaScript window (netscape.javascript.JSObject), which no browser
 * provides here: it prints what the presentation asks of the page and returns null.
 */
package netscape.javascript;

import java.applet.Applet;
import java.util.Arrays;

public class JSObject
{
	public static JSObject getWindow(Applet applet)
	{
		return new JSObject();
	}

	public Object eval(String script)
	{
		System.out.println("JavaScript eval: " + script);
		return null;
	}

	public Object call(String name, Object[] args)
	{
		System.out.println("JavaScript call: " + name + (args == null ? "()" : Arrays.asList(args)));
		return null;
	}
}
