/*
 * Animator update listener that passes each frame's ValueAnimator, with a captured image view, to
 * one of three static GameAssistantBottomSheetDialog methods. This lets one class drive the scale,
 * translation or rotation of an icon, depending on the kind it was built with.
 */
package com.mibeno.generalcomponentssdk.assistant.dialog;

import android.animation.ValueAnimator;

import androidx.appcompat.widget.AppCompatImageView;

public final class AssistantAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;

    public final AppCompatImageView imageView;

    public AssistantAnimatorUpdateListener(AppCompatImageView appCompatImageView, int i) {
        this.kind = i;
        this.imageView = appCompatImageView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int i = this.kind;
        AppCompatImageView appCompatImageView = this.imageView;
        // Kind 0 scales and kind 1 translates. Any other value rotates.
        switch (i) {
            case 0:
                GameAssistantBottomSheetDialog.animateIconScale(appCompatImageView, valueAnimator);
                return;
            case 1:
                GameAssistantBottomSheetDialog.animateIconTranslation(appCompatImageView, valueAnimator);
                return;
            default:
                GameAssistantBottomSheetDialog.animateIconRotation(appCompatImageView, valueAnimator);
                return;
        }
    }
}
