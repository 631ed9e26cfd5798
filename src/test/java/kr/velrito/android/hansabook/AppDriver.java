package kr.velrito.android.hansabook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * Drives the app as its user does: from the launcher, following each activity it starts, against
 * the stand-in server.
 */
public final class AppDriver {

	public static final String USER = "student1";
	public static final String PASSWORD = "pass1234";

	private static StubServer server;

	private AppDriver() {
	}

	/** A fresh stand-in server, with both address settings pointed at it. */
	public static StubServer startServer() throws Exception {
		// Only one server runs at a time. URLs returned by an earlier call then point at a stopped
		// server, which LoginTest relies on.
		if (server != null) {
			server.stop();
		}
		// Port 0 lets the system pick a free port, so the URL is only known now. Both properties
		// must be set again after every restart.
		server = new StubServer(0, new File("stubs/server/data"));
		System.setProperty("hansabook.api.url", server.getUrl());
		System.setProperty("hansabook.download.url", server.getUrl());
		return server;
	}

	/** Runs the main looper, letting time pass, until the condition holds. */
	public static void waitFor(String what, BooleanSupplier condition) {
		// The wait is 20 seconds overall. Each round advances the looper clock 10 ms and sleeps 10
		// ms of real time, so background threads can post their results back.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// One more idle runs whatever the step that met the condition posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the MAIN/LAUNCHER activity of the manifest. */
	public static ActivityController<? extends Activity> launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// setup takes the activity through create, start and resume.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
	}

	/** Waits for the next activity the app starts, checks its class and brings it up. */
	public static <T extends Activity> ActivityController<T> next(Class<T> type) {
		// Peeking does not consume the intent. getNextStartedActivity then removes it, so each
		// started activity is taken exactly once.
		waitFor("an activity to start", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	/** Hands the finished child's result to the activity that started it. */
	public static void returnTo(Activity parent, ActivityController<? extends Activity> child) {
		// The child must have finished itself. Its result code and intent are then handed to the
		// parent here, and the child is torn down.
		assertEquals(true, child.get().isFinishing());
		shadowOf(parent).receiveResult(child.get().getIntent(), shadowOf(child.get()).getResultCode(),
				shadowOf(child.get()).getResultIntent());
		child.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** From the launcher through the login screen to the bookshelf. */
	public static ActivityController<ShowTableLay> loginToShelf() throws Exception {
		launch();
		ActivityController<LoginActivity> login = next(LoginActivity.class);
		logIn(login.get(), USER, PASSWORD);
		return next(ShowTableLay.class);
	}

	public static void logIn(Activity login, String id, String password) {
		((EditText) login.findViewById(R.id.login_id_EditText)).setText(id);
		((EditText) login.findViewById(R.id.login_pw_EditText)).setText(password);
		login.findViewById(R.id.login_login_Button).performClick();
	}

	/** Waits until the list has an adapter, then lays it out so that its rows exist. */
	public static ListView loadedList(Activity activity, int listId) {
		ListView list = (ListView) activity.findViewById(listId);
		waitFor("the list to load", () -> list.getAdapter() != null);
		layOut(list);
		return list;
	}

	public static void layOut(View view) {
		// The 480 x 4000 exact size is tall enough to create every row these lists need. Rows
		// below 4000 px are never created, so row() would not find them.
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		view.layout(view.getLeft(), view.getTop(), view.getLeft() + 480, view.getTop() + 4000);
	}

	/** The row of a list, found by a text it shows. */
	public static View row(ListView list, String text) {
		layOut(list);
		for (int i = 0; i < list.getChildCount(); i++) {
			// Matches on a substring, and the first matching row wins.
			if (texts(list.getChildAt(i)).stream().anyMatch(t -> t.contains(text))) {
				return list.getChildAt(i);
			}
		}
		// The error lists every text the list shows, to show what was there instead.
		throw new AssertionError("no row shows " + text + " in " + texts(list));
	}

	/** Every text the view and its children show, in order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// Views that are not VISIBLE, and all their children, contribute nothing. Empty texts are
		// skipped too.
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	/** Answers the latest dialog, checking the question it asks. */
	public static void answer(String message, int button) {
		// The latest dialog must be an AlertDialog, and its message must equal the expected text
		// exactly.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void answerYes(String message) {
		answer(message, DialogInterface.BUTTON_POSITIVE);
	}
}
