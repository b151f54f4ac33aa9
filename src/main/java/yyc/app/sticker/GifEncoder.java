package yyc.app.sticker;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Writes frames as a GIF89a. Frames are kept until finish(), so delay and repeat may be set after
 * addFrame; each frame gets a colour table of its own colours and LZW-compressed pixels.
 */
public class GifEncoder {
	OutputStream out;
	List<Bitmap> frames = new ArrayList<>();
	int delay = 0;
	int repeat = -1;
	ByteArrayOutputStream data;
	int bitBuffer, bitCount;

	public boolean start(OutputStream os) {
		out = os;
		return (true);
	}

	public boolean addFrame(Bitmap bitmap) {
		frames.add(bitmap);
		return (true);
	}

	// In milliseconds; GIF counts hundredths of a second.
	public void setDelay(int ms) {
		// Integer division drops the rest: 95 ms becomes 9 hundredths.
		delay = ms / 10;
	}

	// 0 repeats for ever; while it is negative the frames play once.
	public void setRepeat(int count) {
		repeat = count;
	}

	// Writes the whole GIF and closes the stream.
	public boolean finish() {
		try {
			ByteArrayOutputStream gif = new ByteArrayOutputStream();
			gif.write("GIF89a".getBytes("US-ASCII"));
			writeShort(gif, frames.get(0).getWidth());
			writeShort(gif, frames.get(0).getHeight());
			// no global colour table, background 0, no aspect ratio
			gif.write(new byte[]{0, 0, 0});
			// Without this block the frames play once.
			if (repeat >= 0) {
				gif.write(new byte[]{0x21, (byte) 0xff, 11});
				gif.write("NETSCAPE2.0".getBytes("US-ASCII"));
				gif.write(new byte[]{3, 1});
				writeShort(gif, repeat);
				gif.write(0);
			}
			for (Bitmap frame : frames) {
				writeFrame(gif, frame);
			}
			gif.write(0x3b);
			// The whole file is built in memory first, so nothing reaches out unless every write
			// succeeded.
			gif.writeTo(out);
			out.close();
			return (true);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return (false);
	}

	void writeFrame(ByteArrayOutputStream gif, Bitmap frame) {
		int w = frame.getWidth();
		int h = frame.getHeight();
		int[] pixels = new int[w * h];
		frame.getPixels(pixels, 0, w, 0, 0, w, h);
		// The frame's own colours; past 256 they are cut to fewer bits a channel, each standing as the
		// middle of what it covers, until 256 or fewer are left.
		List<Integer> palette = new ArrayList<>();
		// Runs at least once, since the list starts empty. At shift 0 all colours stay. At shift 4
		// the mask is 0xf0 and half is 8, so 0x37 becomes 0x38. Alpha is dropped at every shift.
		for (int shift = 0; palette.isEmpty() || palette.size() > 256; shift++) {
			int mask = 0xff << shift & 0xff;
			int half = 1 << shift >> 1;
			Set<Integer> colours = new LinkedHashSet<>();
			for (int p : pixels) {
				colours.add(p & (mask << 16 | mask << 8 | mask) | half << 16 | half << 8 | half);
			}
			palette = new ArrayList<>(colours);
		}
		// This is the smallest power of two, at least 2, that holds the palette. For example, 5
		// colours give 3 bits and a table of 8.
		int bits = 1;
		while (1 << bits < palette.size()) {
			bits++;
		}
		// Each pixel takes the nearest colour of the table.
		byte[] indices = new byte[pixels.length];
		// The nearest entry is searched once for each distinct colour, however many pixels share
		// it.
		Map<Integer, Integer> nearest = new HashMap<>();
		for (int i = 0; i < pixels.length; i++) {
			// Alpha is dropped so the key matches palette entries, which have none.
			int rgb = pixels[i] & 0xffffff;
			Integer index = nearest.get(rgb);
			if (index == null) {
				index = 0;
				for (int j = 1; j < palette.size(); j++) {
					if (distance(rgb, palette.get(j)) < distance(rgb, palette.get(index))) {
						index = j;
					}
				}
				nearest.put(rgb, index);
			}
			// Indices stay below 256, so they fit a byte; readers mask them back with & 0xff.
			indices[i] = (byte) (int) index;
		}
		// graphic control extension with the delay, then the image descriptor and its colour table
		gif.write(new byte[]{0x21, (byte) 0xf9, 4, 0}, 0, 4);
		writeShort(gif, delay);
		gif.write(new byte[]{0, 0}, 0, 2);
		gif.write(0x2c);
		writeShort(gif, 0);
		writeShort(gif, 0);
		writeShort(gif, w);
		writeShort(gif, h);
		// 0x80 marks a local colour table, and the low three bits give its size as 2 to the power
		// (value + 1).
		gif.write(0x80 | bits - 1);
		for (int j = 0; j < 1 << bits; j++) {
			// Slots past the palette are filled with black.
			int colour = j < palette.size() ? palette.get(j) : 0;
			gif.write(colour >> 16);
			gif.write(colour >> 8);
			gif.write(colour);
		}
		// GIF needs a minimum code size of at least 2, so 1-bit tables still start from it.
		writePixels(gif, indices, Math.max(2, bits));
	}

	// LZW, as GIF has it: codes grow from minCodeSize + 1 bits up to 12, then the table starts over.
	void writePixels(ByteArrayOutputStream gif, byte[] indices, int minCodeSize) {
		gif.write(minCodeSize);
		data = new ByteArrayOutputStream();
		bitBuffer = 0;
		bitCount = 0;
		Map<Integer, Integer> table = new HashMap<>();
		// The end code is clear + 1, so new entries start at clear + 2. With minCodeSize 2: clear
		// 4, end 5, first entry 6, codes of 3 bits.
		int clear = 1 << minCodeSize;
		int next = clear + 2;
		int size = minCodeSize + 1;
		writeCode(clear, size);
		// A frame of no pixels throws here, as does finish() with no frames at all.
		int prefix = indices[0] & 0xff;
		for (int i = 1; i < indices.length; i++) {
			// The prefix is a code below 4096 and the index is below 256, so each key stands for
			// one string.
			int key = prefix << 8 | indices[i] & 0xff;
			Integer code = table.get(key);
			if (code != null) {
				prefix = code;
				continue;
			}
			writeCode(prefix, size);
			// The width grows once the code about to be added no longer fits in size bits.
			if (next == 1 << size && size < 12) {
				size++;
			}
			// When the table reaches 4096 entries, a clear is sent at 12 bits and coding starts
			// over from minCodeSize + 1.
			if (next < 4096) {
				table.put(key, next++);
			} else {
				writeCode(clear, size);
				table.clear();
				next = clear + 2;
				size = minCodeSize + 1;
			}
			prefix = indices[i] & 0xff;
		}
		writeCode(prefix, size);
		// The width grows as it would after any code in the loop, so the end code gets the width
		// that follows.
		if (next == 1 << size && size < 12) {
			size++;
		}
		writeCode(clear + 1, size);
		if (bitCount > 0) {
			data.write(bitBuffer);
		}
		// in blocks of at most 255 bytes, ended by an empty one
		byte[] bytes = data.toByteArray();
		for (int i = 0; i < bytes.length; i += 255) {
			int n = Math.min(255, bytes.length - i);
			gif.write(n);
			gif.write(bytes, i, n);
		}
		gif.write(0);
	}

	void writeCode(int code, int size) {
		// Codes are packed low bit first. Fewer than 8 bits stay between calls, so a code of up to
		// 12 bits fits the int.
		bitBuffer |= code << bitCount;
		bitCount += size;
		while (bitCount >= 8) {
			data.write(bitBuffer);
			bitBuffer >>>= 8;
			bitCount -= 8;
		}
	}

	static int distance(int a, int b) {
		int r = (a >> 16 & 0xff) - (b >> 16 & 0xff);
		int g = (a >> 8 & 0xff) - (b >> 8 & 0xff);
		int bl = (a & 0xff) - (b & 0xff);
		return r * r + g * g + bl * bl;
	}

	static void writeShort(ByteArrayOutputStream gif, int value) {
		// Little-endian, low byte first; write(int) keeps only the low 8 bits of each.
		gif.write(value);
		gif.write(value >> 8);
	}
}
