/*
 * Builds the card's views in code inside bubbleLayout in onInflateView and keeps them in fields.
 * onSetUpView then fills them from the message's params map. onFindViewById stays empty because
 * the fields are already set, which means onInflateView has to run before onSetUpView. The tags
 * arrive as one JSON string and pass through tags() for display. The tag and note lines hide when
 * empty, and the logo loads through Glide only when a URL is present.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.easeui.utils.EaseCustomType;

import java.util.Map;

/**
 * A project card in chat: logo, project name, tags and the sender's note, read from the custom
 * message's params (keys of EaseCustomType.EaseCustomMsgKey).
 */
public class EaseChatRowProject extends EaseChatRow {
    private ImageView logoView;
    private TextView nameView;
    private TextView tagsView;
    private TextView msgView;

    public EaseChatRowProject(Context context, boolean isSender) {
        super(context, isSender);
    }

    @Override
    protected void onInflateView() {
        // Sizes are in dp scaled by density: at density 3, padding 10 becomes 30 px and the 44
        // logo becomes 132 px.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (10 * density);
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundColor(Color.WHITE);
        card.setPadding(padding, padding, padding, padding);
        // A 220 dp minimum keeps the card from shrinking to the width of a short name.
        card.setMinimumWidth((int) (220 * density));

        LinearLayout head = new LinearLayout(context);
        head.setOrientation(LinearLayout.HORIZONTAL);
        logoView = new ImageView(context);
        logoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int logoSize = (int) (44 * density);
        head.addView(logoView, new LinearLayout.LayoutParams(logoSize, logoSize));
        nameView = new TextView(context);
        nameView.setTextColor(0xFF333333);
        nameView.setTextSize(15);
        nameView.setPadding(padding, 0, 0, 0);
        // Added without LayoutParams, so the horizontal row gives it wrap_content in both
        // directions.
        head.addView(nameView);
        card.addView(head);

        tagsView = new TextView(context);
        tagsView.setTextColor(0xFF3478F6);
        tagsView.setTextSize(12);
        card.addView(tagsView);

        msgView = new TextView(context);
        msgView.setTextColor(0xFF666666);
        msgView.setTextSize(13);
        card.addView(msgView);
        // bubbleLayout comes from EaseChatRow; the whole card becomes the bubble's content.
        bubbleLayout.addView(card);
    }

    @Override
    protected void onFindViewById() {
        // The card's views are made and kept in onInflateView.
    }

    @Override
    protected void onSetUpView() {
        // Assumes a custom body. A missing key gives null, and setText(null) shows empty text.
        Map<String, String> params = ((EMCustomMessageBody) message.getBody()).getParams();
        nameView.setText(params.get(EaseCustomType.EaseCustomMsgKey.PROJECT_NAME));
        tagsView.setText(tags(params.get(EaseCustomType.EaseCustomMsgKey.PROJECT_TAG_ARRAY)));
        // Visibility follows the joined text, so a missing or empty array such as "[]" hides the
        // line.
        tagsView.setVisibility(tagsView.length() == 0 ? View.GONE : View.VISIBLE);
        String msg = params.get(EaseCustomType.EaseCustomMsgKey.PROJECT_MSG);
        msgView.setText(msg);
        msgView.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        String logo = params.get(EaseCustomType.EaseCustomMsgKey.PROJECT_LOGO);
        if (TextUtils.isEmpty(logo)) {
            // Clears the logo so that a reused row does not keep the previous card's image.
            logoView.setImageDrawable(null);
        } else {
            Glide.with(this).load(logo).into(logoView);
        }
    }

    /** The tag list, sent as a JSON array of strings, joined for display. */
    private static String tags(String json) {
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        try {
            // For example, ["a","b"] gives "a · b". The JSON literal null gives null and therefore
            // an empty line.
            String[] tags = new Gson().fromJson(json, String[].class);
            return tags == null ? "" : TextUtils.join(" · ", tags);
        } catch (JsonParseException e) {
            // Text that Gson cannot read as a string array is shown exactly as sent.
            return json;
        }
    }
}
