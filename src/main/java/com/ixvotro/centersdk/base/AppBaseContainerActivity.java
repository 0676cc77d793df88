package com.ixvotro.centersdk.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import com.tallanex.mvvm.base.BaseContainerActivity;

/**
 * The centre's container screen: BaseContainerActivity hosts the fragment named in the "fragment"
 * extra with the "bundle" extra as its arguments. A hosted fragment may set a listener that sees
 * every touch before the views do, and may open further fragments in a new container.
 */
public class AppBaseContainerActivity extends BaseContainerActivity {
    private DispatchTouchEventListener dispatchTouchEventListener;

    public DispatchTouchEventListener getDispatchTouchEventListener() {
        return dispatchTouchEventListener;
    }

    public void setDispatchTouchEventListener(DispatchTouchEventListener dispatchTouchEventListener) {
        this.dispatchTouchEventListener = dispatchTouchEventListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (dispatchTouchEventListener != null) {
            dispatchTouchEventListener.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Opens the fragment named by canonicalName, with bundle as its arguments, in a new container.
     */
    public void startContainerActivity(String canonicalName, Bundle bundle) {
        Intent intent = new Intent(this, AppBaseContainerActivity.class);
        intent.putExtra("fragment", canonicalName);
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        startActivity(intent);
    }
}
