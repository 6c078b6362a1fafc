import java.awt.Rectangle;
import java.io.DataInputStream;

/**
 * Distortion filter. Per-pixel source offsets are cached and rebuilt only when the source size or
 * amount changes. Each frame then only looks up those offsets.
 */
public class bob500 extends bob {
    private int offsetX[];
    private int offsetY[];
    private int lastWidth;
    private int lastHeight;
    private double prevAmount;
    private double amount;

    @Override
    public void i() {
        alwaysDirty = false;
    }

    public void ap() {
        Rectangle dest = vr();
        Rectangle src = tr();
        // An empty source area has nothing to sample, so it returns before any table is built.
        if (src.width * src.height <= 0)
            return;

        if (lastWidth != src.width || lastHeight != src.height || prevAmount != amount) {
            // Cache will become invalid, so must re-render.
            prevAmount = amount;
            int arraySize = src.width * src.height;
            // The offset tables only ever grow. A smaller size reuses the larger arrays, since
            // indices stay below width * height.
            if (lastWidth * lastHeight < arraySize) {
                // Arrays are not large enough, make new ones.
                offsetX = new int[arraySize];
                offsetY = new int[arraySize];
            }

            // Re-calculate pixel offsets.
            lastWidth = src.width;
            lastHeight = src.height;

            // Distortion coefficients.
            int hw = lastWidth / 2;
            int hh = lastHeight / 2;
            // Fixed-point scale for the squared distance from the centre. For example, width 64
            // gives hw 32 and ccoef_x = 524288 / 1024 = 512.
            // A side of one pixel gives a half size of 0; its coefficient is then never used, as the
            // first step along that side adds nothing.
            int ccoef_x = (512 * 1024) / Math.max(hw * hw, 1);
            int ccoef_y = (512 * 1024) / Math.max(hh * hh, 1);

            // Tangentials and other incalculables.
            int coeff = (int)(4095 + ((amount < 0) ? -amount : amount) * (0.4 * 1024)); // Coefficients.
            // Only the magnitude of amount shapes the curve; its sign is applied further down. An
            // amount of 0 gives coeff 4095.
            int ax = (coeff * coeff) >> 6;
            // Guards the division when ax is zero.
            int bx = (ax != 0) ? (4096 - ((1 << 30) / ax)) : 1;

            int r = 256 * 1024;
            // r grows by a step that itself grows by ccoef_y each row, so r follows a quadratic in
            // y without multiplying per row. rx does the same along x.
            int dY_dist = -((lastHeight - 1) * ccoef_y) >> 1;
            int dY_dist_add = ccoef_y;
            int dX_dist_add = ccoef_x;

            int dy = -hh;
            for (int y = 0; y < arraySize; y += src.width) {
                int rx = r + 256 * 1024;
                int dx_dist = -((lastWidth - 1) * ccoef_x) >> 1;
                for (int x = 0; x < src.width; x++) {
                    int dx = x - hw;
                    if (rx < 256 * 1024) {
                        int r2 = -(rx * bx) >> 20;

                        int fcos = (8388608 + r2 * (r2 - 2048)) >> 10;
                        int fcos2 = (r2 * fcos + 16777216) >> 14;
                        int tmp = (coeff * fcos2) >> 12;
                        // A positive amount inverts the factor. A zero factor is replaced by a
                        // large constant instead of dividing by zero.
                        if (amount > 0) {
                            if (tmp != 0)
                                tmp = 1048576 / tmp;
                            else
                                tmp = 1048576 * 10;
                        }

                        offsetX[x + y] = dx - ((dx * tmp) >> 10);
                        // Stored already multiplied by the target row width, so the render loop
                        // subtracts it straight from the row offset.
                        offsetY[x + y] = (dy - ((dy * tmp) >> 10)) * tsr.width;
                    } else {
                        // Outside the radius nothing moves; reused arrays may hold an older layout.
                        offsetX[x + y] = 0;
                        offsetY[x + y] = 0;
                    }
                    rx += dx_dist;
                    dx_dist += dX_dist_add;
                }
                r += dY_dist;
                dY_dist += dY_dist_add;
                dy++;
            }
        }

        int[] dst = targetPixels();
        int[] srcPixels = sourcePixels();
        // i2 indexes the offset tables relative to the source origin, one src.width per row.
        // rowStart is the target row start.
        for (int y = dest.y, i2 = (dest.y - src.y) * src.width; y < dest.y + dest.height; y++) {
            int k = dest.x - src.x;
            int rowStart = y * tsr.width;
            int endX = dest.x + dest.width;
            for (int x = dest.x; x < endX; x++) {
                int sx = x - offsetX[k + i2];
                int sy = rowStart - offsetY[k + i2];

                // Samples that fall outside the source become white. sy is a row offset, so it is
                // checked against the array length.
                if (sx < 0 || sx >= tsr.width || sy < 0 || sy >= srcPixels.length)
                    dst[x + rowStart] = 0xffffff;
                else
                    dst[x + rowStart] = srcPixels[sx + sy];
                k++;
            }
            i2 += src.width;
        }
        apply(0);
    }

    public void handleEv(bob w, int code) {
        super.handleEv(w, code);
        if (code == 1) {
            // The slider value is truncated to a whole number.
            amount = (int) ((bob10) w).value;
            makeDirty();
        }
    }

    @Override
    public void rd(DataInputStream dis) {
        try {
            // A failed read leaves the previous amount in place.
            amount = dis.readFloat();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
