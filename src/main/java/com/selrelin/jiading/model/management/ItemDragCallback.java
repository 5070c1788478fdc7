/*
 * Lets a user reorder RecyclerView rows by vertical drag while edit mode is on. ItemTouchHelper
 * asks getMovementFlags whether a drag may start, then calls onMove for each step. onMove reorders
 * the shared backing list and notifies the adapter. Rows are tinted while dragged and reset to
 * white in clearView. The list passed in must be the same list the adapter displays, or the rows
 * and data drift apart.
 */
package com.selrelin.jiading.model.management;

import android.graphics.Canvas;
import android.graphics.Color;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public class ItemDragCallback extends ItemTouchHelper.Callback {

    /**
     * Raw List so any adapter's backing list fits. It is mutated in place by itemMove.
     */
    private List list;
    private RecyclerView.Adapter adapter;

    /**
     * Edit-mode switch. It is checked whenever ItemTouchHelper asks for movement flags, so
     * setEdit(false) stops new drags from starting.
     */
    boolean isEdit =false;
    public ItemDragCallback(RecyclerView.Adapter adapter, List list){
        this.adapter = adapter;
        this.list = list;

    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        recyclerView.getAdapter();
        // Zero flags means no drag and no swipe for this row.
        if (!isEdit) return 0;
        int flag = ItemTouchHelper.DOWN | ItemTouchHelper.UP;
        // Up/down drag only. The swipe flags are 0, so onSwiped is not triggered by user swipes.
        return makeMovementFlags(flag,0);

    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {

        // Called once for each row the dragged item passes. Returning true tells ItemTouchHelper
        // the move was applied, so it keeps tracking from the new position.
        itemMove(viewHolder.getAdapterPosition(),target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }
    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                float dX, float dY, int actionState, boolean isCurrentlyActive){
        super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if (dX != 0){
            int flag = (dY > 0)?1:((dY==0)?0:-1);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG){
            // Tints the row only when a drag starts. clearView restores the colour when the
            // gesture ends.
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#f7f7f9"));
        }

    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Always resets to white, which also replaces any background the row had before dragging.
        viewHolder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
    }

    /**
     * Moves the element at start to end by swapping adjacent pairs, shifting the rows between them
     * by one. Example: [A,B,C,D] with start 0 and end 2 becomes [B,A,C,D], then [B,C,A,D]. When
     * start equals end, no swap happens, but the adapter is still notified.
     */
    private void itemMove(int start,int end){
        if (start < end){
            for (int i = start; i < end; i ++){
                Collections.swap(list,i,i + 1);
            }
        }else {
            for (int i = start; i > end; i --){
                Collections.swap(list,i,i-1);
            }
        }
        // Tells the adapter the row moved, so only that move is animated, not a full refresh.
        adapter.notifyItemMoved(start,end);
    }
}
