/*
 * Decodes a complete GIF held in memory and keeps every frame as a separate Bitmap. read() copies
 * the stream into data, then decode() walks the blocks. A graphic control extension stores
 * disposal and transparency in fields that the next readImage() uses and then resets. Each image
 * is LZW-decoded and painted onto one shared canvas, which is copied out as a frame. The parsing
 * state (data, pos, canvas) exists only during read(); afterwards only frames and frameIndex
 * remain. Reading past the buffer ends decoding through IndexOutOfBoundsException.
 */
package com.torbetix.ai.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * GIF decoder for the emoji images: read() decodes every frame at once into full-size bitmaps
 * (disposal and transparency applied), which are then taken in order with getFirstFrame() and
 * nextFrame().
 */
public class GifOpenHelper {

    public static final int STATUS_OK = 0;
    /**
     * Not a GIF, or the data ends early; the frames decoded before the fault are kept.
     */
    public static final int STATUS_FORMAT_ERROR = 1;
    /**
     * The stream could not be read.
     */
    public static final int STATUS_OPEN_ERROR = 2;

    /**
     * GIF codes are at most 12 bits wide, so the LZW tables never need more than 4096 entries.
     */
    private static final int MAX_CODES = 4096;

    private List<Bitmap> frames = new ArrayList<>();
    /**
     * Index of the frame last returned by getFirstFrame or nextFrame.
     */
    private int frameIndex = 0;

    private byte[] data;
    /**
     * Read position in data. Every readByte advances it, and running past the end throws
     * IndexOutOfBoundsException, which read() turns into STATUS_FORMAT_ERROR.
     */
    private int pos;

    /**
     * Logical screen size; every frame has this size, not the size of its own image block.
     */
    private int width;
    private int height;
    private int[] globalColorTable;
    /**
     * The picture so far, in ARGB; 0 is transparent.
     */
    private int[] canvas;

    // Graphic control extension of the next image.
    private int disposal = 0;
    private boolean transparency = false;
    private int transIndex = 0;

    /**
     * Decodes the whole GIF and closes the stream.
     *
     * @return STATUS_OK, STATUS_FORMAT_ERROR or STATUS_OPEN_ERROR
     */
    public int read(InputStream is) {
        // Reusing a helper drops the frames of the previous read.
        frames.clear();
        frameIndex = 0;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The whole file is buffered first, so the parser can index into it freely and check
            // sub-block lengths against data.length.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            data = bos.toByteArray();
        } catch (IOException | RuntimeException e) {
            // No frames are produced; the finally block still closes the stream.
            return STATUS_OPEN_ERROR;
        } finally {
            try {
                is.close();
            } catch (IOException | RuntimeException ignored) {
            }
        }
        pos = 0;
        try {
            // decode() returns normally at the trailer or at a bad block; a truncated file
            // overruns data instead and is caught below.
            return decode();
        } catch (IndexOutOfBoundsException e) {
            return STATUS_FORMAT_ERROR;
        } finally {
            // Only the frames are kept after reading; the raw bytes and the working canvas are
            // dropped, even on failure.
            data = null;
            canvas = null;
        }
    }

    public int getFrameCount() {
        return frames.size();
    }

    /**
     * Also makes it the current frame; null when no frame was decoded.
     */
    public Bitmap getFirstFrame() {
        if (frames.isEmpty()) {
            return null;
        }
        frameIndex = 0;
        return frames.get(0);
    }

    /**
     * The frame after the current one, back to the first after the last.
     */
    public Bitmap nextFrame() {
        if (frames.isEmpty()) {
            return null;
        }
        // With 3 frames, successive calls return indexes 1, 2, 0, 1 and so on; right after
        // getFirstFrame, the next call returns frame 1.
        frameIndex = (frameIndex + 1) % frames.size();
        return frames.get(frameIndex);
    }

    /**
     * Drops this helper's references to the frames. The bitmaps are not recycled: callers keep
     * using the ones they took.
     */
    public void release() {
        frames.clear();
        frameIndex = 0;
        globalColorTable = null;
    }

    private int decode() {
        // Only the "GIF" prefix is checked, so both version strings pass; data shorter than six
        // bytes throws StringIndexOutOfBoundsException, which read() catches as an
        // IndexOutOfBoundsException.
        String header = new String(data, 0, 6, java.nio.charset.StandardCharsets.US_ASCII);
        pos = 6;
        if (!header.startsWith("GIF")) {
            return STATUS_FORMAT_ERROR;
        }
        // Logical screen descriptor.
        width = readShort();
        height = readShort();
        int packed = readByte();
        readByte(); // background colour index: disposal 2 clears to transparent instead
        readByte(); // pixel aspect ratio
        // Bit 7 flags a global colour table, and the low three bits n give its size as 2^(n+1);
        // for example, n = 7 reads 2 << 7 = 256 colours.
        if ((packed & 0x80) != 0) {
            globalColorTable = readColorTable(2 << (packed & 7));
        }
        // A new int array is all zeros, so the picture starts fully transparent and pixels no
        // image paints stay see-through.
        canvas = new int[width * height];

        while (true) {
            int code = readByte();
            // 0x2C starts an image, 0x21 an extension and 0x3B the trailer; any other byte ends
            // decoding as a format error, and frames already added are kept.
            if (code == 0x2C) {
                if (!readImage()) {
                    return STATUS_FORMAT_ERROR;
                }
            } else if (code == 0x21) {
                int label = readByte();
                if (label == 0xF9) {
                    readGraphicControl();
                } else {
                    // Extensions other than graphic control carry nothing used here, so their
                    // sub-blocks are skipped.
                    skipBlocks();
                }
            } else if (code == 0x3B) {
                return STATUS_OK;
            } else {
                return STATUS_FORMAT_ERROR;
            }
        }
    }

    private void readGraphicControl() {
        readByte(); // block size, always 4
        int packed = readByte();
        // Disposal sits in bits 2-4: 0x1C masks them and the shift brings them down. For example,
        // packed 0x09 gives disposal 2 with transparency on.
        disposal = (packed & 0x1C) >> 2;
        transparency = (packed & 1) != 0;
        readShort(); // delay, in 1/100 s
        // These values apply only to the next image, because readImage resets them after drawing.
        transIndex = readByte();
        readByte(); // block terminator
    }

    /**
     * Decodes one image onto the canvas and adds the resulting frame, then applies the image's
     * disposal to the canvas for the next one.
     */
    private boolean readImage() {
        int ix = readShort();
        int iy = readShort();
        int iw = readShort();
        int ih = readShort();
        int packed = readByte();
        boolean interlace = (packed & 0x40) != 0;
        // A local table overrides the global one for this image only; with neither table, the
        // image cannot be coloured and decoding stops.
        int[] colorTable = (packed & 0x80) != 0 ? readColorTable(2 << (packed & 7)) : globalColorTable;
        if (colorTable == null) {
            return false;
        }
        int minCodeSize = readByte();
        // iw * ih indices are expected; if the data runs short, decodeLzw leaves the rest as index
        // 0.
        byte[] pixels = decodeLzw(readBlocks(), minCodeSize, iw * ih);

        // Disposal 3 restores the previous picture afterwards, so the canvas is copied before this
        // image draws on it.
        int[] saved = disposal == 3 ? canvas.clone() : null;
        int pass = 1;
        int inc = 8;
        int line = 0;
        // i counts rows in the order they appear in the data; row is the image row that data row
        // belongs to.
        for (int i = 0; i < ih; i++) {
            int row = i;
            if (interlace) {
                // Rows come as every 8th from 0, every 8th from 4, every 4th from 2, every 2nd from 1.
                if (line >= ih) {
                    pass++;
                    if (pass == 2) {
                        line = 4;
                    } else if (pass == 3) {
                        line = 2;
                        inc = 4;
                    } else {
                        line = 1;
                        inc = 2;
                    }
                }
                // For ih 10, the rows come out as 0, 8, then 4, then 2, 6, then 1, 3, 5, 7, 9.
                row = line;
                line += inc;
            }
            int y = iy + row;
            // Rows below the logical screen are skipped instead of being written out of range.
            if (y >= height) {
                continue;
            }
            // Columns past the screen's right edge are cut off the same way.
            for (int x = 0; x < iw && ix + x < width; x++) {
                int index = pixels[i * iw + x] & 0xFF;
                // A transparent pixel leaves whatever the canvas already holds, so earlier frames
                // show through.
                if (transparency && index == transIndex) {
                    continue;
                }
                // Indices beyond the table, which a short local table allows, are ignored.
                if (index < colorTable.length) {
                    canvas[y * width + ix + x] = colorTable[index];
                }
            }
        }
        // Bitmap.createBitmap copies the canvas pixels, so each frame is a complete picture, and
        // later drawing on canvas does not change it.
        frames.add(Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888));

        // Disposal 2 clears only this image's rectangle to transparent before the next image;
        // disposal 0 and 1 leave the canvas as drawn.
        if (disposal == 2) {
            for (int y = iy; y < iy + ih && y < height; y++) {
                for (int x = ix; x < ix + iw && x < width; x++) {
                    canvas[y * width + x] = 0;
                }
            }
        } else if (disposal == 3) {
            canvas = saved;
        }
        // Reset so that a following image without its own control extension is drawn opaque, with
        // no disposal.
        disposal = 0;
        transparency = false;
        transIndex = 0;
        return true;
    }

    /**
     * Variable-length-code LZW as GIF uses it (codes packed from the low bit up, widening up to 12
     * bits). Pixels the data does not reach stay 0.
     */
    private byte[] decodeLzw(byte[] codes, int minCodeSize, int pixelCount) {
        // A new array is all zeros, so pixels the code stream never reaches decode as index 0.
        byte[] out = new byte[pixelCount];
        // For minCodeSize 2, codes 0-3 are pixel values, 4 is clear and 5 is end, and new strings
        // start at code 6 with 3-bit codes.
        int clear = 1 << minCodeSize;
        int end = clear + 1;
        short[] prefix = new short[MAX_CODES];
        byte[] suffix = new byte[MAX_CODES];
        // Holds one string in reverse; a string is at most MAX_CODES long, plus one slot for the
        // pending first pixel.
        byte[] stack = new byte[MAX_CODES + 1];
        for (int i = 0; i < clear; i++) {
            suffix[i] = (byte) i;
        }
        int codeSize = minCodeSize + 1;
        int codeMask = (1 << codeSize) - 1;
        int available = clear + 2;
        int oldCode = -1;
        // First pixel of the last string output; it completes the next table entry and also
        // handles a code that is not yet defined.
        byte first = 0;
        // datum is a bit reservoir filled one byte at a time from the top, and bits counts how
        // many of its bits are valid.
        int datum = 0;
        int bits = 0;
        int p = 0;
        int n = 0;
        while (n < pixelCount) {
            while (bits < codeSize) {
                // The data ran out mid-code, so the pixels decoded so far are returned.
                if (p >= codes.length) {
                    return out;
                }
                datum |= (codes[p++] & 0xFF) << bits;
                bits += 8;
            }
            int code = datum & codeMask;
            datum >>>= codeSize;
            bits -= codeSize;

            // Clear resets the code width and forgets every added string; the next code is a raw
            // pixel again.
            if (code == clear) {
                codeSize = minCodeSize + 1;
                codeMask = (1 << codeSize) - 1;
                available = clear + 2;
                oldCode = -1;
                continue;
            }
            if (code == end) {
                break;
            }
            // The first code after a clear is always a single pixel, so it is written out directly
            // and no table entry is added.
            if (oldCode == -1) {
                first = suffix[code];
                out[n++] = first;
                oldCode = code;
                continue;
            }
            int inCode = code;
            int top = 0;
            if (code >= available) {
                // The code being defined right now: the previous string plus its own first pixel.
                stack[top++] = first;
                code = oldCode;
            }
            // Follows the prefix chain back to a root pixel, pushing suffixes so the stack holds
            // the string in reverse.
            while (code >= clear) {
                stack[top++] = suffix[code];
                code = prefix[code];
            }
            first = suffix[code];
            stack[top++] = first;
            // Each step adds the previous string plus the first pixel of the current one; at 4096
            // entries the table is full and stays fixed until a clear.
            if (available < MAX_CODES) {
                prefix[available] = (short) oldCode;
                suffix[available] = first;
                available++;
                // The width grows when available reaches the next power of two. For example, with
                // codeSize 3 and mask 7, available 8 gives 8 & 7 == 0, so codeSize becomes 4 and
                // the mask becomes 7 + 8 = 15.
                if ((available & codeMask) == 0 && available < MAX_CODES) {
                    codeSize++;
                    codeMask += available;
                }
            }
            oldCode = inCode;
            // Popping the stack writes the string in order; pixels beyond pixelCount are dropped.
            while (top > 0 && n < pixelCount) {
                out[n++] = stack[--top];
            }
        }
        return out;
    }

    private int[] readColorTable(int size) {
        int[] table = new int[size];
        for (int i = 0; i < size; i++) {
            int r = readByte();
            int g = readByte();
            int b = readByte();
            // Every entry is opaque ARGB; transparency comes from skipping pixels, not from alpha
            // in the table.
            table[i] = 0xFF000000 | (r << 16) | (g << 8) | b;
        }
        return table;
    }

    /**
     * Joins the data sub-blocks that follow, up to the empty one.
     */
    private byte[] readBlocks() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int size;
        while ((size = readByte()) > 0) {
            // Math.min avoids copying past the end when the last sub-block is cut short. pos still
            // advances by the full size, so the next readByte throws and read() reports a format
            // error.
            bos.write(data, pos, Math.min(size, data.length - pos));
            pos += size;
        }
        return bos.toByteArray();
    }

    /**
     * Moves past sub-blocks without copying them; an overrun is caught on the next read.
     */
    private void skipBlocks() {
        int size;
        while ((size = readByte()) > 0) {
            pos += size;
        }
    }

    private int readByte() {
        // Masks to 0-255, because Java bytes are signed.
        return data[pos++] & 0xFF;
    }

    private int readShort() {
        return readByte() | (readByte() << 8);
    }
}
