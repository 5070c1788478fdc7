package com.selrelin.jiading.utils.map;

public abstract class MapOverlay {
    /**
     * Kind codes stored in type. TYPE_NONE stays in place until a subclass calls setType.
     */
    public static int TYPE_NONE = 0;
    public static int TYPE_POINT = 1;
    public static int TYPE_ARC = 2;
    public static int TYPE_LINE = 3;
    public static int TYPE_POLYGON = 4;
    public static int TYPE_TEXT = 5;

    private Object tag;
    private int index = 0;
    private int type = TYPE_NONE;
    private boolean visible = true;
    /**
     * Default size is 9. CircleOverlay sets its own value, from 9 to 16.
     */
    private float size = 9;

    public MapOverlay() {
    }

    /**
     * Subclasses recompute their screen state and visibility here.
     */
    public abstract void update();

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    // Draw level, and the data bound to the overlay.
    private float level;

    public float getLevel() {
        return level;
    }

    public void setLevel(float level) {
        this.level = level;
    }

    /** Nothing sets a show level, so every overlay shows at any map scale. */
    public float getShowLevel() {
        return 0;
    }

    /** Nothing turns tapping off. */
    public boolean isClickable() {
        return true;
    }

    /** The bound data is the tag: MapProjectLoader sets each polygon's ProBuild there. */
    public Object getData() {
        return tag;
    }

    public void updateScreenPosition() {
        update();
    }
}
