package com.privatix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start (mvn -Pstart test): HomeActivity under Robolectric against the backend
 * stand-in. It follows each activity that gets started and prints each screen's class, the texts
 * it shows and any toast, saving a PNG of it under target/screens. The first run is a fresh
 * install (splash, then the guide pages); then the user logs in, and the app is started again with
 * that saved login and shows each of its four tabs.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

	private int screen;

	@Test
	public void start() throws Exception {
		System.out.println("== fresh install");
		HomeActivity home = start(HomeActivity.class);
		waitFor(() -> home.findViewById(R.id.ggtu).isShown());
		show(home);
		pass(3000);
		Activity guide = follow(home);
		android.support.v4.view.ViewPager pages = guide.findViewById(R.id.pager);
		for (int page = 1; page < pages.getAdapter().getCount(); page++) {
			pages.setCurrentItem(page);
			show(guide);
		}

		System.out.println("== log in as 13800000001");
		login.LoginActivity login = start(login.LoginActivity.class);
		type(login, R.id.name, "13800000001");
		type(login, R.id.word, "123456");
		show(login);
		click(login.getWindow().getDecorView(), R.id.binding);
		Activity choose = follow(login);
		shadowOf((android.widget.ListView) choose.findViewById(R.id.listView1)).performItemClick(0);
		follow(choose);

		System.out.println("== start again with the saved login");
		HomeActivity again = start(HomeActivity.class);
		show(again);
		pass(3000);
		Activity main = follow(again);
		for (int tab : new int[] { R.id.tab_neighbor, R.id.tab_photo, R.id.tab_my, R.id.tab_home }) {
			main.findViewById(tab).performClick();
			long shown = System.currentTimeMillis() + 1500;
			waitFor(() -> System.currentTimeMillis() > shown);
			show(main);
		}
	}

	/** Starts and shows each activity that the screen starts, in turn; returns the last one. */
	private Activity follow(Activity from) throws Exception {
		Activity current = from;
		for (int i = 0; i < 5; i++) {
			Activity last = current;
			Intent[] started = new Intent[1];
			try {
				waitFor(() -> (started[0] = shadowOf(last).getNextStartedActivity()) != null);
			} catch (AssertionError timeout) {
				return current;
			}
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started[0].getComponent().getClassName());
			current = start(type, started[0]);
			pass(500);
			waitFor(() -> true);
			show(current);
			if (!last.isFinishing()) {
				return current;
			}
		}
		return current;
	}

	private void show(Activity activity) throws Exception {
		pass(200);
		View root = activity.getWindow().getDecorView();
		List<String> texts = new ArrayList<String>();
		texts(root, texts);
		System.out.println("-- screen " + (++screen) + ": " + activity.getClass().getName());
		System.out.println("   texts: " + texts);
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
			ShadowToast.reset();
		}
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		File file = new File(dir, String.format("%02d-%s.png", screen, activity.getClass().getSimpleName()));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   picture: " + file);
	}

	private static void texts(View view, List<String> out) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			String shown = text.getText().toString();
			if (shown.isEmpty() && view instanceof EditText && text.getHint() != null) {
				shown = "(" + text.getHint() + ")";
			}
			if (!shown.trim().isEmpty()) {
				out.add(shown.trim());
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
