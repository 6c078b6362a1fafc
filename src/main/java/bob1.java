import java.awt.Event;
import java.awt.Rectangle;

/**
 * A scene: the wobs drawn into one pixel buffer, bottom first. The root scene is m.wobs[0]; a
 * sub-scene wob owns another as its layer 1.
 */
public class bob1 extends bob
{
	/** Geometry of the buffer (width = stride). */
	public Rectangle gr;
	public bob[] operators = new bob[0];
	/** The operator under the mouse after dm, or null. */
	public bob cd;
	/** Buffer (0xRRGGBB) and the operators' scratch buffer. */
	int[] px;
	int[] tmp;
	boolean dirt = true;

	/** Sends a mouse event, in this scene's coordinates, to the top active operator under it. */
	public void dm(Event e)
	{
		cd = null;
		for (int i = operators.length - 1; i >= 0 && cd == null; i--)
			if (operators[i].ac && operators[i].tr().contains(e.x, e.y))
				cd = operators[i];
		if (cd != null)
			cd.mouseEvent(e);
	}

	/** Draws the scene again when a sub-scene, an operator or the scene itself is dirty. */
	boolean render()
	{
		bob[] ops = operators;
		boolean redraw = dirt;
		for (int i = 0; i < ops.length; i++)
		{
			if (ops[i].ly[1] != null && ops[i].ly[1].render())
				ops[i].makeDirty();
			redraw |= ops[i].ac && ops[i].isDirty();
		}
		if (!redraw)
			return false;
		dirt = false;
		java.util.Arrays.fill(px, 0xffffff);
		for (int i = 0; i < ops.length; i++)
		{
			ops[i].clean();
			if (ops[i].ac && (ops[i].r != 0 || !ops[i].vr().isEmpty()))
				ops[i].ap();
		}
		return true;
	}
}
