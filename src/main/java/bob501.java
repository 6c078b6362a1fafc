/*
 * Pixelates the area from vr(): the source is cut into squares of blockSize pixels, each square's
 * red, green and blue are averaged, and the average fills that square in the target. blockSize
 * comes from event code 1 or from rd.
 */
import java.awt.Rectangle;
import java.io.DataInputStream;

public class bob501 extends bob {
    private int blockSize;

    @Override
    public void i() {
        alwaysDirty = false;
    }

    public void ap() {
        Rectangle dest = vr();
        // A size below 1 would keep the loops from advancing, so it becomes 1.
        if (blockSize <= 0)
            blockSize = 1;

        int size = blockSize * blockSize;
        int maxCol = 0xffffff / size;
        int[] to = targetPixels();
        int[] from = sourcePixels();
        int maxX = dest.x + dest.width;
        int endY = (dest.y + dest.height) * tsr.width;
        int stepY = blockSize * tsr.width;

        for (int y = dest.y * tsr.width; y < endY; y += stepY)
        for (int x = dest.x; x < maxX; x += blockSize) {
            int rSum = 0;
            int gSum = 0;
            int bSum = 0;
            int count = 0;
            for (int y2 = y; y2 < y + stepY && y2 < endY; y2 += tsr.width)
            for (int x2 = x; (x2 < x + blockSize) && (x2 < maxX); x2++) {
                rSum += (from[x2 + y2] & 0xff0000) >> 16;
                gSum += (from[x2 + y2] & 0xff00) >> 8;
                bSum += from[x2 + y2] & 0xff;
                count++;
            }
            int mult = maxCol;
            // Squares clipped by the right or bottom edge hold fewer pixels, so the divisor
            // follows count.
            if (count != size)
                mult = 0xffffff / count;
            // mult is about 2^24 over the pixel count, so the product's top byte is the truncated
            // average: for a 2x2 square with red sum 400, 4194303 * 400 wraps to 0x63FFFE70,
            // giving 99. The unsigned shifts move that byte into place despite the sign bit.
            int rAvg = (mult * rSum & 0xff000000) >>> 8;
            int gAvg = (mult * gSum & 0xff000000) >>> 16;
            int bAvg = mult * bSum >>> 24;
            int rgb = rAvg | gAvg | bAvg;

            for (int y2 = y; y2 < y + stepY && y2 < endY; y2 += tsr.width)
                for (int x2 = x; x2 < x + blockSize && x2 < maxX; x2++)
                    to[x2 + y2] = rgb;
        }
        apply(0);
    }

    public void handleEv(bob w, int code) {
        super.handleEv(w, code);
        if (code == 1) {
            blockSize = (int) ((bob10) w).value;
            makeDirty();
        }
    }

    @Override
    public void rd(DataInputStream dis) {
        try {
            blockSize = dis.readShort();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
