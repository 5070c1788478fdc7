/*
 * Speaks a short prompt when a location fix comes near the entrance of one of the route's lines.
 * The first line is announced by name. For a later line, the change in bearing between the end of
 * the previous line and the start of this line picks a straight, right or left prompt. speak drops
 * a prompt equal to the last one, so repeated fixes near the same entrance announce it once.
 */
package com.selrelin.jiading.utils.route;

import com.baidu.mapapi.model.LatLng;
import com.selrelin.jiading.model.guide.Line;
import com.selrelin.jiading.model.guide.LinePoint;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.common.TtsSpeaker;

import java.util.List;

/**
 * 简单的语音导航
 * 只在定位到线路入口点附近时语音播报进入的线路
 */

public class VoiceGuide {

    /**
     * Starts empty, so the first real prompt always differs from it and is spoken.
     */
    private String lastPrompt = "";

    private List<Line> lines;

    public VoiceGuide(List<Line> paths) {
        // The caller's list is kept directly, and its order decides which line is first and which
        // is previous.
        lines = paths;
    }

    public void onLocation(LatLng locatePos) {
        Line enterLine = findEntranceLine(locatePos);
        if (enterLine == null) return;
        if (isFirstLine(enterLine)) {
            //进入第一条线，播报 进入xxx处
            speak("进入" + enterLine.getName());
        } else {
            //第一条线不需计算角度，没有上一条线
            double lastLineBearing = lineBearing(previousLine(enterLine), true);
            double thisLineBearing = lineBearing(enterLine, false);
            String entered = "请直行";
            // The difference is folded into the range -180 to 180. For example, a last bearing of
            // 350 and a new one of 10 give -340, which becomes 20; that is above 15, so the
            // right-turn prompt is chosen. Magnitudes up to 15 keep the straight prompt.
            double bearing = thisLineBearing - lastLineBearing;
            if (bearing < -180) {
                bearing += 360;
            }

            if (bearing > 180) {
                bearing -= 360;
            }

            if (Math.abs(bearing) > 15) {
                entered = bearing > 0 ? "请右转" : "请左转";
            }

            speak(entered + "," + "进入" + enterLine.getName() + "         ");
        }
    }

    /**
     * 返回当前Line的马路行驶方向
     */
    private double lineBearing(Line line, boolean isLast) {
        LatLng p1;
        LatLng p2;

        List<LinePoint> linePoints = line.getWayPoints();
        // For the previous line the direction is taken from its tail, and for the entered line
        // from its head.
        if (isLast) {
            // Walks p1 back from the end until it lies at least 50 from the last point; a line
            // shorter than that stops at index 0.
            int i = 2;
            p1 = linePoints.get(linePoints.size() - 2).getPoint();
            p2 = linePoints.get(linePoints.size() - 1).getPoint();
            while (ToolUtils.getGeoDistance(p1, p2) < 50 && i <= linePoints.size()) {
                p1 = linePoints.get(linePoints.size() - i).getPoint();
                i++;
            }
        } else {
            // p2 moves forward from index 1 until it is at least 50 from the first point or the
            // waypoints run out.
            int i = 1;
            p1 = linePoints.get(0).getPoint();
            p2 = linePoints.get(1).getPoint();
            while (ToolUtils.getGeoDistance(p1, p2) < 50 && i < linePoints.size()) {
                p2 = linePoints.get(i).getPoint();
                i++;
            }
        }

        // getAngle receives longitude before latitude for each point.
        return ToolUtils.getAngle(p1.longitude, p1.latitude, p2.longitude, p2.latitude);
    }

    private Line findEntranceLine(LatLng locatePosition) {
        for (Line line : lines) {
            // Lines are checked in list order, so when several entrances are within 30 the
            // earliest line wins.
            if (ToolUtils.getGeoDistance(locatePosition, line.getEntrance().getPoint()) < 30) {
                return line;
            }
        }
        return null;
    }

    private boolean isFirstLine(Line line) {
        return lines.get(0).equals(line);
    }

    private Line previousLine(Line line) {
        // The search runs from the end, so if a line appears more than once, the predecessor of
        // its last occurrence is returned.
        for (int i = lines.size() - 1; i >= 0; i--) {
            if (lines.get(i).equals(line)) return lines.get(i - 1);
        }
        return null;
    }

    private void speak(String prompt) {
        //重复语音播报过滤，与上一次相同的提示不再播报
        if (lastPrompt.equals(prompt)) return;
        // lastPrompt is updated before the speaker is called, so the same text is not queued
        // again.
        lastPrompt = prompt;
        TtsSpeaker.getInstance().speak(prompt);
    }
}
