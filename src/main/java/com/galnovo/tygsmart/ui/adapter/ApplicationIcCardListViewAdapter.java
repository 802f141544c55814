/*
 * Lists the cards of one IC card application, each row showing a masked card number and its valid
 * date. ApplicationIcCardAdapter creates one of these per row and also calls getView with a null
 * convertView to measure each card row.
 */
package com.galnovo.tygsmart.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.network.response.QueryApplyCardRecordList;

import java.util.List;

public class ApplicationIcCardListViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<QueryApplyCardRecordList.Card> cards;


    public ApplicationIcCardListViewAdapter(Context mContext, List<QueryApplyCardRecordList.Card> cards) {
        this.mContext = mContext;
        this.cards = cards;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    public void setList(List<QueryApplyCardRecordList.Card> cards) {
        if(this.cards!=cards) this.cards.clear();
        this.cards=cards;
    }
    public void addList(List<QueryApplyCardRecordList.Card> cards){
        this.cards.addAll(cards);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.application_records_listview_item_layout, null);
            holder = new ViewHolder();
            holder.card_num_tv =convertView.findViewById(R.id.card_num_tv);
            holder.application_num_tv = convertView.findViewById(R.id.application_num_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final QueryApplyCardRecordList.Card card = (QueryApplyCardRecordList.Card) getItem(position);
        maskTextView(holder.card_num_tv,card.getCardNo());
        // The valid date is appended exactly as received, with no formatting.
        holder.application_num_tv.setText("有效时间：" + card.getValidDate());
        return convertView;
    }

    /**
     * Replaces the last four characters with four asterisks when the text is longer than four; for
     * example, "12345678" becomes "1234****", while "1234" is shown unmasked. A null text throws
     * on length().
     */
    public void maskTextView(TextView textView, String text) {
        if (text.length() > 4) {
            String masked = text.substring(0, text.length() - 4) + "****"; // 隐藏后四位字符
            textView.setText("卡号："+masked);
        } else {
            textView.setText("卡号："+text);
        }
    }

    class ViewHolder {
        TextView card_num_tv;
        TextView application_num_tv;

    }
}
