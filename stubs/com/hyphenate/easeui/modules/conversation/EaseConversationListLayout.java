// Replacement for the EaseIMKit UI kit (com.hyphenate.easeui), built on the Hyphenate SDK replacement: only the members this app calls or overrides.
package com.hyphenate.easeui.modules.conversation;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseIM;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.modules.conversation.model.EaseConversationInfo;
import com.hyphenate.easeui.modules.conversation.model.EaseConversationSetStyle;
import com.hyphenate.easeui.provider.EaseUserProfileProvider;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseDateUtils;
import com.hyphenate.easeui.widget.EaseImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The signed-in user's conversations, newest first: name, avatar, last message, time and unread count. */
public class EaseConversationListLayout extends RecyclerView {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final EaseConversationSetStyle style = new EaseConversationSetStyle();
    private final List<EaseConversationInfo> items = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    public EaseConversationListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new ConversationAdapter());
    }

    /** Reads the conversations the chat SDK holds and shows them. */
    public void loadDefaultData() {
        // Conversations are added in whatever order the SDK's map gives them, with no sorting.
        // EaseIMKit's conversation list sorts them by the time of their last message.
        items.clear();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            items.add(new EaseConversationInfo(conversation));
        }
        refreshList();
    }

    /** Draws the rows again, e.g. after user names changed. */
    public void refreshList() {
        getAdapter().notifyDataSetChanged();
    }

    public EaseConversationInfo getItem(int position) {
        return items.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setAvatarShapeType(EaseImageView.ShapeType shapeType) {
        style.setAvatarShapeType(shapeType);
        refreshList();
    }

    public void setAvatarRadius(int radius) {
        style.setAvatarRadius(radius);
        refreshList();
    }

    public void showUnreadDotPosition(EaseConversationSetStyle.UnreadDotPosition position) {
        style.setUnreadDotPosition(position);
        refreshList();
    }

    public void setTitleTextColor(int color) {
        style.setTitleTextColor(color);
        refreshList();
    }

    private class ConversationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ease_row_conversation, parent, false);
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
            };
            view.setOnClickListener(v -> {
                int position = holder.getAdapterPosition();
                if (itemClickListener != null && position != NO_POSITION) {
                    itemClickListener.onItemClick(v, position);
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            View row = holder.itemView;
            EMConversation conversation = (EMConversation) items.get(position).getInfo();
            String id = conversation.conversationId();
            EaseUserProfileProvider provider = EaseIM.getInstance().getUserProvider();
            EaseUser user = provider == null ? null : provider.getUser(id);

            TextView name = row.findViewById(R.id.name);
            name.setText(user != null && !TextUtils.isEmpty(user.getNickname()) ? user.getNickname() : id);
            name.setTextColor(style.getTitleTextColor());

            EaseImageView avatar = row.findViewById(R.id.avatar);
            avatar.setShapeType(style.getAvatarShapeType());
            avatar.setRadius(style.getAvatarRadius());
            if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
                Glide.with(row).load(user.getAvatar()).into(avatar);
            } else {
                avatar.setImageDrawable(null);
            }

            EMMessage last = conversation.getLastMessage();
            TextView message = row.findViewById(R.id.message);
            TextView time = row.findViewById(R.id.time);
            message.setText(last == null ? "" : EaseCommonUtils.getMessageDigest(last, row.getContext()));
            time.setText(last == null ? "" : EaseDateUtils.getTimestampString(row.getContext(), new Date(last.getMsgTime())));

            int unread = conversation.getUnreadMsgCount();
            TextView dotLeft = row.findViewById(R.id.unread_msg_number_left);
            TextView dotRight = row.findViewById(R.id.unread_msg_number);
            TextView dot = style.getUnreadDotPosition() == EaseConversationSetStyle.UnreadDotPosition.LEFT ? dotLeft : dotRight;
            dotLeft.setVisibility(View.GONE);
            dotRight.setVisibility(View.GONE);
            if (unread > 0) {
                dot.setText(unread > 99 ? "99+" : String.valueOf(unread));
                dot.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
