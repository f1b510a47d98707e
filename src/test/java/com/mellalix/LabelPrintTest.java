/*
 * Robolectric tests that pin the exact command strings LabelPrint's builders return for pages,
 * shapes, barcodes, QR codes, text, watermarks and bitmaps. They also check the static buffer that
 * buf_write fills. Buffer tests reset LabelDataSize first, because LabelBuf and its size are
 * shared static state.
 */
package com.mellalix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LabelPrintTest {

	/**
	 * Every drawWatermarkText command is expected to start with this prefix and end with this
	 * suffix; only the font id, position and text change.
	 */
	private static final String WM_HEAD = "SETBOLD 1\r\nSETSP 5\r\nWATERMARK 1\r\nTEXT 24 ";
	private static final String WM_TAIL = "\r\nWATERMARK 0\r\nSETSP 0\r\nSETBOLD 0\r\n";

	private static Bitmap bitmap(int width, int height, int color) {
		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(color);
		return bmp;
	}

	/**
	 * The block drawText emits for each line: bold, italic and underline flags, then the text
	 * command, each ending in CRLF.
	 */
	private static String text(String bold, String it, String ut, String line) {
		return "SETBOLD " + bold + "\r\nIT " + it + "\r\nUT " + ut + "\r\n" + line + "\r\n";
	}

	@Test
	public void bufWriteAppendsAndDropsAChunkPast8192Whole() {
		LabelPrint.LabelDataSize = 0;
		LabelPrint.buf_write("AB".getBytes(), 2, 0);
		// The length argument decides how much is copied: only CD of CDE goes in, giving 4 bytes.
		LabelPrint.buf_write("CDE".getBytes(), 2, 0);
		assertEquals(4, LabelPrint.LabelDataSize);
		assertEquals("ABCD", new String(LabelPrint.LabelBuf, 0, 4));

		// 8000 + 193 would reach 8193, so the whole chunk is dropped and the size stays 8000. 192
		// bytes end exactly at 8192 and are kept.
		LabelPrint.LabelDataSize = 8000;
		byte[] chunk = new byte[193];
		Arrays.fill(chunk, (byte) 'x');
		LabelPrint.buf_write(chunk, 193, 0);
		assertEquals(8000, LabelPrint.LabelDataSize);
		LabelPrint.buf_write(chunk, 192, 0);
		assertEquals(8192, LabelPrint.LabelDataSize);
		assertArrayEquals(Arrays.copyOf(chunk, 192), Arrays.copyOfRange(LabelPrint.LabelBuf, 8000, 8192));
	}

	@Test
	public void pageBoxAndLine() {
		assertEquals("! 0 200 200 300 1\r\nPAGE-WIDTH 576\r\n", LabelPrint.label_set_page(576, 300));
		assertEquals("BOX 10 20 300 400 2\r\n", LabelPrint.label_put_box(2, 10, 20, 300, 400));
		assertEquals("LINE 1 2 4 5 3\r\n", LabelPrint.label_put_lines(3, 1, 2, 4, 5));
	}

	@Test
	public void inverseTurnsAVerticalLineIntoAHorizontalOne() {
		assertEquals("IL 10 20 90 20 5\r\n", LabelPrint.inverse(10, 20, 90, 20, 5));
		// A vertical segment from y 20 to 80 with width 5 is sent as a horizontal one: x2 becomes
		// 10 + 5 = 15, and the width becomes the length 80 - 20 = 60.
		assertEquals("IL 10 20 15 20 60\r\n", LabelPrint.inverse(10, 20, 10, 80, 5));
	}

	@Test
	public void labelPrintDirectionAndForm() {
		assertEquals("PR 1\r\nFORM\r\nPRINT\r\n", LabelPrint.label_print(1, 1));
		assertEquals("PR 2\r\nPRINT\r\n", LabelPrint.label_print(2, 2));
		// Only the (1, 1) call adds FORM, and a direction of 3 is expected to fall back to PR 0.
		assertEquals("PR 0\r\nPRINT\r\n", LabelPrint.label_print(0, 0));
		assertEquals("PR 0\r\nPRINT\r\n", LabelPrint.label_print(3, 0));
	}

	@Test
	public void barcodes() {
		assertEquals("B 128 1 2 50 10 20 123\r\n", LabelPrint.label_put_barcode(10, 20, "123", 0, 0, 3, 50));
		assertEquals("VB 128 1 2 50 10 20 123\r\n", LabelPrint.label_put_barcode(10, 20, "123", 0, 1, 3, 50));
		assertEquals("B 128 2 3 80 10 20 ABC\r\n", LabelPrint.label_put_drawBarCode(2, 3, 80, 10, 20, "ABC"));
		assertEquals("VB 39 2 0 80 10 20 ABC\r\n", LabelPrint.label_put_drawBarCode(10, 20, "ABC", 0, 2, 80, true));
	}

	@Test
	public void barcodeCodeTypes() {
		String[] signs = { "39", "128", "93", "CODABAR", "EAN8", "EAN13", "UPCA", "UPCE", "128" };
		// Indexes 0 to 7 each pick a symbology; index 8 lies past them and is expected to fall
		// back to 128.
		for (int codeType = 0; codeType < signs.length; codeType++) {
			assertEquals("B " + signs[codeType] + " 1 0 60 0 0 9\r\n",
					LabelPrint.label_put_drawBarCode(0, 0, "9", codeType, 1, 60, false));
		}
	}

	@Test
	public void qrCode() {
		assertEquals("B QR 10 20 M 2 U 6\r\nLA,hello\r\nENDQR\r\n", LabelPrint.label_put_drawQrCode(10, 20, 5, 6, "hello", 0));
		assertEquals("VB QR 10 20 M 2 U 6\r\nLA,hello\r\nENDQR\r\n", LabelPrint.label_put_drawQrCode(10, 20, 5, 6, "hello", 1));
	}

	@Test
	public void oneLineOfText() {
		assertEquals("UT 2\r\nSETBOLD 1\r\nIT 3\r\nTEXT 4 7 10 20 Hi\r\n", LabelPrint.label_put_text(10, 20, "Hi", 4, 7, 0, 1, 2, 3));
		assertEquals("SETBOLD 1\r\n TEXT 2 3 10 20 Hi\r\n", LabelPrint.prn_text(1, 2, 3, 10, 20, "Hi"));
		assertEquals(text("1", "1", "0", "T 55 11 10 20 Hi"), LabelPrint.drawText(10, 20, "Hi", 3, 0, 1, true, false));
		assertEquals(text("0", "0", "1", "T 24 0 10 20 Hi"), LabelPrint.drawText(10, 20, "Hi", 2, 0, 0, false, true));
	}

	@Test
	public void textRotations() {
		String[] types = { "TEXT", "T90", "T180", "T270", "TEXT" };
		for (int rotate = 0; rotate < types.length; rotate++) {
			assertEquals("UT 0\r\nSETBOLD 0\r\nIT 0\r\n" + types[rotate] + " 4 0 1 2 a\r\n",
					LabelPrint.label_put_text(1, 2, "a", 4, 0, rotate, 0, 0, 0));
		}
		// For rotation 4, label_put_text falls back to TEXT, but drawText leaves the command word
		// empty, so its line starts with a space.
		String[] drawTypes = { "T", "T90", "T180", "T270", "" };
		for (int rotate = 0; rotate < drawTypes.length; rotate++) {
			assertEquals(text("0", "0", "0", drawTypes[rotate] + " 24 0 1 2 a"),
					LabelPrint.drawText(1, 2, "a", 2, rotate, 0, false, false));
		}
	}

	@Test
	public void drawTextFontTable() {
		// Sizes 1 to 7 map to font and magnification pairs, size 8 falls back to 24 0, and size 20
		// is expected to give 20 0.
		int[] sizes = { 20, 1, 2, 3, 4, 5, 6, 7, 8 };
		String[] fonts = { "20 0", "55 0", "24 0", "55 11", "24 11", "55 33", "24 22", "55 77", "24 0" };
		for (int i = 0; i < sizes.length; i++) {
			assertEquals(text("0", "0", "0", "T " + fonts[i] + " 1 2 a"),
					LabelPrint.drawText(1, 2, "a", sizes[i], 0, 0, false, false));
		}
	}

	@Test
	public void textInABoxSendsEveryRowInOrder() {
		// Size 2 uses font 24, so the 192 by 72 box holds 192 / 24 = 8 characters a row and 72 /
		// 24 = 3 rows. The 20 characters split 8, 8, 4, with y stepping by 24.
		assertEquals(text("0", "0", "0", "T 24 0 0 0 ABCDEFGH")
				+ text("0", "0", "0", "T 24 0 0 24 IJKLMNOP")
				+ text("0", "0", "0", "T 24 0 0 48 QRST"),
				LabelPrint.drawText(0, 0, 192, 72, "ABCDEFGHIJKLMNOPQRST", 2, 0, 0, false, false));
	}

	/**
	 * Size 1 gives 16-pixel rows, so a box 32 wide holds 2 characters a row, and four characters
	 * fill exactly two of its three rows. Size 9 is expected to throw ArithmeticException.
	 */
	@Test
	public void textInABoxBranches() {
		// one row tall: the whole string on one line
		assertEquals(text("0", "0", "0", "T 24 0 5 6 ABCDEFGHIJKLMNOPQRST"),
				LabelPrint.drawText(5, 6, 192, 24, "ABCDEFGHIJKLMNOPQRST", 2, 0, 0, false, false));
		// one character a row
		assertEquals(text("0", "0", "0", "T 24 0 0 0 A") + text("0", "0", "0", "T 24 0 0 24 B")
				+ text("0", "0", "0", "T 24 0 0 48 C"),
				LabelPrint.drawText(0, 0, 24, 72, "ABC", 2, 0, 0, false, false));
		// fits in the first row
		assertEquals(text("1", "1", "0", "T90 24 0 0 0 ABC"),
				LabelPrint.drawText(0, 0, 192, 72, "ABC", 2, 1, 1, false, true));
		// two full rows, no empty third
		assertEquals(text("0", "0", "0", "T 55 0 0 0 AB") + text("0", "0", "0", "T 55 0 0 16 CD"),
				LabelPrint.drawText(0, 0, 32, 48, "ABCD", 1, 0, 0, false, false));
		assertThrows(ArithmeticException.class,
				() -> LabelPrint.drawText(0, 0, 192, 72, "ABC", 9, 0, 0, false, false));
	}

	@Test
	public void waterMarks() {
		assertEquals("WATER-MARK  3\r\n", LabelPrint.setWaterMark(3));
		assertEquals(WM_HEAD + "22 10 20 W" + WM_TAIL, LabelPrint.drawWatermarkText("W", 10, 20, 2));
		// With two sizes, the font id is first * 10 + second, so 2 and 3 give 23.
		assertEquals(WM_HEAD + "23 10 20 W" + WM_TAIL, LabelPrint.drawWatermarkText("W", 10, 20, 2, 3));
	}

	@Test
	public void watermarkTextTables() {
		// Size n maps to id n * 11 for 0 to 7, and size 8 falls back to 0.
		for (int size = 0; size <= 8; size++) {
			int id = size <= 7 ? size * 11 : 0;
			assertEquals(WM_HEAD + id + " 0 0 w" + WM_TAIL, LabelPrint.drawWatermarkText("w", 0, 0, size));
		}
		// Equal sizes n give n * 10 + n up to 10 (110), and 11 falls back to 0.
		for (int n = 0; n <= 11; n++) {
			int id = n <= 10 ? n * 10 + n : 0;
			assertEquals(WM_HEAD + id + " 0 0 w" + WM_TAIL, LabelPrint.drawWatermarkText("w", 0, 0, n, n));
		}
	}

	@Test
	public void drawGraphicPacksDarkPixelsAsBits() {
		// A 10-pixel row packs into 2 bytes, high bit first. Black at (0, 0) sets 0x80, and red at
		// (9, 1) sets 0x40 in row 1's second byte, so pure red counts as dark.
		Bitmap bmp = bitmap(10, 2, Color.WHITE);
		bmp.setPixel(0, 0, Color.BLACK);
		bmp.setPixel(9, 1, Color.RED);
		assertEquals("EG 2 2 0 0 80000040\r\n", LabelPrint.drawGraphic(0, 0, 0, 0, bmp));

		// mid gray 128 stays clear, 127 is dark
		Bitmap gray = bitmap(8, 1, Color.WHITE);
		// 128 gray leaves bit 7 clear and 127 sets bit 6, so the one byte is 0x40.
		gray.setPixel(0, 0, Color.rgb(128, 128, 128));
		gray.setPixel(1, 0, Color.rgb(127, 127, 127));
		assertEquals("EG 1 1 3 4 40\r\n", LabelPrint.drawGraphic(3, 4, 0, 0, gray));
	}

	@Test
	public void drawWatermarkBlanksEvenRowsAndMasksOddOnes() {
		// In the all-black 10 by 3 image, rows 0 and 2 become 0000. Row 1 keeps every other pixel,
		// 01010101 01, which gives 55 40.
		assertEquals("EG 2 3 5 6 000055400000\r\n", LabelPrint.drawWatermark(5, 6, 0, 0, bitmap(10, 3, Color.BLACK)));
	}

	@Test
	public void int2StringGivesTwoUppercaseHexCharacters() {
		// A byte with its top bit set still gives two digits, and a small value keeps its leading
		// zero.
		assertEquals("9C", LabelPrint.int2String((byte) 0x9C));
		assertEquals("A5", LabelPrint.int2String((byte) 0xA5));
		assertEquals("0F", LabelPrint.int2String((byte) 0x0F));
	}
}
