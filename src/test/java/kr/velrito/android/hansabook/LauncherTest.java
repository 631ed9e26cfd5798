/*
 * Two Robolectric checks that need no server: the launcher activity shows a bitmap splash and
 * hands over to login, and the file chooser renders the second page of a PDF at a fixed path. The
 * page shown is compared pixel for pixel with pages rendered directly through the PDF class.
 */
package kr.velrito.android.hansabook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.util.Arrays;

import kr.velrito.android.hansabook.nativelibs.PDF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void launcherShowsSplashThenLogin() throws Exception {
		ActivityController<? extends Activity> intro = AppDriver.launch();
		assertEquals(Intro.class, intro.get().getClass());
		assertTrue(intro.get().findViewById(R.id.intro_LinearLayout).getBackground() instanceof BitmapDrawable);
		AppDriver.next(LoginActivity.class);
		// The splash finishes itself once it has started the login screen.
		assertTrue(intro.get().isFinishing());
	}

	@Test
	public void chooseFileShowsSecondPageOfFixedFile() throws Exception {
		// The chooser opens this fixed path, so the sample lesson PDF is copied there first,
		// replacing any earlier copy.
		File file = new File("/mnt/sdcard/download/14ch.pdf");
		file.getParentFile().mkdirs();
		java.nio.file.Files.copy(new File("stubs/server/data/pdf/lesson_a.pdf").toPath(), file.toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);

		ChooseFileActivity activity = Robolectric.buildActivity(ChooseFileActivity.class).setup().get();
		FullScrollZoomView view = (FullScrollZoomView) ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
		Bitmap shown = ((BitmapDrawable) ((ImageView) view.getChildAt(0)).getDrawable()).getBitmap();
		assertEquals(960, shown.getWidth());
		assertEquals(1600, shown.getHeight());

		int[] pixels = new int[960 * 1600];
		shown.getPixels(pixels, 0, 960, 0, 0, 960, 1600);
		// More than two distinct colours means a page was actually drawn, not a blank or two-tone
		// bitmap.
		assertTrue(Arrays.stream(pixels).distinct().count() > 2);

		PDF.Size size = new PDF.Size();
		size.width = 960;
		size.height = 1600;
		PDF pdf = new PDF(file, 2);
		Bitmap first = Bitmap.createBitmap(pdf.renderPage(0, 1800, 100, 0, 0, false, false, size), 960, 1600, Bitmap.Config.RGB_565);
		Bitmap second = Bitmap.createBitmap(pdf.renderPage(1, 1800, 100, 0, 0, false, false, size), 960, 1600, Bitmap.Config.RGB_565);
		// Pages 0 and 1 are rendered with identical arguments, and only the second equals what the
		// screen shows.
		assertTrue(second.sameAs(shown));
		assertTrue(!first.sameAs(shown));
	}
}
