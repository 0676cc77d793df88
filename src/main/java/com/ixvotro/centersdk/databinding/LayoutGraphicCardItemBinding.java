/*
 * Inflates a game card layout and binds its children through a single entry point: inflate creates
 * the view with no parent, then walks a nested chain of lookups, one required id per level,
 * stopping at the first one absent and throwing NullPointerException that names its resource. When
 * all twelve ids are found, nine of the views go to the constructor, which stores each one under
 * several field names. There is no bind method and no way to attach to a parent, so callers add
 * getRoot to a container themselves.
 */
package com.ixvotro.centersdk.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvotro.centersdk.R;

/**
 * A view binding class for the card item view.
 *
 * <p>Uses androidx.constraintlayout.widget.ConstraintLayout as it's root view.
 */
public final class LayoutGraphicCardItemBinding implements ViewBinding {
    /**
     * Only root is returned by getRoot; the fields below are all children found during inflate.
     */
    public final ConstraintLayout root;

    public final AppCompatImageView gameIcon;

    public final AppCompatImageView shadowCover;

    public final AppCompatRatingBar ratingBar;

    public final AppCompatTextView descriptionValue;

    public final AppCompatTextView gameName;

    public final AppCompatTextView playText;

    public final AppCompatTextView popularGameText;

    public final AppCompatTextView ratingValue;

    public final AppCompatTextView yearText;

    /** Same views under their id names. */
    public final AppCompatImageView ivGameIcon;
    /**
     * Only the icon and shadow cover get id-name fields; the other children are reachable by
     * descriptive name and one-letter alias.
     */
    public final AppCompatImageView ivShadowCover;

    /**
     * The same views under the shrunk names some callers use: b iv_game_icon, c iv_shadow_cover,
     * d ratingbar, e tv_game_description_value, f tv_game_name, g tv_play, h tv_popular_game,
     * i tv_rating_value, j tv_year.
     */
    public final AppCompatImageView b;
    public final AppCompatImageView c;
    public final AppCompatRatingBar d;
    public final AppCompatTextView e;
    public final AppCompatTextView f;
    public final AppCompatTextView g;
    public final AppCompatTextView h;
    public final AppCompatTextView i;
    public final AppCompatTextView j;

    /**
     * Every argument after root is stored twice, under its own name and a one-letter alias;
     * gameIcon and shadowCover are stored three times, since they also get id-name fields, so
     * gameIcon, ivGameIcon and b are one object.
     */
    public LayoutGraphicCardItemBinding(ConstraintLayout root,
            AppCompatImageView gameIcon, AppCompatImageView shadowCover,
            AppCompatRatingBar ratingBar, AppCompatTextView descriptionValue,
            AppCompatTextView gameName, AppCompatTextView playText,
            AppCompatTextView popularGameText, AppCompatTextView ratingValue,
            AppCompatTextView yearText) {
        this.root = root;
        this.gameIcon = gameIcon;
        this.shadowCover = shadowCover;
        this.ratingBar = ratingBar;
        this.descriptionValue = descriptionValue;
        this.gameName = gameName;
        this.playText = playText;
        this.popularGameText = popularGameText;
        this.ratingValue = ratingValue;
        this.yearText = yearText;
        this.ivGameIcon = gameIcon;
        this.ivShadowCover = shadowCover;
        this.b = gameIcon;
        this.c = shadowCover;
        this.d = ratingBar;
        this.e = descriptionValue;
        this.f = gameName;
        this.g = playText;
        this.h = popularGameText;
        this.i = ratingValue;
        this.j = yearText;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static LayoutGraphicCardItemBinding inflate(LayoutInflater inflater) {
        // With a null parent and attach false, the root is not attached and its XML layout params
        // are not resolved against a parent.
        final View rootView = inflater.inflate(R.layout.layout_graphic_card_item, null, false);
        // Every required child must be present; otherwise the missing ID is reported.
        final int id;
        // The cast happens before any lookup, so a root that is not a ConstraintLayout throws
        // ClassCastException before the missing-view checks run.
        ConstraintLayout root = (ConstraintLayout)rootView;

        // Lookups run in a fixed order and each runs only if the previous one succeeded, so id
        // ends up holding the first missing id.
        ConstraintLayout ctl_text_container = ViewBindings.findChildViewById(rootView, R.id.ctl_text_container);
        if (ctl_text_container == null) {
            id = R.id.ctl_text_container;
        } else {
            // The text container and both ear images are required but only checked; none of the
            // three is stored in the binding.
            AppCompatImageView iv_ear_of_wear_left = ViewBindings.findChildViewById(rootView, R.id.iv_ear_of_wear_left);
            if (iv_ear_of_wear_left == null) {
                id = R.id.iv_ear_of_wear_left;
            } else {
                AppCompatImageView iv_ear_of_wear_right = ViewBindings.findChildViewById(rootView, R.id.iv_ear_of_wear_right);
                if (iv_ear_of_wear_right == null) {
                    id = R.id.iv_ear_of_wear_right;
                } else {
                    // From this lookup on, every found view is kept and passed to the constructor;
                    // each result is cast to its declared type at assignment, so a view of the
                    // wrong class under a right id throws ClassCastException rather than being
                    // reported missing.
                    AppCompatImageView gameIcon = ViewBindings.findChildViewById(rootView, R.id.iv_game_icon);
                    if (gameIcon == null) {
                        id = R.id.iv_game_icon;
                    } else {
                        AppCompatImageView shadowCover = ViewBindings.findChildViewById(rootView, R.id.iv_shadow_cover);
                        if (shadowCover == null) {
                            id = R.id.iv_shadow_cover;
                        } else {
                            AppCompatRatingBar ratingBar = ViewBindings.findChildViewById(rootView, R.id.ratingbar);
                            if (ratingBar == null) {
                                id = R.id.ratingbar;
                            } else {
                                AppCompatTextView descriptionValue = ViewBindings.findChildViewById(rootView, R.id.tv_game_description_value);
                                if (descriptionValue == null) {
                                    id = R.id.tv_game_description_value;
                                } else {
                                    AppCompatTextView gameName = ViewBindings.findChildViewById(rootView, R.id.tv_game_name);
                                    if (gameName == null) {
                                        id = R.id.tv_game_name;
                                    } else {
                                        AppCompatTextView playText = ViewBindings.findChildViewById(rootView, R.id.tv_play);
                                        if (playText == null) {
                                            id = R.id.tv_play;
                                        } else {
                                            AppCompatTextView popularGameText = ViewBindings.findChildViewById(rootView, R.id.tv_popular_game);
                                            if (popularGameText == null) {
                                                id = R.id.tv_popular_game;
                                            } else {
                                                AppCompatTextView ratingValue = ViewBindings.findChildViewById(rootView, R.id.tv_rating_value);
                                                if (ratingValue == null) {
                                                    id = R.id.tv_rating_value;
                                                } else {
                                                    AppCompatTextView yearText = ViewBindings.findChildViewById(rootView, R.id.tv_year);
                                                    if (yearText == null) {
                                                        id = R.id.tv_year;
                                                    } else {
                                                        // Reached only when all twelve lookups returned
                                                        // views.
                                                        return new LayoutGraphicCardItemBinding(root, gameIcon, shadowCover, ratingBar, descriptionValue, gameName, playText, popularGameText, ratingValue, yearText);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if the first four ids are found but iv_shadow_cover is missing, id is
        // iv_shadow_cover, the rating bar and text lookups never run, and the message names that
        // resource.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
