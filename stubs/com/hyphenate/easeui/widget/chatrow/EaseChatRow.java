// Replacement for the EaseIMKit UI kit (com.hyphenate.easeui), built on the Hyphenate SDK replacement: only the members this app calls or overrides.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseIM;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.provider.EaseUserProfileProvider;
import com.hyphenate.easeui.utils.EaseDateUtils;
import com.hyphenate.easeui.widget.EaseImageView;

import java.util.Date;

/**
 * One message in the chat list: time, the sender's avatar and a bubble that subclasses fill
 * (onInflateView puts their views into bubbleLayout, onFindViewById finds them, onSetUpView shows
 * the message). Sent messages sit on the right with their send status.
 */
public abstract class EaseChatRow extends LinearLayout {
    protected final Context context;
    protected final LayoutInflater inflater;
    protected final boolean isSender;
    protected final ViewGroup bubbleLayout;
    protected EMMessage message;
    protected int position;
    private final TextView timeStampView;
    private final EaseImageView userAvatarView;
    private final TextView statusView;
    private boolean inflated;

    public EaseChatRow(Context context, boolean isSender) {
        super(context);
        this.context = context;
        this.isSender = isSender;
        inflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inflater.inflate(R.layout.ease_row_chat, this);
        timeStampView = findViewById(R.id.timestamp);
        userAvatarView = findViewById(R.id.iv_userhead);
        bubbleLayout = findViewById(R.id.bubble);
        statusView = findViewById(R.id.msg_status);
        if (isSender) {
            LinearLayout body = findViewById(R.id.row_body);
            body.removeView(userAvatarView);
            body.removeView(statusView);
            body.addView(statusView, 0);
            body.addView(userAvatarView);
            body.setGravity(Gravity.END);
        }
    }

    protected abstract void onInflateView();

    protected abstract void onFindViewById();

    protected abstract void onSetUpView();

    public View getBubbleLayout() {
        return bubbleLayout;
    }

    public void setUpView(EMMessage message, int position) {
        if (!inflated) {
            onInflateView();
            onFindViewById();
            inflated = true;
        }
        this.message = message;
        this.position = position;
        // Every row shows its time here, whatever its position. The EaseIMKit row hides the time
        // when the message is close enough in time to the one before it.
        timeStampView.setText(EaseDateUtils.getTimestampString(context, new Date(message.getMsgTime())));
        EaseUserProfileProvider provider = EaseIM.getInstance().getUserProvider();
        EaseUser user = provider == null ? null : provider.getUser(message.getFrom());
        if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
            Glide.with(this).load(user.getAvatar()).into(userAvatarView);
        } else {
            // With no known avatar, this stub leaves the avatar view empty. The EaseIMKit row
            // shows its default avatar instead.
            userAvatarView.setImageDrawable(null);
        }
        EMMessage.Status status = message.status();
        if (isSender && status == EMMessage.Status.INPROGRESS) {
            statusView.setText("发送中");
            statusView.setVisibility(VISIBLE);
        } else if (isSender && status == EMMessage.Status.FAIL) {
            statusView.setText("发送失败");
            statusView.setVisibility(VISIBLE);
        } else {
            statusView.setVisibility(GONE);
        }
        onSetUpView();
    }
}
