/*
 * Static helpers used across the app for unit conversion, input checks, lenient parsing, JSON
 * access, map and screen geometry, file and image I/O, NV21 camera-frame rotation and cropping,
 * and screen launching. Apart from the public enabled flag, nothing is stored. Each method works
 * on its arguments or on the application object from SelrelinApplication.getInstance(), which is
 * why several helpers need no context or accept a null one. Most failures are caught, printed and
 * turned into a fallback such as null, 0, -1, false, "" or a caller-given default, so callers must
 * check returned values rather than catch exceptions. The openActivity helpers all build their
 * Intent through buildIntent and then add task flags before starting.
 */
package com.selrelin.jiading.utils.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.baidu.mapapi.model.CoordUtil;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.gps.PoiNode;
import com.selrelin.jiading.service.KillSelfServer;
import com.selrelin.jiading.ui.activity.enter.LoginActivity;
import com.selrelin.jiading.ui.base.SelrelinApplication;
import com.selrelin.jiading.utils.file.FileStorage;
import com.selrelin.jiading.utils.gps.PoiAddress;
import com.selrelin.jiading.utils.gps.PoiData;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.picture.LocalMedia;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToolUtils
{
	public static Boolean enabled = true;

	/**
	 * Rounds dp to a whole number before ScreenAdapter scales it, so 1.4 dp and 0.6 dp both scale
	 * as 1. The scaled value is then rounded to the nearest pixel.
	 */
	public static int dpToPx(final Context context, final float dp)
	{
		return Math.round(ScreenAdapter.toScaledPx(Math.round(dp)));
	}

	/**
	 * Same conversion through the application context, for callers that hold no Context of their
	 * own.
	 */
	public static int dpToPx(final float dp)
	{
		return dpToPx(SelrelinApplication.getInstance().getApplicationContext(), dp);
	}

	/**
	 * Unlike dpToPx, the input is not rounded first; only ScreenAdapter's scaled value is rounded,
	 * so a scaled 10.5 becomes 11.
	 */
	public static int scaleSize(float px)
	{
		return Math.round(ScreenAdapter.toScaledPx(px));
	}

	public static boolean isNumeric(String str) {
		// Empty text passes: FormRenderer checks an optional field left empty with it.
		Pattern pattern = Pattern.compile("(-?([0-9]+\\.?[0-9]*|\\.[0-9]+))?");
		// matches() requires the whole text to fit. It accepts an optional minus, then digits with
		// an optional dot and fraction such as "12", "12." or "-3.5", or a dot-led fraction such
		// as ".5". A plus sign, an exponent like "1e3" or surrounding spaces make it fail.
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}

	/**
	 * scaledDensity folds in the user's font-size setting, so 14 sp at a scaledDensity of 3.0
	 * gives 42.0 px. The result is left unrounded, unlike dpToPx.
	 */
	public static float spToPx(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (spValue * fontScale);
	}

	public static float spToPx(float spValue) {
		return spToPx(SelrelinApplication.getInstance().getApplicationContext(), spValue);
	}

	/**
	 * Null gives an empty string, so callers can chain string calls on the result.
	 */
	public static String removeWhitespace(final String content)
	{
		if(content != null)
		{
			// The \s* branch alone covers every whitespace run, tabs and line breaks included, so
			// " a\tb\n" becomes "ab". Its empty matches between other characters replace nothing.
			final Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			final Matcher m = p.matcher(content);
			return m.replaceAll("");
		}
		return "";
	}

	/**
	 * 获取屏幕宽度
	 * @param context
	 * @return
	 */
	public static int getScreenWidth(Context context)
	{
		// Reads the width in pixels from the window manager's default display, while
		// getScreenHeight reads the resources' display metrics instead.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getWidth();
	}

	// 将从后往前第一个不为"000"的段置为"000"
	public static String zeroLastSegment(String nodeId) {
		if (TextUtils.isEmpty(nodeId)) {
			return "";
		}
		// Worked case: "001-002-000" is scanned right to left past the trailing "000", and "002"
		// is zeroed, giving "001-000-000". Text without a '-' returns "", and an id whose segments
		// are all "000" comes back unchanged.
		String[] arr = nodeId.split("-");
		if (arr == null || arr.length <= 1) {
			return "";
		}
		for (int i = (arr.length - 1); i >= 0; i--) {
			if ("000".equals(arr[i])) {
				continue;
			} else {
				arr[i] = "000";
				break;
			}
		}
		return TextUtils.join("-", arr);
	}

	// 将第一个为"000"的段置为"001"
	public static String bumpFirstZeroSegment(String nodeId) {
		if (TextUtils.isEmpty(nodeId)) {
			return "";
		}
		// Scans left to right and changes only the first "000", so "001-000-000" becomes
		// "001-001-000". An id with no "000" segment comes back unchanged, and text without a '-'
		// returns "".
		String[] arr = nodeId.split("-");
		if (arr == null || arr.length <= 1) {
			return "";
		}
		for (int i = 0; i < arr.length; i++) {
			if ("000".equals(arr[i])) {
				arr[i] = "001";
				break;
			}
		}
		return TextUtils.join("-", arr);
	}

	/**
	 * 差值不超过x即认为相等
	 * @param f1
	 * @param f2
	 * @param x
	 * @return
	 */
	public static boolean isFloatEqual(float f1, float f2, float x) {
		// Float.compare catches equal infinities and NaN paired with NaN, whose difference is NaN
		// and would fail the tolerance test below.
		if (Float.compare(f1, f2)==0) {
			return true;
		}
		// The test is inclusive, so a difference exactly equal to x still counts as equal.
		if (Math.abs(f1 - f2) <= x) {
			return true;
		}
		return false;
	}
	/**
	 * 到0.000001都相等才认为相等
	 * @param f1
	 * @param f2
	 * @return
	 */
	public static boolean isFloatEqual(float f1, float f2) {
		// At magnitudes near 1 a float step is about 0.00000012, so this tolerance allows only a
		// handful of rounding steps of difference.
		return isFloatEqual(f1, f2, 0.000001f);
	}

	/**
	 * 到0.000001都相等才认为相等
	 * @param f1
	 * @param f2
	 * @return
	 */
	public static boolean isDoubleEqual(double f1, double f2) {
		// The comparison is strict, unlike isFloatEqual, so a difference of exactly 0.000001
		// counts as unequal. NaN on either side gives false.
		if (Math.abs(f1 - f2) < 0.000001) {
			return true;
		}
		return false;
	}

	/**
	 * Empty or null text gives false before matching, even though [0-9]* alone would accept an
	 * empty string. Signs and dots are rejected.
	 */
	public static boolean isDigits(String str) {
		if (TextUtils.isEmpty(str)) {
			return false;
		}
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}

	/**
	 * Same empty and null rule as isDigits, accepting only ASCII letters and digits. "Ab12"
	 * passes, while "a-b" or non-Latin letters fail.
	 */
	public static boolean isAlphanumeric(String str) {
		if (TextUtils.isEmpty(str)) {
			return false;
		}
		Pattern pattern = Pattern.compile("[0-9A-Za-z]*");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}

	public static boolean isDecimalNumber(String str) {
		if (TextUtils.isEmpty(str)) {
			return false;
		}
		// Accepts 0, or up to ten digits without a leading zero, then an optional dot with one or
		// two decimals. "0.5" and "1234567890.12" pass; "01", "1." and "1.234" fail; negatives
		// never pass.
		Pattern pattern = Pattern.compile("^(0|[1-9][0-9]{0,9})(\\.[0-9]{1,2})?$");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}

	// 判断是否为#RRGGBB格式的颜色
	public static boolean isHexColor(String str) {
		// Needs exactly '#' plus six hex digits, so "#fa7658" passes while "#FFF" and the
		// eight-digit alpha form fail.
		Pattern pattern = Pattern.compile("^#{1}[0-9A-Fa-f]{6}$");
		Matcher isColor = pattern.matcher(str);
		return isColor.matches();
	}

	/**
	 * Keeps the items of list1 whose poi id also appears in list2, in list1's order and with
	 * list1's duplicates kept. An empty or null list2 yields an empty list. The nested loops cost
	 * list1 size times list2 size comparisons.
	 */
	public static List<PoiAddress> filterByPoiId(List<PoiAddress> list1, List<PoiAddress> list2) {
		List<PoiAddress> list1_inter_list2 = new ArrayList<PoiAddress>();
		if (list2==null || list2.size()==0) {
			return list1_inter_list2;
		}
		for (PoiAddress addr1 : list1) {
			boolean inter = false;
			for (PoiAddress addr2 : list2) {
				if (addr2.getPoiId() == addr1.getPoiId()) {
					inter = true;
					break;
				}
			}
			if (inter) {
				list1_inter_list2.add(addr1);
			}
		}
		return list1_inter_list2;
	}

	// 返回MD5十六进制串的中间16位
	public static String md5Short(String sourceStr) {
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			// The text is encoded as UTF-8, so the same input hashes alike whatever the device's
			// default charset.
			messageDigest.update(sourceStr.getBytes(StandardCharsets.UTF_8));
		} catch (NoSuchAlgorithmException e) {
			System.exit(-1);
			e.printStackTrace();
		}

		byte[] byteArray = messageDigest.digest();
		StringBuffer md5StrBuff = new StringBuffer();
		// Each byte becomes exactly two hex digits (0x0A gives "0a"), so the string is always 32
		// characters long. The slice below then picks characters 8 through 23, the middle sixteen.
		for (int i = 0; i < byteArray.length; i++) {
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
				md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
			else
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
		}
		return md5StrBuff.subSequence(8, 24).toString();
	}

	/**
	 * Returns the versionCode as text, or "" if the package lookup fails. getVersionCodeInt gives
	 * the same value as an int, with 0 as fallback.
	 */
	public static String getVersionCodeString(Context context) {
		String version = "";
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			version = info.versionCode + "";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	// 半正矢公式，12756274为地球赤道直径（米）
	public static double getGeoDistance(LatLng point1, LatLng point2) {
		// Haversine: the sum under the square root is the haversine of the central angle, and the
		// diameter constant times asin of its root gives metres. Two equator points one degree of
		// longitude apart give sinHalfLng ≈ 0.0087265 and about 111,319 m.
		double radLat1 = point1.latitude * Math.PI / 180.0;
		double radLat2 = point2.latitude * Math.PI / 180.0;
		double sinHalfLat = Math.sin((radLat1 - radLat2) / 2.0);
		double sinHalfLng = Math.sin((point1.longitude - point2.longitude) * Math.PI / 180.0 / 2.0);
		return 12756274.0 * Math.asin(Math.sqrt(sinHalfLat * sinHalfLat
				+ Math.cos(radLat1) * Math.cos(radLat2) * sinHalfLng * sinHalfLng));
	}

	/**
	 * Plain Euclidean distance in pixel units between two screen points; (0,0) and (3,4) give 5.0.
	 */
	public static double getPointDistance(Point p1,Point p2) {
		return Math.sqrt(Math.pow(p1.x-p2.x, 2)+ Math.pow(p1.y-p2.y, 2));
	}

	/**
	 * The distance comes from the Baidu SDK after CoordUtil projects both points to its internal
	 * plane. A result of -1 signals a null input or a failed projection, so check for a negative
	 * result before use.
	 */
	public static double getBaiduDistance(LatLng point1, LatLng point2) {
		double dist = -1;
		if (point1==null || point2==null) {
			return dist;
		}
		com.baidu.mapapi.model.inner.Point pt1 = CoordUtil.ll2point(point1);
		com.baidu.mapapi.model.inner.Point pt2 = CoordUtil.ll2point(point2);
		if (pt1==null || pt2==null) {
			return dist;
		}
		dist = CoordUtil.getDistance(pt1, pt2);
		return dist;
	}

	/**
	 * Uses the haversine distance, not the Baidu SDK one. The test is inclusive: a distance
	 * exactly equal to the limit counts as within.
	 */
	public static boolean isWithinDistance(LatLng point1, LatLng point2, float distance) {
		double dist = getGeoDistance(point1, point2);
		if (dist<=distance) {
			return true;
		}	else {
			return false;
		}
	}

	/**
	 * Same measure as getPointDistance, compared inclusively with distance in pixel units.
	 */
	public static boolean isPointWithinDistance(Point p1, Point p2, float distance) {
		double dist = Math.sqrt(Math.pow(p1.x-p2.x, 2)+ Math.pow(p1.y-p2.y, 2));
		if (dist<=distance) {
			return true;
		}	else {
			return false;
		}
	}

	/**
	 * Fewer than three vertices cannot enclose an area, so false is returned without testing.
	 */
	public static boolean isPointInPolygon(LatLng latlng, ArrayList<LatLng> polyLatlng) {
		if (polyLatlng==null || polyLatlng.size()<3) {
			return false;
		}
		int n = polyLatlng.size();

		// A bounding box over all vertices rejects far points before the edge loop. A point
		// exactly on the box edge still goes on to the crossing test.
		double minLat = polyLatlng.get(0).latitude;
		double maxLat = polyLatlng.get(0).latitude;
		double minLng = polyLatlng.get(0).longitude;
		double maxLng = polyLatlng.get(0).longitude;
		for (int i=1; i<n; i++) {
			if (minLat>polyLatlng.get(i).latitude) {
				minLat = polyLatlng.get(i).latitude;
			}
			if (maxLat<polyLatlng.get(i).latitude) {
				maxLat = polyLatlng.get(i).latitude;
			}
			if (minLng>polyLatlng.get(i).longitude) {
				minLng = polyLatlng.get(i).longitude;
			}
			if (maxLng<polyLatlng.get(i).longitude) {
				maxLng = polyLatlng.get(i).longitude;
			}
		}
		if (latlng.latitude<minLat || latlng.latitude>maxLat || latlng.longitude<minLng || latlng.longitude>maxLng) {
			return false;
		}
		boolean inside = false;// 是否在多边形内
		// Even-odd ray casting: j trails i, starting at the last vertex, so the pair (n-1, 0)
		// closes the ring. Each edge whose longitudes straddle the point's longitude, and which
		// lies above the point in latitude, toggles inside. The straddle test guarantees the two
		// longitudes differ, so the division never divides by zero.
		for (int i = 0, j = (n - 1); i < n; j = i++) {
			LatLng ptI = polyLatlng.get(i);
			LatLng ptJ = polyLatlng.get(j);
			// 如果取的点的横坐标在两点横坐标的之间
			// 如果取的点的纵坐标小于两点之中最大的纵坐标
			if ( (ptI.longitude > latlng.longitude) != (ptJ.longitude > latlng.longitude)
					&& (latlng.latitude < (ptJ.latitude - ptI.latitude) * (latlng.longitude - ptI.longitude) / (ptJ.longitude - ptI.longitude) + ptI.latitude)) {
				// Worked case: take the square with corners at latitude and longitude 0 and 2, and
				// the point (1, 1). Only the edges at latitude 0 and latitude 2 straddle longitude
				// 1, and only the latitude 2 edge lies above the point. One crossing means inside.
				inside = !inside;
			}
		}
		return inside;
	}

	/**
	 * Screen-point version of the same even-odd test, with x in place of latitude and y in place
	 * of longitude. An empty list returns false.
	 */
	public static boolean isPointInPolygon(Point point, List<Point> polygon) {
		int n = polygon.size();
		if (n==0) {
			return false;
		}

		double minLat = Double.MAX_VALUE;
		double maxLat = Double.MIN_VALUE;
		double minLng = Double.MAX_VALUE;
		double maxLng = Double.MIN_VALUE;
		// Gathers the bounding box over every vertex, so points clearly outside skip the edge
		// loop.
		for (int i=0; i<n; i++) {
			if (minLat>polygon.get(i).x) {
				minLat = polygon.get(i).x;
			}
			if (maxLat<polygon.get(i).x) {
				maxLat = polygon.get(i).x;
			}
			if (minLng>polygon.get(i).y) {
				minLng = polygon.get(i).y;
			}
			if (maxLng<polygon.get(i).y) {
				maxLng = polygon.get(i).y;
			}
		}
		if (point.x<minLat || point.x>maxLat || point.y<minLng || point.y>maxLng) {
			return false;
		}
		boolean inside = false;// 是否在多边形内
		// Same ring walk as the LatLng version. The straddle test on y keeps the divisor nonzero.
		for (int i=0, j=(n - 1); i<n; j=i++) {
			Point ptI = polygon.get(i);
			Point ptJ = polygon.get(j);
			// 如果取的点的横坐标在两点横坐标的之间
			// 如果取的点的纵坐标小于两点之中最大的纵坐标
			if ( (ptI.y > point.y) != (ptJ.y > point.y)
					&& (point.x < (ptJ.x - ptI.x) * (point.y - ptI.y) / (ptJ.y - ptI.y) + ptI.x)) {
				inside = !inside;
			}
		}
		return inside;
	}
	
	/*  
	 * 输出错误日志
	 */
	public static void logError(String strLogInfo) {
		Log.e("ToolUtils", strLogInfo);
	}
	
	/*
	 * 输出信息日志
	 */
	public static void logInfo(String strLogInfo) {
		// Null or empty messages are dropped before reaching Log.i.
		if (strLogInfo==null || strLogInfo.length()==0) {
			return;
		}
		Log.i("ToolUtils", strLogInfo);
	}

	/**
	 * An interrupt ends the sleep early, and the InterruptedException is only printed, not passed
	 * on.
	 */
	public static void sleepMillis(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Math.round rounds halves toward positive infinity, so 2.5f gives 3 and -2.5f gives -2.
	 */
	public static int roundToInt(float num) {
		return Math.round(num);
	}

	public static long roundToLong(double x) {
		return Math.round(x);
	}
	
	/**
	 * Null or "" give 0 without parsing. Text such as "12a", or a value beyond the int range,
	 * throws inside, is printed and also gives 0.
	 */
	public static int parseIntSafe(final String initValue) {
		if (initValue==null || "".equalsIgnoreCase(initValue)) {
			return 0;
		}
		int value = 0;
		try {
			value = Integer.parseInt(initValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Zero-default form of parseLongOrDefault.
	 */
	public static long parseLongSafe(final String initValue) {
		return parseLongOrDefault(initValue, 0);
	}
	
	/**
	 * defaultVal doubles as the result holder and is overwritten only when Long.parseLong
	 * succeeds. "42" gives 42, while "4.2" or "abc" keep the default.
	 */
	public static long parseLongOrDefault(final String initValue, long defaultVal) {
		if (initValue==null || "".equalsIgnoreCase(initValue)) {
			return defaultVal;
		}
		try {
			defaultVal = Long.parseLong(initValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultVal;
	}
	
	public static int parseIntOrDefault(final String initValue, int defaultVal) {
		if (initValue==null || "".equalsIgnoreCase(initValue)) {
			return defaultVal;
		}
		try {
			defaultVal = parseIntSafe(initValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultVal;
	}
	
	/**
	 * Boolean.parseBoolean never throws. Any non-empty text other than "true" in any letter case
	 * gives false, not defaultVal, so "yes" returns false.
	 */
	public static boolean parseBooleanOrDefault(final String initValue, boolean defaultVal) {
		if (initValue==null || "".equalsIgnoreCase(initValue)) {
			return defaultVal;
		}
		try {
			defaultVal = Boolean.parseBoolean(initValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultVal;
	}

	/**
	 * Float.parseFloat trims surrounding spaces and accepts forms such as "1e3" and "NaN". Text it
	 * rejects keeps defaultVal.
	 */
	public static float parseFloatOrDefault(final String initValue, float defaultVal) {
		if (initValue==null || "".equalsIgnoreCase(initValue)) {
			return defaultVal;
		}
		try {
			defaultVal = Float.parseFloat(initValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultVal;
	}

	/**
	 * Same rules as parseFloatOrDefault, at double precision.
	 */
	public static double parseDoubleOrDefault(final String initValue, double defaultVal) {
		if (initValue==null || "".equalsIgnoreCase(initValue)) {
			return defaultVal;
		}
		try {
			defaultVal = Double.parseDouble(initValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultVal;
	}

	/**
	 * Zero-default double parse: null, "" and unparsable text all give 0.0.
	 */
	public static double parseDoubleSafe(final String initValue) {
		if (initValue==null || "".equalsIgnoreCase(initValue)) {
			return 0.0;
		}
		double value = 0.0;
		try {
			value = Double.parseDouble(initValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	
	/**
	 * Only the #RRGGBB form reaches Color.parseColor; a wrong length or a missing '#' returns
	 * defaultColor at once.
	 */
	public static int parseColorOrDefault(final String initValue, int defaultColor) {
		if (initValue==null || "".equalsIgnoreCase(initValue)) {
			return defaultColor;
		}
		//仅支持如#fafafa，#FA7658格式，含#号
		if (initValue.length()!=7) {
			return defaultColor;
		}
		String head = initValue.substring(0, 1);
		if (!"#".equalsIgnoreCase(head)) {
			return defaultColor;
		}
		try {
			// Color.parseColor throws for bad digits such as "#GG0000", which leaves defaultColor.
			// A good value like "#FA7658" comes back opaque, as 0xFFFA7658.
			defaultColor = Color.parseColor(initValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultColor;
	}

	/**
	 * Starts the screen with no extras through openActivityClearTop. That method adds NEW_TASK and
	 * RESET_TASK_IF_NEEDED; no CLEAR_TOP flag is set by it.
	 */
	public static void openActivity(Activity activity,Class<?> activityClass){
		openActivityClearTop(activity, activityClass,new HashMap<String, Object>());
	}

	/**
	 * 激活Activity
	 */
	public static void openActivityFromFragment(Fragment fragment, Class<?> cls){
		// Fragment form: the start goes through the fragment, so its host Activity launches the
		// screen.
		openActivityClearTop(fragment,cls,new HashMap<String, Object>());
	}

	/**
	 * One-extra convenience overloads: the value is boxed into the map, and buildIntent routes it
	 * to the matching putExtra by its type. The three overloads differ only in the value type.
	 */
	public static void openActivityWithExtra(Activity activity, Class<?> activityClass,String key, boolean value){
		Map<String, Object> map = new HashMap<>();
		map.put(key,value);
		openActivityClearTop(activity,activityClass,map);
	}
	public static void openActivityWithExtra(Activity activity, Class<?> activityClass, String key, String value){
		Map<String, Object> map = new HashMap<>();
		map.put(key,value);
		openActivityClearTop(activity,activityClass,map);
	}
	public static void openActivityWithExtra(Activity activity, Class<?> activityClass, String key, int value){
		Map<String, Object> map = new HashMap<>();
		map.put(key,value);
		openActivityClearTop(activity,activityClass,map);
	}

	/**
	 * 激活一个Activity
	 * @param context       界面上下文
	 * @param activityClass 需要激活的Activity
	 * @param extras        需要携带的参数
	 */
	public static void openActivityClearTop(Context context, Class<?> activityClass, Map<String, Object> extras){
		// NEW_TASK is needed when the context is the application or a service rather than an
		// Activity, since those have no task of their own. RESET_TASK_IF_NEEDED applies task-reset
		// handling when an existing task is brought forward.
		Intent intent = buildIntent(extras);
		intent.setClass(context, activityClass);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		context.startActivity(intent);
	}

	/**
	 * 在新任务中激活一个Activity
	 * @param context       界面上下文
	 * @param cls 需要激活的Activity
	 * @param extras        需要携带的参数
	 */
	public static void openActivityNewTask(Context context, Class<?> cls, Map<String, Object> extras){
		// Only NEW_TASK is set here, so an existing task is brought forward without the reset
		// handling.
		Intent intent = buildIntent(extras);
		intent.setClass(context, cls);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * The Activity overloads start from the Activity itself, but NEW_TASK still applies, so task
	 * placement follows the target's affinity.
	 */
	public static void openActivityClearTop(Activity activity, Class<?> activityClass, Map<String, Object> extras){
		Intent intent = buildIntent(extras);
		intent.setClass(activity, activityClass);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		activity.startActivity(intent);
	}

	public static void openActivityNewTask(Activity activity, Class<?> activityClass, Map<String, Object> extras){
		Intent intent = buildIntent(extras);
		intent.setClass(activity, activityClass);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	/**
	 * 在新任务中激活一个Activity
	 * @param fragment       界面上下文
	 * @param cls 需要激活的Activity
	 * @param extras        需要携带的参数
	 */
	public static void openActivityNewTask(Fragment fragment, Class<?> cls, Map<String, Object> extras){
		// The fragment must be attached: getContext() supplies the package for setClass, and
		// startActivity goes through the host.
		Intent intent = buildIntent(extras);
		intent.setClass(fragment.getContext(), cls);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		fragment.startActivity(intent);
	}

	/**
	 * 在新任务中激活Activity，必要时重置任务栈
	 * @param fragment       界面上下文
	 * @param cls 需要激活的Activity
	 * @param extras        需要携带的参数
	 */
	public static void openActivityClearTop(Fragment fragment, Class<?> cls, Map<String, Object> extras){
		Intent intent = buildIntent(extras);
		intent.setClass(fragment.getContext(), cls);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		fragment.startActivity(intent);
	}



	/**
	 * 构建一个包含参数的Intent
	 * @param extras 需要携带的参数
	 * @return 构建完成的对象
	 */
	public static Intent buildIntent(Map<String, Object> extras){
		// Each map value is copied with the typed putExtra that matches its runtime class, so a
		// Boolean from openActivityWithExtra becomes a boolean extra. Values of any other type,
		// null included, are skipped.
		Intent intent = new Intent();
		for (Map.Entry<String, Object> entry : extras.entrySet()){
			if (entry.getValue() instanceof String)
				intent.putExtra(entry.getKey(), (String)entry.getValue());
			else if (entry.getValue() instanceof Integer)
				intent.putExtra(entry.getKey(), (Integer)entry.getValue());
			else if (entry.getValue() instanceof Long)
				intent.putExtra(entry.getKey(), (Long)entry.getValue());
			else if (entry.getValue() instanceof Boolean)
				intent.putExtra(entry.getKey(), (Boolean)entry.getValue());
			else if (entry.getValue() instanceof Float)
				intent.putExtra(entry.getKey(), (Float)entry.getValue());
			else if (entry.getValue() instanceof Double)
				intent.putExtra(entry.getKey(), (Double)entry.getValue());
			else if (entry.getValue() instanceof Long)
				intent.putExtra(entry.getKey(), (Long)entry.getValue());
			else if (entry.getValue() instanceof byte[])
				intent.putExtra(entry.getKey(), (byte[])entry.getValue());
			else if (entry.getValue() instanceof int[])
				intent.putExtra(entry.getKey(), (int[])entry.getValue());
		}
		return intent;
	}

	/**
	 * Writes content in the platform default charset, replacing any existing file. Returns true
	 * only after the stream has been closed.
	 */
	public static Boolean writeTextFile(String content, String fileName) {
		boolean ret = false;
		OutputStream os = null;
		try {
			os = new FileOutputStream(fileName);
			os.write(content.getBytes());
			os.flush();

			os.close();
			ret = true;
		} catch (Exception e) {
			// On failure the partial file is closed and deleted. When opening the stream itself
			// failed, os stays null and nothing is removed.
			logError("write file fail");
			if (os!=null) {
				try {
					os.close();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				deleteFile(fileName);
			}
		}

		return ret;
	}

	/**
	 * Returns false when the path does not exist or File.delete fails.
	 */
	public static Boolean deleteFile(String filePath) {
		boolean ret = false;

		File tmpFile = new File(filePath);
		if (tmpFile.exists()) {
			ret = tmpFile.delete();
		}
		return ret;
	}

	/**
	 * 删除文件或文件夹（含其内容）
	 * @param folder
	 */
	public static void deleteRecursively(final String folder) {
		// Works depth-first: children are removed before their parent, because File.delete removes
		// only empty directories. A path that is neither a file nor a directory, such as a missing
		// one, is left alone.
		File file = new File(folder);
		if (file.isFile()) {
			file.delete();//如要保留文件夹，只删除文件，请注释这行
			return;
		}
		if(file.isDirectory()){
			File[] childFile = file.listFiles();
			if (childFile == null || childFile.length == 0) {
				file.delete();  //如要保留文件夹，只删除文件，请注释这行
				return;
			}
			for (int i = 0; i < childFile.length; i++) {
				deleteRecursively(childFile[i].getPath());
			}
			file.delete();   //如要保留文件夹，只删除文件，请注释这行
		}
	}

	/**
	 * 清空文件夹
	 * @param folder
	 */
	public static void clearDirectory(final String folder) {
		// Deletes each child through deleteRecursively but keeps the folder itself. A plain file
		// path, or an empty or unlistable folder, is left as is.
		File file = new File(folder);
		if (file.isFile()) {
			return;
		}
		if(file.isDirectory()){
			File[] childFile = file.listFiles();
			if (childFile == null || childFile.length == 0) {
				return;
			}
			for (int i = 0; i < childFile.length; i++) {
				deleteRecursively(childFile[i].getPath());
			}
		}
	}

	/**
	 * Each put helper returns the same object it was given, so calls can be chained. A
	 * JSONException is printed and the key is left as it was.
	 */
	public static JSONObject putJsonString(JSONObject jsonObj, String key, String value) {
		try {
			jsonObj.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj;
	}

	/**
	 * Stores the int as text, so 5 is written as "5" and reads back through getJsonString rather
	 * than as a JSON number.
	 */
	public static JSONObject putJsonString(JSONObject jsonObj, String key, int value) {
		return putJsonString(jsonObj, key, String.valueOf(value));
	}

	public static JSONObject putJsonObject(JSONObject jsonObj, String key, JSONObject value) {
		try {
			jsonObj.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj;
	}

	/**
	 * A boxed Long goes to JSONObject.put(String, Object), which removes the key when the value is
	 * null.
	 */
	public static JSONObject putJsonLong(JSONObject jsonObj, String key, Long value) {
		try {
			jsonObj.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj;
	}

	/**
	 * NaN or an infinite Double makes put throw. The exception is printed and the key keeps its
	 * earlier value.
	 */
	public static JSONObject putJsonDouble(JSONObject jsonObj, String key, Double value) {
		try {
			jsonObj.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj;
	}

	public static JSONObject putJsonFloat(JSONObject jsonObj, String key, Float value) {
		try {
			jsonObj.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj;
	}

	public static JSONObject putJsonInt(JSONObject jsonObj, String key, int value) {
		try {
			jsonObj.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj;
	}

	public static JSONObject putJsonBoolean(JSONObject jsonObj, String key, boolean value) {
		try {
			jsonObj.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj;
	}

	/**
	 * Appends at the end of the array and returns that same array for chaining.
	 */
	public static JSONArray appendJsonInt(JSONArray jsonArr, int value) {
		try {
			jsonArr.put(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonArr;
	}

	public static JSONArray appendJsonObject(JSONArray jsonArr, JSONObject value) {
		try {
			jsonArr.put(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonArr;
	}

	public static JSONObject putJsonArray(JSONObject jsonObj, String name, JSONArray jsonArr) {
		try {
			jsonObj.put(name, jsonArr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj;
	}

	public static JSONArray newJsonArray() {
		return new JSONArray();
	}

	/**
	 * Returns null when the text is not a JSON array, so callers must check before iterating.
	 */
	public static JSONArray parseJsonArray(final String jsonStr) {
		JSONArray jsonArr = null;
		try {
			jsonArr = new JSONArray(jsonStr);
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		return jsonArr;
	}

	public static JSONObject newJsonObject() {
		return new JSONObject();
	}

	/**
	 * Any failure, including null input or non-object text such as "[1]", gives null.
	 */
	public static JSONObject parseJsonObject(final String jsonStr) {
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(jsonStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObj;
	}

	/**
	 * Returns null when the key is missing or holds something other than an array.
	 */
	public static JSONArray getJsonArray(JSONObject jsonObj, String name) {
		JSONArray jsonArr = null;
		try {
			jsonArr = jsonObj.getJSONArray(name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArr;
	}

	/**
	 * Checks has() first, so a missing key returns null quietly. A key holding a non-object value
	 * goes through the exception path and also gives null.
	 */
	public static JSONObject getJsonObject(JSONObject jsonObj, String name) {
		if (jsonObj == null) {
			return null;
		}
		if (!jsonObj.has(name)) {
			return null;
		}
		JSONObject jsonObj1 = null;
		try {
			jsonObj1 = jsonObj.getJSONObject(name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj1;
	}

	/**
	 * -1 stands for "no value": a null object, a missing key, or a value that is not numeric.
	 * getInt also converts a numeric string such as "12" and truncates 3.9 to 3, so a real -1
	 * stored in the JSON looks the same as a missing one.
	 */
	public static int getJsonInt(JSONObject jsonObj, String name) {
		if (jsonObj == null) {
			return -1;
		}
		if (!jsonObj.has(name)) {
			return -1;
		}
		int val = -1;
		try {
			val = jsonObj.getInt(name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return val;
	}

	/**
	 * A missing key gives null. getString turns any present value into text, so the number 5 comes
	 * back as "5".
	 */
	public static String getJsonString(JSONObject jsonObj, String name) {
		if (!jsonObj.has(name)) {
			return null;
		}
		String value = null;
		try {
			value = jsonObj.getString(name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Reads the value through getJsonString and then parses it, so both 1.5 and "1.5" work. A null
	 * object, a missing key, blank text as judged by NumberUtils.isBlank, or unparsable text all
	 * give 0.0f.
	 */
	public static Float getJsonFloat(JSONObject jsonObj, String name) {
		if (jsonObj==null || !jsonObj.has(name)) {
			return 0.0f;
		}
		String valueStr = getJsonString(jsonObj, name);
		if (NumberUtils.isBlank(valueStr)) {
			return 0.0f;
		}
		float value = 0.0f;
		try {
			value = Float.parseFloat(valueStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Double twin of getJsonFloat, with the same 0.0 fallbacks.
	 */
	public static Double getJsonDouble(JSONObject jsonObj, String name) {
		if (jsonObj==null || !jsonObj.has(name)) {
			return 0.0;
		}
		String valueStr = getJsonString(jsonObj, name);
		if (NumberUtils.isBlank(valueStr)) {
			return 0.0;
		}
		double value = 0.0;
		try {
			value = Double.parseDouble(valueStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Returns false for a null object, a missing key, or a value getBoolean rejects. getBoolean
	 * also accepts the strings "true" and "false" in any case.
	 */
	public static boolean getJsonBoolean(JSONObject jsonObj, String name) {
		if (jsonObj == null) {
			return false;
		}
		if (!jsonObj.has(name)) {
			return false;
		}
		boolean val = false;
		try {
			val = jsonObj.getBoolean(name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return val;
	}

	/**
	 * An index at or past the end returns null here. A negative index fails inside getString and
	 * also ends as null.
	 */
	public static String getJsonString(JSONArray jsonArr, int i) {
		if (jsonArr==null || i>=jsonArr.length()) {
			return null;
		}
		String value = null;
		try {
			value = jsonArr.getString(i);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Same bounds rule as the string form. An element that is not a JSON object gives null.
	 */
	public static JSONObject getJsonObject(JSONArray jsonArr, int i) {
		if (jsonArr==null || i>=jsonArr.length()) {
			return null;
		}
		JSONObject value = null;
		try {
			value = jsonArr.getJSONObject(i);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * DecimalFormat rounds half-even, so with "0.00" 3.14159 gives "3.14" and 2.125 gives "2.12".
	 */
	public static String formatDecimal(double num, String fmt) {
		DecimalFormat df = new DecimalFormat(fmt);
		return df.format(num);
	}

	public static int getColorSafe(int colorStrId) {
		// The fallback 0xFFFFFF has a zero alpha byte, so as an ARGB color it draws fully
		// transparent.
		int color = 0xFFFFFF;
		try {
			color =	ContextCompat.getColor(SelrelinApplication.getInstance().getApplicationContext(), colorStrId);
		} catch (Exception e) {
			// 取不到颜色时使用默认值
		}
		return color;
	}

	public static Drawable getDrawableCompat(Context context, int drawableId) {
		return ContextCompat.getDrawable(context, drawableId);
	}

	/**
	 * A null context falls back to the application, so strings resolve without an Activity.
	 */
	public static String getStringRes(Context context, int idStrRes) {
		if (context==null) {
			context = SelrelinApplication.getInstance();
		}
		return context.getString(idStrRes);
	}

	/**
	 * Falls back to the application's base context. formatArgs fill the resource's placeholders,
	 * so "%1$d items" with 3 gives "3 items".
	 */
	public static String getStringFormatted(Context context, int idStrRes, Object... formatArgs) {
		if (context==null) {
			context = SelrelinApplication.getInstance().getBaseContext();
		}
		return context.getString(idStrRes, formatArgs);
	}

	/**
	 * Returns 0 when the package lookup fails.
	 */
	public static int getVersionCodeInt(Context context) {
		PackageManager manager;
		PackageInfo info = null;
		String packageName = context.getPackageName();

		int versionCode = 0;
		manager = context.getPackageManager();
		try {
			info = manager.getPackageInfo(packageName, 0);
			if (info!=null) {
				versionCode = info.versionCode;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public static String getVersionName(Context context) {
		PackageManager manager;
		PackageInfo info = null;
		String packageName = context.getPackageName();
		// "V1.0" is returned only when the lookup throws. Otherwise whatever versionName holds is
		// returned, null included.
		String versionName = "V1.0";
		manager = context.getPackageManager();
		try {
			info = manager.getPackageInfo(packageName, 0);
			if (info!=null) {
				versionName = info.versionName;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * Falls back to the literal package name when the application reports an empty one.
	 */
	public static String getAppPackageName() {
		String packageName = SelrelinApplication.getInstance().getPackageName();
		if (TextUtils.isEmpty(packageName)) {
			packageName = "com.selrelin.jiading";
		}
		return packageName;
	}

	/**
	 * Pass-through to the PoiData singleton's matching for the given point.
	 */
	public static List<PoiNode> getMatchingPoiNodes(double latitude,double longitude){
		return PoiData.getInstance().getMatchNode(latitude,longitude);
	}

	public static List<PoiAddress> getNearbyPoiAddresses(double latitude,double longitude){
		List<PoiNode> matchNodeList = getMatchingPoiNodes(latitude, longitude);
		List<PoiAddress> result = new ArrayList<>();

		if (matchNodeList!=null && matchNodeList.size()>0) {
			for (PoiNode node : matchNodeList) {
				// The int cast cuts each node's distance to a whole number toward zero, so 12.9
				// becomes 12.
				int distance = (int)node.getDistance(latitude,longitude);
				result.add(new PoiAddress(distance, node.getPoiFullName(), node.getId()));
			}

			// Collections.sort orders the list by PoiAddress's own compareTo. A null or empty
			// match list returns an empty list.
			Collections.sort(result);
		}

		return result;
	}

    /**
     * Compares thread ids; true only when called on the thread of the main Looper.
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId();
    }

	/**
	 * Fits the image within 1080 by 1920 pixels; compressImage decides whether the file is simply
	 * copied.
	 */
	public static boolean compressImageDefault(String srcImgPath, String dstImgPath) {
		return compressImage(srcImgPath, dstImgPath, 1080, 1920);
	}

	/**
	 * Decodes only the header, so no pixel memory is used. A missing or unreadable file gives 0 by
	 * 0, while an undecodable file leaves BitmapFactory's out fields at -1.
	 */
	public static ImageSize getImageSize(String srcImgPath) {
		ImageSize imgSize = new ImageSize(0, 0);
		File srcImgFile = new File(srcImgPath);
		if (!srcImgFile.exists() || !srcImgFile.canRead()) {
			return imgSize;
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try {
			BitmapFactory.decodeFile(srcImgPath, options);
			logInfo("src "+ "width=" + options.outWidth + ",height=" + options.outHeight);
		} catch (Exception e) {
			e.printStackTrace();
			return imgSize;
		}
		imgSize.setWidth(options.outWidth);
		imgSize.setHeight(options.outHeight);
		return imgSize;
	}

	/**
	 * Reads the size from the header and copies the file unchanged when it is small enough.
	 * Otherwise it decodes with a coarse sample size, scales to fit inside maxWidth by maxHeight,
	 * and writes a JPEG at quality 80 to dstImgPath. Returns false when the source is missing,
	 * unreadable or undecodable, or when the write fails.
	 */
	public static boolean compressImage(String srcImgPath, String dstImgPath, int maxWidth, int maxHeight) {
		File srcImgFile = new File(srcImgPath);
		if (!srcImgFile.exists() || !srcImgFile.canRead()) {
			return false;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try {
			BitmapFactory.decodeFile(srcImgPath, options);
			logInfo("src "+ "width=" + options.outWidth + ",height=" + options.outHeight);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// 尺寸未超限且小于512KB时直接拷贝
		if (options.outWidth<=maxWidth && options.outHeight<=maxHeight && srcImgFile.length()<524288L) {
			// copyFile takes the destination path first.
			return copyFile(dstImgPath, srcImgPath);
		}

		BitmapFactory.Options options2 = new BitmapFactory.Options();
		options2.inJustDecodeBounds = false;
		// The sample size depends on the larger side: above 8000 the image decodes at 1/8, above
		// 4000 at 1/4, above 2000 at 1/2, and otherwise at full size. A 6000 by 4000 photo
		// therefore decodes as 1500 by 1000.
		if (options.outWidth<=8000 && options.outHeight<=8000) {
			if (options.outWidth<=4000 && options.outHeight<=4000) {
				if (options.outWidth>2000 || options.outHeight>2000) {
					options2.inSampleSize = 2;
				}
			} else {
				options2.inSampleSize = 4;
			}
		} else {
			options2.inSampleSize = 8;
		}
		Bitmap bmpSrc = null;
		try {
			bmpSrc = BitmapFactory.decodeFile(srcImgPath, options2);
			logInfo("after scale "+ "width=" + bmpSrc.getWidth() + ",height=" + bmpSrc.getHeight());
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		if (bmpSrc==null) {
			return false;
		}
		int dstWidth = bmpSrc.getWidth();
		int dstHeight = bmpSrc.getHeight();
		// The fit test uses the original size, but the ratio uses the decoded bitmap. For a 1500
		// by 1000 decode and 1080 by 1920 limits, the ratios are 0.72 and 1.92; the smaller wins,
		// so the output is 1080 by 720.
		if (options.outWidth>maxWidth || options.outHeight>maxHeight) {
			float widthRatio = (float)maxWidth/(float)bmpSrc.getWidth();
			float heightRatio = (float)maxHeight/(float)bmpSrc.getHeight();
			float ratio = Math.min(widthRatio, heightRatio);
			dstWidth = Math.round(ratio*bmpSrc.getWidth());
			dstHeight = Math.round(ratio*bmpSrc.getHeight());
		}
		logInfo("after compress "+ "width=" + dstWidth + ",height=" + dstHeight);
		Bitmap bmpDst = Bitmap.createScaledBitmap(bmpSrc, dstWidth, dstHeight, true);
		if (bmpDst==null) {
			bmpSrc.recycle();
			return false;
		}

		boolean ret = false;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Encodes into memory first, so the file is opened only once the JPEG bytes exist. The
		// inner finally closes the stream even if the write fails.
		bmpDst.compress(Bitmap.CompressFormat.JPEG, 80, baos);
		try {
			byte[] imgData = baos.toByteArray();
			FileOutputStream fos;
			fos = new FileOutputStream(dstImgPath);
			try {
				fos.write(imgData);
				fos.flush();
			} finally {
				fos.close();
			}
			ret = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		bmpSrc.recycle();
		bmpDst.recycle();
		return ret;
	}

	/**
	 * Any existing file at dstTxtPath is overwritten. Returns false for an empty source path, a
	 * missing, non-file or unreadable source, or any I/O error.
	 */
	public static boolean copyFile(String dstTxtPath, String srcTxtPath) {
		if (TextUtils.isEmpty(srcTxtPath)) {
			return false;
		}
		File srcTxtFile = new File(srcTxtPath);
		if (!srcTxtFile.exists() || !srcTxtFile.isFile() || !srcTxtFile.canRead()) {
			return false;
		}

		boolean ret = false;
		try {
			int byteread = 0;
			byte[] buffer = new byte[1024];
			File dstTxtFile = new File(dstTxtPath);
			InputStream in = new FileInputStream(srcTxtFile);
			try {
				OutputStream out = new FileOutputStream(dstTxtFile);
				try {
					while ( (byteread = in.available()) > 0) {
						byteread = in.read(buffer);
						if (byteread <= 0) { break; }
						out.write(buffer, 0, byteread);
					}
					out.flush();
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Returns null when no scaling is needed or the input is null, so callers must keep their
	 * original bitmap in that case. The aspect ratio is kept: the width is fitted first, then the
	 * height if it is still too tall, with floor rounding.
	 */
	public static Bitmap scaleBitmap(Bitmap btMap, int standardWidth, int standardHeight) {
		if (btMap==null || (btMap.getWidth()<=standardWidth && btMap.getHeight()<=standardHeight)) {
			return null;
		}

		int dstWidth = btMap.getWidth();
		int dstHeight = btMap.getHeight();
		// Worked cases with limits of 1080 by 1920: 2000 by 1000 has ratio 2.0 and becomes 1080 by
		// 540. 800 by 3000 skips the width step and becomes 512 by 1920, since 1920 × 0.2667
		// floors to 512.
		float ratio = (float)dstWidth/(float)dstHeight;
		if (btMap.getWidth()>standardWidth) {
			//按标准宽度缩放图片
			dstWidth = standardWidth;
			dstHeight = (int)Math.floor(dstWidth/ratio);
		}
		if (dstHeight>standardHeight) {
			//按标准高度缩放图片
			dstHeight = standardHeight;
			dstWidth = (int)Math.floor(dstHeight*ratio);
		}
		btMap = Bitmap.createScaledBitmap(btMap, dstWidth, dstHeight, true);
		return btMap;
	}

	/**
	 * Reads the whole file into one array sized by its length and decodes it with the platform
	 * default charset. Returns null for a missing file or a read error.
	 */
	public static String readFileToString(String filePath) {
		String content = null;
		InputStream in = null;
		try
		{
			int filelength;
			File file = new File(filePath);
			if (!file.exists()) {
				return null;
			}
			filelength = (int) file.length();// 获取文件长度
			in = new FileInputStream(filePath);// 根据路径创建输入流
			byte[] bytedata = new byte[filelength];// 创建合适文件大小的数组
			int offset = 0;
			int bytecount;
			// 读取数据，返回读到的字节数，如果没有更多的数据则返回-1
			while ((bytecount = in.read(bytedata, offset, filelength - offset)) > 0) {
				// read can return fewer bytes than asked for, so the offset advances until the
				// array is full and read then reports 0 or -1.
				offset += bytecount;
			}
			in.close();
			content = new String(bytedata);// 将bytedata的字符串传给content
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			try {
				if(in!=null){
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return content;
	}

	/**
	 * Height in pixels, taken from the resources' display metrics.
	 */
	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	/**
	 * Each item is serialized by Gson and reparsed into a JSONObject. An item whose JSON is not an
	 * object, such as a plain string or number, is appended as null by parseJsonObject's fallback.
	 */
	public static <T> JSONArray toJsonArray(List<T> list) {
		Gson gson = new Gson();
		JSONArray jsAdclassAry = newJsonArray();
		for (T item : list) {
			String strJsonObj = gson.toJson(item);
			ToolUtils.appendJsonObject(jsAdclassAry, parseJsonObject(strJsonObj));
		}
		return jsAdclassAry;
	}

	/**
	 * A null view returns null. Otherwise the margins are applied and the params set back on the
	 * view, which requests a new layout.
	 */
	public static ViewGroup.LayoutParams setViewMargins(View view, boolean fromDp, int left, int top, int right, int bottom) {
		if (view==null) {
			return null;
		}
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		ViewGroup.MarginLayoutParams marginParams = null;
		if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
			marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
		} else {
			// Params of a plain LayoutParams type are wrapped in a new MarginLayoutParams, which
			// copies their width and height.
			marginParams = new ViewGroup.MarginLayoutParams(layoutParams);
		}
		// With fromDp, all four values go through dpToPx and its ScreenAdapter scaling before they
		// are applied.
		if (fromDp) {
			left = ToolUtils.dpToPx(left);
			right = ToolUtils.dpToPx(right);
			top = ToolUtils.dpToPx(top);
			bottom = ToolUtils.dpToPx(bottom);
		}
		marginParams.setMargins(left, top, right, bottom);
		view.setLayoutParams(marginParams);
		return marginParams;
	}

	/**
	 * NV21 holds a width×height Y plane, followed by a half-height plane of interleaved V,U pairs,
	 * one pair per 2×2 block, so the buffer is width×height×3/2 bytes. The result is height pixels
	 * wide and width pixels tall.
	 */
	public static byte[] rotateNv21Clockwise(byte[] yuv, int width, int height) {
		byte[] rotatedYuv = new byte[width * height * 3 / 2];

		int i = 0;
		int count = 0;
		// Each source column, read bottom to top, becomes an output row: a 2×2 Y block [a b / c d]
		// comes out as [c a / d b].
		for (i = 0; i < width; i++) {
			for (int j = height - 1; j >= 0; j--) {
				rotatedYuv[count++] = yuv[width * j + i];
			}
		}

		// Chroma is filled from the buffer's end backwards, walking source pair columns from the
		// right. Writing x and then x-1 while i falls keeps each pair in V,U order.
		i = width * height * 3 / 2 - 1;
		for (int x = width - 1; x > 0; x = x - 2) {
			for (int y = 0; y < height / 2; y++) {
				rotatedYuv[i--] = yuv[width * height + y * width + x];
				rotatedYuv[i--] = yuv[width * height + y * width + x - 1];
			}
		}
		return rotatedYuv;
	}

	/**
	 * Counterclockwise twin, with the same layout and swapped output size.
	 */
	public static byte[] rotateNv21CounterClockwise(byte[] yuv, int width, int height) {
		byte[] rotatedYuv = new byte[width * height * 3 / 2];

		int i = 0;
		int count = 0;
		// Source columns run right to left, and each is read top to bottom, so [a b / c d] becomes
		// [b d / a c].
		for (i = width - 1; i >= 0; i--) {
			for (int j = 0; j < height; j++) {
				rotatedYuv[count++] = yuv[width * j + i];
			}
		}
		// Chroma is written forwards, from the rightmost pair column and down each column, keeping
		// V before U.
		for (int x = width - 1; x > 0; x = x - 2) {
			for (int y = 0; y < height / 2; y++) {
				rotatedYuv[count] = yuv[width * height + y * width + x - 1];
				count++;
				rotatedYuv[count] = yuv[width * height + y * width + x];
				count++;
			}
		}
		return rotatedYuv;
	}

	/**
	 * A 180-degree turn keeps the width and height, so the Y plane is simply reversed byte by
	 * byte: [a b / c d] becomes [d c / b a].
	 */
	public static byte[] rotateNv21By180(byte[] yuv, int width, int height) {
		byte[] rotatedYuv = new byte[width * height * 3 / 2];

		int count = 0;
		int offset = width * height;
		for (int i = offset-1; i >= 0; i--) {
			rotatedYuv[count++] = yuv[i];
		}

		// Chroma pairs are taken from the end backwards two bytes at a time. Each pair is copied
		// as x-1 then x, so V stays before U.
		int x = rotatedYuv.length-1;
		while (x>=offset) {
			rotatedYuv[count++] = yuv[x-1];
			rotatedYuv[count++] = yuv[x];
			x -= 2;
		}
		return rotatedYuv;
	}

	/**
	 * x, y, cropWidth and cropHeight are in Y pixels. Even x and y keep each copied chroma row
	 * starting on a V byte and aligned with the luma rows. The output is a packed
	 * cropWidth×cropHeight NV21 frame.
	 */
	public static byte[] cropNv21(byte[] yuv, int x, int y, int cropWidth, int cropHeight, int width, int height) {
		byte[] croppedYuv = new byte[cropWidth * cropHeight * 3 / 2];

		int iOffset = 0;
		int iOffsetCrop = 0;
		int iOffsetCropUv = 0;
		try {
			for (int i = y; i < (cropHeight + y); i++) {
				// Copies one luma row at a time, starting at row y and column x of the source,
				// into consecutive rows of the output.
				System.arraycopy(yuv, i * width + x, croppedYuv, iOffsetCrop++ * cropWidth, cropWidth);
			}
			// Chroma has one row per two luma rows, so rows y/2 up to (y+cropHeight)/2 are copied,
			// each holding cropWidth/2 V,U pairs. For y = 10 and cropHeight = 20, that is chroma
			// rows 5 to 14, ten rows.
			for (int i = y / 2; i < ((cropHeight + y) / 2); i++) {
				iOffset = width * height + i * width;
				System.arraycopy(yuv, iOffset + x, croppedYuv, iOffsetCropUv++ * cropWidth + cropWidth * cropHeight, cropWidth);
			}
		} catch (Exception e) {
			// 越界时返回已拷贝的部分
		}
		return croppedYuv;
	}

	/**
	 * Returns the compressed copy's path when compressImageDefault succeeds, and otherwise the
	 * original path, so callers receive a usable path in both cases.
	 */
	public static String compressLocalMedia(LocalMedia localMedia) {
		String srcImgPath = localMedia.getPath();
		String dstImgPath = FileStorage.newImagePath();
		String compressImgPath = srcImgPath;
		if (ToolUtils.compressImageDefault(srcImgPath, dstImgPath)) {
			compressImgPath = dstImgPath;
		}
		return compressImgPath;
	}

	/**
	 * Calls equals on obj, so obj's own equals decides the match. An empty list gives false.
	 */
	public static <T> boolean containsByEquals(List<T> list, T obj) {
		for (T t : list) {
			if (obj.equals(t)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * alphaF sets the window's own transparency, from 0.0 (invisible) to 1.0 (opaque).
	 * FLAG_DIM_BEHIND is added to the window as well.
	 */
	public static void setWindowAlpha(float alphaF, Activity act) {
		WindowManager.LayoutParams lp=act.getWindow().getAttributes();
		lp.alpha=alphaF;
		act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		act.getWindow().setAttributes(lp);
	}

	/**
	 * The helper service request is sent before exitApp, carrying the package name and the
	 * "Delayed" value of 10.
	 */
	public static void restartApp() {
		SelrelinApplication selrelinApplication = SelrelinApplication.getInstance();
		Intent service = new Intent(selrelinApplication, KillSelfServer.class);
		service.putExtra("PackageName", selrelinApplication.getPackageName());
		service.putExtra("Delayed", 10);
		selrelinApplication.startService(service);
		selrelinApplication.exitApp();
	}

	/**
	 * ACTION_DIAL only opens the dialer with the number filled in; the user still places the call,
	 * so no call permission is involved.
	 */
	public static void dialPhone(Context context, String phone){
		Intent in=new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phone));
		context.startActivity(in);
	}

	/**
	 * Matches the fully qualified class name exactly. On recent Android versions
	 * getRunningServices lists only the caller's own services, and any failure reads as not
	 * running.
	 */
	public static boolean isServiceRunning(Context context, String serviceName) {
		try {
			ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningServiceInfo> serviceList = manager.getRunningServices(Integer.MAX_VALUE);
			if (serviceList.size() <= 0) {
				return false;
			}
			for (int i = 0; i < serviceList.size(); i++) {
				if (serviceList.get(i).service.getClassName().equals(serviceName) == true) {
					return true;
				}
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	/**
	 * Sends the exception twice: once to StatService, and once as a JSON report posted
	 * asynchronously through HttpUtils.
	 */
	public static void reportException(Exception exception, String exceptionKey) {
		StatService.recordException(SelrelinApplication.getInstance(), exception);
		Throwable ex = exception;
		StackTraceElement[] stackArr = ex.getStackTrace();
		// The report text holds the class name, the message and every stack frame, each ended by
		// "\r\n", then one level of cause with its message and frames. Deeper causes are left out.
		String exceptionStr = ex.getClass().getName() + "\r\n";
		exceptionStr += ex.getLocalizedMessage() + "\r\n";
		for (StackTraceElement stack : stackArr) {
			exceptionStr += stack.toString() + "\r\n";
		}
		ex = ex.getCause();
		if (ex != null) {
			stackArr = ex.getStackTrace();
			exceptionStr += "Cause by " + ex.getLocalizedMessage() + "\r\n";
			for (StackTraceElement stack: stackArr) {
				exceptionStr += stack.toString() + "\r\n";
			}
		}
		JSONObject jo = newJsonObject();
		ToolUtils.putJsonString(jo, "exception", exceptionStr);
		ToolUtils.putJsonString(jo, "key", exceptionKey);
		ToolUtils.putJsonString(jo, "appVersion", ToolUtils.getVersionName(SelrelinApplication.getInstance()));
		// The object goes through JsonFormat.encodeJsonFormat before the asynchronous post, and
		// nothing waits for the reply.
		String content = JsonFormat.encodeJsonFormat(jo);
		new HttpUtils(1147).postApiAsync(1147, content);
	}

	/**
	 * 根据设备信息生成UUID
	 */
	public static String getDeviceId(Context context){
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String tmDevice, androidId;

		// The pseudo id is "35" followed by the last digit of the length of each of thirteen Build
		// fields, fifteen characters in all, so devices with equal field lengths share it.
		tmDevice = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 + Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10 + Build.TYPE.length() % 10 + Build.USER.length() % 10;
		// Concatenating with "" turns a null ANDROID_ID into the text "null", so hashCode below
		// cannot fail.
		androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

		// The UUID takes the ANDROID_ID hash as its high bits and the pseudo id hash as its low
		// bits, and is upper-cased. Its first eight-character group is then replaced by the first
		// eight characters of the pseudo id, which are "35" and six digits.
		return new UUID(androidId.hashCode(), tmDevice.hashCode()).toString().toUpperCase(Locale.getDefault()).replaceAll("^[A-Z0-9]{8}-",
				tmDevice.substring(0,8) + "-");
	}

	//Drawable转换为Bitmap
	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap = null;
		// A BitmapDrawable hands back its own bitmap.
		if (drawable instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			return bitmapDrawable.getBitmap();
		}
		// A nine-patch is drawn once, at its intrinsic size, onto a new bitmap: ARGB_8888 when it
		// has transparency, and RGB_565 when opaque, which halves the memory.
		if (drawable instanceof NinePatchDrawable) {
			//处理NinePatchDrawable类型的图片
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable
					.getIntrinsicHeight(), (drawable.getOpacity() != PixelFormat.OPAQUE) ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable
					.getIntrinsicHeight());
			drawable.draw(canvas);
			return bitmap;
		}
		// Any other drawable type yields null.
		return bitmap;
	}

	/**
	 * Builds a StaticLayout limited to maxLine lines with the given ellipsis, using extra line
	 * spacing of 0 and the given multiplier. On API 23 and up the public Builder is used. Below
	 * that, the thirteen-argument constructor is reached by reflection, and null comes back when
	 * it cannot be found or called.
	 */
	public static StaticLayout buildStaticLayout(CharSequence source, Paint paint, int width,
														Layout.Alignment align, float spacingmult, TextUtils.TruncateAt ellipsize, int maxLine) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			StaticLayout.Builder builder = StaticLayout.Builder.obtain(source, 0, source.length(), new TextPaint(paint), width);
			builder.setAlignment(align);
			builder.setMaxLines(maxLine);
			builder.setEllipsize(ellipsize);
			// setLineSpacing takes the added spacing first and the multiplier second.
			builder.setLineSpacing(0, spacingmult);
			return builder.build();
		} else {
			TextPaint renderTextPaint = new TextPaint(paint);
			Class<?> clazz = null;
			try {
				clazz = Class.forName("android.text.StaticLayout");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			Constructor<?>[] constructors = clazz.getConstructors();
			Constructor<?> usedConstructor = null;
			try {
				usedConstructor = clazz.getConstructor(CharSequence.class,
						int.class, int.class, TextPaint.class, int.class,
						Layout.Alignment.class, TextDirectionHeuristic.class,
						float.class, float.class, boolean.class,
						TextUtils.TruncateAt.class, int.class, int.class);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
			if (null == usedConstructor){
				return null;
			}
			try {
				// Arguments in order: the text range, paint, width, alignment, and first-strong
				// text direction defaulting to left-to-right. Then come the multiplier, added
				// spacing 0, no font padding, the ellipsis mode, an ellipsis width equal to the
				// layout width, and the line limit.
				Object lineObject = usedConstructor.newInstance(source, 0,
						source.length(), renderTextPaint, width, align,
						TextDirectionHeuristics.FIRSTSTRONG_LTR, spacingmult,
						0, false, ellipsize, width, maxLine);
				return (StaticLayout)lineObject;
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * Keeps what follows the last '/', so "a/b/c.jpg" gives "c.jpg" and a trailing slash gives "".
	 * A name without '/' is returned as is, and null or "" give "".
	 */
	public static String getFileName(String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			return "";
		}
		String fileName = filePath;
		if (filePath.contains("/")) {
			fileName = filePath.substring(filePath.lastIndexOf("/")+1);
		}
		return fileName;
	}

	/**
	 * A finishing Activity counts as destroyed, so callers stop UI work as soon as finish() has
	 * been called.
	 */
	public static boolean isActivityDestroyed(Activity activity) {
		if (activity==null || activity.isFinishing()) {
			return true;
		}
		return false;
	}

	/**
	 * 计算角度
	 * @param y1 画板中心纬度
	 * @param x1 画板中心经度
	 * @param y2 运动方向终点纬度
	 * @param x2 运动方向终点经度
	 * @return 角度值
	 */
	public static double getAngle(double y1, double x1, double y2, double x2){
		// atan2 of the absolute differences gives a base angle between 0 and 90 degrees. The
		// branches below move it into the right quadrant, for a full 0 to 360 range.
		double angle = Math.atan2(Math.abs(y1-y2), Math.abs(x1-x2));
		if(y2 >= y1){
			if(x2 >= x1){
				//右下象限，角度不变
			} else {
				//右上
				angle = Math.PI - angle;
			}
		} else {
			if(x2 >= x1 ){
				// 左下象限
				angle = Math.PI * 2 - angle;
			} else {
				// 左上象限
				angle = Math.PI + angle;
			}
		}
		// Example from a centre at (0,0): the end point (y=1, x=-1) gives a 45° base and then
		// π−π/4, so 135. The end point (y=-1, x=1) gives 360−45 = 315.
		angle = angle * 180 / Math.PI;
		return angle;
	}

	/**
	 * 获取点C到点AB之间的垂线距离，单位：米
	 * @param latlngA
	 * @param latlngB
	 * @param latlngC
	 * @return 点C到线段AB的距离
	 */
	public static int getPerpendicularDistance(LatLng latlngA, LatLng latlngB, LatLng latlngC){
		// All three sides are truncated to whole metres first, so the collinear test below needs
		// an exact integer match.
		int distSegment = 0;

		int distAC = (int)getGeoDistance(latlngA, latlngC);
		int distBC = (int)getGeoDistance(latlngB, latlngC);
		int distAB = (int)getGeoDistance(latlngA, latlngB);
		// Worked case: AB 100, AC 60 and BC 80 pass both right-angle tests. Heron then gives p =
		// 120, an area of √(120·20·60·40) = 2400, and a height of 2·2400/100 = 48 metres.
		if(distBC+distAC == distAB){
			// 正好在线段上，距离为0
		} else{
			// The casts to long keep the squares from overflowing int for sides beyond about 46
			// km. When the angle at A is right or obtuse, the foot of the perpendicular falls
			// outside AB, so the distance to the nearer end, A, is returned; likewise for B. If A
			// and B coincide, AC equals BC and this branch returns AC, so the division never meets
			// a zero AB.
			if((long)distBC*distBC >= (long)distAB*distAB+(long)distAC*distAC){
				// 以AC为直角边
				distSegment = distAC;
			} else if((long)distAC*distAC >= (long)distAB*distAB+(long)distBC*distBC) {
				// 以BC为直角边
				distSegment = distBC;
			} else {
				// 周长的一半
				double p = (distAB + distAC + distBC) / 2.0;
				//海伦公式求面积
				double s = Math.sqrt(p * (p - distAB) * (p - distAC) * (p - distBC));
				//返回点到线的距离（利用三角形面积公式求高）
				distSegment = (int)(2 * s / distAB);
			}
		}
		return distSegment;
	}

	/**
	 * 获取Activity，防止context为不规范的ContextWrapper导致不能直接强转
	 * @param context
	 * @return
	 */
	public static Activity getActivity(Context context) {
		// Unwraps nested ContextWrapper layers until an Activity appears. An application or
		// service context, or null, ends the loop and gives null.
		while (!(context instanceof Activity) && context instanceof ContextWrapper) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		if (context instanceof Activity) {
			return (Activity)context;
		} else {
			return null;
		}
	}

	public static void goToLogin() {
		ToolUtils.goToLogin(false);
	}
	/**
	 * Starting from the application context needs NEW_TASK. CLEAR_TOP with SINGLE_TOP reuses a
	 * LoginActivity already in the task, removes the screens above it, and delivers the intent to
	 * its onNewIntent instead of creating it again.
	 */
	public static void goToLogin(boolean reLogin) {
		Context context = SelrelinApplication.getInstance();
		Intent intent = new Intent(context, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// addFlags keeps the flags set just above, while the setFlags call replaced any earlier
		// ones.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if (reLogin) {
			// The "isReLogin" extra is added only when true, so the login screen must read it with
			// false as the default.
			intent.putExtra("isReLogin", true);
		}
		context.startActivity(intent);
	}

	/**
	 * Needs exactly 11 digits with prefix 13, 15, 16, 17, 18 or 19. "13812345678" passes, while
	 * "14812345678" and "1381234567" fail.
	 */
	public static boolean isValidPhone(String phone) {
		String regexPhone = "^(13|15|16|17|18|19)\\d{9}$";
		return Pattern.matches(regexPhone, phone);
	}

	public static void doNothing(String any) {
	}

	public static String getSafeAndroidId(Context context) {
		String ret = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if ("9774d56d682e549c".equals(ret)) {// cheat device
			ret = "";
		}
		// Both that single listed value and null are reported as "", so callers only need to test
		// for an empty result.
		if (ret==null) {
			ret = "";
		}
		return ret;
	}

	/**
	 * Returns the meta-data Bundle's value for name, which is null when the key is absent. "" is
	 * returned only when the package lookup throws.
	 */
	public static String getMetaDataString(Context context, String name) {
		String val = "";
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			/*由于name是字符串类型，所以该参数为getString*/
			val = info.metaData.getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return val;
	}

	public static int getMetaDataInt(Context context, String name) {
		// -1 if the lookup fails or the app has no meta-data at all. A missing key gives the
		// Bundle default 0, and getString gives null.
		int val = -1;
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			/*由于name是整型类型，所以该参数为getInt*/
			if (info.metaData != null)
				val = info.metaData.getInt(name);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return val;
	}

	/**
	 * Newlines become <br>, and every occurrence of each key, matched case-sensitively, is wrapped
	 * in a size and colour tag, with keys applied in array order. With no keys, the text comes
	 * back untouched, newlines included.
	 */
	public static String highlightKeywords(String sourceString, String[] keys){
		if(keys != null && keys.length > 0){
			sourceString = sourceString.replace("\n", "<br>");
			for(String key : keys){
				sourceString = sourceString.replace(key,"<size><font color='#EE781B'>" + key + "</font></size>");
			}
		}

		return sourceString;
	}

	/**
	 * 去除所有HTML标签
	 */
	public static String stripHtml(String content) {
		// <br/>换行
		content = Pattern.compile("<br/>", Pattern.CASE_INSENSITIVE).matcher(content).replaceAll("\n");
		// 去掉所有html标记
		content = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE).matcher(content).replaceAll("");
		// Only the exact "<br/>" in any case becomes a newline. "<br>" and "<br />" are removed
		// with the other tags, so "a<br/>b<p>c</p>" gives "a\nbc".
		return content;
	}
	/**
	 * 获取html中的图片路径
	 */
	public static List<String> extractImageUrls(String htmlStr, boolean isAll) {
		List<String> pics = new ArrayList<>();
		String img;
		Pattern p_image = null;
		// With isAll the tag search is case-sensitive, so only lower-case "<img" tags are found.
		// Otherwise any case matches.
		if (isAll)
			p_image = Pattern.compile("<img.*?>");
		else
			p_image = Pattern.compile("<img.*?>", Pattern.CASE_INSENSITIVE);
		Matcher m_image = p_image.matcher(htmlStr);
		while (m_image.find()) {
			img = m_image.group();
			// In each tag, only the first double-quoted value starting with "htt" is taken. The
			// match runs from the opening quote up to a closing quote, a '>' or whitespace.
			Matcher m = Pattern.compile("\"http?(.*?)(\"|>|\\s+)").matcher(img);
			if (m.find()) {
				String tempSelected = m.group();
				// substring drops the opening quote and the final terminator character, leaving
				// the bare address.
				pics.add(tempSelected.substring(1,tempSelected.length() - 1));
			}
		}
		return pics;
	}
}
