/*
 * Binds message category rows: name, latest title and time, an avatar picked by the type code, and
 * an unread badge shown only for a positive count. BaseQuickAdapter handles inflation and holder
 * reuse.
 */
package com.hg.grzj.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hg.grzj.R;
import com.hg.grzj.http.oldapi.MessageHeadApi;

import java.util.List;

public class MessageHeaderAdapter extends BaseQuickAdapter<MessageHeadApi.Bean, BaseViewHolder> {

    public MessageHeaderAdapter(List<MessageHeadApi.Bean> datas) {
        super(R.layout.item_chat_header_history, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageHeadApi.Bean item) {
        if (item == null) return;
        helper.setText(R.id.name, item.getName())

                .setText(R.id.message, item.getTitle())
                .setText(R.id.time,item.getTime());

        // Only these three type codes set an avatar; any other code leaves the image the row
        // already had.
        if (item.getType().equals("xgztz")) {
            helper.setImageResource(R.id.avatar, R.mipmap.xgztz);

        } else if (item.getType().equals("ptgg")) {
            helper.setImageResource(R.id.avatar, R.mipmap.ptgg);
        } else if (item.getType().equals("xtxx")) {
            helper.setImageResource(R.id.avatar, R.mipmap.xtxx);
        }
        // In this BaseViewHolder, setGone's flag means visible: counts of zero or less hide the
        // badge, while a count of 3 shows it with the text "3".
        if (item.getNumber() <= 0) {
            helper.setGone(R.id.unread_msg_number, false);
        } else {
            helper.setGone(R.id.unread_msg_number, true);
            helper.setText(R.id.unread_msg_number, "" + item.getNumber());
        }

    }
}
