/*
 * Builds one full label with LabelPrint's command builders and feeds each command through
 * buf_write into the shared static LabelBuf. It then writes the collected bytes raw to standard
 * output.
 */
package com.mellalix;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Builds one label as an app would and prints the bytes that buf_write collected.
 * Run with: mvn -B -q test -Dtest=LabelPrintExample
 */
@RunWith(RobolectricTestRunner.class)
public class LabelPrintExample {

	@Test
	public void printLabel() {
		LabelPrint.LabelDataSize = 0;
		Bitmap logo = Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888);
		logo.eraseColor(Color.WHITE);
		// One black pixel per row, stepping two columns right each row, draws a diagonal across
		// the 16 by 8 logo.
		for (int i = 0; i < 8; i++) {
			logo.setPixel(i * 2, i, Color.BLACK);
		}

		String[] label = {
				LabelPrint.label_set_page(576, 300),
				LabelPrint.label_put_box(2, 0, 0, 560, 290),
				LabelPrint.drawText(10, 10, 192, 72, "ABCDEFGHIJKLMNOPQRST", 2, 0, 0, false, false),
				LabelPrint.label_put_drawBarCode(10, 90, "123456789012", 5, 2, 60, false),
				LabelPrint.label_put_drawQrCode(400, 90, 2, 6, "https://example.com", 0),
				LabelPrint.drawGraphic(10, 200, 0, 0, logo),
				LabelPrint.label_print(0, 1) };

		for (String s : label) {
			byte[] b = s.getBytes();
			LabelPrint.buf_write(b, b.length, 0);
		}
		// Only the first LabelDataSize bytes belong to this label; the rest of LabelBuf may hold
		// older data.
		System.out.write(LabelPrint.LabelBuf, 0, LabelPrint.LabelDataSize);
		System.out.flush();
	}
}
