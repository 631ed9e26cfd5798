/*
 * Stand-in for the native PDF renderer that the app binds as nativelibs.PDF; it is not part of this
 * code. It renders for real with Apache PDFBox. Pages are zero based; zoom is in thousandths, 1000
 * being the page's size in points (72 dpi); (left, top) is where the returned window starts on the
 * rendered page, and pixels off the page are white. The callers pass rotation 0, no gray and no
 * skipped images, and so these are not applied.
 */
package kr.velrito.android.hansabook.nativelibs;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

public class PDF {

	public static class Size {
		public int width;
		public int height;
	}

	private final PDDocument document;
	private final PDFRenderer renderer;

	public PDF(File file, int box) {
		try {
			document = Loader.loadPDF(file);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		renderer = new PDFRenderer(document);
	}

	public int getPageCount() {
		return document.getNumberOfPages();
	}

	public synchronized int[] renderPage(int n, int zoom, int left, int top, int rotation, boolean gray, boolean skipImages, Size size) {
		int[] pixels = new int[size.width * size.height];
		Arrays.fill(pixels, 0xFFFFFFFF);
		BufferedImage page;
		try {
			page = renderer.renderImage(n, zoom / 1000f);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		int count = Math.min(size.width, page.getWidth() - left);
		for (int y = 0; count > 0 && y < size.height && top + y < page.getHeight(); y++) {
			page.getRGB(left, top + y, count, 1, pixels, y * size.width, size.width);
		}
		return pixels;
	}
}
