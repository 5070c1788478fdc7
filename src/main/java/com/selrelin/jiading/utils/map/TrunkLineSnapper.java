package com.selrelin.jiading.utils.map;

import com.selrelin.jiading.model.guide.Line;
import com.selrelin.jiading.model.guide.LinePoint;
import com.selrelin.jiading.model.map.ProPoint;
import com.selrelin.jiading.utils.route.LineListManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves a target onto the site's road net (the lines LineListManager loaded): the nearest point
 * of any line. Without loaded lines the target stays where it is.
 */
public class TrunkLineSnapper {
    private final ProPoint target;

    public TrunkLineSnapper(ProPoint target) {
        this.target = target;
    }

    public ProPoint snapToTrunkLine() {
        List<Line> lines = LineListManager.getInstance().getLines();
        if (lines == null || lines.isEmpty()) return target;
        LinePoint best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Line line : lines) {
            List<LinePoint> points = new ArrayList<>();
            if (line.getEntrance() != null) points.add(line.getEntrance());
            if (line.getWayPoints() != null) points.addAll(line.getWayPoints());
            if (line.getExit() != null) points.add(line.getExit());
            for (LinePoint p : points) {
                double dLat = p.getLat() - target.getLat();
                double dLng = (p.getLng() - target.getLng()) * Math.cos(Math.toRadians(target.getLat()));
                double d = dLat * dLat + dLng * dLng;
                if (d < bestDistance) {
                    bestDistance = d;
                    best = p;
                }
            }
        }
        return best == null ? target : new ProPoint(best.getLat(), best.getLng());
    }
}
