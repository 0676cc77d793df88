/*
 * One object serves as fragment-result and activity-result listener for a single child fragment,
 * passing each callback with that fragment to a static method on BaseChildFragment.
 */
package com.tallanex.mvvm.base;

import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.FragmentResultListener;

public final class BaseChildFragmentListeners implements FragmentResultListener, ActivityResultCallback {
    public final BaseChildFragment fragment;

    public BaseChildFragmentListeners(BaseChildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle bundle) {
        BaseChildFragment.forwardFragmentResult(fragment, requestKey, bundle);
    }

    @Override
    public void onActivityResult(Object result) {
        // The untyped result is cast to ActivityResult; any other type throws ClassCastException.
        BaseChildFragment.forwardActivityResult(fragment, (ActivityResult) result);
    }
}
