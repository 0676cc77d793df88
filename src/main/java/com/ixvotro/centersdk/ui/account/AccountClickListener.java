/*
 * Routes clicks on the account screen to AccountFragment handlers, picked by the type code: 0 is
 * liked, 1 is recently played.
 */
package com.ixvotro.centersdk.ui.account;

import android.view.View;

public final class AccountClickListener implements View.OnClickListener {
    public final AccountFragment fragment;
    public final int type;

    public AccountClickListener(AccountFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        int i = this.type;
        if (i == 0) {
            AccountFragment.onLikedClick(this.fragment, v);
        } else if (i == 1) {
            AccountFragment.onRecentlyPlayedClick(this.fragment, v);
        } else {
            AccountFragment.onCollectedClick(this.fragment, v);
        }
    }
}
