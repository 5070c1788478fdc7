/*
 * Holds one map text label: its string, colour, size, rotation angle and position, with every
 * field marked @Expose for Gson.
 */
package com.selrelin.jiading.model.map;

import com.google.gson.annotations.Expose;

public class ProText
{
    @Expose
    private ProPoint centerPosition;

    @Expose
    private double lat;

    @Expose
    private double lng;

    @Expose
    private String text;

    @Expose
    private float textAngle;

    @Expose
    private String textColor ;

    @Expose
    private float textSize;

    public float getTextSize()
    {
        return textSize;
    }

    public void setTextSize(float textSize)
    {
        this.textSize = textSize;
    }

    public double getLng()
    {
        return lng;
    }

    public void setLng(double lng)
    {
        this.lng = lng;
    }

    public void setTextAngle(float textAngle)
    {
        this.textAngle = textAngle;
    }

    public float getTextAngle()
    {
        return textAngle;
    }

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public String getTextColor()
    {
        return textColor;
    }

    public void setTextColor(String textColor)
    {
        this.textColor = textColor;
    }


    public double getLat()
    {
        return lat;
    }

    public void setLat(double lat)
    {
        this.lat = lat;
    }

    /**
     * Builds the centre lazily from lat and lng on the first call when none is set, then caches
     * it. Later setLat or setLng calls therefore do not move a centre already built: lat 31.3
     * gives a centre at 31.3, and a following setLat(31.4) leaves it at 31.3.
     * setCenterPosition(null) makes the next call rebuild it.
     */
    public ProPoint getCenterPosition()
    {
        if(centerPosition == null){
            centerPosition = new ProPoint();
            centerPosition.setLat(lat);
            centerPosition.setLng(lng);
        }
        return centerPosition;
    }

    public void setCenterPosition(ProPoint centerPosition)
    {
        this.centerPosition = centerPosition;
    }
}
