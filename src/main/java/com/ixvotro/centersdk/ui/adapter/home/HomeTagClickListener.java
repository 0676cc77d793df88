/*
 * Shared click listener for two unrelated views: with type 0 it serves a language entry in
 * LanguageAdapter, and otherwise it serves a tag in MiniGameTagFlowLayout. The index is passed
 * through unchanged to the chosen handler.
 */
package com.ixvotro.centersdk.ui.adapter.home;

import android.view.View;

import com.ixvotro.centersdk.entity.home.LanguageEntity;
import com.ixvotro.centersdk.ui.view.flow.tag.MiniGameTagFlowLayout;
import com.ixvotro.centersdk.ui.view.flow.tag.TagView;

public final class HomeTagClickListener implements View.OnClickListener {
    /**
     * Declared as Object because its runtime class depends on type: a TagView for nonzero codes, a
     * LanguageAdapter for 0.
     */
    public final Object source;
    /**
     * A MiniGameTagFlowLayout for nonzero codes, a LanguageEntity for 0.
     */
    public final Object target;
    public final int index;
    public final int type;

    public HomeTagClickListener(Object target, Object source, int index, int type) {
        this.type = type;
        this.target = target;
        this.source = source;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        if (this.type != 0) {
            // The casts throw ClassCastException at click time if the objects given to the
            // constructor don't match the type code.
            MiniGameTagFlowLayout.onTagViewClick((MiniGameTagFlowLayout) this.target, (TagView) this.source, this.index, v);
        } else {
            LanguageAdapter.onLanguageClick((LanguageEntity) this.target, (LanguageAdapter) this.source, this.index, v);
        }
    }
}
