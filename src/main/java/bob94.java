/*
 * Renders a text string into a pixel area with a bitmap font, wrapping lines and placing them by
 * the alignment flags. load fills the glyph tables fontInfo and fontPixels in one of three ways:
 * by decoding a bit-packed resource through readBits, by drawing each distinct character of the
 * text with an AWT font and grabbing its pixels, or by taking the larger tables of another bob94
 * with the same fileName and aa. updateCharMap turns the text into glyph indices that measureLine
 * and draw walk. ap fills the target with textColor, draws glyph values into a scratch buffer and
 * hands both to apply.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.PixelGrabber;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class bob94 extends bob {
    public static final int LEFT = 1;
    public static final int RIGHT = 2;
    public static final int CENTER = 4;
    public static final int TOP = 8;
    public static final int BOTTOM = 16;
    public boolean aa;
    /**
     * Font box metrics, read from the bit stream or derived from AWT font metrics; FBBx / 4 is the
     * gap for a character without a glyph, and FBBy + FBByo is the height of one text line.
     */
    public int FBBx;
    public int FBBy;
    public int FBBxo;
    public int FBByo;
    // Per glyph: {char code, width, height, x offset, y offset, advance}
    public int[][] fontInfo;
    /**
     * Row-major pixel values per glyph, width times height entries, in the same order as fontInfo:
     * 255 or 0 from the bit stream, grabbed RGB pixels for AWT fonts.
     */
    public int[][] fontPixels;
    private int textColor = 0;
    private int alignFlags;
    private String text = null;
    // Glyph index per character of the text; -1 = not in font, -2 = newline
    private int[] charMap = new int[0];
    private int areaWidth = 0;
    private int areaHeight = 0;
    public String fileName;
    /**
     * Scratch area that draw writes glyph values into; ap keeps it while it is large enough.
     */
    private int[] pixelBuffer;
    private String propertyName;
    private boolean useWffFont;
    /**
     * Bit reader state: the byte being consumed and how many of its bits are still unread, carried
     * over between readBits calls so consecutive fields can share a byte.
     */
    private int currentByte;
    private int bitPosition;

    // Reads a bit field, most significant bit first; when signed, the first bit is the sign.
    private int readBits(int number, boolean isSigned, InputStream is) {
        try {
            int mul = 1;
            int delta = 0;
            while (number > 0) {
                if (bitPosition == 0) {
                    currentByte = is.read();
                    bitPosition = 8;
                }
                int bit = 1 & (currentByte >>> (bitPosition - 1));
                // Sign-magnitude, not two's complement: the sign bit adds nothing to the value, so
                // readBits(4, true) on bits 1011 returns -3, and a signed field of n bits has n -
                // 1 magnitude bits.
                if (isSigned) {
                    isSigned = false;
                    if (bit == 1) {
                        mul = -1;
                    }
                } else {
                    delta = (delta << 1) + bit;
                }
                bitPosition--;
                number--;
            }
            return mul * delta;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void i() {
        // Loads the font only when a resource for fileName is present; otherwise ap loads it on
        // first paint.
        if (m.rm.resources.get(fileName) != null) {
            load(useWffFont);
        }
        alwaysDirty = false;
    }

    // Returns {width, index where measuring stopped} for the characters from sp up to end.
    final int[] measureLine(int sp, int end) {
        int w = 0;
        // Stops at the first newline and returns its index, so the caller measures one line at a
        // time; with FBBx = 16, a character without a glyph adds 4.
        end = Math.min(end, charMap.length);
        for (; sp < end; sp++) {
            int index = charMap[sp];
            if (index == -1) {
                w += FBBx >> 2;
            } else if (index == -2) {
                break;
            } else {
                w += fontInfo[index][5];
            }
        }
        return new int[]{w, sp};
    }

    final int findFontIndex(int charCode) {
        // Linear search, so with duplicate codes the first glyph wins; newline (10) maps to -2
        // even if the font has a glyph for it.
        if (charCode == 10) {
            return -2;
        }
        for (int i = 0; i < fontInfo.length; i++) {
            if (charCode == fontInfo[i][0]) {
                return i;
            }
        }
        return -1;
    }

    public int draw(int pixels[], int width, int height, boolean measureOnly) {
        // A changed property replaces the text and its charMap without reloading the font, so any
        // of its characters missing from the glyph tables become FBBx / 4 gaps.
        if (!propertyName.equals("")) {
            String prop = m.getProp(propertyName);
            if (prop != null && !prop.equals(this.text)) {
                text = prop;
                updateCharMap();
            }
        }
        areaWidth = width;
        areaHeight = height;
        int x = 0;
        int textYOfs = 0;
        if (!measureOnly) {
            // A measuring pass returns the offset of the last line, and the block is shifted so
            // that this line ends at the bottom: with height 100, FBBy 12, FBByo 0 and three lines
            // (offset 24), the lines start at 64, 76 and 88.
            textYOfs = (alignFlags & BOTTOM) != 0 ? (height - FBBy - draw(pixels, width, height, true)) : 0;
        }

        // The first line is measured up to the first newline and then shortened until it fits,
        // cutting at the last space or else dropping one character at a time; lineStart stays 0,
        // so space positions in lineStr are also text indices.
        int[] wh = measureLine(0, text.length());
        int charsLeft = wh[1];
        int w = wh[0];
        String lineStr = new String(text);
        int lineStart = 0;
        while (w > width) {
            int nextSpace = lineStr.lastIndexOf(" ");
            if (nextSpace != -1) {
                wh = measureLine(lineStart, lineStart + nextSpace);
                w = wh[0];
                charsLeft = wh[1];
                lineStr = lineStr.substring(0, nextSpace);
            } else {
                lineStr = lineStr.substring(0, lineStr.length() - 1);
                wh = measureLine(lineStart, lineStart + lineStr.length());
                w = wh[0];
                charsLeft = wh[1];
            }
        }
        int endIndex = charsLeft;
        lineStr = text.substring(endIndex);
        // charsLeft drops once per character, and the wrap block runs when it reaches 0; the extra
        // 1 delays that to the first character after the line, so a 5-character first line starts
        // the count at 6 and wraps at index 5.
        charsLeft++;
        if ((alignFlags & RIGHT) != 0) {
            x = width - w;
        } else if ((alignFlags & CENTER) != 0) {
            x = width / 2 - w / 2;
        }

        // Lay out and draw each character
        for (int i = 0; i < charMap.length; i++) {
            int index = charMap[i];
            if (index < 0) {
                if (index == -1) {
                    x += FBBx >> 2;
                } else if (index == -2) {
                    // The newline takes one position, and each further newline right after it adds
                    // a blank line here; the advance for the first one comes from the wrap block
                    // at the next glyph, whose counter is then below 0.
                    endIndex++;
                    while (i + 1 < charMap.length && charMap[i + 1] == -2) {
                        i++;
                        textYOfs += FBBy + FBByo;
                        endIndex++;
                        lineStr = lineStr.substring(1);
                    }
                    lineStr = lineStr.substring(1);
                }
                charsLeft--;
            } else {
                if (--charsLeft <= 0) {
                    // Check for line wrap, if not forced via newline
                    if (i > 0 && charMap[i] >= 0 && fontInfo[charMap[i]][0] == 32 && charMap[i - 1] != -2) {
                        // A space that causes a wrap is dropped instead of being drawn at the
                        // start of the new line; a space right after a newline is kept.
                        endIndex++;
                        lineStr = lineStr.substring(1);
                        // A space at the end of the text or before a newline is only dropped: the
                        // newline then breaks the line.
                        if (i + 1 == charMap.length || charMap[i + 1] == -2) {
                            continue;
                        }
                        i++;
                        index = charMap[i];
                    }

                    // Measures the rest of the text up to the next newline and shortens it, like
                    // the first line, until it fits width.
                    wh = measureLine(endIndex, text.length());
                    w = wh[0];
                    int newEndIndex = wh[1];
                    while (w > width) {
                        int nextSpace = lineStr.lastIndexOf(" ");
                        if (nextSpace != -1) {
                            if (nextSpace == 0) {
                                // Unbreakable word: take as many characters as fit
                                do {
                                    // Grows the prefix until it no longer measures under width,
                                    // then steps back one: with width 50 and advance 8, the loop
                                    // stops at 7 characters (56) and keeps 6 (48).
                                    nextSpace++;
                                } while (measureLine(endIndex, endIndex + nextSpace)[0] < width);
                                nextSpace--;
                                wh = measureLine(endIndex, endIndex + nextSpace);
                                w = wh[0];
                                newEndIndex = wh[1];
                                continue;
                            }
                            wh = measureLine(endIndex, endIndex + nextSpace);
                            w = wh[0];
                            newEndIndex = wh[1];
                            lineStr = lineStr.substring(0, nextSpace);
                        } else {
                            lineStr = lineStr.substring(0, lineStr.length() - 1);
                            wh = measureLine(endIndex, endIndex + lineStr.length());
                            w = wh[0];
                            newEndIndex = wh[1];
                        }
                    }
                    // Unlike the first line there is no extra 1, because the current character is
                    // already the first of the new line: with 4 characters, the counter reaches 0
                    // at the fifth.
                    charsLeft = newEndIndex - endIndex;
                    endIndex += charsLeft;
                    lineStr = text.substring(endIndex);
                    if ((alignFlags & RIGHT) != 0) {
                        x = width - w;
                    } else if ((alignFlags & CENTER) != 0) {
                        x = width / 2 - w / 2;
                    } else {
                        x = 0;
                    }
                    textYOfs += FBBy + FBByo;
                }
                if (!measureOnly) {
                    // Glyphs sit on the bottom edge of the line, raised by their y offset: with
                    // textYOfs 0, FBBy 12, FBByo 0, glyph height 8 and y offset 2, the top row
                    // lands at y = 2.
                    int yPosition = textYOfs + FBBy + FBByo - fontInfo[index][2] - fontInfo[index][4];
                    if (yPosition >= height) {
                        // The first glyph that starts at or below the bottom ends drawing, and the
                        // offset reached so far is returned.
                        return textYOfs;
                    }
                    int pixelsOffset = yPosition * width + x + fontInfo[index][3];
                    int glyphOffset = 0;

                    // Copy the glyph row by row, skipping rows above the target
                    for (int row = 0; row < fontInfo[index][2]; row++) {
                        // A negative offset means the row lies above the area, so the row is
                        // skipped and its source row passed over.
                        if (pixelsOffset < 0) {
                            pixelsOffset += width;
                            glyphOffset += fontInfo[index][1];
                        } else {
                            if ((yPosition + row) >= height) {
                                break;
                            }
                            // Columns clipped at the right edge are skipped in the source too.
                            glyphOffset = row * fontInfo[index][1];
                            for (int col = 0; col < fontInfo[index][1] && (x + col) < width; col++) {
                                pixels[pixelsOffset + col] = fontPixels[index][glyphOffset++];
                            }
                            pixelsOffset += width;
                        }
                    }
                }

                x += fontInfo[index][5];
            }
        }
        return textYOfs;
    }

    public void load(boolean wff) {
        m.p(true);
        // Takes the tables of another bob94 with the same fileName and aa when they hold more
        // glyphs than the current ones, so the largest match wins; the arrays are shared by
        // reference.
        for (int j = 0; j < m.wobs.length; j++) {
            if (!(m.wobs[j] instanceof bob94)) {
                continue;
            }
            bob94 f = (bob94) m.wobs[j];
            if (f.fontInfo == null || !f.fileName.equals(this.fileName) || f.aa != aa) {
                continue;
            }
            if (fontInfo != null) {
                if (f.fontInfo.length <= this.fontInfo.length) {
                    continue;
                }
            }
            FBBx = f.FBBx;
            FBBy = f.FBBy;
            FBBxo = f.FBBxo;
            FBByo = f.FBByo;
            fontInfo = f.fontInfo;
            fontPixels = f.fontPixels;
        }

        // Collect the distinct printable characters of the text
        int[] charCodes = null;
        // Only the AWT path needs this list: each character from space upward, once, in first-seen
        // order; newlines and other control characters get no glyph.
        if (!wff) {
            char[] chars = text.toCharArray();
            char[] unique = text.toCharArray();
            int number = 0;

            for (int i = 0; i < chars.length; i++) {
                boolean accept = true;
                char ch = chars[i];
                if (ch < ' ') {
                    continue;
                }
                for (int j = 0; j < number; j++) {
                    if (ch == unique[j]) {
                        accept = false;
                    }
                }

                if (accept) {
                    unique[number++] = ch;
                }
            }

            charCodes = new int[number];
            for (int i = 0; i < number; i++) {
                charCodes[i] = unique[i];
            }
        }

        // Kept so that characters already rendered for the previous text reuse their glyph instead
        // of being drawn again.
        int[][] oldFontInfo = fontInfo;
        int[][] oldFontPixels = fontPixels;

        if (!wff) {
            // The AWT path always rebuilds for the current text, while the bit-packed file is read
            // only when no tables exist yet, so that path never has old tables to reuse.
            fontInfo = null;
        }
        if (fontInfo == null) {
            try {
                BufferedInputStream stream = new BufferedInputStream(get(fileName).is());
                if (wff) {
                    readBits(3, false, stream);
                }

                Font font = null;
                FontMetrics metrics = null;
                if (!wff) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                    font = new Font(reader.readLine(), Integer.parseInt(reader.readLine()), Integer.parseInt(reader.readLine()));
                    metrics = Toolkit.getDefaultToolkit().getFontMetrics(font);
                }

                if (wff) {
                    // Header: 10-bit FBBx and FBBy, then 11-bit signed FBBxo and FBByo, followed
                    // by a 15-bit glyph count.
                    FBBx = readBits(10, false, stream);
                    FBBy = readBits(10, false, stream);
                    FBBxo = readBits(11, true, stream);
                    FBByo = readBits(11, true, stream);
                } else {
                    FBBx = metrics.getMaxAdvance();
                    FBBy = metrics.getMaxAscent() + metrics.getMaxDescent() + metrics.getLeading();
                    FBBxo = 0;
                    FBByo = -metrics.getLeading();
                }
                int number = wff ? readBits(15, false, stream) : charCodes.length;
                fontInfo = new int[number][];
                fontPixels = new int[number][];
                Image img = null;
                if (!wff) {
                    img = a.createImage(FBBx, FBBy);
                }

                for (int i = 0; i < number; i++) {
                    // Each glyph record holds a 16-bit code, a 6-bit width and height, 7-bit
                    // signed x and y offsets, an 8-bit advance, and then one bit per pixel.
                    int index = wff ? readBits(16, false, stream) : charCodes[i];
                    boolean skip = false;
                    // A matching code copies the old glyph by reference, and its metrics and
                    // pixels are not built again.
                    if (oldFontInfo != null) {
                        for (int j = 0; j < oldFontInfo.length; j++) {
                            if (index == oldFontInfo[j][0]) {
                                fontInfo[i] = oldFontInfo[j];
                                fontPixels[i] = oldFontPixels[j];
                                skip = true;
                            }
                        }
                    }
                    if (!skip) {
                        char charAt = (char) index;
                        int charWidth = wff ? readBits(6, false, stream) : metrics.charWidth(charAt);
                        int charHeight = wff ? readBits(6, false, stream) : metrics.getMaxAscent() + metrics.getMaxDescent();
                        int charXOffset = wff ? readBits(7, true, stream) : 0;
                        int charYOffset = wff ? readBits(7, true, stream) : 0;
                        int charAdvance = wff ? readBits(8, false, stream) : charWidth;
                        int charArrayInfo[] = {index, charWidth, charHeight, charXOffset, charYOffset, charAdvance};
                        fontInfo[i] = charArrayInfo;
                        int[] localFontPixels = new int[charWidth * charHeight];
                        fontPixels[i] = localFontPixels;
                        if (wff) {
                            for (int j = 0; j < charWidth * charHeight; j++) {
                                if (readBits(1, false, stream) == 1) {
                                    localFontPixels[j] = 255;
                                }
                            }
                        } else {
                            Graphics g = img.getGraphics();
                            g.setFont(font);
                            g.setColor(Color.black);
                            // Each glyph is drawn white on black with the max ascent as baseline,
                            // and its top-left block of charWidth by charHeight pixels is grabbed;
                            // if grabbing fails, the glyph keeps zero pixels.
                            g.fillRect(0, 0, 500, 500);
                            g.setColor(Color.white);
                            g.drawString("" + charAt, 0, metrics.getMaxAscent());
                            try {
                                PixelGrabber grabber = new PixelGrabber(img, 0, 0, charWidth, charHeight, localFontPixels, 0, charWidth);
                                grabber.grabPixels();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        updateCharMap();
        m.p(false);
    }

    private void updateCharMap() {
        // Must follow every change of the text or the glyph tables, since the stored indices point
        // into fontInfo.
        char[] chars = text.toCharArray();
        charMap = new int[chars.length];
        for (int i = 0; i < charMap.length; i++) {
            charMap[i] = findFontIndex(chars[i]);
        }
    }

    public void ap() {
        if (fontInfo == null) {
            load(useWffFont);
        }
        areaWidth = tr().width;
        areaHeight = tr().height;
        int[] pixels = targetPixels();
        int dimension = areaWidth * areaHeight;
        for (int j = 0; j < areaWidth; j++) {
            pixels[j] = textColor;
        }
        for (int j = 1; j < areaHeight; j++) {
            System.arraycopy(pixels, 0, pixels, j * areaWidth, areaWidth);
        }
        // A large enough buffer is reused and zeroed only over the width times height cells in
        // use; a new buffer starts zeroed.
        if (pixelBuffer == null || pixelBuffer.length < dimension) {
            pixelBuffer = new int[dimension];
        } else {
            for (int j = 0; j < areaWidth; j++) {
                pixelBuffer[j] = 0;
            }
            for (int j = 1; j < areaHeight; j++) {
                System.arraycopy(pixelBuffer, 0, pixelBuffer, j * areaWidth, areaWidth);
            }
        }
        draw(pixelBuffer, areaWidth, areaHeight, false);
        Rectangle r = new Rectangle(0, 0, areaWidth, areaHeight);
        apply(pixels, areaWidth, r, pixelBuffer, areaWidth, r, false);
    }

    public void rd(DataInputStream di) {
        try {
            aa = di.readBoolean();
            alignFlags = di.readInt();
            textColor = di.readInt();
            text = di.readUTF();
            fileName = di.readUTF();
            useWffFont = fileName.indexOf("(wff)") != -1;
            propertyName = di.readUTF();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleEv(bob wob, int ev) {
        // Event 1 replaces the text and event 3 appends to it, both reloading the font for the new
        // characters; event 2 sends the current text on output 1, event 4 takes a new colour, and
        // a backspace on empty text does nothing.
        if (ev == 1) {
            text = ((bob12) wob).value;
            load(useWffFont);
            makeDirty();
        } else if (ev == 2) {
            createTextEv(text, 1);
        } else if (ev == 3) {
            String t = ((bob12) wob).value;
            if (t.equals("\b")) {
                text = text.substring(0, Math.max(0, text.length() - 1));
            } else {
                text = text + t;
            }
            load(useWffFont);
            makeDirty();
        } else if (ev == 4) {
            textColor = ((bob14) wob).color;
            makeDirty();
        }
        super.handleEv(wob, ev);
    }
}
