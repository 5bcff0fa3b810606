/*
 * Shared constants: three int codes for text, voice and image events, and four string keys naming
 * message-related events.
 */
package com.hyphenate.easeui.modules.chat.model;

public class MessageLiveEventCode {

    public static final int TEXT_EVENT = 0x0000;

    public static final int VOICE_EVENT = 0x0001;

    public static final int IMAGE_EVENT = 0x0002;

    public static final String MESSAGE_NEW = "msg_new";

    public static final String REFRESH_OTHER_INFO = "refresh_other_info";

    public static final String MESSAGE_FILE_LOOK = "message_file_look";

    public static final String RECORD_PERMISSION = "record_permission";
}
