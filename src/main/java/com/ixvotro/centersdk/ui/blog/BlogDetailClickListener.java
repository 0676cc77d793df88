/*
 * Click listener for the blog detail screen: type 0 goes back, and any nonzero code starts login.
 */
package com.ixvotro.centersdk.ui.blog;

import android.view.View;

public final class BlogDetailClickListener implements View.OnClickListener {
    public final BlogDetailFragment fragment;
    public final int type;

    public BlogDetailClickListener(BlogDetailFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (this.type != 0) {
            BlogDetailFragment.onLoginClicked(this.fragment, v);
        } else {
            BlogDetailFragment.onBackClicked(this.fragment, v);
        }
    }
}
