/*
 * Checks the screens that list a user's subjects and the scaling that sizes them, rendering with
 * Robolectric's native graphics so drawn pixels can be read. The shelf table, the subject list and
 * the grid are each reached after logging in and checked for their rows, cover colours and the
 * chasi list they open. drawShelves and the last two tests check how ShelvesView and Utils scale
 * views against a 480 x 800 reference screen. colorOf takes a drawable's centre pixel as its
 * colour, which the cover and shelf checks compare.
 */
package kr.velrito.android.hansabook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Arrays;

import kr.velrito.android.hansabook.commons.Utils;
import kr.velrito.android.hansabook.dto.SubjectDto;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShelfTest {

	@Before
	public void startServer() throws Exception {
		// Logins and subject lists all come from the stub server, so it runs before every test.
		AppDriver.startServer();
	}

	/**
	 * Fails with a ClassCastException for any drawable that is not a BitmapDrawable.
	 */
	private static int colorOf(Drawable drawable) {
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	@Test
	public void shelfShowsSubjectsThreeToARowAndOpensChasiList() throws Exception {
		ShowTableLay shelf = AppDriver.loginToShelf().get();
		TableLayout table = (TableLayout) shelf.findViewById(R.id.store_table);
		AppDriver.waitFor("the shelf rows", () -> table.getChildCount() > 0);
		// Four subjects at three to a row give two rows: 3 and 1.
		assertEquals(2, table.getChildCount());
		assertEquals(View.GONE, shelf.findViewById(R.id.empty_TextView).getVisibility());

		TableRow first = (TableRow) table.getChildAt(0);
		TableRow second = (TableRow) table.getChildAt(1);
		assertEquals(Arrays.asList("경영학원론", "회계원리", "마케팅관리론"), AppDriver.texts(first));
		assertEquals(Arrays.asList("경제학개론"), AppDriver.texts(second));
		// A row keeps seven children even with one subject: covers sit at children 1, 3 and 5, as
		// read below, and the rest pad the row.
		assertEquals(7, second.getChildCount());

		// AppSubDiv 1, 2 and 10 give three different covers, and the fillers a fourth.
		int c1 = colorOf(first.getChildAt(1).getBackground());
		int c2 = colorOf(first.getChildAt(3).getBackground());
		int c10 = colorOf(first.getChildAt(5).getBackground());
		// In the second row only child 1 holds a subject, so child 3 is a filler.
		int filler = colorOf(second.getChildAt(3).getBackground());
		assertEquals(4, Arrays.asList(c1, c2, c10, filler).stream().distinct().count());
		assertEquals(c10, colorOf(shelf.getResources().getDrawable(R.drawable.sel_bg_bt_05)));

		// Clicking the second cover opens the chasi list titled with that subject.
		first.getChildAt(3).performClick();
		ChasiListActivity chasiList = AppDriver.next(ChasiListActivity.class).get();
		assertEquals("회계원리", ((TextView) chasiList.findViewById(R.id.chasilist_titleBarTitle_TextView)).getText().toString());
	}

	@Test
	public void shelfOfUserWithoutSubjectsShowsEmptyText() throws Exception {
		AppDriver.launch();
		LoginActivity login = AppDriver.next(LoginActivity.class).get();
		AppDriver.logIn(login, "student2", "pass5678");
		ShowTableLay shelf = AppDriver.next(ShowTableLay.class).get();
		// Waits on the empty text rather than on rows, since for this user no rows ever come.
		AppDriver.waitFor("the empty text", () -> shelf.findViewById(R.id.empty_TextView).getVisibility() == View.VISIBLE);
		assertEquals(0, ((ViewGroup) shelf.findViewById(R.id.store_table)).getChildCount());
	}

	@Test
	public void subjectListShowsPeriodsOpensChasiListAndAsksBeforeQuitting() throws Exception {
		AppDriver.loginToShelf();
		ActivityController<SubjectListActivity> controller = Robolectric.buildActivity(SubjectListActivity.class).setup();
		SubjectListActivity list = controller.get();
		ListView listView = AppDriver.loadedList(list, R.id.subjectlist_ListView);
		// The four subjects of the logged-in user, as on the shelf.
		assertEquals(4, listView.getAdapter().getCount());
		View row = AppDriver.row(listView, "마케팅관리론");
		assertEquals(Arrays.asList("마케팅관리론", "학습기간 : 2026-09-01 ~ 2026-12-20"), AppDriver.texts(row));

		// indexOfChild equals the adapter position only while the list is scrolled to the top, as
		// it is here.
		listView.performItemClick(row, listView.indexOfChild(row), 0);
		ChasiListActivity chasiList = AppDriver.next(ChasiListActivity.class).get();
		// The chasi list receives the chosen subject as a SubjectDto extra.
		assertEquals("S103", ((SubjectDto) chasiList.getIntent().getSerializableExtra("EXTRA_KEY_SUBJECT")).getSubID());

		list.onBackPressed();
		AppDriver.answer("종료 하시겠습니까?", DialogInterface.BUTTON_NEGATIVE);
		// Answering no keeps the list open; answering yes at 268 finishes it.
		assertFalse(list.isFinishing());
		list.onBackPressed();
		AppDriver.answerYes("종료 하시겠습니까?");
		assertTrue(list.isFinishing());
	}

	@Test
	public void shelfGridDrawsTitledCoversAndOpensChasiList() throws Exception {
		AppDriver.loginToShelf();
		ShowShelfView shelfView = Robolectric.buildActivity(ShowShelfView.class).setup().get();
		GridView grid = (GridView) shelfView.findViewById(R.id.grid_shelves);
		// The adapter is set only after the subjects load, so the grid is laid out only after that
		// wait.
		AppDriver.waitFor("the grid", () -> grid.getAdapter() != null);
		AppDriver.layOut(grid);
		assertEquals(4, grid.getChildCount());

		TextView title = (TextView) grid.getChildAt(2).findViewById(R.id.title);
		assertEquals("마케팅관리론", title.getText().toString());
		// Index 3 of the compound drawables is the bottom one, which holds the cover image.
		Drawable cover = title.getCompoundDrawables()[3];
		Bitmap plain = ((BitmapDrawable) shelfView.getResources().getDrawable(R.drawable.book_6)).getBitmap();
		assertEquals(plain.getWidth(), cover.getIntrinsicWidth());
		Bitmap drawn = Bitmap.createBitmap(plain.getWidth(), plain.getHeight(), Bitmap.Config.ARGB_8888);
		cover.setBounds(0, 0, plain.getWidth(), plain.getHeight());
		cover.draw(new Canvas(drawn));
		assertEquals(plain.getPixel(0, 0), drawn.getPixel(0, 0));
		// Same size and corner pixel as the plain book image but different pixels overall: the
		// cover is the book image with the title drawn on it.
		assertFalse(plain.sameAs(drawn));

		Bitmap shelves = Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888);
		grid.draw(new Canvas(shelves));
		// The grid draws the shelf image behind its items, so a pixel near its corner has the
		// shelf's colour.
		assertEquals(colorOf(shelfView.getResources().getDrawable(R.drawable.bookshelf)), shelves.getPixel(2, 2));

		grid.performItemClick(grid.getChildAt(2), 2, 0);
		ChasiListActivity chasiList = AppDriver.next(ChasiListActivity.class).get();
		assertEquals("마케팅관리론", ((TextView) chasiList.findViewById(R.id.chasilist_titleBarTitle_TextView)).getText().toString());
	}

	/** Lays the bookshelf grid out on a screen of this size, its scale worked out anew, and draws it. */
	private static Bitmap drawShelves(int width, int height) throws Exception {
		// At mdpi one dp is one pixel, so the screen is width by height pixels.
		RuntimeEnvironment.setQualifiers("w" + width + "dp-h" + height + "dp-mdpi");
		Field scale = ShelvesView.class.getDeclaredField("scale");
		scale.setAccessible(true);
		// ShelvesView keeps its scale in a static field; clearing it before makes it be worked out
		// for this screen, and clearing it again at 316 keeps the next call from reusing it.
		scale.set(null, null);
		View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.book_lay_main, null);
		// The second pass lays out the size that the first one scaled.
		for (int pass = 0; pass < 2; pass++) {
			// EXACTLY forces the root to the screen size on both passes.
			root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, width, height);
		}
		Bitmap drawn = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(drawn));
		scale.set(null, null);
		return drawn;
	}

	@Test
	public void shelvesCoverTheScreenAtEveryScale() throws Exception {
		int shelf = colorOf(RuntimeEnvironment.getApplication().getResources().getDrawable(R.drawable.bookshelf));
		// At the reference size the scale is exactly 1.
		assertEquals(shelf, drawShelves(480, 800).getPixel(10, 10));
		// At twice the size each 480 x 180 shelf is drawn at 960 x 360, leaving no gap.
		assertEquals(shelf, drawShelves(960, 1600).getPixel(600, 250));

		ShelvesView plain = new ShelvesView(RuntimeEnvironment.getApplication());
		plain.setLayoutParams(new ViewGroup.MarginLayoutParams(-1, -1));
		AppDriver.layOut(plain);
		Bitmap drawn = Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888);
		plain.draw(new Canvas(drawn));
		// A bare ShelvesView outside book_lay_main draws nothing there: the pixel stays 0, fully
		// transparent.
		assertEquals(0, drawn.getPixel(10, 10));
	}

	@Test
	public void scaleFollowsScreenAgainst480x800() {
		// Built without setup; getScale needs only the activity as a context.
		ShowTableLay activity = Robolectric.buildActivity(ShowTableLay.class).get();
		Utils.Scale scale = Utils.getScale(activity, 480, 800);
		assertEquals(320 / 480f, scale.scaleX, 0.001f);
		// The scales are the screen over the reference: 320 / 480 = 0.667 wide and 470 / 800 =
		// 0.5875 high.
		assertEquals(470 / 800f, scale.scaleY, 0.001f);

		TextView text = new TextView(activity);
		text.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, 30);
		text.setPadding(30, 40, 30, 40);
		ListView list = new ListView(activity);
		TextView except = new TextView(activity);
		except.setPadding(30, 40, 30, 40);
		android.widget.LinearLayout root = new android.widget.LinearLayout(activity);
		root.addView(text, new android.widget.LinearLayout.LayoutParams(300, -2));
		root.addView(list);
		root.addView(except);
		Utils.applyScale(root, scale, false, new View[] { except });
		// Text size scales by width: 30 x 0.667 = 20.
		assertEquals(20f, text.getTextSize(), 0.01f);
		assertEquals(20, text.getPaddingLeft());
		// Vertical padding uses the height scale: 40 x 0.5875 = 23.5, kept as 23.
		assertEquals(23, text.getPaddingTop());
		assertEquals(200, text.getLayoutParams().width);
		// Width 300 becomes 200, while WRAP_CONTENT (-2) is left as it is.
		assertEquals(-2, text.getLayoutParams().height);
		// Views in the exception array keep their padding.
		assertEquals(30, except.getPaddingLeft());

		Utils.Scale one = new Utils.Scale();
		one.scaleX = 1f;
		one.scaleY = 1f;
		Utils.applyScale(text, one, false, null);
		// A scale of 1 leaves the already scaled padding at 20.
		assertEquals(20, text.getPaddingLeft());
	}
}
