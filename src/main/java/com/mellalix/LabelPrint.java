/*
 * Builds the command text for a label printer: each public method formats one command or a short
 * group of commands as CRLF-terminated lines and returns it, and most also log it under the tag
 * "zmg". The caller concatenates the returned strings. Inside the class, only the wrapping
 * drawText overload joins pieces, by appending results of the single-line overload. Bitmaps become
 * hex rows in two ways: bmp2str_new sets a bit for each dark pixel, and bmp2str produces a
 * stippled watermark pattern. Both write two hex digits per group of eight pixels, with the
 * leftmost pixel in the high bit. Separately, buf_write appends raw bytes to the shared static
 * LabelBuf, and no method here reads or resets it.
 */
package com.mellalix;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.nio.IntBuffer;

public class LabelPrint {

	/**
	 * Shared buffer that buf_write fills from LabelDataSize onward. Nothing in the class clears
	 * it, so LabelDataSize only grows.
	 */
	public static byte LabelBuf[] = new byte[8192];
	public static int LabelDataSize = 0;

	public static void buf_write(byte buf[], int len, int mdelay) {

		// A chunk is stored only if all of it fits, so an oversized write is dropped, not
		// truncated. For example, with 8190 bytes stored, a 3-byte write is ignored and
		// LabelDataSize stays 8190.
		if (LabelDataSize + len <= 8192) {
			for (int i = 0; i < len; i++) {
				LabelBuf[LabelDataSize + i] = buf[i];
			}
			LabelDataSize += len;
		}
	}

	public static String label_set_page(int width, int height) {
		String buf = "";

		// For example, label_set_page(576, 400) gives "! 0 200 200 400 1" followed by "PAGE-WIDTH
		// 576".
		buf = "! 0 200 200 " + height + " 1\r\nPAGE-WIDTH " + width + "\r\n";
		Log.i("zmg", buf);
		return buf;
	}

	public static String label_put_box(int linewidth, int top_left_x, int top_left_y,
			int bottom_right_x, int bottom_right_y) {
		String buf = "";

		// The line width comes first among the arguments but last in the output: label_put_box(2,
		// 10, 20, 300, 200) gives "BOX 10 20 300 200 2".
		buf = "BOX " + top_left_x + " " + top_left_y + " " + bottom_right_x
				+ " " + bottom_right_y + " " + linewidth + "\r\n";

		Log.i("zmg", buf);
		return buf;
	}

	public static String label_print(int horizontal, int skip) {
		String buf = null;
		byte dir = 0;
		// Values 0, 1 and 2 pass through unchanged and any other value becomes 0; dir is then
		// printed as a decimal number after PR.
		switch (horizontal) {
		case 0:
			dir = 0;
			break;
		case 1:
			dir = 1;
			break;

		case 2:
			dir = 2;
			break;
		default:
			dir = 0;
			break;
		}

		// Only skip == 1 adds the FORM line before PRINT; every other value leaves it out.
		if (skip == 1) {
			buf = "PR " + dir + "\r\n" + "FORM\r\nPRINT\r\n";
		} else {
			buf = "PR " + dir + "\r\n" + "PRINT\r\n";
		}

		Log.i("zmg", buf);
		return buf;
	}

	public static String label_put_lines(int linewidth, int x0, int y0, int x1,
			int y1) {
		String buf = "";

		buf = "LINE " + x0 + " " + y0 + " " + x1 + " " + y1 + " " + linewidth
				+ "\r\n";
		Log.i("zmg", buf);
		return buf;
	}

	public static String label_put_barcode(int x, int y, String code,
			int codetype, int vertical, int linewidth, int height) {
		String type = "B";
		String sign = "128";
		String buffer = "";
		String s1 = "1";
		String s2 = "2";

		if (vertical != 0) {
			type = "VB";
		}

		// The symbology field is fixed at 128 and the next two fields at 1 and 2; height, x, y and
		// code follow in that order.
		buffer = type + " " + sign + " " + s1 + " " + s2 + " " + height + " "
				+ x + " " + y + " " + code + "\r\n";
		Log.i("zmg", buffer);
		return buffer;
	}
 
	public static String label_put_drawBarCode(int thin, int ThickNess,
			int BarCodeLength, int x, int y, String BarCodeStr) {
		String type = "B";
		String sign = "128";
		String buffer = "";

		// Always uses B 128. The arguments are written in declaration order: thin, ThickNess,
		// BarCodeLength, x, y, then the text.
		buffer = type + " " + sign + " " + thin + " " + ThickNess + " "
				+ BarCodeLength + " " +

				x + " " + y + " " + BarCodeStr + "\r\n";

		Log.i("zmg", buffer);
		return buffer;
	}

	/**
	 * codeType 0..7 selects the symbology; other values keep 128. A true is_Vertical switches B to
	 * VB, and thin fills the field before the literal 0.
	 */
	public static String label_put_drawBarCode(int x, int y, String code,
			int codeType, int thin, int BarCodeLength, boolean is_Vertical) {
		String type = "B";
		String sign = "128";
		String buffer = "";

		if (is_Vertical) {
			type = "VB";
		}
		if (codeType == 0) {
			sign = "39";
		} else if (codeType == 1) {
			sign = "128";
		} else if (codeType == 2) {
			sign = "93";
		} else if (codeType == 3) {
			sign = "CODABAR";

		} else if (codeType == 4) {
			sign = "EAN8";
		} else if (codeType == 5) {
			sign = "EAN13";
		} else if (codeType == 6) {
			sign = "UPCA";
		} else if (codeType == 7) {
			sign = "UPCE";
		}

		// For example, (10, 20, "123", 0, 2, 50, false) gives "B 39 2 0 50 10 20 123".
		buffer = type + " " + sign + " " + thin + " 0 " + BarCodeLength + " " +

		x + " " + y + " " + code + "\r\n";

		Log.i("zmg", buffer);
		return buffer;
	}

	/**
	 * A nonzero vertical switches to VB. The payload follows "LA," on its own line, and ENDQR closes
	 * the block.
	 */
	public static String label_put_drawQrCode(int px, int py, int model,
			int model_size, String code, int vertical) {
		String type = "B";
		String buffer = "";

		if (vertical != 0)
			type = "VB";

		// The fields after the position are fixed as M 2. For example, (10, 20, 2, 6, "ABC", 0)
		// starts with "B QR 10 20 M 2 U 6".
		buffer = type + " QR " + px + " " + py + " M " + 2 + " U " + model_size
				+ "\r\n" + "LA," + code + "\r\n" + "ENDQR\r\n";

		Log.i("zmg", buffer);

		return buffer;
	}

	/**
	 * rotate 1..3 select T90, T180 or T270; other values give TEXT. underline, bold and reverse are
	 * written as the UT, SETBOLD and IT values ahead of the text line.
	 */
	public static String label_put_text(int x, int y, String str, int fontNaID,
			int fontSzID, int rotate, int bold, int underline, int reverse) {
		String type = "TEXT";
		String buffer = "";
		if (rotate == 1) {
			type = "T90";
		} else if (rotate == 2) {
			type = "T180";
		} else if (rotate == 3) {
			type = "T270";
		}

		// The three style values are written as given, with no range check, in the order UT,
		// SETBOLD, IT, before the text command line.
		buffer = "UT " + underline + "\r\n" + "SETBOLD " + bold + "\r\n" + "IT " + reverse
				+ "\r\n" + type + " " + fontNaID + " " + fontSzID + " " + x
				+ " " + y + " " + str + "\r\n";

		Log.i("zmg", buffer);

		return buffer;
	}

	public static String prn_text(int bold, int hwzoom, int vwzoom, int x, int y,
			String text)

	{
		String type = "TEXT";
		String buffer = "";


		// hwzoom and vwzoom fill the two fields that hold the font pair in label_put_text.
		buffer = "SETBOLD " + bold + "\r\n " + type + " " + hwzoom + " "
				+ vwzoom + " " + x + " " + y + " " + text + "\r\n";
		Log.i("zmg", buffer);

		return buffer;
	}

	/**
	 * size 20 and 1..7 select a font pair; other sizes keep 24 and 0. A rotate outside 0..3 leaves
	 * the command name empty.
	 */
	public static String drawText(int s_x, int s_y, String text, int size,
			int rotate, int bold, boolean reverse, boolean underline) {

		// The font pair stays 24/0 unless size matches a case below, so size 2 gives the same
		// output as an unlisted size.
		String type = "";
		int fontNaID = 24;
		int fontSzID = 0;

		int underline_flag = -1;
		int reverse_flag = -1;

		// Rotation 0 gives the command name T here, whereas label_put_text writes TEXT.
		switch (rotate) {
		case 0:
			type = "T";
			break;
		case 1:
			type = "T90";
			break;
		case 2:
			type = "T180";
			break;
		case 3:
			type = "T270";
			break;
		default:
			break;

		}
		if (reverse) {
			reverse_flag = 1;
		} else {
			reverse_flag = 0;
		}
		if (underline) {
			underline_flag = 1;
		} else {
			underline_flag = 0;
		}

		// For example, size 5 gives font 55 with size field 33, and size 7 gives 55 with 77.
		if (size == 20) {
			fontNaID = 20;
			fontSzID = 0;
		} else if (size == 1) {
			fontNaID = 55;
			fontSzID = 0;
		} else if (size == 2) {
			fontNaID = 24;
			fontSzID = 0;
		}
		else if (size == 3) {
			fontNaID = 55;
			fontSzID = 11;
		} else if (size == 4) {
			fontNaID = 24;
			fontSzID = 11;
		} else if (size == 5) {
			fontNaID = 55;
			fontSzID = 33;
		} else if (size == 6) {
			fontNaID = 24;
			fontSzID = 22;
		} else if (size == 7) {
			fontNaID = 55;
			fontSzID = 77;
		}


		// The style lines come in the order SETBOLD, IT, UT, which differs from label_put_text.
		// Unlike most methods here, this result is not logged.
		String buffer = "SETBOLD " + bold + "\r\n" + "IT " + reverse_flag + "\r\n"
				+ "UT " + underline_flag + "\r\n" + type + " " + fontNaID + " " + fontSzID
				+ " " + s_x + " " + s_y + " " + text + "\r\n";
		return buffer;
	}

	public static String drawText(int text_x, int text_y, int width,
			int height, String str, int fontsize, int rotate, int bold,
			boolean underline, boolean reverse) {

		String buffer = "";
		// Splits str across lines of a width-by-height box, using a line height taken from
		// fontsize. Each piece is emitted through the single-line drawText, which receives
		// fontsize as its size argument.
		int f_height = 0;

		int i = 0;
		int t = 0;
		int pos = 0;
		boolean flag = true;

		// A fontsize other than 1 to 7 or 20 leaves f_height at 0, so the divisions below throw
		// ArithmeticException.
		if (fontsize == 1) {
			f_height = 16;
		}

		if (fontsize == 2) {
			f_height = 24;
		}

		if (fontsize == 3) {
			f_height = 32;
		}
		if (fontsize == 4) {
			f_height = 48;
		}

		if (fontsize == 5) {
			f_height = 64;
		}

		if (fontsize == 6) {
			f_height = 96;
		}

		if (fontsize == 7) {
			f_height = 128;
		}

		if (fontsize == 20) {
			f_height = 20;
		}
		// characters per line and number of lines that fit in the box
		int line = width / f_height;
		int line_t = line;
		int line2 = height / f_height;
		int len = str.length();

		// If the box is one line high, the whole string is emitted as a single line without
		// splitting.
		if (line2 == 1) {
			buffer = drawText(text_x, text_y, str, fontsize, rotate, bold,
					reverse, underline);
		} else {
			len = str.length();

			// With one character per line, step t emits str.substring(t, t + 1) at text_y +
			// f_height * (t + 1) - 24, so for fontsize 2 the first character sits at text_y.
			if (line == 1) {
				for (t = 0; t < len; t++) {
					String tmp = str.substring(pos, line);
					buffer += drawText(text_x, text_y + (f_height * (t + 1))
							- 24, tmp, fontsize, rotate, bold, reverse,
							underline);
					pos++;
					line++;
				}

			} else {

				// If the text fits within one line's character count, it is emitted whole at
				// text_y.
				if (line - len >= 0 && flag) {
					buffer = drawText(text_x, text_y, str, fontsize, rotate,
							bold, reverse, underline);
					flag = false;
				}

				if (line - len < 0) {
					// Each pass emits [pos, line), then moves the window and pos on by line_t.
					// Once the remainder fits in one line, it is emitted below and the loop ends.
					// Example: 25 chars, line_t 10 emits 0-10 at text_y, then 10-20 at +24, then
					// 20-25 at +48.
					for (t = 0; t < line2; t++) {

						flag = false;

						String tmp = str.substring(pos, line);

						buffer += drawText(text_x,
								(text_y + (f_height * ((i++)))), tmp, fontsize,
								rotate, bold, reverse, underline);

						pos = pos + line_t;
						len = len - line_t;
						line = line + line_t;
						if (line_t - len >= 0) {

							tmp = str.substring(pos, str.length());

							buffer += drawText(text_x,
									(text_y + (f_height * ((i++)))), tmp,
									fontsize, rotate, bold, reverse, underline);
							break;
						}

					}
				}
			}
		}
		return buffer;
	}


	public static String inverse(int x0, int y0, int x1, int y1, int h) {
		String type = "IL";
		String buffer = "";

		int tmpx0 = x0;
		int tmpy0 = y0;
		int tmpx1 = x1;
		int tmpy1 = y1;
		int tmph = h;

		// vertical line: convert to a horizontal line whose width is the length
		if (x0 == x1) {
			// Example: (50, 10, 50, 110, 3) gives "IL 50 10 53 10 100".
			tmpx1 = x0 + h;
			tmpy1 = y0;
			tmph = y1 - y0;

		}
		buffer = type + " " + tmpx0 + " " + tmpy0 + " " + tmpx1 + " " + tmpy1
				+ " " + tmph + "\r\n";
		Log.i("zmg", buffer);
		return buffer;
	}

	public static String setWaterMark(int m) {
		String type = "WATER-MARK ";
		String buffer = "";

		// type already ends in a space, so setWaterMark(3) yields "WATER-MARK  3" with two spaces
		// before the number.
		buffer = type + " " + m + "\r\n";
		Log.i("zmg", buffer);
		return buffer;

	}

	public static String drawGraphic(int bmp_x, int bmp_y, int bmp_sx,
			int bmp_sy, Bitmap bmp) {
		String ldata;
		int line = 0;
		// The bytes per row are the width divided by 8 and rounded up, matching the packing in
		// bmp2str_new. For example, width 100 gives 13.
		if (bmp.getWidth() % 8 == 0)
			line = bmp.getWidth() / 8;
		else
			line = bmp.getWidth() / 8 + 1;
		ldata = bmp2str_new(bmp);
		String buffer = "EG " + line + " " + bmp.getHeight() + " " + bmp_x + " "
				+ bmp_y + " " + ldata + "\r\n";
		Log.i("zmg", buffer);
		return buffer;
	}

	public static String drawWatermark(int bmp_x, int bmp_y, int bmp_sx,
			int bmp_sy, Bitmap bmp) {
		String ldata;
		int line = 0;
		if (bmp.getWidth() % 8 == 0)
			line = bmp.getWidth() / 8;
		else
			line = bmp.getWidth() / 8 + 1;
		// Same EG header as drawGraphic, but the data comes from bmp2str's stippled encoding.
		ldata = bmp2str(bmp);
		String buffer = "EG " + line + " " + bmp.getHeight() + " " + bmp_x + " "
				+ bmp_y + " " + ldata + "\r\n";
		Log.i("zmg", buffer);
		return buffer;
	}

	public static String drawWatermarkText(String text, int px, int py,
			int fontsize) {
		int fontNaID = 24;
		String buffer = "";
		int fontSzID = 0;

		// Sizes 0 to 7 map to eleven times their value; any other size maps to 0. The font is
		// always 24.
		switch (fontsize) {
		case 0:
			fontSzID = 0;
			break;
		case 1:
			fontSzID = 11;
			break;
		case 2:
			fontSzID = 22;
			break;
		case 3:
			fontSzID = 33;
			break;
		case 4:
			fontSzID = 44;
			break;
		case 5:
			fontSzID = 55;
			break;
		case 6:
			fontSzID = 66;
			break;
		case 7:
			fontSzID = 77;
			break;
		default:
			fontSzID = 0;
			break;
		}

		// The text is wrapped in bold, spacing 5 and watermark mode, and all three are set back to
		// 0 afterwards.
		buffer = "SETBOLD 1\r\n" + "SETSP 5\r\n" + "WATERMARK 1\r\n" + "TEXT "
				+ fontNaID + " " + fontSzID + " " + px + " " + py + " " + text
				+ "\r\nWATERMARK 0\r\nSETSP 0\r\nSETBOLD 0\r\n";
		Log.i("zmg", buffer);
		return buffer;
	}

	public static String drawWatermarkText(String text, int px, int py,
			int fontsize, int rotate) {
		int fontNaID = 24;
		String buffer = "";
		int fontSzID = 0;

		// Sizes 1 to 10 map to ten times their value, and rotate values outside 0 to 10 become 0.
		// For example, fontsize 2 with rotate 3 gives 23, and fontsize 10 with rotate 10 gives
		// 110.
		switch (fontsize) {
		case 0:
			fontSzID = 0;
			break;
		case 1:
			fontSzID = 10;
			break;
		case 2:
			fontSzID = 20;
			break;
		case 3:
			fontSzID = 30;
			break;
		case 4:
			fontSzID = 40;
			break;
		case 5:
			fontSzID = 50;
			break;
		case 6:
			fontSzID = 60;
			break;
		case 7:
			fontSzID = 70;
			break;
		case 8:
			fontSzID = 80;
			break;
		case 9:
			fontSzID = 90;
			break;
		case 10:
			fontSzID = 100;
			break;

		default:
			fontSzID = 0;
			break;
		}

		switch (rotate) {
		case 0:
			rotate = 0;
			break;
		case 1:
			rotate = 1;
			break;
		case 2:
			rotate = 2;
			break;
		case 3:
			rotate = 3;
			break;
		case 4:
			rotate = 4;
			break;
		case 5:
			rotate = 5;
			break;
		case 6:
			rotate = 6;
			break;
		case 7:
			rotate = 7;
			break;
		case 8:
			rotate = 8;
			break;
		case 9:
			rotate = 9;
			break;
		case 10:
			rotate = 10;
			break;

		default:
			rotate = 0;
			break;
		}

		// tens digit from width scale, units digit from height scale
		fontSzID = fontSzID + rotate;

		buffer = "SETBOLD 1\r\n" + "SETSP 5\r\n" + "WATERMARK 1\r\n" + "TEXT "
				+ fontNaID + " " + fontSzID + " " + px + " " + py + " " + text
				+ "\r\nWATERMARK 0\r\nSETSP 0\r\nSETBOLD 0\r\n";
		Log.i("zmg", buffer);
		return buffer;
	}

	@Deprecated
	private static String bmpstr(Bitmap mbmp) {
		// Packs each row into bytes, with the leftmost pixel in the high bit. Any pixel not
		// exactly Color.WHITE counts as set, and the bytes are emitted as hex through int2String.
		String buf = "";
		for (int i = 0; i < mbmp.getHeight(); i++) {
			int k = mbmp.getWidth() % 8;
			int tmp = 0;
			for (tmp = 0; tmp < mbmp.getWidth() - k; tmp += 8) {
				int n = 0;
				n = (mbmp.getPixel((tmp + 0), i) == Color.WHITE) ? 0 : 128;
				n += (mbmp.getPixel((tmp + 1), i) == Color.WHITE) ? 0 : 64;
				n += (mbmp.getPixel((tmp + 2), i) == Color.WHITE) ? 0 : 32;
				n += (mbmp.getPixel((tmp + 3), i) == Color.WHITE) ? 0 : 16;
				n += (mbmp.getPixel((tmp + 4), i) == Color.WHITE) ? 0 : 8;
				n += (mbmp.getPixel((tmp + 5), i) == Color.WHITE) ? 0 : 4;
				n += (mbmp.getPixel((tmp + 6), i) == Color.WHITE) ? 0 : 2;
				n += (mbmp.getPixel((tmp + 7), i) == Color.WHITE) ? 0 : 1;

				byte bf = (byte) n;
				buf = buf + int2String(bf);
			}
			// The leftover k pixels fill the high bits of one final byte. For example, width 10
			// gives k 2, and those two pixels supply bit values 128 and 64.
			if (k > 0) {
				tmp = 0;
				for (int tt = 0; tt < k; tt++) {
					tmp += (mbmp.getPixel(mbmp.getWidth() - k + tt, i) == Color.WHITE) ? 0
							: Math.pow(2, (7 - tt));

				}
				byte bf = (byte) tmp;
				buf = buf + int2String(bf);
			}

		}

		return buf;
	}

	private static String bmp2str_new(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// The division rounds up so that a partial group of pixels at the end of a row still gets
		// its own byte.
		int width_byte = (width + 7) / 8;
		int[] pix = new int[width * height];
		byte[] data = new byte[width_byte * height];
		bitmap.copyPixelsToBuffer(IntBuffer.wrap(pix));

		int start_y = 0;
		for (int y1 = 0; y1 < height; ++y1) {
			int start_x = 0;
			for (int x1 = 0; x1 < width; ++x1) {
				// start_y advances by width per row, so i equals y1 * width + x1, the pixel's
				// row-major index in pix.
				int i = start_y + start_x;

				int red = ((pix[i] & 0x00FF0000) >> 16);
				int green = ((pix[i] & 0x0000FF00) >> 8);
				int blue = ((pix[i] & 0x000000FF) >> 0);

				// rounded grayscale value; dark pixels become set bits
				int temp = (red * 30 + green * 59 + blue * 11 + 50) / 100;

				// Weighted average of the three channels, rounded. For example, pure red 255,0,0
				// gives (7650 + 50) / 100 = 77, which is below 128, so that pixel prints.
				if (temp < 128) {
					int m = y1 * width_byte + x1 / 8;
					// For example, x1 = 10 lands in byte 1 of the row with mask 0x80 >> 2, which
					// is 0x20.
					data[m] = (byte) (data[m] | (0x80 >> (x1 % 8)));
				}
				start_x += 1;
			}
			start_y += width;
		}

		String buf = "";
		for (int i = 0; i < data.length; i++) {
			// The result is 2 * width_byte * height hex characters, with rows back to back.
			buf += ByteToString(data[i]);
		}
		return buf;
	}

	private static String ByteToString(byte buffer) {
		String str = "";
		// The mask after the shift discards sign extension. For example, (byte) 0xA5 >> 4 is -6,
		// and masking gives 10, so the byte yields "A5".
		byte h_4 = (byte) ((buffer >> 4) & 0x0f);
		byte l_4 = (byte) (buffer & 0x0f);
		str = IntToHex(h_4) + IntToHex(l_4);
		return str;
	}

	private static String IntToHex(byte i) {
		String r = "";
		char ch;
		// Callers pass only nibbles 0 to 15; any other value logs a message and yields an empty
		// string.
		switch (i) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
			ch = (char) ('0' + i);
			r = Character.toString(ch);
			break;
		case 10:
			r = "A";
			break;
		case 11:
			r = "B";
			break;
		case 12:
			r = "C";
			break;
		case 13:
			r = "D";
			break;
		case 14:
			r = "E";
			break;
		case 15:
			r = "F";
			break;
		default:
			Log.d("long", "ch is error ");
			break;
		}
		return r;
	}

	// Watermark pattern: odd rows keep every other pixel (mask 0x55), even rows are blank
	private static String bmp2str(Bitmap mbmp)
	{
		String buf = "";
		for (int i = 0; i < mbmp.getHeight(); i++) {
			int k = mbmp.getWidth() % 8;
			// Mask 0x55 keeps bit values 64, 16, 4 and 1, which are the 2nd, 4th, 6th and 8th
			// pixel of each group. A fully dark byte 0xFF therefore becomes "55".
			if (((i) % 2) != 0) {
				int tmp = 0;
				for (tmp = 0; tmp < mbmp.getWidth() - k; tmp += 8) {

					int n = 0;
					n = (mbmp.getPixel((tmp + 0), i) == Color.WHITE) ? 0 : 128;
					n += (mbmp.getPixel((tmp + 1), i) == Color.WHITE) ? 0 : 64;
					n += (mbmp.getPixel((tmp + 2), i) == Color.WHITE) ? 0 : 32;
					n += (mbmp.getPixel((tmp + 3), i) == Color.WHITE) ? 0 : 16;

					n += (mbmp.getPixel((tmp + 4), i) == Color.WHITE) ? 0 : 8;
					n += (mbmp.getPixel((tmp + 5), i) == Color.WHITE) ? 0 : 4;
					n += (mbmp.getPixel((tmp + 6), i) == Color.WHITE) ? 0 : 2;
					n += (mbmp.getPixel((tmp + 7), i) == Color.WHITE) ? 0 : 1;
					byte bf = (byte) (n & 0x55);
					buf = buf + int2String(bf);
				}
				if (k > 0) {
					tmp = 0;
					for (int tt = 0; tt < k; tt++) {
						tmp += (mbmp.getPixel(mbmp.getWidth() - k + tt, i) == Color.WHITE) ? 0
								: Math.pow(2, (7 - tt));

					}
					byte bf = (byte) (tmp & 0x55);
					buf = buf + int2String(bf);
				}

			} else {
				int tmp = 0;
				for (tmp = 0; tmp < mbmp.getWidth() - k; tmp += 8) {

					int n = 0;
					n = (mbmp.getPixel((tmp + 0), i) == Color.WHITE) ? 0 : 128;
					n += (mbmp.getPixel((tmp + 1), i) == Color.WHITE) ? 0 : 64;
					n += (mbmp.getPixel((tmp + 2), i) == Color.WHITE) ? 0 : 32;
					n += (mbmp.getPixel((tmp + 3), i) == Color.WHITE) ? 0 : 16;

					n += (mbmp.getPixel((tmp + 4), i) == Color.WHITE) ? 0 : 8;
					n += (mbmp.getPixel((tmp + 5), i) == Color.WHITE) ? 0 : 4;
					n += (mbmp.getPixel((tmp + 6), i) == Color.WHITE) ? 0 : 2;
					n += (mbmp.getPixel((tmp + 7), i) == Color.WHITE) ? 0 : 1;
					// Even rows still read their pixels but mask every byte to 0. They emit "00"
					// for the same byte count, so every row matches the bytes-per-row in the EG
					// header.
					byte bf = (byte) (n & 0);
					buf = buf + int2String(bf);
				}
				if (k > 0) {
					tmp = 0;
					for (int tt = 0; tt < k; tt++) {
						tmp += (mbmp.getPixel(mbmp.getWidth() - tt - 1, i) == Color.WHITE) ? 0
								: Math.pow(2, (7 - tt));

					}
					byte bf = (byte) (tmp & 0);
					buf = buf + int2String(bf);
				}
			}
		}
		return buf;
	}

	public static String int2String(byte x) {
		// The nibbles are mapped to ASCII hex digits: 0 to 9 become '0' to '9' through | 48, and
		// 10 to 15 become 'A' to 'F' from 65. For example, 0x3C gives "3C".
		byte x1 = (byte) ((x & 0xf0) >> 4);
		byte x2 = (byte) (x & 0x0f);
		if ((x1 >= 0) && (x1 <= 9)) {
			x1 |= 48;
		}
		if ((x1 >= 10) && (x1 <= 15)) {
			x1 = ((byte) (65 + x1 - 10));
		}
		if ((x2 >= 0) && (x2 <= 9)) {
			x2 |= 48;
		}
		if ((x2 >= 10) && (x2 <= 15)) {
			x2 = ((byte) (65 + x2 - 10));
		}
		byte[] bb = new byte[] { x1, x2 };

		String reStr = "";
		try {
			// GBK keeps ASCII bytes as the same characters. If the charset is unsupported, the
			// stack trace is printed and an empty string is returned.
			reStr = new String(bb, "gbk");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return reStr;
	}
}
