/*
 * Tints the area from vr() by scaling each pixel's red, green and blue by three levels out of 256.
 * The levels come from events 1 to 3 as percentages or from rd as raw shorts.
 */
import java.awt.Rectangle;
import java.io.DataInputStream;

public class bob503 extends bob {
    int tint[] = new int[3];

    @Override
    public void i() {
        alwaysDirty = false;
    }

    public void ap() {
        Rectangle dest = vr();
        int r = tint[0];
        int g = tint[1];
        int b = tint[2];
        // All levels at 255 return without writing the target or calling apply(0).
        if (r == 255 && g == 255 && b == 255)
            return;
        // Clamping covers values from rd, which handleEv does not limit.
        if (r < 0)
            r = 0;
        if (r > 255)
            r = 255;
        if (g < 0)
            g = 0;
        if (g > 255)
            g = 255;
        if (b < 0)
            b = 0;
        if (b > 255)
            b = 255;
        int[] dst = targetPixels();
        int[] src = sourcePixels();

        for (int j = dest.y; j < dest.y + dest.height; j++) {
            int k = dest.x + j * tsr.width;
            int endX = k + dest.width;
            while (k < endX) {
                // Each product's top byte, shifted down by 8, is level times channel over 256: red
                // 200 at level 128 gives 100.
                dst[k] = ((r * (src[k] & 0xff0000)) & 0xff000000)
                | ((g * (src[k] & 0xff00)) & 0xff0000)
                | ((b * (src[k] & 0xff)) & 0xff00);
                dst[k] >>>= 8;
                k++;
            }
        }
        apply(0);
    }

    public void handleEv(bob w, int code)
    {
        super.handleEv(w, code);
        if (code > 0 && code < 4) {
            // Percentages become levels of 0 to 255, truncated and clamped.
            int value = (int) (((bob10) w).value * 2.55);
            value = Math.max(0, Math.min(0xff, value));
            tint[code - 1] = value;
            makeDirty();
        }
    }

    @Override
    public void rd(DataInputStream dis) {
        try {
            tint[0] = dis.readShort();
            tint[1] = dis.readShort();
            tint[2] = dis.readShort();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
