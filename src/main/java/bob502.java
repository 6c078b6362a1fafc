/*
 * Fills the area from vr() with a colour-cycling cloud. i() builds a random height map in
 * intensities and sizes the palette from its range. mci() fills palette2 with a looping
 * three-colour gradient. ap() rotates palette2 into palette by phase and looks up each pixel's
 * colour, noticing colour changes by comparing with the last colours it saw.
 */
import java.awt.Rectangle;
import java.io.DataInputStream;
import java.util.Random;

public class bob502 extends bob {
    private double phase;
    private double lastPhase = -10;
    private int lastR;
    private int lastG;
    private int lastB;
    private int[] colors = new int[3];
    private int paletteSize = 0;
    private int[] intensities;
    private int[] palette;
    private int[] palette2;
    private Random random = new Random();

    @Override
    public void ap() {
        Rectangle dest = vr();
        Rectangle src = tr();
        phase = Math.max(phase, 0);
        if (phase >= 100)
            phase = 0;

        if (colors[0] != lastR || colors[1] != lastG || colors[2] != lastB) {
            mci(colors);
            // The sentinel differs from any clamped phase, so the palette is re-rotated from the
            // new gradient.
            lastPhase = -136531101;
        }
        lastR = colors[0];
        lastG = colors[1];
        lastB = colors[2];

        if (phase != lastPhase) {
            lastPhase = phase;
            // palette[j] takes palette2[(j - offset) mod paletteSize]; with paletteSize 200 and
            // phase 25, offset is 50, so palette2[0..149] lands at palette[50..199] and the last
            // 50 entries wrap to the front.
            int offset = (int) (lastPhase * paletteSize / 100.0);

            System.arraycopy(palette2, 0, palette, offset, paletteSize - offset);
            System.arraycopy(palette2, paletteSize - offset, palette, 0, offset);
        }

        int[] dst = targetPixels();
        // i is the row start in intensities, which uses tr()'s width, while j walks the target row
        // and l the column relative to tr().
        for (int i = (dest.y - src.y) * src.width, y = dest.y; y < dest.y + dest.height; i += src.width, y++)
        for (int j = dest.x + y * tsr.width, k = j + dest.width, l = dest.x - src.x; j < k; j++, l++)
        dst[j] = palette[intensities[l + i]];

        apply(0);
    }

    public void mci(int[] colors) {
        // One more than a third lets three segments cover every index, so cs stays 0 to 2 and ns
        // wraps 2 back to 0. With paletteSize 200, c_size is 67 and i = 100 gives cs 1, ns 2 and
        // weight 130.
        int c_size = 1 + paletteSize / 3;
        for (int i = 0; i < paletteSize; i++) {
            int cs = i / c_size;
            int ns = (cs + 1) % 3;
            int weight = 0xff - (((i % c_size) * 0xff) / c_size);
            // Red and blue are blended in one multiply under the 0xff00ff mask, and green
            // separately. weight runs from 255 down within each segment, fading colours[cs] toward
            // the next colour.
            palette2[i] = ((weight * ((colors[cs] & 0xff00ff) - (colors[ns] & 0xff00ff))) >>> 8) + colors[ns] & 0xff00ff
            | (((weight * ((colors[cs] & 0xff00) - (colors[ns] & 0xff00))) >>> 8) + colors[ns]) & 0xff00;
        }
    }

    public void mi(int[] arr, double scale, double offset) {
        Rectangle dest = tr();
        random.setSeed(System.currentTimeMillis());

        int size = 1;
        // size ends as the smallest power of two not below the larger side, so the & (size - 1)
        // below wraps the last cell's neighbours back to row or column 0.
        for (int pow2 = 0; (size = 1 << pow2) < Math.max(dest.width, dest.height); pow2++);

        double roughness = 128 * scale / size;

        int values[][] = new int[size][size];
        for (int stepSize = size; stepSize > 1; stepSize /= 2) {
            int halfStep = stepSize / 2;
            // With scale 1 and offset 0 the first step gets rand 129 for any size; rand shrinks
            // with stepSize but stays at least 1, so the remainder never divides by zero.
            int rand = (int) ((stepSize * roughness) + offset + 1.0);
            for (int y = 0; y < size; y += stepSize) {
                int y2 = (y + stepSize) & (size - 1);
                for (int x = 0; x < size; x += stepSize) {
                    int x2 = (x + stepSize) & (size - 1);
                    int yt = y + halfStep;
                    int xt = x + halfStep;

                    int o00 = values[y][x];
                    int o10 = values[y2][x];
                    int o01 = values[y][x2];
                    int o11 = values[y2][x2];

                    values[yt][xt] = (o00 + o10 + o01 + o11) / 4 + (random.nextInt() % rand) - (rand / 2);
                    if (y == 0)
                        values[yt][x] = (o00 + o10) / 2 + (random.nextInt() % rand) - (rand / 2);
                    if (x == 0)
                        values[y][xt] = (o00 + o01) / 2 + (random.nextInt() % rand) - (rand / 2);
                    values[y2][xt] = (o10 + o11) / 2 + (random.nextInt() % rand) - (rand / 2);
                    values[yt][x2] = (o01 + o11) / 2 + (random.nextInt() % rand) - (rand / 2);
                }
            }
        }

        int min = 100000;
        int max = -100000;
        for (int i = 0; i < dest.width; i++)
        for (int j = 0; j < dest.height; j++) {
            if (values[i][j] < min)
                min = values[i][j];
            if (values[i][j] > max)
                max = values[i][j];
        }

        for (int i = 0; i < dest.width; i++)
        for (int j = 0; j < dest.height; j++)
        arr[i + j * dest.width] = values[i][j] - min;

        // Shifting by min makes intensities start at 0, so each one indexes palette directly.
        paletteSize = max - min + 1;
        palette = new int[paletteSize];
        palette2 = new int[paletteSize];
        mci(colors);
        lastPhase = -10;
    }

    @Override
    public void i() {
        intensities = new int[tr().width * tr().height];
        alwaysDirty = false;
        // Starting above 255 forces at least one pass; maps are regenerated until the range needs
        // at most 255 palette entries.
        paletteSize = 1000;
        while (paletteSize > 255)
            mi(intensities, 1, 0);
    }

    @Override
    public void handleEv(bob w, int code)
    {
        super.handleEv(w, code);
        if (code == 1006) {
            i();
            makeDirty();
        } else if (code <= 3) {
            colors[code] = ((bob14) w).color;
            makeDirty();
        } else if (code == 4) {
            phase = ((bob10) w).value;
            makeDirty();
        }
    }

    @Override
    public void rd(DataInputStream dis) {
        try {
            colors[0] = dis.readInt();
            colors[1] = dis.readInt();
            colors[2] = dis.readInt();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
