/*
 * Exposes the ranking page layout as typed fields: an advertising slot, a tab strip and a
 * ViewPager2 that holds the pages. Only bind is offered here, so the caller inflates the layout
 * itself and passes its root in. bind resolves the three children by id and either returns a full
 * binding or throws naming the first one it cannot find.
 */
package com.ixvotro.centersdk.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.ixvotro.centersdk.R;

/**
 * Binds the ranking tab: Hot / New tabs over their pages, and the ad slot.
 */
public final class LayoutRankFragmentBinding implements ViewBinding {
  /**
   * Set in bind by casting the given view, so that view must be a ConstraintLayout or bind fails
   * with ClassCastException once all lookups have succeeded.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flAdvertiseContainer;

  @NonNull
  public final TabLayout tlTabContainer;

  @NonNull
  public final ViewPager2 vpRankPageContainer;

  public LayoutRankFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flAdvertiseContainer,
      @NonNull TabLayout tlTabContainer,
      @NonNull ViewPager2 vpRankPageContainer) {
    this.rootView = rootView;
    this.flAdvertiseContainer = flAdvertiseContainer;
    this.tlTabContainer = tlTabContainer;
    this.vpRankPageContainer = vpRankPageContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up every child by id; the first one missing is named in the thrown
   * NullPointerException.
   */
  @NonNull
  public static LayoutRankFragmentBinding bind(@NonNull View rootView) {
    int id;
    // On a miss, break leaves this block with id set to the id just tried; for example, if
    // fl_advertise_container and tl_tab_container exist but vp_rank_page_container does not, the
    // exception names vp_rank_page_container.
    missingId: {
      id = R.id.fl_advertise_container;
      FrameLayout flAdvertiseContainer = ViewBindings.findChildViewById(rootView, id);
      if (flAdvertiseContainer == null) {
        break missingId;
      }

      id = R.id.tl_tab_container;
      TabLayout tlTabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tlTabContainer == null) {
        break missingId;
      }

      id = R.id.vp_rank_page_container;
      ViewPager2 vpRankPageContainer = ViewBindings.findChildViewById(rootView, id);
      if (vpRankPageContainer == null) {
        break missingId;
      }

      return new LayoutRankFragmentBinding((ConstraintLayout) rootView, flAdvertiseContainer, tlTabContainer, vpRankPageContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
