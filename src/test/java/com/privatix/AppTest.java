package com.privatix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import backend.Backend;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the app's tests: a fresh backend stand-in for each test, reached through the HTTP
 * proxy settings, and helpers that drive screens as the app itself joins them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected Backend backend;

	@Before
	public void startBackend() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		backend = Backend.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(backend.port()));
	}

	@After
	public void stopBackend() {
		controllers.clear();
		backend.stop();
	}

	/**
	 * Runs the main looper, its clock moving on as the real one does, until the condition holds
	 * (network answers arrive on other threads).
	 */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets posted and delayed work on the main looper run, as time passing would. */
	public static void pass(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static final Map<Activity, ActivityController<?>> controllers = new HashMap<Activity, ActivityController<?>>();

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		controllers.put(controller.get(), controller);
		return controller.get();
	}

	public static <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/** The screen comes back to the front, as after the screen above it finished. */
	public static void resume(Activity activity) {
		controllers.get(activity).pause().stop().restart().resume();
	}

	/** Waits for the screen to start another activity and starts it as the app would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		if (!started[0].getComponent().getClassName().equals(expected.getName())) {
			throw new AssertionError("started " + started[0].getComponent().getClassName() + ", not " + expected.getName());
		}
		return start(expected, started[0]);
	}

	/** Types into the field, which takes the focus as a tap on it would. */
	public static void type(Activity activity, int id, String text) {
		TextView field = activity.findViewById(id);
		shadowOf(activity).setCurrentFocus(field);
		field.setText(text);
	}

	public static void click(View root, int id) {
		root.findViewById(id).performClick();
	}

	/** Scrolls the list to the row and returns the row's view on the screen. */
	public static View shownRow(android.widget.AbsListView list, int position) {
		list.setSelection(position);
		pass(100);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Scrolls the list to the row and taps it. */
	public static void clickRow(android.widget.AbsListView list, int position) {
		list.performItemClick(shownRow(list, position), position, 0);
	}

	/** The row the list's adapter shows at the position. */
	public static View row(android.widget.AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static PhotoFragment photoTab(MainActivity main) {
		for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof PhotoFragment) {
				return (PhotoFragment) f;
			}
		}
		throw new AssertionError("no photo tab");
	}

	/** On the shown photo tab, adds a picture from the gallery as the user would. */
	public static void pickPhoto(MainActivity main) {
		pass(100);
		android.widget.GridView grid = main.findViewById(R.id.gridView1);
		grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.image).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.mydataitem2).performClick();
		galleryAnswers(main);
		pass(100);
	}

	/** The gallery that the screen opened answers with a picture. */
	public static void galleryAnswers(Activity screen) {
		ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		android.net.Uri picture = android.net.Uri.parse("content://media/external/images/" + System.nanoTime());
		shadowOf(screen.getContentResolver()).registerInputStream(picture, new java.io.ByteArrayInputStream(Pictures.png()));
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
	}

	private static android.widget.DatePicker datePicker(View view) {
		if (view instanceof android.widget.DatePicker) {
			return (android.widget.DatePicker) view;
		}
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			android.widget.DatePicker found = datePicker(((android.view.ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Chooses a day in the date dialog that the field opens. */
	public static void chooseDay(Activity screen, int field, int year, int month, int day) {
		click(screen.getWindow().getDecorView(), field);
		android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		datePicker(dialog.getWindow().getDecorView()).updateDate(year, month - 1, day);
		dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		pass(10);
	}

	/** Logs in through the login screens to the first community and returns the main screen. */
	public static MainActivity logIn(String phone, String password) {
		return logIn(phone, password, 0);
	}

	/** Logs in through the login screens to the community in that row and returns the main screen. */
	public static MainActivity logIn(String phone, String password, int community) {
		login.LoginActivity login = start(login.LoginActivity.class);
		type(login, R.id.name, phone);
		type(login, R.id.word, password);
		click(login.getWindow().getDecorView(), R.id.binding);
		login.ChooseaddressActivity choose = next(login, login.ChooseaddressActivity.class);
		android.widget.ListView list = choose.findViewById(R.id.listView1);
		shadowOf(list).performItemClick(community);
		return next(choose, MainActivity.class);
	}
}
