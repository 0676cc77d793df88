/*
 * Binds a layout whose ConstraintLayout root holds an ad FrameLayout, an included title bar, a
 * Space, a terms text view and two plain background views. bind looks up six children in order.
 * For the included title it wraps the found view in its own LayoutTitleBinding, so includeTitle
 * exposes the title's views rather than a bare View. inflate produces the tree and delegates to
 * bind, so both entry points share the same checks.
 */
package com.ixvotro.centersdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixvotro.centersdk.R;

/**
 * Binds the sign-in page: Google and Meta buttons, terms text and ad slot.
 */
public final class LayoutLoginFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flAdvertiseContainer;

  @NonNull
  public final LayoutTitleBinding includeTitle;

  @NonNull
  public final Space spaceLoginPadding;

  @NonNull
  public final AppCompatTextView tvTermsAndPrivacyGuide;

  @NonNull
  public final View vGoogleLoginBg;

  @NonNull
  public final View vMetaLoginBg;

  public LayoutLoginFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flAdvertiseContainer,
      @NonNull LayoutTitleBinding includeTitle,
      @NonNull Space spaceLoginPadding,
      @NonNull AppCompatTextView tvTermsAndPrivacyGuide,
      @NonNull View vGoogleLoginBg,
      @NonNull View vMetaLoginBg) {
    this.rootView = rootView;
    this.flAdvertiseContainer = flAdvertiseContainer;
    this.includeTitle = includeTitle;
    this.spaceLoginPadding = spaceLoginPadding;
    this.tvTermsAndPrivacyGuide = tvTermsAndPrivacyGuide;
    this.vGoogleLoginBg = vGoogleLoginBg;
    this.vMetaLoginBg = vMetaLoginBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoginFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoginFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false gives the root the parent's layout params, while
    // attaching is left to the addView call below.
    View root = inflater.inflate(R.layout.layout_login_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every child by id; the first one missing is named in the thrown
   * NullPointerException.
   */
  @NonNull
  public static LayoutLoginFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fl_advertise_container;
      FrameLayout flAdvertiseContainer = ViewBindings.findChildViewById(rootView, id);
      if (flAdvertiseContainer == null) {
        break missingId;
      }

      id = R.id.include_title;
      // The include is found as a plain View by its include id. Only that id is checked here; the
      // title's own children are resolved by LayoutTitleBinding.bind on the next line.
      View includeTitleView = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleView == null) {
        break missingId;
      }
      // This call runs inside the labeled block but outside the null checks, so any exception it
      // throws passes straight out of this method rather than through the message below.
      LayoutTitleBinding includeTitle = LayoutTitleBinding.bind(includeTitleView);

      // Lookup order decides what is reported: a missing include_title is reported before a
      // missing space_login_padding even if both are absent.
      id = R.id.space_login_padding;
      Space spaceLoginPadding = ViewBindings.findChildViewById(rootView, id);
      if (spaceLoginPadding == null) {
        break missingId;
      }

      id = R.id.tv_terms_and_privacy_guide;
      AppCompatTextView tvTermsAndPrivacyGuide = ViewBindings.findChildViewById(rootView, id);
      if (tvTermsAndPrivacyGuide == null) {
        break missingId;
      }

      id = R.id.v_google_login_bg;
      View vGoogleLoginBg = ViewBindings.findChildViewById(rootView, id);
      if (vGoogleLoginBg == null) {
        break missingId;
      }

      id = R.id.v_meta_login_bg;
      View vMetaLoginBg = ViewBindings.findChildViewById(rootView, id);
      if (vMetaLoginBg == null) {
        break missingId;
      }

      return new LayoutLoginFragmentBinding((ConstraintLayout) rootView, flAdvertiseContainer, includeTitle, spaceLoginPadding, tvTermsAndPrivacyGuide, vGoogleLoginBg, vMetaLoginBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
