/*
 * Loads a construction project's map layers and draws them onto a MapLayerView: line roads,
 * ancillary facilities, temporary roads, shaped builds and text labels. The constructor reads the
 * cached files on a background thread and draws them. Setting a listener compares the cached
 * version with the server version and, if the cache is older, fetches either the single
 * AppConfig.proCode or each comma-separated project code. Replies are merged in place into shared
 * containers, each guarded by a lock on itself. Each build reply triggers a finish-list request
 * that marks builds complete (status 4) or not. Redraws then clear and redraw every layer, and a
 * reply counter decides when the version file may be written.
 */
package com.selrelin.jiading.utils.map;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.global.FacilityConfig;
import com.selrelin.jiading.model.global.MarkLineConfig;
import com.selrelin.jiading.model.global.PlanMapConfig;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.map.ProBuild;
import com.selrelin.jiading.model.map.ProFacilities;
import com.selrelin.jiading.model.map.ProFacility;
import com.selrelin.jiading.model.map.ProInfo;
import com.selrelin.jiading.model.map.ProLine;
import com.selrelin.jiading.model.map.ProPlanInfo;
import com.selrelin.jiading.model.map.ProPoint;
import com.selrelin.jiading.model.map.ProTempRoad;
import com.selrelin.jiading.model.map.ProTempRoads;
import com.selrelin.jiading.model.map.ProText;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.base.ActivityHttpCallback;
import com.selrelin.jiading.ui.base.SelrelinApplication;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.FileManager;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.http.ValueHolder;
import com.selrelin.jiading.widget.view.MapLayerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapProjectLoader extends ActivityHttpCallback {

	/**
	 * Receives every overlay; it is cleared before each full redraw and on reload.
	 */
	private MapLayerView mapLayer = null;
	/**
	 * Holds line roads, facilities and temporary roads; its lists are cleared and refilled in
	 * place, never reassigned, so the object used as a lock stays the same.
	 */
	private ProInfo projectInfo = null;
	private ProPlanInfo planInfo = null;
	/**
	 * Copy-on-write, so drawTexts can iterate without the lock while a reply refills it.
	 */
	private List<ProText> textList = null;
	private OnMapDataListener listener = null;
	/**
	 * Server version taken from UserInfo in syncIfNeeded; it is the value written to the version
	 * file.
	 */
	private int engVersion = 0;
	/**
	 * True fetches every code in AppConfig.projectCodes and merges them; false fetches only
	 * AppConfig.proCode and replaces the cache.
	 */
	private boolean incremental = false;
	/**
	 * Version read from the cached version file, 0 when the file is missing or unparsable.
	 */
	private int localVersion = 0;
	/**
	 * Set on the first incremental plane reply so the cached layers are cleared only once; nothing
	 * shown resets these three flags.
	 */
	private boolean projectReplaced = false;
	private boolean buildsReplaced = false;
	private boolean textsReplaced = false;
	// Server replies still awaited before the version may be saved.
	private AtomicInteger pendingReplies = new AtomicInteger(0);

	/**
	 * Maps each project code to whether its finish-list reply, success or failure, has arrived;
	 * allFinished needs every entry true.
	 */
	private ConcurrentHashMap<String, Boolean> finishedCodes;

	public interface OnMapDataListener {

		/**
		 * Called after each redraw and after the cached data is drawn.
		 */
		void onDataChanged();

		/**
		 * Receives a failed request's message or a decoding error text.
		 */
		void onError(String msg);
	}

	public MapProjectLoader(MapLayerView mapLayer, boolean incremental) {
		// The fields are set before loadCache because its thread reads them.
		super(null);
		this.mapLayer = mapLayer;
		this.incremental = incremental;
		projectInfo = new ProInfo();
		planInfo = new ProPlanInfo();
		textList = new CopyOnWriteArrayList<ProText>();
		finishedCodes = new ConcurrentHashMap<String, Boolean>();
		loadCache();
	}

	/**
	 * Full mode: plane, build and text requests for AppConfig.proCode. The counter is raised by 3
	 * before any request goes out, so an early reply cannot drop it to 0; each of the three
	 * replies counts it down once through saveVersionWhenStored.
	 */
	private void requestProject() {
		String proCode = Integer.toString(AppConfig.proCode);
		JSONObject json = ToolUtils.newJsonObject();
		ToolUtils.putJsonString(json, "proCode", proCode);
		pendingReplies.addAndGet(3);
		addHttpRequest(URLManager.Get_Engineering_Plane, new ValueHolder(json));
		addHttpRequest(
				URLManager.Get_Engineering_Item_Plane.action,
				URLManager.Get_Engineering_Item_Plane,
				new ValueHolder(json), proCode);
		addHttpRequest(URLManager.Get_Pro_Build_Text_Info, json);
	}

	/**
	 * Incremental mode: per code, the plane and text replies each decrement the counter, so 2 is
	 * added per code; the build reply does not count but leads to a finish-list request. Example:
	 * "a,b" gives 4 pending and finishedCodes {a=false, b=false}.
	 */
	private void requestProjectCodes() {
		if (TextUtils.isEmpty(AppConfig.projectCodes)) {
			return;
		}
		String[] tids = AppConfig.projectCodes.split(",");
		for (int i = 0; i < tids.length; i++) {
			String tid = tids[i];

			// Registered as unfinished before its requests go out, so allFinished stays false
			// until this code's finish list returns.
			finishedCodes.put(tid, false);

			JSONObject json = ToolUtils.newJsonObject();
			ToolUtils.putJsonString(json, "proCode", tid);
			ValueHolder val = new ValueHolder(json);
			pendingReplies.addAndGet(2);
			addHttpRequest(URLManager.Get_Engineering_Plane, val);
			addHttpRequest(URLManager.Get_Engineering_Item_Plane.action,
					URLManager.Get_Engineering_Item_Plane, val, tid);
			addHttpRequest(URLManager.Get_Pro_Build_Text_Info, json);
		}
	}

	public static <T> String toJson2(T obj) {
		Type type = new TypeToken<T>() {
		}.getType();
		GsonBuilder gsonb = new GsonBuilder();
		gsonb.excludeFieldsWithoutExposeAnnotation();
		Gson gson = gsonb.create();
		return gson.toJson(obj, type);
	}

	/**
	 * The code is passed as the request tag so the reply can find its finishedCodes entry.
	 */
	public void requestFinishList(String code) {
		JSONObject json = ToolUtils.newJsonObject();
		ToolUtils.putJsonString(json, "proCode", code);
		addHttpRequest(URLManager.Get_Engineering_Finish_List.action,
				URLManager.Get_Engineering_Finish_List, new ValueHolder(json),
				code);
	}

	public static <T> String toJsonArray(List<T> dataList) {
		if (dataList == null || dataList.size() == 0) {
			return "[]";
		}
		JSONArray jsonArray = new JSONArray();
		Type type = new TypeToken<T>() {
		}.getType();
		GsonBuilder gsonb = new GsonBuilder();
		gsonb.excludeFieldsWithoutExposeAnnotation();
		Gson gson = gsonb.create();
		for (T obj : dataList) {
			String json = gson.toJson(obj, type);
			if (TextUtils.isEmpty(json)) {
				continue;
			}
			JSONObject jsObj = ToolUtils.parseJsonObject(json);
			if (jsObj == null) {
				continue;
			}
			ToolUtils.appendJsonObject(jsonArray, jsObj);
		}
		return jsonArray.toString();
	}

	public void setOnHttpListener(OnMapDataListener l) {
		this.listener = l;
		// Network syncing starts only once a listener is set, so errors and changes have somewhere
		// to go.
		syncIfNeeded();
	}

	/**
	 * Returns quietly without a user or project point. It fetches only when the cache is older:
	 * local 3, server 5 fetches; local 5, server 5 keeps the cached drawing.
	 */
	private void syncIfNeeded() {
		if (UserInfo.getInstance() == null) {
			return;
		}
		if (UserInfo.getInstance().getProPoint() == null) {
			return;
		}
		engVersion = UserInfo.getInstance().getProPoint().getProEngVersion();
		if (localVersion < engVersion) {
			if (incremental) {
				requestProjectCodes();
			} else {
				requestProject();
			}
		}
	}

	private void drawTexts() {
		if (textList == null) {
			return;
		}
		for (ProText text : textList) {
			drawText(text);
		}
	}

	private void drawText(ProText text) {
		// The colour is computed before the empty-text check, though only non-empty texts are
		// drawn.
		int txtColor = ToolUtils.parseColorOrDefault(text.getTextColor(), 0xFF0000);
		// subtracting 0x01000000 wraps the alpha byte to 0xFF (opaque)
		txtColor -= 0x01000000;
		// Stored sizes are divided by 4, e.g. 40 becomes 10.
		float txtSize = text.getTextSize() / 4.0f;
		if (!TextUtils.isEmpty(text.getText())) {
			mapLayer.addText(text.getCenterPosition().getBdLatLng(), text.getText(), txtColor, txtSize, text.getTextAngle());
		}
	}

	/**
	 * Needs at least 2 points. Status 4, set from the finish list, selects the completed line
	 * colour.
	 */
	private void drawLineBuild(ProBuild build) {
		if (build.getPoints() == null || build.getPoints().size() < 2) {
			return;
		}
		List<LatLng> points = new ArrayList<LatLng>();
		for (ProPoint point : build.getPoints()) {
			points.add(point.getBdLatLng());
		}
		PlanMapConfig config = build.getConfig();
		if (config == null) {
			return;
		}
		float lineWidth = config.getLineWidth();
		int color;
		if (build.getStatus() == 4) {
			color = ToolUtils.parseColorOrDefault(config.getCompleteLineColor(), 0xFF0000);
		} else {
			color = ToolUtils.parseColorOrDefault(config.getLineColor(), 0x00000000);
		}
		// Alpha comes from completeFillAlpha in both states: 0.5 gives (int)127.5 = 127 = 0x7F, so
		// 0x7F000000 is added; 0x00FF0000 becomes 0x7FFF0000.
		color += ((int) (config.getCompleteFillAlpha() * 255) * 0x01000000);
		PolylineOverlay pl = mapLayer.addPolyline(points, dp2px(lineWidth), color);
		// A null or any non-"solid" shape, in any case, gives a dashed line.
		if (!"solid".equalsIgnoreCase(config.getLineShape())) {
			// 虚线，lineShape实线=solid
			pl.setDashed(true);
		}
	}

	private void drawPolygonBuild(ProBuild build) {
		// A polygon needs at least 3 points.
		if (build.getPoints() == null || build.getPoints().size() < 3) {
			return;
		}
		if (build.getPoints().size() >= 5) {
			build.getEngCode();
		}
		List<LatLng> points = new ArrayList<LatLng>();
		for (ProPoint point : build.getPoints()) {
			points.add(point.getBdLatLng());
		}
		PlanMapConfig config = build.getConfig();
		if (config == null) {
			return;
		}
		float lineWidth = config.getLineWidth();
		// Outline and fill colours follow the build's status, as in drawLineBuild.
		int outlineColor = 0x00000000;
		int fillColor = 0x00;
		if (build.getStatus() == 4) {
			outlineColor = ToolUtils.parseColorOrDefault(config.getCompleteLineColor(), 0xFF0000);
			if (config.getCompleteFillAlpha() > 0.00001f) {
				float fillAlpha = config.getCompleteFillAlpha();
				// The alpha byte is built from the fraction, and % 0x01000000 keeps only the RGB
				// bits. Example: alpha 0.3 gives 76 = 0x4C, so RGB 0x00FF00 becomes 0x4C00FF00.
				fillColor = (int) (fillAlpha * 255) * 0x01000000 + (ToolUtils.parseColorOrDefault(config.getCompleteFillColor(), 0xFF0000) % 0x01000000);
			}
		} else {
			outlineColor = ToolUtils.parseColorOrDefault(config.getLineColor(), 0x00000000);
			if (config.getFillAlpha() > 0.00001f) {
				float fillAlpha = config.getFillAlpha();
				fillColor = (int) (fillAlpha * 255) * 0x01000000 + (ToolUtils.parseColorOrDefault(config.getFillColor(), 0xFF0000) % 0x01000000);
			}
		}
		PolylineOverlay2 pl = null;
		// An alpha at or below 0.00001 leaves fillColor 0, which selects the outline-only
		// overload.
		if (fillColor == 0) {
			pl = mapLayer.addPolygon(points, outlineColor, dp2px(lineWidth));
		} else {
			pl = mapLayer.addPolygon(points, outlineColor, dp2px(lineWidth), fillColor);
		}
		if (!"solid".equalsIgnoreCase(config.getLineShape())) {
			// 虚线，lineShape实线=solid
			pl.setDashed(true);
		}
		// Clickable builds are highlighted and tagged with the build so a tapped overlay leads
		// back to its data.
		if (config.isClick() == 1) {
			pl.setHighlighted(true);
			pl.setTag(build);
		}
	}

	private void drawCircleBuild(ProBuild build) {
		// A circle needs exactly one centre point and a positive radius, otherwise nothing is
		// drawn.
		if (build.getPoints() == null || build.getPoints().size() != 1) {
			return;
		}
		float radius = build.getRadius();
		if (radius <= 0) {
			return;
		}
		PlanMapConfig config = build.getConfig();
		if (config == null) {
			return;
		}
		ProPoint point = build.getPoints().get(0);
		float lineWidth = config.getLineWidth();
		int outlineColor = 0x00000000;
		int fillColor = 0x00;
		if (build.getStatus() == 4) {
			outlineColor = ToolUtils.parseColorOrDefault(config.getCompleteLineColor(), 0xFF0000);
			if (config.getCompleteFillAlpha() > 0.00001f) {
				float fillAlpha = config.getCompleteFillAlpha();
				fillColor = (int) (fillAlpha * 255) * 0x01000000 + (ToolUtils.parseColorOrDefault(config.getCompleteFillColor(), 0xFF0000) % 0x01000000);
			}
		} else {
			outlineColor = ToolUtils.parseColorOrDefault(config.getLineColor(), 0x00000000);
			if (config.getFillAlpha() > 0.00001f) {
				float fillAlpha = config.getFillAlpha();
				fillColor = (int) (fillAlpha * 255) * 0x01000000 + (ToolUtils.parseColorOrDefault(config.getFillColor(), 0xFF0000) % 0x01000000);
			}
		}
		// The outline alpha is added from completeFillAlpha whatever the status.
		outlineColor += ((int) (config.getCompleteFillAlpha() * 255) * 0x01000000);
		CircleOverlay cl = null;
		if (fillColor == 0) {
			cl = mapLayer.addCircle(point.getBdLatLng(), radius, dp2px(lineWidth), outlineColor);
		} else {
			cl = mapLayer.addCircle(point.getBdLatLng(), radius, dp2px(lineWidth), outlineColor, fillColor);
		}
		if (!"solid".equalsIgnoreCase(config.getLineShape())) {
			// 虚线，lineShape实线=solid
			cl.setDashed(true);
		}
		// Clickable circles are marked selected and tagged with their build.
		if (config.isClick() == 1) {
			cl.setSelected(true);
			cl.setTag(build);
		}
	}

	private void drawLine(ProLine line) {
		MarkLineConfig config = line.getConfig();
		if (config == null) {
			return;
		}
		float lineWidth = config.getLineWidth();
		int color = ToolUtils.parseColorOrDefault(config.getLineColor(), 0xFF0000);
		// The alpha byte comes from the config's alpha fraction, as in drawLineBuild.
		color += (int) (config.getAlpha() * 255) * 0x01000000;
		List<LatLng> points = new ArrayList<LatLng>();
		for (ProPoint point : line.getPoints()) {
			points.add(point.getBdLatLng());
		}
		PolylineOverlay pl = mapLayer.addPolyline(points, dp2px(lineWidth), color);
		if (!"solid".equalsIgnoreCase(config.getLineShape())) {
			// 虚线，lineShape实线=solid
			pl.setDashed(true);
		}
	}

	/**
	 * Shape type code "4" draws a polygon and "5" a circle at the centre position; other codes
	 * draw no shape, but the short name is still drawn.
	 */
	private void drawFacility(ProFacility facility) {
		List<LatLng> points = new ArrayList<LatLng>();
		for (ProPoint point : facility.getPoints()) {
			points.add(point.getBdLatLng());
		}
		FacilityConfig config = facility.getConfig();
		if (config == null) {
			return;
		}
		float lineWidth = config.getLineWidth();
		int outlineColor = ToolUtils.parseColorOrDefault(config.getLineColor(), 0xFF0000);
		int fillARGB = 0x00FFFFFF;
		if (config.getFillColor() != null) {
			fillARGB = ToolUtils.parseColorOrDefault(config.getFillColor(), 0xFF0000);
		}
		int txtColor = ToolUtils.parseColorOrDefault(facility.getFontColor(), 0xFF0000);
		// Font sizes are converted to pixels, 0 falls back to 4.0, and the size is divided by 5 at
		// the end. Example: 10dp at density 2 gives 20px and then 4.
		float txtSize = dp2px(facility.getFontSize());
		if (ToolUtils.isFloatEqual(txtSize, 0)) {
			txtSize = 4.0f;
		}
		int txtAngle = facility.getTextAngle();
		outlineColor += (int) (config.getAlpha() * 255) * 0x01000000;
		// Matches only the exact lowercase "solid", unlike the case-insensitive checks in the
		// build methods.
		boolean isSolidLine = "solid".equals(config.getLineShape());
		if (config.getFillColor() == null) {
			// fillColor为null，表示只绘制线
			if ("4".equals(facility.getShapeTypeCode())) {
				PolylineOverlay2 pl = mapLayer.addPolygon(points, outlineColor,
						dp2px(lineWidth));
				pl.setDashed(!isSolidLine);
			} else if ("5".equals(facility.getShapeTypeCode())) {
				CircleOverlay cl = mapLayer.addCircle(
						facility.getCenterPosition().getBdLatLng(),
						facility.getRadius(), dp2px(lineWidth), outlineColor);
				cl.setDashed(!isSolidLine);
			}
		} else {
			// fillColor不为null，表示绘制面（闭合）
			fillARGB = (int) (config.getBgAlpha() * 255) * 0x01000000
					+ (fillARGB % 0x01000000);
			if ("4".equals(facility.getShapeTypeCode())) {
				PolylineOverlay2 pl = mapLayer.addPolygon(points, outlineColor,
						dp2px(lineWidth), fillARGB);
				pl.setDashed(!isSolidLine);
			} else if ("5".equals(facility.getShapeTypeCode())) {
				CircleOverlay cl = mapLayer.addCircle(facility.getCenterPosition().getBdLatLng(),
						facility.getRadius(), dp2px(lineWidth), outlineColor, fillARGB);
				cl.setDashed(!isSolidLine);
			}
		}
		txtSize = txtSize / 5;
		if (!TextUtils.isEmpty(facility.getFacilitiesShortName())) {
			this.mapLayer.addText(facility.getCenterPosition().getBdLatLng(), facility.getFacilitiesShortName(), txtColor, txtSize, txtAngle);
		}
	}

	private void drawTempRoad(ProTempRoad road) {
		// A temporary road needs at least 2 points.
		if (road == null || road.getPoints() == null || road.getPoints().size() <= 1) {
			return;
		}
		List<LatLng> points = new ArrayList<LatLng>();
		for (ProPoint p : road.getPoints()) {
			points.add(p.getBdLatLng());
		}
		float lineWidth = road.getLineWidth();
		int lineColor = ToolUtils.parseColorOrDefault(road.getLineColor(), 0xbac3d0);
		int fillColor = ToolUtils.parseColorOrDefault(road.getFillColor(), 0xe5ebff);
		float lineOpacity = ToolUtils.parseFloatOrDefault(road.getLineOpacity(), 1f);

		// Opacity defaults to 1: 255 gives 0xFF000000, so 0xbac3d0 becomes 0xFFBAC3D0, passed as
		// the last colour to addPolyline with a fixed 4f width and white.
		lineColor += (int) (lineOpacity * 255) * 0x01000000;
		mapLayer.addPolyline(points, 4f, 0xffffffff, 1f, lineColor);
	}

	public static int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel: 1.5dp at density 3 is 4.5 +
		// 0.5, so 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Uses the application context so callers need no Context of their own.
	 */
	public static int dp2px(float dpValue) {
		return dp2px(SelrelinApplication.getInstance().getApplicationContext(),
				dpValue);
	}

	@Override
	public void onFail(HttpUtils httpUtils, SimpleResult result) {
		// A failed finish list still marks its code finished, so one failure cannot block
		// allFinished; builds keep their status and the layers are redrawn.
		if (httpUtils.getAction() == URLManager.Get_Engineering_Finish_List.action) {
			String tid = (String) httpUtils.getTag();
			if (!incremental) {
				refreshAll();
			} else {
				finishedCodes.put(tid, true);
				refreshWhenFinished();
			}
		} else {
			// Any other failed request only reports its message.
			notifyError(result.getMessage());
		}
	}

	/**
	 * Every code is marked unfinished before any request is sent, so a quick first reply cannot
	 * find allFinished true while later codes are still unregistered.
	 */
	private void requestFinishListAll() {
		if (TextUtils.isEmpty(AppConfig.projectCodes)) {
			return;
		}
		String[] tids = AppConfig.projectCodes.split(",");
		for (int i = 0; i < tids.length; i++) {
			String tid = tids[i];
			finishedCodes.put(tid, false);
		}
		for (int i = 0; i < tids.length; i++) {
			String tid = tids[i];
			this.requestFinishList(tid);
		}
	}

	/**
	 * Builds are dispatched by shape name: circle (圆), quadrilateral (四边形) and polygon (多边形) go to
	 * drawCircleBuild and drawPolygonBuild, line (线) to drawLineBuild; others and builds without a
	 * config are skipped. The planInfo lock is held while drawing so status updates and refills
	 * wait.
	 */
	public void drawBuilds() {
		synchronized (planInfo) {
			if (planInfo == null) {
				return;
			}
			ToolUtils.logInfo("start time=" + System.currentTimeMillis());
			for (ProBuild build : planInfo.getBuilds()) {
				if (build.getConfig() == null) {
					continue;
				}
				if ("圆".equals(build.getShapeName())) {
					drawCircleBuild(build);
				} else if ("四边形".equals(build.getShapeName())) {
					drawPolygonBuild(build);
				} else if ("线".equals(build.getShapeName())) {
					drawLineBuild(build);
				} else if ("多边形".equals(build.getShapeName())) {
					drawPolygonBuild(build);
				}
			}
		}
		ToolUtils.logInfo("stop time=" + System.currentTimeMillis());
	}

	@Override
	public void onSuccess(HttpUtils httpUtils, SimpleResult result) {
		// Replies are told apart by the request's action id.
		if (httpUtils.getAction() == URLManager.Get_Engineering_Plane.action) {
			ProInfo info = (ProInfo) JsonFormat.decodeData(result.getData(),
					ProInfo.class);
			if (info == null) {
				notifyError("LBS数据格式错误");
				return;
			}
			if (!incremental) {
				synchronized (projectInfo) {
					List<ProLine> lineRoads = projectInfo.getLineRoads();
					lineRoads.clear();
					lineRoads.addAll(info.getLineRoads());
					List<ProFacility> facilities = projectInfo.getAncillaryFacilities().getList();
					facilities.clear();
					facilities.addAll(info.getAncillaryFacilities().getList());
					List<ProTempRoad> temps = projectInfo.getTemporaryRoad().getList();
					temps.clear();
					temps.addAll(info.getTemporaryRoad().getList());
				}
				// Full mode writes the cache file at once and counts one of the three expected
				// replies down.
				saveFile("map_project.dat", toJson2(projectInfo));
				saveVersionWhenStored();
			} else {
				synchronized (projectInfo) {
					// The cached layers are cleared on the first reply, then each code's data is
					// appended, so every code's layers end up merged.
					if (!projectReplaced) {
						projectInfo.getLineRoads().clear();
						projectInfo.getAncillaryFacilities().getList().clear();
						projectInfo.getTemporaryRoad().getList().clear();
						projectReplaced = true;
					}
					projectInfo.getLineRoads().addAll(info.getLineRoads());
					projectInfo.getAncillaryFacilities().getList().addAll(info.getAncillaryFacilities().getList());
					projectInfo.getTemporaryRoad().getList().addAll(info.getTemporaryRoad().getList());
				}
				pendingReplies.decrementAndGet();
				refreshWhenFinished();
			}
		} else if (httpUtils.getAction() == URLManager.Get_Engineering_Item_Plane.action) {
			ProPlanInfo info = (ProPlanInfo) JsonFormat.decodeData(result.getData(), ProPlanInfo.class);
			if (info == null) {
				notifyError("建筑平面数据格式错误");
				return;
			}
			if (!incremental) {
				List<ProBuild> builds = planInfo.getBuilds();
				synchronized (planInfo) {
					builds.clear();
					builds.addAll(info.getBuilds());
				}
				saveFile("map_engineering.dat", toJson2(planInfo));
				saveVersionWhenStored();
				// The tag carries the project code that was requested, so the finish list for
				// those builds follows.
				requestFinishList((String) httpUtils.getTag());
			} else {
				List<ProBuild> builds = planInfo.getBuilds();
				synchronized (planInfo) {
					// The cached builds are cleared on the first reply, as the layers are.
					if (!buildsReplaced) {
						builds.clear();
						buildsReplaced = true;
					}
					builds.addAll(info.getBuilds());
				}
				// The build reply is not counted in pendingReplies; its finish-list reply marks
				// the code finished.
				requestFinishList((String) httpUtils.getTag());
			}
		} else if (httpUtils.getAction() == URLManager.Get_Pro_Build_Text_Info.action) {
			List<ProText> list = JsonFormat.decodeArrayData(result.getData(), ProText.class);
			if (list == null) {
				notifyError("建筑文字数据格式错误");
				return;
			}
			if (!incremental) {
				synchronized (textList) {
					textList.clear();
					textList.addAll(list);
				}
				// In full mode the version file is written once the plane, build and text replies
				// have all been stored.
				saveFile("map_project_text.dat", toJsonArray(textList));
				saveVersionWhenStored();
			} else {
				synchronized (textList) {
					// The cached texts are cleared on the first reply, as the layers are.
					if (!textsReplaced) {
						textList.clear();
						textsReplaced = true;
					}
					textList.addAll(list);
				}
				pendingReplies.decrementAndGet();
				refreshWhenFinished();
			}
		}

		else if (httpUtils.getAction() == URLManager.Get_Engineering_Finish_List.action) {
			String tid = (String) httpUtils.getTag();
			// The code is marked finished before the data is checked, so an empty reply still
			// counts as arrived but reports an error and skips the redraw.
			finishedCodes.put(tid, true);

			String json = result.getData();
			if (TextUtils.isEmpty(json)) {
				notifyError("获取工程状态格式错误");
				return;
			}
			List<ProBuild> buils = this.planInfo.getBuilds();
			if (buils == null || buils.size() == 0) {
				return;
			}
			synchronized (planInfo) {
				for (ProBuild it : buils) {
					// Status is a substring test on the raw reply: if it contains "E12", a build
					// with code "E12" gets 4 and so does one with code "E1"; every build is
					// checked, whatever code was requested.
					if (json.contains(it.getEngCode())) {
						it.setStatus(4);
					} else {
						it.setStatus(0);
					}
				}
			}

			if (!incremental) {
				refreshAll();
			} else {
				refreshWhenFinished();
			}
		}
	}

	/**
	 * Saves all four files together so the version file never points at a partial merge.
	 */
	private void refreshWhenFinished() {
		// Redraws once every finish list is in, and saves the merged data only when no plane or
		// text reply is still awaited.
		if (this.allFinished()) {
			refreshAll();
			if (pendingReplies.get() == 0 && localVersion < engVersion) {
				saveFile("map_project.dat", toJson2(projectInfo));
				saveFile("map_engineering.dat", toJson2(planInfo));
				saveFile("map_project_text.dat", toJsonArray(textList));
				saveFile("map_version.dat", Integer.toString(engVersion));
			}
		}
	}

	/**
	 * In full mode the plane, build and text replies each count down once; the third takes it from
	 * 3 to 0 and writes the version.
	 */
	private void saveVersionWhenStored() {
		if (pendingReplies.decrementAndGet() == 0) {
			saveFile("map_version.dat", Integer.toString(engVersion));
		}
	}

	private void refreshAll() {
		// Overlays are cleared first so the redraw does not stack duplicates; project layers,
		// builds and texts are then added in that order.
		this.mapLayer.clearOverlays();
		drawProject();
		drawBuilds();
		drawTexts();
		notifyDataChanged();
	}

	/**
	 * An empty map counts as finished.
	 */
	private boolean allFinished() {
		for (Boolean b : finishedCodes.values()) {
			if (!b) {
				return false;
			}
		}
		return true;
	}

	private void notifyError(String err) {
		if (listener != null) {
			listener.onError(err);
		}
	}

	private void notifyDataChanged() {
		if (listener != null) {
			listener.onDataChanged();
		}
	}

	public void drawProject() {
		if (projectInfo == null) {
			return;
		}
		// Facilities and temporary roads are skipped when missing or empty, and null line entries
		// are skipped, all under the projectInfo lock.
		synchronized (projectInfo) {
			ProFacilities facilities = projectInfo.getAncillaryFacilities();
			if (facilities != null && facilities.getList() != null
					&& facilities.getList().size() >= 1) {
				for (ProFacility facility : facilities.getList()) {
					drawFacility(facility);
				}
			}
			ProTempRoads roads = projectInfo.getTemporaryRoad();
			if (roads != null && roads.getList() != null && roads.getList().size() >= 1) {
				for (ProTempRoad road : roads.getList()) {
					drawTempRoad(road);
				}
			}
			for (ProLine line : projectInfo.getLineRoads()) {
				if (line == null) {
					continue;
				}
				drawLine(line);
			}
		}

	}

	private void loadCache() {
		// The version is read on the calling thread so localVersion is set before syncIfNeeded
		// compares it; file names are prefixed with proCode and "_", as saveFile writes them.
		String strver = FileManager.getInstance().readFromFiles(AppConfig.proCode + "_" + "map_version.dat");
		if (!TextUtils.isEmpty(strver)) {
			localVersion = ToolUtils.parseIntOrDefault(strver, 0);
		}
		// The project layers are drawn as soon as they are read; builds and texts are drawn once
		// both are read.
		new Thread() {

			@Override
			public void run() {
				String jstring = FileManager.getInstance().readFromFiles(
						AppConfig.proCode + "_" + "map_project.dat");
				if (!TextUtils.isEmpty(jstring)) {
					ProInfo info = ProInfo.toObject(jstring, ProInfo.class);
					if (info != null) {
						synchronized (projectInfo) {
							List<ProLine> lineRoads = projectInfo.getLineRoads();
							lineRoads.clear();
							lineRoads.addAll(info.getLineRoads());
							List<ProFacility> facilities = projectInfo.getAncillaryFacilities().getList();
							facilities.clear();
							facilities.addAll(info.getAncillaryFacilities().getList());
							List<ProTempRoad> temps = projectInfo.getTemporaryRoad().getList();
							temps.clear();
							temps.addAll(info.getTemporaryRoad().getList());
						}
						drawProject();
						notifyDataChanged();
					}
				}

				jstring = FileManager.getInstance().readFromFiles(AppConfig.proCode + "_" + "map_engineering.dat");
				if (!TextUtils.isEmpty(jstring)) {
					ProPlanInfo info = (ProPlanInfo) JsonFormat.decodeData(jstring, ProPlanInfo.class);
					if (info != null) {
						List<ProBuild> builds = planInfo.getBuilds();
						synchronized (planInfo) {
							builds.clear();
							builds.addAll(info.getBuilds());
						}
					}
				}

				jstring = FileManager.getInstance().readFromFiles(AppConfig.proCode + "_" + "map_project_text.dat");
				if (!TextUtils.isEmpty(jstring)) {
					List<ProText> list = JsonFormat.decodeArrayData(jstring,
							ProText.class);
					if (list != null) {
						synchronized (textList) {
							textList.clear();
							textList.addAll(list);
						}
					}
				}
				drawBuilds();
				drawTexts();
				notifyDataChanged();

				// After the cached draw, finish lists are requested so cached builds get their
				// current status: every code in incremental mode, otherwise proCode.
				if (incremental) {
					requestFinishListAll();
				} else {
					requestFinishList(Integer.toString(AppConfig.proCode));
				}
			}
		}.start();
	}

	/**
	 * Maps a logical name to the proCode-prefixed file that loadCache reads; any other name writes
	 * nothing.
	 */
	private void saveFile(String filename, String data) {
		if (filename.equals("map_project.dat")) {
			FileManager.getInstance().writeFile(AppConfig.proCode + "_map_project.dat", data);
		}
		if (filename.equals("map_engineering.dat")) {
			FileManager.getInstance().writeFile(AppConfig.proCode + "_" + "map_engineering.dat", data);
		}
		if (filename.equals("map_version.dat")) {
			FileManager.getInstance().writeFile(AppConfig.proCode + "_" + "map_version.dat", data);
		}
		if (filename.equals("map_project_text.dat")) {
			FileManager.getInstance().writeFile(AppConfig.proCode + "_" + "map_project_text.dat", data);
		}
	}

	/**
	 * Clears the map and repeats the cache load, draw and finish-list requests; the version check
	 * in syncIfNeeded is not rerun.
	 */
	public void reload() {
		this.mapLayer.clearOverlays();
		loadCache();
	}

}
