/*
 * One object serves as fragment-result and activity-result listener for a single fragment, passing
 * each callback with that fragment to a static method on BaseFragment.
 */
package com.tallanex.mvvm.base;

import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.FragmentResultListener;

public final class BaseFragmentListeners implements FragmentResultListener, ActivityResultCallback {
    public final BaseFragment fragment;

    public BaseFragmentListeners(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle data) {
        BaseFragment.dispatchFragmentResult(fragment, requestKey, data);
    }

    @Override
    public void onActivityResult(Object result) {
        // The untyped result is cast to ActivityResult; other types throw ClassCastException.
        BaseFragment.dispatchActivityResult(fragment, (ActivityResult) result);
    }
}
