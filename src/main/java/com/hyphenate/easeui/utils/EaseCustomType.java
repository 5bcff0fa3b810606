/*
 * String constants for project custom messages: the event name that marks them, and the keys of
 * their fields.
 */
package com.hyphenate.easeui.utils;

public class EaseCustomType {

    public class EaseCustomMsgEvent{
        /**
         * EaseProjectAdapterDelegate compares a custom body's event() with this value to decide
         * which messages it renders.
         */
        public static final String PROJECT_EVENT = "project_event";
    }

    public class EaseCustomMsgKey{
        public static final String PROJECT_ID = "projectID";
        public static final String PROJECT_LOGO = "projectLogo";
        public static final String PROJECT_NAME = "projectName";
        public static final String PROJECT_TAG_ARRAY = "tagArray";
        public static final String PROJECT_MSG = "msg";
    }
}
