/*
 * One object serves as activity-result, window-insets and fragment-result listener for a single
 * activity, passing each callback with the stored activity to a static handler on BaseActivity.
 */
package com.tallanex.mvvm.base;

import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentResultListener;

public final class BaseActivityListeners implements ActivityResultCallback, OnApplyWindowInsetsListener,
        FragmentResultListener {
    public final BaseActivity activity;

    public BaseActivityListeners(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object result) {
        // The untyped result is cast to ActivityResult; any other type throws ClassCastException.
        BaseActivity.handleActivityResult(activity, (ActivityResult) result);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // The handler's return value goes straight back as this listener's result.
        return BaseActivity.applyWindowInsets(activity, v, insets);
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle result) {
        BaseActivity.handleFragmentResult(activity, requestKey, result);
    }
}
