// Replacement for the Hyphenate chat SDK (com.hyphenate), whose native library and server do not run here: only the members this app calls.
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

/** Told, on the SDK's polling thread, about messages other users sent to the signed-in user. */
public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);
}
