package com.selrelin.jiading.utils.common;

import com.selrelin.jiading.widget.list.SpaceItemDecoration;

/**
 * Leaves the given space (px) around each item of a grid: SpaceItemDecoration under the name
 * ImageCutEditActivity uses.
 */
public class SpacingItemDecoration extends SpaceItemDecoration {

    public SpacingItemDecoration(int space) {
        super(space);
    }
}
