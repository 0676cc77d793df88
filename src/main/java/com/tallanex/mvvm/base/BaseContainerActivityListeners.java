/*
 * One object serves as fragment-result and window-insets listener for a single container activity,
 * passing each callback with that activity to a static method on BaseContainerActivity.
 */
package com.tallanex.mvvm.base;

import android.os.Bundle;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentResultListener;

public final class BaseContainerActivityListeners implements OnApplyWindowInsetsListener, FragmentResultListener {
    public final BaseContainerActivity activity;

    public BaseContainerActivityListeners(BaseContainerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle result) {
        BaseContainerActivity.onFragmentResult(activity, requestKey, result);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // The handler's return value goes straight back as this listener's result, unchanged.
        return BaseContainerActivity.applyWindowInsets(activity, v, insets);
    }
}
