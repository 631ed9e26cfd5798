package kr.velrito.android.hansabook;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start command (README): runs the app from its launcher under Robolectric against the
 * stand-in server and prints each screen it reaches. With -Dhansabook.login=id:password it also
 * logs that user in. Not part of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		AppDriver.startServer();
		show(AppDriver.launch().get());
		ActivityController<LoginActivity> login = AppDriver.next(LoginActivity.class);
		show(login.get());
		String account = System.getProperty("hansabook.login");
		if (account != null) {
			// A limit of 2 keeps a password containing ':' whole. A value without ':' throws
			// ArrayIndexOutOfBoundsException.
			AppDriver.logIn(login.get(), account.split(":", 2)[0], account.split(":", 2)[1]);
			ActivityController<ShowTableLay> shelf = AppDriver.next(ShowTableLay.class);
			// The shelf counts as loaded either when the empty text shows or once the table has a
			// row, so an account without books also ends the wait.
			AppDriver.waitFor("the shelf", () -> shelf.get().findViewById(R.id.empty_TextView).getVisibility() == android.view.View.VISIBLE
					|| ((android.view.ViewGroup) shelf.get().findViewById(R.id.store_table)).getChildCount() > 0);
			show(shelf.get());
		}
	}

	private static void show(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName() + ": " + AppDriver.texts(activity.getWindow().getDecorView()));
	}
}
