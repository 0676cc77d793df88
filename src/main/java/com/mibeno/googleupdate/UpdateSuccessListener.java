/*
 * Links a Play services task success to a Kotlin one-argument callback by passing the result
 * object and the callback to GoogleUpdateAdapter.invokeCallback.
 */
package com.mibeno.googleupdate;

import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.jvm.functions.Function1;

/**
 * Description:Update success listener
 */
public final class UpdateSuccessListener implements OnSuccessListener<Object> {
    public final Function1 callback;

    public UpdateSuccessListener(Function1 callback) {
        this.callback = callback;
    }


    @Override
    public void onSuccess(Object object) {
        GoogleUpdateAdapter.invokeCallback(object, callback);
    }
}
