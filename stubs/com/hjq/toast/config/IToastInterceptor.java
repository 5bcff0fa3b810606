// Replacement for Toaster (com.hjq.toast), which no registry serves: only the members this app calls.
package com.hjq.toast.config;

/** Sees every toast text before it is shown. */
public interface IToastInterceptor {

    /** @return true to drop the toast */
    boolean intercept(CharSequence text);
}
