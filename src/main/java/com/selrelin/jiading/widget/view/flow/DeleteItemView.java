/*
 * Shows one numbered list row with a name, a delete icon and an optional fold arrow. Tapping
 * delete opens a confirmation dialog. Only on confirm does the row call back through
 * DeleteListener, passing its stored position and a request code: the attached NewFormItem's code,
 * or 1000 when there is none. Attaching a TableSheetView reveals the fold arrow, which then shows
 * and hides that sheet. bind must be called after construction to give the row its text and index,
 * because the callbacks report the stored position.
 */
package com.selrelin.jiading.widget.view.flow;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.devicemanage.NewFormItem;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;

/** 带有删除功能的item
 */
public class DeleteItemView  extends LinearLayout {
    private String itemName ="";
    /**
     * Zero-based index reported to the listener on delete; only bind sets it.
     */
    private int position;
    private Context context ;
    private AppCompatTextView numberView;
    private AppCompatTextView taskNameView;
    private ImageView deleteView;
    private Activity activity;
     private DeleteListener deleteListener;
    public void setNewFormItem(NewFormItem newFormItem) {
        this.newFormItem = newFormItem;
    }

    private NewFormItem newFormItem;

    public void setPasKey(String pasKey) {
        this.pasKey = pasKey;
    }

    private String pasKey;
    /**
     * Shows the index one-based, so position 0 displays "1", while the zero-based value is kept
     * for the callbacks.
     */
    public void bind(String name ,int  position){
        this.itemName = name ;
        taskNameView.setText(name);
        this.position = position;
        numberView.setText(Integer.toString(position+1));
    }

    public void setDeleteInterFace(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public DeleteItemView(Context context) {
        this(context,null);
    }

    /**
     * Returns the shown name with surrounding whitespace trimmed.
     */
    public String getText(){
        return taskNameView.getText().toString().trim();
    }
    public DeleteItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeleteItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // activity stays null when the view is created with a non-Activity context, and the
        // confirmation dialog is built from it.
        if(this.context instanceof  Activity){
            activity=(Activity) context;

        }
        initViews();
    }

    private void initViews(){
        // Inflates into this view itself, so the findViewById calls below search the inflated
        // layout.
        View view = LayoutInflater.from(context).inflate(R.layout.delete_item_view,this);
        numberView =  findViewById(R.id.tv_number);
        taskNameView = findViewById(R.id.tv_task_name);
        deleteView = findViewById(R.id.img_delete);
        foldView = findViewById(R.id.img_fold);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ConfirmDialog confirmDialog = new ConfirmDialog(activity,"您确定要删除吗？请谨慎操作",
                        ToolUtils.getStringRes(activity,R.string.action_ok),
                        ToolUtils.getStringRes(activity,R.string.cancel));
               confirmDialog.setListener(new ConfirmDialog.ConfirmCallback() {
                   @Override
                   public void onConfirm() {
                       // With a listener, a form item and a non-null request code, the code is
                       // parsed with ToolUtils.parseIntSafe and passed to onDeleteItemRemote for
                       // either item type.
                       if(deleteListener!=null&&newFormItem!=null&&newFormItem.getRequestCode()!=null){
                           if(newFormItem.getType()==NewFormItem.Type.DATA_DELETE_POST)
                               deleteListener.onDeleteItemRemote(position,ToolUtils.parseIntSafe(newFormItem.getRequestCode()));
                           else
                               deleteListener.onDeleteItemRemote(position,ToolUtils.parseIntSafe(newFormItem.getRequestCode()));
                       }else {
                           // Otherwise 1000 is sent: a DATA_DELETE_POST item goes to
                           // onDeleteItemRemote, and every other case, including a missing form
                           // item, goes to onDeleteItem. Without a listener nothing is called.
                           if(deleteListener!=null) {

                               if(newFormItem!=null&&newFormItem.getType()==NewFormItem.Type.DATA_DELETE_POST){
                                   deleteListener.onDeleteItemRemote(position,1000);
                               }else
                               deleteListener.onDeleteItem(position,1000);
                           }
                       }
                       // The dialog is dismissed after the callback in every confirm path.
                       confirmDialog.dismiss();
                   }
                   @Override
                   public void onCancel() {
                       confirmDialog.dismiss();
                   }
               });
                confirmDialog.show();


            }
        });




    }

    /**
     * A null sheet changes nothing. A non-null sheet starts hidden, and the arrow becomes visible
     * and toggles it.
     */
    public void setTableSheetView(TableSheetView tableSheetView) {
        this.tableSheetView = tableSheetView;
        if(tableSheetView!=null){
            foldView.setVisibility(VISIBLE);
            tableSheetView.setVisibility(GONE);
            foldView.setOnClickListener((v)->{
                toggleFold(tableSheetView,v);
            });
        }

    }

    /**
     * Flips expanded. Going from collapsed to expanded swaps in the down arrow and shows the
     * sheet; the reverse swaps in the right arrow and hides it.
     */
    private void toggleFold(TableSheetView tableSheetView, View v) {
        if(!this.expanded){
            this.expanded=true;
            foldView.setImageDrawable(ToolUtils.getDrawableCompat(getContext(),R.mipmap.arrow_down_full));
            tableSheetView.setVisibility(VISIBLE);
        }else{

            this.expanded=false;
            foldView.setImageDrawable(ToolUtils.getDrawableCompat(getContext(),R.mipmap.arrow_right_full));
            tableSheetView.setVisibility(GONE);

        }

    }

    private  ImageView foldView ;
    /**
     * Starts false to match the sheet being hidden when it is attached.
     */
    private boolean expanded = false;
    private TableSheetView tableSheetView;

    /**
     * Both methods receive the row's zero-based position and either the parsed request code or
     * 1000.
     */
    public interface  DeleteListener {
        public void onDeleteItem(int position, int requestCode);

        public void onDeleteItemRemote(int position ,int requestCode);
    }
}
