/*
 * Inflates a grid card layout and binds four required children: the two-argument inflate inflates
 * against the parent without attaching, looks each child up in order and throws
 * NullPointerException naming the first missing one; the three-argument inflate calls it, then
 * adds the root to the parent if asked.
 */
package com.ixvotro.centersdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvotro.centersdk.R;

/**
 * A view binding class for the grid item view.
 *
 * <p>Uses androidx.constraintlayout.widget.ConstraintLayout as it's root view.
 */
public final class LayoutGridsCardItemBinding implements ViewBinding {
    public final ConstraintLayout root;

    /**
     * The delete icon is kept under one name only; the other three children also have id-name
     * fields.
     */
    public final AppCompatImageView deleteHistoryIcon;

    public final AppCompatImageView gameIcon;

    public final AppCompatTextView brandText;

    public final AppCompatTextView gameNameText;

    /** Same views under their id names. */
    public final AppCompatImageView ivGameIcon;

    public final AppCompatTextView tvBrand;

    public final AppCompatTextView tvGameName;

    /**
     * gameIcon, brandText and gameNameText are each stored twice, so for example gameIcon and
     * ivGameIcon are one object.
     */
    public LayoutGridsCardItemBinding(ConstraintLayout root,
            AppCompatImageView deleteHistoryIcon, AppCompatImageView gameIcon,
            AppCompatTextView brandText, AppCompatTextView gameNameText) {
        this.root = root;
        this.deleteHistoryIcon = deleteHistoryIcon;
        this.gameIcon = gameIcon;
        this.brandText = brandText;
        this.gameNameText = gameNameText;
        this.ivGameIcon = gameIcon;
        this.tvBrand = brandText;
        this.tvGameName = gameNameText;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static LayoutGridsCardItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Passing parent lets the root's XML layout params be resolved against it, while attach
        // false leaves adding to the caller.
        final View rootView = inflater.inflate(R.layout.layout_grids_card_item, parent, false);
        // Every required child must be present; otherwise the missing ID is reported.
        final int id;

        // Each lookup runs only if the one before it succeeded, and all four found views are
        // stored.
        AppCompatImageView deleteHistoryIcon = ViewBindings.findChildViewById(rootView, R.id.iv_delete_history_icon);
        if (deleteHistoryIcon == null) {
            id = R.id.iv_delete_history_icon;
        } else {
            AppCompatImageView gameIcon = ViewBindings.findChildViewById(rootView, R.id.iv_game_icon);
            if (gameIcon == null) {
                id = R.id.iv_game_icon;
            } else {
                AppCompatTextView brandText = ViewBindings.findChildViewById(rootView, R.id.tv_brand);
                if (brandText == null) {
                    id = R.id.tv_brand;
                } else {
                    AppCompatTextView gameNameText = ViewBindings.findChildViewById(rootView, R.id.tv_game_name);
                    if (gameNameText == null) {
                        id = R.id.tv_game_name;
                    } else {
                        // The root cast comes last, so a root of another type fails only after
                        // every child is found.
                        return new LayoutGridsCardItemBinding((ConstraintLayout)rootView, deleteHistoryIcon, gameIcon, brandText, gameNameText);
                    }
                }
            }
        }
        // If the first three children exist but tv_game_name is missing, id is tv_game_name and
        // the message names that resource.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /** As inflate(inflater, parent), then adds the view to parent when attachToParent is set. */
    public static LayoutGridsCardItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        final LayoutGridsCardItemBinding binding = inflate(inflater, parent);
        if (attachToParent) {
            // Adds binding.root, the same view inflate created; parent must be non-null when
            // attachToParent is true.
            parent.addView(binding.root);
        }
        return binding;
    }
}
