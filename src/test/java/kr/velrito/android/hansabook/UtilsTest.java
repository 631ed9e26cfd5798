/*
 * Tests three helpers in Utils: the check digit of a resident registration number, the Korean
 * input filters, and a failed image download.
 */
package kr.velrito.android.hansabook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import kr.velrito.android.hansabook.commons.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void residentNumberCheckDigitIsElevenLessTheRemainderModTen() {
		assertTrue(Utils.checkJumin("9001011234547"));
		// Remainder 1 asks for a check digit of 0.
		assertTrue(Utils.checkJumin("9001011234030"));
		// Remainder 4 asks for 7; remainder plus one is no check digit.
		assertFalse(Utils.checkJumin("9001011234545"));
	}

	@Test
	public void koreanFiltersTakeTheWholeSyllableBlock() {
		// Under the InputFilter contract null accepts the text as typed and "" drops it, so a full
		// syllable is kept and a Latin letter removed.
		assertNull(Utils.FILTER_KOR.filter("힘", 0, 1, null, 0, 0));
		assertNull(Utils.FILTER_ENG_KOR_NUM.filter("힘a1", 0, 3, null, 0, 0));
		assertEquals("", Utils.FILTER_KOR.filter("a", 0, 1, null, 0, 0));
	}

	@Test
	public void failedImageDownloadGivesNoPath() throws Exception {
		StubServer server = AppDriver.startServer();
		String url = server.getUrl() + "img/cover.png";
		// Stopping the server before the request makes the download fail, and the method answers
		// null.
		server.stop();
		assertNull(Utils.saveUrlImageFile(RuntimeEnvironment.getApplication(), url));
	}
}
