/*
 * Shows a user's bank cards as rows in a RecyclerView. A caller builds the adapter with a Context,
 * hands over the card list through setBankCards, and the RecyclerView then calls the three
 * overrides. onCreateViewHolder and onBindViewHolder pass the work to the public createItemView
 * and bindItemView. bindItemView reads the card at the bound position and writes four labelled
 * text lines into the cached views of the row's holder.
 */
package com.selrelin.jiading.ui.adapter.list2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.statistic.UserInfoExtend;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.List;

public class UserBankCardAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Read by getItemCount and bindItemView. It has to be set before the RecyclerView first asks
     * for the item count.
     */
    private List<UserInfoExtend.UserBankCardInfoBean> bankCards;

    public UserBankCardAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only swaps the reference and does not notify the RecyclerView. A caller that replaces the
     * list after the adapter is attached must start a refresh itself, or the rows stay stale.
     */
    public void setBankCards(List<UserInfoExtend.UserBankCardInfoBean> bankCards) {
        this.bankCards = bankCards;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The view-type argument is passed through but never used, because this adapter has a
        // single row layout.
        return createItemView(viewGroup,i);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        // The cast holds because createItemView is the only place holders are made, and it always
        // returns a BankCardViewHolder.
        BankCardViewHolder holder = (BankCardViewHolder) viewHolder;
        bindItemView(holder,i);
    }

    @Override
    public int getItemCount() {
        return bankCards.size();
    }

    @NonNull
    public BankCardViewHolder createItemView(@NonNull ViewGroup viewGroup, int i) {
        // The layout is inflated against the parent so that its layout params are resolved, but it
        // is not attached (false). RecyclerView adds the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_user_info_bank_card,viewGroup,false);
        return new BankCardViewHolder(view);
    }

    /**
     * Every line is guarded by an emptiness check. A field that is empty in the new card is cleared,
     * so a recycled row shows no old text.
     */
    public void bindItemView(@NonNull BankCardViewHolder holder, int position) {
        UserInfoExtend.UserBankCardInfoBean data = bankCards.get(position);
        if(!TextUtils.isEmpty(data.getCardType())) {
            holder.cardTypeView.setText(data.getCardType());
        } else {
            holder.cardTypeView.setText("");
        }
        if(!TextUtils.isEmpty(data.getBankName())) {
            // The prefix is the bank_deposit string followed by a full-width colon, then the
            // value. For a label L and bank name B the row shows "L：B". The card number and expiry
            // lines below follow the same pattern.
            holder.bankNameView.setText(String.format(ToolUtils.getStringRes(context, R.string.bank_deposit)+"：%s",data.getBankName()));
        } else {
            holder.bankNameView.setText("");
        }
        if(!TextUtils.isEmpty(data.getBankAccountCode())) {
            holder.bankCodeView.setText(String.format(ToolUtils.getStringRes(context, R.string.account)+"：%s",data.getBankAccountCode()));
        } else {
            holder.bankCodeView.setText("");
        }
        if(!TextUtils.isEmpty(data.getValidityTime())) {
            holder.expiryView.setText(String.format(ToolUtils.getStringRes(context, R.string.term_validity)+"：%s",data.getValidityTime()));
        } else {
            holder.expiryView.setText("");
        }
    }

    /**
     * Looks up each child view once, when a row is inflated, so that every later bind only sets
     * text on the cached references.
     */
    class BankCardViewHolder extends RecyclerView.ViewHolder {

        ImageView bankCardImage; //银行卡图片
        TextView cardTypeView; //卡类型
        TextView bankNameView; //开户银行名称
        TextView bankCodeView; //银行卡号
        TextView expiryView; //有效期



        public BankCardViewHolder(@NonNull View itemView) {
            super(itemView);
            // bankCardImage is found here but bindItemView never writes to it, so it keeps
            // whatever the layout defines.
            bankCardImage = itemView.findViewById(R.id.img_bank_card);
            cardTypeView = itemView.findViewById(R.id.tv_card_type);
            bankNameView = itemView.findViewById(R.id.tv_bank_name);
            bankCodeView = itemView.findViewById(R.id.tv_bank_code);
            expiryView = itemView.findViewById(R.id.tv_effie_time);
        }
    }

}
