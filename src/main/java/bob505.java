/*
 * Shows one of a list of named images and cross-fades to another on request. showImg() sets the
 * start and target indexes and turns on system event 0. handleSysEv() keeps marking the element
 * dirty until ap() finishes the fade, which then raises event code 1. loadImagePair() returns a
 * colour and an alpha array per image, scaled to the element's size and kept by file name, with
 * the two latest pairs also held in fields.
 */
import java.awt.Event;
import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class bob505 extends bob {
    private int fadeDuration;
    private String imageNames[];
    private long fadeStartTime;
    private int fromIndex = 0;
    private int toIndex = 0;
    private boolean fadeDone = true;
    private Rectangle fullRect;
    private int width;
    private int height;
    private int blendImage[];
    private int currentImages[][] = { null, null };
    private int currentIndex;
    private int previousImages[][] = { null, null };
    private int previousIndex;
    private Hashtable imageCache = new Hashtable();

    @Override
    public void i() {
        alwaysDirty = false;
    }
    private final int[][] loadImagePair(int index) {
        // The two slots are checked first; a miss moves the current pair into the previous slot
        // before loading.
        if (index == currentIndex && currentImages[0] != null)
            return currentImages;
        if (index == previousIndex && previousImages[0] != null)
            return previousImages;
        previousIndex = currentIndex;
        previousImages = currentImages;
        String fileName = imageNames[index];
        int imageDataC[][] = (int[][]) imageCache.get(fileName);
        if (imageDataC == null) {
            imageDataC = new int[2][];
            m.p(true);
            int imageData[][] = gid(fileName, true);
            // Entry 0 of gid's result supplies width and height; entries 1 and 2 form the pair,
            // whose second array serves as alpha in ap().
            int imageDataN[][] = { imageData[1], imageData[2] };
            int w = imageData[0][0];
            int h = imageData[0][1];
            // width and height are set by ap() before it loads any pair, and the cache holds
            // scaled arrays, so each file is scaled once.
            if (w == width && h == height) {
                imageDataC = imageDataN;
            } else {
                imageDataC[0] = scaleImage(imageDataN[0], w, h, width, height);
                if (imageDataN[1] != null)
                    imageDataC[1] = scaleImage(imageDataN[1], w, h, width, height);
            }
            imageCache.put(fileName, imageDataC);
            m.p(false);
        }
        currentImages = imageDataC;
        currentIndex = index;
        return imageDataC;
    }
    private int[] scaleImage(int orig[], int w1, int h1, int w2, int h2) {
        int img[] = new int[w2 * h2];
        // Steps are 16.16 fixed point: shrinking 640 wide to 320 gives stepX 131072, so every
        // second source column is taken.
        int stepY = (65536 * h1) / h2;
        int stepX = (65536 * w1) / w2;
        int srcX = 0;
        int srcY = 0;
        for (int x = 0; x < w2; x++) {
            for (int y = 0; y < h2; y++) {
                img[x + y * w2] = orig[(srcX >> 16) + (srcY >> 16) * w1];
                srcY += stepY;
            }
            srcX += stepX;
            srcY = 0;
        }
        return img;
    }
    @Override
    public void ap() {
        boolean fadeItDone = false;
        if (imageNames.length < 1)
            return;
        // Size is taken from tr() on the first draw and kept afterwards.
        if (blendImage == null) {
            width = tr().width;
            height = tr().height;
            blendImage = new int[width * height];
            fullRect = new Rectangle(0, 0, width, height);
        }
        long time = System.currentTimeMillis();
        long delta = time - fadeStartTime;
        if (!fadeDone) {
            // Once the time is up the target image is copied in, fromIndex catches up, and event 1
            // is raised after drawing.
            if (delta >= fadeDuration) {
                fadeDone = true;
                fadeItDone = true;
                System.arraycopy(loadImagePair(toIndex)[0], 0, blendImage, 0, blendImage.length);
                fromIndex = toIndex;
            } else {
                int imageS[] = loadImagePair(fromIndex)[0];
                int imageF[] = loadImagePair(toIndex)[0];
                double opac = 0;
                if (fadeDuration == 0)
                    opac = 1;
                else
                    opac = delta / (double) fadeDuration;
                if (opac > 1.0) {
                    opac = 1;
                }
                if (opac != 1.0) {
                    int p = 0;
                    // With fadeDuration 1000 and 250 ms gone, opac is 0.25 and alpha 63; the blend
                    // moves red and blue together under 0xff00ff and green separately, alpha/256
                    // of the way from imageS to imageF.
                    int alpha = (int) (opac * 255.0);
                    if (alpha > 255)
                        alpha = 255;
                    for (int x = 0; x < blendImage.length; x++) {
                        int colS = imageS[p];
                        int colF = imageF[p];
                        blendImage[p++] = (alpha * ((colF & 0xff00ff) - (colS & 0xff00ff)) >>> 8) + colS & 0xff00ff
                                | (alpha * ((colF & 0xff00) - (colS & 0xff00)) >>> 8) + colS & 0xff00;
                    }
                } else {
                    System.arraycopy(imageS, 0, blendImage, 0, blendImage.length);
                }
            }
        }
        // Without layer 0 pixels, the alpha comes from the second array of the start pair.
        int alphaPixels[] = pixels(0) == null ? loadImagePair(fromIndex)[1] : pixels(0);
        Rectangle alphaRect = pixels(0) == null ? fullRect : getGr(0);
        int alphaStride = pixels(0) == null ? width : getGr(0).width;
        if (!fadeDone)
            apply(blendImage, width, fullRect, alphaPixels, alphaStride, alphaRect, false);
        else
            apply(loadImagePair(fromIndex)[0], width, fullRect, alphaPixels, alphaStride, alphaRect, false);
        if (fadeItDone)
            createEv(null, 1);
    }
    @Override
    public void handleSysEv(Event e) {
        // Redraws continue while a fade runs; the event turns itself off once ap() marks the fade
        // done.
        if (!fadeDone) {
            makeDirty();
        } else {
            disableSysEv(0);
        }
    }
    public void showImg(int index) {
        // A request for the image being faded from, or an index outside the list, is ignored.
        if (index == fromIndex || index < 0 || index >= imageNames.length)
            return;
        // The new fade starts from the last target, so a request during a running fade begins at
        // that target's image rather than the blended frame.
        fromIndex = toIndex;
        toIndex = index;
        fadeDone = false;
        fadeStartTime = System.currentTimeMillis();
        makeDirty();
        enableSysEv(0);
    }
    @Override
    public void handleEv(bob w, int code) {
        if (code == 1)
            showImg((int) ((bob10) w).value);
        super.handleEv(w, code);
    }
    @Override
    public void rd(DataInputStream dis) {
        try {
            int count = dis.readInt();
            // A negative count ends the read through the handler below, leaving imageNames and
            // fadeDuration unchanged.
            if (count < 0)
                throw new IOException("Invalid image count: " + count);
            Vector names = new Vector();
            for (int i = 0; i < count; i++)
                names.addElement(dis.readUTF());
            imageNames = new String[names.size()];
            names.copyInto(imageNames);
            fadeDuration = dis.readInt();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
