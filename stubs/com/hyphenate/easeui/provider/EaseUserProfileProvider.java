// Replacement for the EaseIMKit UI kit (com.hyphenate.easeui), built on the Hyphenate SDK replacement: only the members this app calls or overrides.
package com.hyphenate.easeui.provider;

import com.hyphenate.easeui.domain.EaseUser;

/** Gives the kit a user's nickname and avatar; null when not known (yet). */
public interface EaseUserProfileProvider {
    EaseUser getUser(String username);
}
