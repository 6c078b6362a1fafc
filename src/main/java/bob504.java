/*
 * Hands layer 1 pixels, with layer 0 as alpha, to apply, and passes mouse events to the scene from
 * gd(1) after turning them back by the angle in r. The angle comes from event code 1 or from rd.
 */
import java.awt.Event;
import java.awt.Rectangle;
import java.io.DataInputStream;

public class bob504 extends bob {
    private int ownCursor;
    private boolean fullSize;
    private boolean interpolate;

    @Override
    public void i() {
        // The cursor at start-up is kept so it can be restored whenever scene.cd is null.
        ownCursor = _c;
        alwaysDirty = false;
        dc = false;
    }

    @Override
    public void mouseEvent(Event e) {
        double cos = Math.cos(-r * (Math.PI / 180));
        double sin = Math.sin(-r * (Math.PI / 180));
        double mx = e.x;
        double my = e.y;
        double dx = mx - tr().x - tr().width / 2.0;
        double dy = my - tr().y - tr().height / 2.0;
        // The point is turned by -r degrees about the centre of tr(); with r at 90, an offset of
        // (10, 0) becomes (0, -10).
        double x = dx * cos - dy * sin;
        double y = dy * cos + dx * sin;
        x += tr().width / 2.0;
        y += tr().height / 2.0;
        if (!fullSize) {
            // Without fullSize the point is scaled from tr()'s size to layer 1's.
            Rectangle gr = getGr(1);
            x = x * gr.width / tr().width;
            y = y * gr.height / tr().height;
        }
        e.x = (int) x;
        e.y = (int) y;
        bob1 scene = gd(1);
        scene.dm(e);

        if (scene.cd == null)
            _c = ownCursor;
        else
            _c = scene.cd._c;

        // Restore the original event position for the default handling.
        e.x = (int) mx;
        e.y = (int) my;
        super.mouseEvent(e);
    }

    @Override
    public void ap() {
        if (pixels(1) == null)
            return;

        Rectangle src = null;
        Rectangle alphaRect = null;
        if (fullSize) {
            src = alphaRect = new Rectangle(0, 0, tr().width, tr().height);
        } else {
            src = getGr(1);
            alphaRect = getGr(0);
        }
        apply(pixels(1), getGr(1).width, src, pixels(0), getGr(0).width, alphaRect, interpolate);
    }

    @Override
    public void handleEv(bob w, int code)
    {
        super.handleEv(w, code);
        if (code == 1) {
            double value = ((bob10) w).value;
            if (value != r) {
                // Both calls run while r still holds the old angle.
                addDirtToScene();
                makeDirty();
                r = value;
            }
        }
    }

    @Override
    public void rd(DataInputStream dis) {
        try {
            fullSize = dis.readBoolean();

            interpolate = dis.readBoolean();
            r = dis.readFloat();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
