// Replacement for the Hyphenate chat SDK (com.hyphenate), whose native library and server do not run here: only the members this app calls.
package com.hyphenate;

/** Error codes handed to EMCallBack.onError / EMValueCallBack.onError. */
public class EMError {
    /** The chat server refused the request; the message is the server's reason. */
    public static final int GENERAL_ERROR = 1;
    /** The chat server could not be reached or answered something unreadable. */
    public static final int NETWORK_ERROR = 2;
    /** login() while a user is signed in (the app treats this code as a success). */
    public static final int USER_ALREADY_LOGIN = 200;
    public static final int USER_NOT_LOGIN = 201;
    /** A message of a kind the chat server does not carry (only text and custom messages travel). */
    public static final int MESSAGE_INVALID = 500;
}
