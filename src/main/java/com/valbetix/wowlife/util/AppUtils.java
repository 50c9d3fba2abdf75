package com.valbetix.wowlife.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.ResponseInfo;
import com.valbetix.wowlife.activity.DebugConfig;
import com.valbetix.wowlife.activity.R;
import com.valbetix.wowlife.common.ActivityBase;
import com.valbetix.wowlife.common.UserSession;
import com.valbetix.wowlife.logic.LifeService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * App-wide helpers: logging, request parameters, the loading dialog, reply messages, sizes, files
 * and the city and date data.
 */
public class AppUtils {

	/**
	 * Every log line uses this tag. The two-argument log appends its own tag, e.g. "WOWLife" +
	 * "Http".
	 */
	private static final String TAG = "WOWLife";

	/**
	 * Set by init. initDeviceInfo, initAppInfo, initScreenInfo, getHolderWidth and
	 * isWeChatInstalled all need init to have run first.
	 */
	private static Context context;

	/**
	 * Bound to the main looper, so the dialog work posted here runs on the UI thread, whichever
	 * thread posts it.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	// 同一时间只有一个加载框
	private static ProgressDialog loadingDialog;

	/**
	 * The context is kept in a static field for the rest of the process.
	 */
	public static void init(Context ctx) {
		context = ctx;
	}

	public static void initDeviceInfo() {
		LifeService.deviceId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	/**
	 * Needs init first. It also creates the storage directory and fills the city data. A missing
	 * package info leaves the version fields unset.
	 */
	public static void initAppInfo() {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			LifeService.versionCode = info.versionCode;
			LifeService.versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			log("------>initAppInfo:" + e);
		}
		// 头像裁剪等临时文件的目录
		new File(ActivityBase.STORAGE_DIR).mkdirs();
		initCityData();
	}

	public static void initScreenInfo() {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		LifeService.screenWidth = dm.widthPixels;
		LifeService.screenHeight = dm.heightPixels;
		// 列表图片、详情头图按 16:9
		LifeService.imageHeight = dm.widthPixels * 9 / 16;
		// E.g. 1080 px wide gives imageHeight 607 (9720 / 16 = 607.5, truncated), the same header
		// height, and a map height of 540.
		LifeService.headerHeight = LifeService.imageHeight;
		LifeService.mapHeight = dm.widthPixels / 2;
	}

	/**
	 * Nothing is logged unless DebugConfig.debug is set.
	 */
	public static void log(String msg) {
		if (DebugConfig.debug)
			Log.d(TAG, msg);
	}

	public static void log(String tag, String msg) {
		if (DebugConfig.debug)
			Log.d(TAG + tag, msg);
	}

	/**
	 * Logs only the result body, not the status or headers.
	 */
	public static void logResponse(ResponseInfo<?> responseInfo) {
		log("------>responseInfo.result:" + responseInfo.result);
	}

	/**
	 * Parameters every request carries; the server finds the member by member_token.
	 */
	public static List<BasicNameValuePair> getCommonParams() {
		// The order is platform, device_id, version, city_id, then member_token. city_id is the
		// selected city, so initCityData must have run first.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("platform", LifeService.platform));
		params.add(new BasicNameValuePair("device_id", LifeService.deviceId));
		params.add(new BasicNameValuePair("version", LifeService.versionName));
		params.add(new BasicNameValuePair("city_id", LifeService.selectedCityId));
		String token = UserSession.getInstance().getMemberToken();
		if (token != null)
			params.add(new BasicNameValuePair("member_token", token));
		return params;
	}

	public static void showLoading(Context ctx) {
		showLoading(ctx, true);
	}

	/**
	 * Safe from any thread: the dialog is shown on the main looper, replacing one still open.
	 */
	public static void showLoading(final Context ctx, final boolean cancelable) {
		// Any open dialog is closed first, so at most one is tracked. A finishing activity gets no
		// dialog, because showing one over a closing window fails.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				closeLoading();
				if (ctx instanceof Activity && ((Activity) ctx).isFinishing())
					return;
				// The reference is kept so that dismissLoading can close it later.
				loadingDialog = new ProgressDialog(ctx);
				loadingDialog.setCancelable(cancelable);
				loadingDialog.show();
			}
		});
	}

	/**
	 * Also posted. A dismiss called right after showLoading therefore runs after the show and
	 * closes that dialog.
	 */
	public static void dismissLoading() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				closeLoading();
			}
		});
	}

	/**
	 * Runs only on the main looper. The reference is cleared even when the dialog was already
	 * hidden.
	 */
	private static void closeLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			try {
				loadingDialog.dismiss();
			} catch (IllegalArgumentException e) {
				// the window of a closed screen is already gone
			}
		}
		// Cleared in every case, so a later show never reuses a dead dialog.
		loadingDialog = null;
	}

	/**
	 * Toasts the "message" of a server reply; a string that is no JSON reply is toasted as is.
	 */
	public static void showError(Context ctx, String reply) {
		// Any exception, not only a JSON error, falls back to the raw string. A null reply toasts
		// nothing.
		try {
			showError(ctx, new JSONObject(reply));
		} catch (Exception e) { // no JSON reply, e.g. a network failure message
			toast(ctx, reply);
		}
	}

	public static void showError(Context ctx, String reply, boolean dismissLoading) {
		if (dismissLoading)
			dismissLoading();
		showError(ctx, reply);
	}

	public static void showError(Context ctx, JSONObject reply) {
		// optString gives "" for a missing message, and an empty text is not toasted.
		toast(ctx, reply.optString("message"));
	}

	/**
	 * Called after every parsed reply: closes the loading dialog and, on success, toasts the
	 * server's message. Errors are shown by showError.
	 */
	public static void handleResponse(Context ctx, JSONObject reply) {
		dismissLoading();
		// error 0 means success. A missing error counts as -1, so nothing is toasted.
		if (reply.optInt("error", -1) == 0)
			toast(ctx, reply.optString("message"));
	}

	public static void showToast(Context ctx, int resId) {
		toast(ctx, ctx.getString(resId));
	}

	private static void toast(Context ctx, String text) {
		// Null or empty text shows nothing, so callers need not check.
		if (!TextUtils.isEmpty(text))
			Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Posted, so it also works while the screen is still being created.
	 */
	public static void showKeyboard(final EditText editText) {
		editText.postDelayed(new Runnable() {
			@Override
			public void run() {
				editText.requestFocus();
				InputMethodManager imm = (InputMethodManager) editText.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
			}
		}, 300);
	}

	public static void hideKeyboard(EditText editText) {
		InputMethodManager imm = (InputMethodManager) editText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * The keyboard resizes the screen (the comment screens follow it) and stays hidden at start.
	 */
	public static void setupActivity(Activity activity) {
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	public static int dpToPx(Context ctx, float dp) {
		// Rounds half up for positive values. E.g. 11 dp at density 1.5 gives 16.5 + 0.5 = 17 px.
		// Negative values round toward zero instead.
		return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
	}

	// 发现页分类网格（3列）的图片边长
	public static int getImageSize(Activity activity) {
		// E.g. 1080 px wide gives 360. Any remainder pixels are dropped.
		return LifeService.screenWidth / 3;
	}

	// 整行图片
	public static int getItemWidth() {
		return LifeService.screenWidth;
	}

	public static int getItemHeight() {
		return LifeService.imageHeight;
	}

	// 侧滑删除按钮的宽度
	public static int getHolderWidth() {
		// 80 dp, e.g. 240 px at density 3. Needs init first.
		return dpToPx(context, 80);
	}

	// 评论里缩略图的边长
	public static int getGridItemWidth() {
		// E.g. 1080 px wide gives 270.
		return LifeService.screenWidth / 4;
	}

	public static int getBannerHeight() {
		// Half the screen width, e.g. 540 on a 1080 px screen.
		return LifeService.screenWidth / 2;
	}

	public static int getColor(Context ctx, int colorRes) {
		return ctx.getResources().getColor(colorRes);
	}

	/**
	 * The server's image_color ("ff8800", "#ff8800" or "0xff8800") as "#RRGGBB"; black when it is
	 * none.
	 */
	public static String formatColor(String imageColor) {
		// Only one prefix is stripped, and only at the start. " #FF8800 " gives "#FF8800"; "fff",
		// an 8-digit value or null gives "#000000".
		String hex = imageColor == null ? "" : imageColor.trim().replaceFirst("^(#|0x|0X)", "");
		return hex.matches("[0-9a-fA-F]{6}") ? "#" + hex : "#000000";
	}

	/**
	 * How the ¥ mark before a price shows: 0 no price (hidden, space kept), 1 a number (shown), 2 a
	 * text such as "免费" (removed).
	 */
	public static int getPriceType(String priceDesc) {
		if (TextUtils.isEmpty(priceDesc))
			return 0;
		// Digits and dots, optionally a range. "38", "20-50" and "9.9~19.9" give 1; "38元" and "免费"
		// give 2.
		return priceDesc.trim().matches("[0-9.]+([-~][0-9.]+)?") ? 1 : 2;
	}

	public static String getFileName(String url) {
		// The text after the last '/'. A URL without '/' comes back whole, and any query string is
		// kept.
		return url.substring(url.lastIndexOf('/') + 1);
	}

	/**
	 * Both directories must end with a separator, because the file name is appended directly. An
	 * existing target file is overwritten, and a failure is only logged.
	 */
	public static void copyFile(String srcDir, String dstDir, String fileName) {
		new File(dstDir).mkdirs();
		try {
			InputStream in = new FileInputStream(srcDir + fileName);
			OutputStream out = new FileOutputStream(dstDir + fileName);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
		} catch (IOException e) {
			log("------>copyFile:" + e);
		}
	}

	/**
	 * Deletes the directory and everything in it.
	 */
	public static void deleteDirectory(String dir) {
		// Children go first, because File.delete removes only empty directories. listFiles is null
		// for a missing path or a plain file.
		File[] files = new File(dir).listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory())
					deleteDirectory(file.getPath());
				else
					file.delete();
			}
		}
		// For a plain file path this still deletes the file.
		new File(dir).delete();
	}

	public static void deleteFile(String path) {
		File file = new File(path);
		// Only plain files are deleted. A directory path is left alone.
		if (file.isFile())
			file.delete();
	}

	public static void clearCache(Context ctx) {
		// Also removes the cache directory itself.
		deleteDirectory(ctx.getCacheDir().getPath());
	}

	/**
	 * MD5 of the UTF-8 bytes, as hex.
	 */
	public static String encrypt(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			// Signum 1 keeps the value positive, and %032x pads with zeros, so a digest with
			// leading zero bytes still gives 32 hex digits.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			// Java requires both MD5 and UTF-8 to be present, so this is not expected to throw.
			throw new RuntimeException(e);
		}
	}

	public static boolean isWeChatInstalled() {
		try {
			// Any installed package with this name counts. Its version is not checked.
			context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Offers the text and picture to the apps that share.
	 */
	public static void faceShare(Activity activity, String text, Bitmap bitmap) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// insertImage saves the bitmap to the gallery and returns its URI, or null on failure. In
		// that case only the text is sent, as text/plain.
		String imageUri = bitmap == null ? null : MediaStore.Images.Media.insertImage(
				activity.getContentResolver(), bitmap, null, text);
		if (imageUri != null) {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUri));
		}
		// A null title leaves the chooser title to the system.
		activity.startActivity(Intent.createChooser(intent, null));
	}

	public static String createShareTextCoupon(Context ctx, String title) {
		return "我在" + ctx.getString(R.string.app_name) + "领到了优惠券：" + title;
	}

	/**
	 * Calls a method by reflection, also a non-public one of a superclass. A failure is logged and
	 * gives null.
	 */
	public static Object invokeMethod(Object target, String name, Object[] args, Class<?>[] types) {
		// Walks from the runtime class up to Object. The first class declaring these exact
		// parameter types wins, so an override runs rather than its super method. Primitives need
		// int.class, not Integer.class.
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Method method = c.getDeclaredMethod(name, types);
				method.setAccessible(true);
				return method.invoke(target, args);
			} catch (NoSuchMethodException e) {
				// look in the superclass
			} catch (Exception e) {
				// An exception thrown by the method itself also ends here. The null it returns
				// looks the same as a void method or a missing method.
				log("------>invokeMethod " + name + ":" + e);
				return null;
			}
		}
		log("------>invokeMethod: no method " + name);
		return null;
	}

	/**
	 * Fills LifeService.cityList once and restores the city saved by SelectCityActivity (Shanghai
	 * by default).
	 */
	public static void initCityData() {
		// Filled only once per process. Later calls only restore the saved city.
		if (LifeService.cityList == null) {
			// The third value is the foreign flag: "1" makes selectCity set LifeService.isForeign.
			String[][] cities = { { "1", "上海", "0" }, { "2", "北京", "0" }, { "3", "广州", "0" },
					{ "4", "深圳", "0" }, { "5", "杭州", "0" }, { "6", "东京", "1" } };
			LifeService.cityList = new ArrayList<HashMap<String, String>>();
			for (String[] city : cities) {
				HashMap<String, String> row = new HashMap<String, String>();
				row.put("id", city[0]);
				row.put("city", city[1]);
				row.put("status", "Active");
				row.put("foreign", city[2]);
				LifeService.cityList.add(row);
			}
		}
		// The file name "WOW Life" and key "selected_city_id" must match where the chosen city is
		// saved.
		SharedPreferences settings = context.getSharedPreferences("WOW Life", Context.MODE_PRIVATE);
		// The default is row 0's id. That is Shanghai only on the first fill; on later calls row 0
		// is the city selected last.
		String cityId = settings.getString("selected_city_id", LifeService.cityList.get(0).get("id"));
		// A saved id missing from the list selects nothing, so selectedCity and selectedCityId
		// keep their previous values.
		for (int i = 0; i < LifeService.cityList.size(); i++) {
			if (cityId.equals(LifeService.cityList.get(i).get("id"))) {
				selectCity(i);
				break;
			}
		}
	}

	/**
	 * Makes row index the current city; it moves to the top of the list.
	 */
	public static void selectCity(int index) {
		// A move, not a swap. With [A, B, C], selectCity(2) gives [C, A, B], so earlier positions
		// no longer match.
		HashMap<String, String> row = LifeService.cityList.remove(index);
		LifeService.cityList.add(0, row);
		LifeService.selectedCity = row.get("city");
		LifeService.selectedCityId = row.get("id");
		LifeService.isForeign = "1".equals(row.get("foreign"));
	}

	/**
	 * A list of the cities under cityView; a pick selects the city, shows it and is passed on.
	 */
	public static void showCityPicker(Activity activity, final TextView cityView,
			final AdapterView.OnItemClickListener listener) {
		List<String> names = new ArrayList<String>();
		// Names are listed in cityList's current order, so a popup position is a cityList index
		// until selectCity reorders the list.
		for (HashMap<String, String> row : LifeService.cityList) {
			names.add(row.get("city"));
		}
		final ListPopupWindow popup = new ListPopupWindow(activity);
		popup.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names));
		popup.setAnchorView(cityView);
		popup.setModal(true);
		popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The listener gets the popup position after the move, so it must read the chosen
				// city from LifeService, as CityPickCallback does.
				popup.dismiss();
				selectCity(position);
				cityView.setText(LifeService.selectedCity);
				listener.onItemClick(parent, view, position, id);
			}
		});
		popup.show();
	}

	/**
	 * The filter button is selected while the filter menu is open; the menu shows once its tags arrive.
	 */
	public static void showFilterMenu(Activity activity, ImageView filterView) {
		filterView.setSelected(true);
	}

	public static String getTodayDateCn() {
		Calendar calendar = Calendar.getInstance();
		// MONTH is 0-based, hence the +1. 5 March gives "3月5日".
		return (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DATE) + "日";
	}

	public static String getTodayWeekCn() {
		String[] names = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so minus 1 indexes a Sunday-first array.
		return names[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
	}

	public static String getTodayWeek() {
		return ActivityBase.WEEK_NAMES[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
	}

	/**
	 * An unknown name gives 0, the same index as "周日".
	 */
	public static int getWeekIndex(String week) {
		for (int i = 0; i < ActivityBase.WEEK_NAMES.length; i++) {
			if (ActivityBase.WEEK_NAMES[i].equals(week))
				return i;
		}
		return 0;
	}

	public static int getDaysInMonth() {
		// Days in the current month, e.g. 29 for a leap-year February.
		return Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * The nearby screens show the place description of the last location fix as their title.
	 */
	public static boolean hasCustomTitle() {
		// A null or empty description means there is no custom title.
		return !TextUtils.isEmpty(LifeService.locationDesc);
	}

	public static String getCustomTitle() {
		return LifeService.locationDesc;
	}
}
