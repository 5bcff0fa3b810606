package com.hg.grzj.easeutil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The chat user names whose nickname and avatar are to be fetched; drained by FetchUserRunnable.
 */
public class FetchUserInfoList {

    private static final FetchUserInfoList INSTANCE = new FetchUserInfoList();

    private final Set<String> mUserIds = new LinkedHashSet<>();

    private FetchUserInfoList() {}

    public static FetchUserInfoList getInstance() {
        return INSTANCE;
    }

    /** Queues a user name once, however often it is asked for before the fetch. */
    public synchronized void addUserId(String userId) {
        if (userId != null && !userId.isEmpty() && mUserIds.add(userId)) {
            notifyAll();
        }
    }

    /** Waits until at least one user name is queued, then takes all of them. */
    synchronized List<String> takeUserIds() throws InterruptedException {
        while (mUserIds.isEmpty()) {
            wait();
        }
        List<String> ids = new ArrayList<>(mUserIds);
        mUserIds.clear();
        return ids;
    }
}
