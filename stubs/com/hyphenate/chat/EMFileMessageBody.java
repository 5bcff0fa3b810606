// Replacement for the Hyphenate chat SDK (com.hyphenate.chat): the body of an image or voice message, which the app's chat store does not carry.
package com.hyphenate.chat;

public class EMFileMessageBody extends EMMessageBody {
    private final String localUri;

    EMFileMessageBody(String localUri) {
        this.localUri = localUri;
    }
}
