/*
 * Robolectric tests of the login screen against a server started before each test. A right
 * password opens the shelf, a wrong one shows a toast, the save-account box fills the next login,
 * and a stopped server gives a network error dialog. One test builds request threads directly to
 * show that each keeps the server address it was built with.
 */
package kr.velrito.android.hansabook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.concurrent.atomic.AtomicReference;

import kr.velrito.android.hansabook.commons.Utils;
import kr.velrito.android.hansabook.net.JsonRequestThread;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void startServer() throws Exception {
		AppDriver.startServer();
	}

	@Test
	public void rightPasswordOpensShelfWithoutSavingThePassword() throws Exception {
		ActivityController<ShowTableLay> shelf = AppDriver.loginToShelf();
		assertEquals(AppDriver.USER, shelf.get().getLoginUserId());
		assertEquals(AppDriver.PASSWORD, shelf.get().getPassWord());
		// The shelf still receives the password, but without the save box checked the password
		// must not reach the preferences.
		assertNull(Utils.getStringByPreference(shelf.get(), "PRE_STRING_USER_PW", null));
	}

	@Test
	public void wrongPasswordShowsToastAndStays() throws Exception {
		AppDriver.launch();
		LoginActivity login = AppDriver.next(LoginActivity.class).get();
		AppDriver.logIn(login, AppDriver.USER, "wrong");
		// The login reply arrives on another thread, so the toast is awaited instead of being
		// checked at once.
		AppDriver.waitFor("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("로그인 정보가 옳지 않습니다. 다시 입력해 주세요.", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// A failed login does not even save the id.
		assertNull(Utils.getStringByPreference(login, "PRE_STRING_USER_ID", null));
	}

	@Test
	public void savedAccountFillsTheNextLoginUntilUnchecked() throws Exception {
		AppDriver.launch();
		LoginActivity login = AppDriver.next(LoginActivity.class).get();
		((CheckBox) login.findViewById(R.id.login_saveAccount_CheckBox)).setChecked(true);
		AppDriver.logIn(login, AppDriver.USER, AppDriver.PASSWORD);
		// Logging in with the box checked is what stores the account for the next launch.
		AppDriver.next(ShowTableLay.class);

		AppDriver.launch();
		LoginActivity again = AppDriver.next(LoginActivity.class).get();
		assertEquals(AppDriver.USER, ((EditText) again.findViewById(R.id.login_id_EditText)).getText().toString());
		assertEquals(AppDriver.PASSWORD, ((EditText) again.findViewById(R.id.login_pw_EditText)).getText().toString());

		((CheckBox) again.findViewById(R.id.login_saveAccount_CheckBox)).setChecked(false);
		// Unchecking the box and logging in again must clear the saved password.
		again.findViewById(R.id.login_login_Button).performClick();
		AppDriver.next(ShowTableLay.class);
		assertNull(Utils.getStringByPreference(again, "PRE_STRING_USER_PW", null));
	}

	@Test
	public void eachRequestGoesToTheServerItWasMadeFor() throws Exception {
		// Starting the second server stops the first.
		String stopped = AppDriver.startServer().getUrl();
		String running = AppDriver.startServer().getUrl();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AtomicReference<Object> reply = new AtomicReference<Object>();
		JsonRequestThread first = new JsonRequestThread(activity, running, "hakjumnote/login.asp?", null,
				reply::set, () -> reply.set("failed"), null);
		// This thread is built after the first one but never started, and it points at the stopped
		// server; if it changed where the first thread sends, the reply would be the failure
		// marker instead.
		new JsonRequestThread(activity, stopped, "hakjumnote/login.asp?", null, null, null, null);
		first.start();
		AppDriver.waitFor("the reply", () -> reply.get() != null);
		// The running server answers the login path with this JSON.
		assertEquals("[{\"result\":\"0\"}]", reply.get().toString());
	}

	@Test
	public void unreachableServerShowsNetworkError() throws Exception {
		// Stopping the new server right away leaves both address settings pointing at a server
		// that no longer answers.
		AppDriver.startServer().stop();
		AppDriver.launch();
		LoginActivity login = AppDriver.next(LoginActivity.class).get();
		AppDriver.logIn(login, AppDriver.USER, AppDriver.PASSWORD);
		AppDriver.waitFor("the error", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& "네트워크 오류".equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString()));
		assertFalse(login.isFinishing());
	}
}
