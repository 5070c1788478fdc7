package com.selrelin.jiading.utils.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.selrelin.jiading.model.guide.Line;
import com.selrelin.jiading.model.guide.LinePoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives along the points of route lines at a fixed speed (metres per second) and reports a
 * position and heading every second, for testing the guidance screen without GPS.
 */
public class RouteSimulator {

    public interface OnGpsUpdateListener {
        void onGpsUpdate(LatLng position, double bearing);
    }

    private final List<LatLng> points = new ArrayList<>();
    private final float speed;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGpsUpdateListener listener;
    private int segment = 0;
    private double travelled = 0;
    private boolean running = false;

    public RouteSimulator(List<Line> lines, float speed) {
        this.speed = speed;
        if (lines != null) {
            for (Line line : lines) {
                if (line.getEntrance() != null) points.add(line.getEntrance().getPoint());
                if (line.getWayPoints() != null) {
                    for (LinePoint p : line.getWayPoints()) points.add(p.getPoint());
                }
                if (line.getExit() != null) points.add(line.getExit().getPoint());
            }
        }
    }

    public void setOnGpsUpdateListener(OnGpsUpdateListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (running || points.size() < 2) return;
        running = true;
        handler.post(this::step);
    }

    public void stopSimulation() {
        running = false;
        handler.removeCallbacksAndMessages(null);
    }

    private static double metres(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude) * Math.cos(Math.toRadians(a.latitude));
        return Math.sqrt(dLat * dLat + dLng * dLng) * 6371000;
    }

    private void step() {
        if (!running) return;
        travelled += speed;
        while (segment < points.size() - 1 && travelled > metres(points.get(segment), points.get(segment + 1))) {
            travelled -= metres(points.get(segment), points.get(segment + 1));
            segment++;
        }
        if (segment >= points.size() - 1) {
            report(points.get(points.size() - 1), points.get(points.size() - 2), points.get(points.size() - 1), 1);
            running = false;
            return;
        }
        LatLng a = points.get(segment), b = points.get(segment + 1);
        double length = metres(a, b);
        report(a, a, b, length <= 0 ? 1 : travelled / length);
        handler.postDelayed(this::step, 1000);
    }

    private void report(LatLng from, LatLng a, LatLng b, double f) {
        LatLng pos = new LatLng(from.latitude + (b.latitude - a.latitude) * (from == a ? f : 0),
                from.longitude + (b.longitude - a.longitude) * (from == a ? f : 0));
        double bearing = Math.toDegrees(Math.atan2(b.longitude - a.longitude, b.latitude - a.latitude));
        if (bearing < 0) bearing += 360;
        if (listener != null) listener.onGpsUpdate(pos, bearing);
    }
}
