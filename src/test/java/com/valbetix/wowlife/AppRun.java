package com.valbetix.wowlife;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.example.choosepic.util.ImageFileUtil;
import com.valbetix.wowlife.activity.LogoActivity;
import com.valbetix.wowlife.activity.MainTabActivity;
import com.valbetix.wowlife.activity.R;
import com.valbetix.wowlife.common.ActivityBase;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowViewGroup;

/** Runs the app under Robolectric as a user would: the stand-in server, the main looper, screens started by screens. */
public final class AppRun {

	/**
	 * Holds only static helpers and is never instantiated.
	 */
	private AppRun() {
	}

	/** Starts the stand-in backend (stubs/server) once per JVM. */
	public static void server() {
		server.StubServer.start();
	}

	/**
	 * Lets the main looper run, advancing its clock, while background requests answer; returns as soon as the
	 * condition holds, or false after about the given time.
	 */
	public static boolean runUntil(BooleanSupplier condition, long millis) {
		// The deadline uses the wall clock, not the looper clock, because idleFor moves the looper
		// clock forward on each pass while background threads need real time to answer.
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			// Each pass advances the paused main looper by 50 ms so delayed posts run. The 10 ms
			// sleep then gives worker threads real time to deliver their replies.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// Restores the interrupt flag and keeps polling until the condition holds or the
				// deadline passes.
				Thread.currentThread().interrupt();
			}
		}
		return true;
	}

	/** Runs until the activity starts another one, and builds that one with the intent it was given. */
	public static <T extends Activity> T follow(Activity from, Class<T> type, long millis) {
		Intent[] next = new Intent[1];
		// A screen may start the next one through itself or through the application, so both
		// queues are checked. getNextStartedActivity takes the intent off the queue, and the array
		// carries it out of the lambda.
		boolean started = runUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null
				|| (next[0] = shadowOf(from.getApplication()).getNextStartedActivity()) != null, millis);
		if (!started) {
			throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
		}
		if (!type.getName().equals(next[0].getComponent().getClassName())) {
			throw new AssertionError("started " + next[0].getComponent().getClassName() + ", not " + type.getName());
		}
		// Builds the activity from the very intent that was started, so its extras reach the new
		// screen.
		return Robolectric.buildActivity(type, next[0]).setup().get();
	}

	/** The texts of the TextViews now shown on the screen, in layout order. */
	public static List<String> visibleTexts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// isShown is false when this view or any ancestor is hidden, so a whole hidden subtree
		// adds nothing.
		if (!view.isShown()) {
			return;
		}
		// Empty TextViews are left out, so the asserted lists hold only texts the user can read.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	/** Starts the app from its splash screen and returns the tab screen the splash hands over to. */
	public static MainTabActivity start() {
		server();
		return follow(Robolectric.buildActivity(LogoActivity.class).setup().get(), MainTabActivity.class, 20000);
	}

	/** Hosts a fragment that no screen hosts in the tab screen's container, as the screen hosts its tabs. */
	public static <F extends Fragment> F host(F fragment) {
		// The commit is asynchronous. The fragment attaches only when the main looper next runs,
		// for example inside runUntil.
		start().getSupportFragmentManager().beginTransaction().replace(R.id.realtabcontent, fragment).commit();
		return fragment;
	}

	/** Scrolls the list to its last row and lets it rest there; true if the list then grows (a next page). */
	public static boolean loadsMore(AbsListView list, long millis) {
		int had = list.getCount();
		list.setSelection(had - 1);
		// Lets layout bring the last row on screen before the idle state is reported; the list
		// decides on paging at that idle report.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		return runUntil(() -> list.getCount() > had, millis);
	}

	/** Scrolls the list near its top, then drags it down a long way and lets go: a pull to refresh. */
	public static void pullDown(AbsListView list) {
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		long down = SystemClock.uptimeMillis();
		// Sends 21 events, y = 0, 100, …, 2000 at times down + y, with x fixed at 100; only the
		// first is ACTION_DOWN.
		for (int y = 0; y <= 2000; y += 100) {
			list.onTouchEvent(MotionEvent.obtain(down, down + y, y == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.onTouchEvent(MotionEvent.obtain(down, down + 2000, MotionEvent.ACTION_UP, 100, 2000, 0));
	}

	/** Drags a finger across a view, from (x, y) by (dx, dy) in its own coordinates, e.g. a swipe along a row. */
	public static void drag(View view, float x, float y, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Each move covers i/10 of the way, 20 ms apart. For example, i = 5 gives (x + dx/2, y
			// + dy/2) at t + 100. The UP at t + 220 follows the last move at t + 200.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}

	/** Posts a form to the stand-in server, as the app does, and returns its reply: what the server recorded. */
	public static String post(String path, String form) {
		try {
			HttpURLConnection http = (HttpURLConnection) new URL("http://api.example/api/" + path).openConnection();
			http.setDoOutput(true);
			// With doOutput set, HttpURLConnection sends a POST; getInputStream then sends the
			// form and waits for the reply.
			http.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
			return new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Each test has its own storage, while the app fixes its folders (STORAGE_DIR, ImageFileUtil.saveDir) once per
	 * JVM: points them at one another and lets the file provider read its roots afresh, as in one run of the app.
	 */
	public static void sameStorage() throws ReflectiveOperationException {
		// The external storage root becomes the parent of STORAGE_DIR, so the app's fixed folder
		// lies inside this test's storage.
		ShadowEnvironment.setExternalStorageDirectory(new File(ActivityBase.STORAGE_DIR).getParentFile().toPath());
		ImageFileUtil.saveDir = RuntimeEnvironment.getApplication().getFilesDir().getPath() + "/choosepic/";
		// FileProvider caches the roots of each authority in the static sCache. Clearing it makes
		// the next lookup read the roots again for this test's folders. This depends on the field
		// keeping that name.
		Field roots = FileProvider.class.getDeclaredField("sCache");
		roots.setAccessible(true);
		((Map<?, ?>) roots.get(null)).clear();
	}

	/**
	 * Empty shadows that replace Robolectric's default TabHost ones, so the real TabHost runs (its tab views are
	 * there, as on a device); robolectric.properties gives them to every test.
	 */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	/**
	 * Has no methods, so the real TabSpec code runs too.
	 */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
