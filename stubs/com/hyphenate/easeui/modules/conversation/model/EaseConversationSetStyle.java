// Replacement for the EaseIMKit UI kit (com.hyphenate.easeui), built on the Hyphenate SDK replacement: only the members this app calls or overrides.
package com.hyphenate.easeui.modules.conversation.model;

import com.hyphenate.easeui.widget.EaseImageView;

/** How the conversation list draws its rows. */
public class EaseConversationSetStyle {
    public enum UnreadDotPosition { LEFT, RIGHT }

    private EaseImageView.ShapeType avatarShapeType = EaseImageView.ShapeType.ROUND;
    private int avatarRadius;
    private UnreadDotPosition unreadDotPosition = UnreadDotPosition.LEFT;
    private int titleTextColor = 0xFF333333;

    public EaseImageView.ShapeType getAvatarShapeType() {
        return avatarShapeType;
    }

    public void setAvatarShapeType(EaseImageView.ShapeType avatarShapeType) {
        this.avatarShapeType = avatarShapeType;
    }

    public int getAvatarRadius() {
        return avatarRadius;
    }

    public void setAvatarRadius(int avatarRadius) {
        this.avatarRadius = avatarRadius;
    }

    public UnreadDotPosition getUnreadDotPosition() {
        return unreadDotPosition;
    }

    public void setUnreadDotPosition(UnreadDotPosition unreadDotPosition) {
        this.unreadDotPosition = unreadDotPosition;
    }

    public int getTitleTextColor() {
        return titleTextColor;
    }

    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
    }
}
