/*
 * Runnable that adds a view to a FrameLayout or removes it through static AssistantHelper methods,
 * passing along a Function0 callback. Kind is never taken as an argument. The constructor that
 * takes the view before the container sets kind 0 (add). The one that takes the container first
 * sets kind 1 (remove).
 */
package com.mibeno.generalcomponentssdk.assistant;

import android.view.View;
import android.widget.FrameLayout;

import kotlin.jvm.functions.Function0;

public final class AssistantLayoutRunnable implements Runnable {
    public final int kind;

    public final View anchorView;

    public final Function0 callback;

    public final FrameLayout container;

    public final AssistantHelper helper;

    public AssistantLayoutRunnable(AssistantHelper assistantHelper, View view, FrameLayout frameLayout, Function0 function0) {
        this.kind = 0;
        this.helper = assistantHelper;
        this.anchorView = view;
        this.container = frameLayout;
        this.callback = function0;
    }

    @Override
    public final void run() {
        int i = this.kind;
        FrameLayout frameLayout = this.container;
        AssistantHelper assistantHelper = this.helper;
        Function0 function0 = this.callback;
        View view = this.anchorView;
        // Only the two constructors set kind, and they set only 0 or 1, so reaching the default
        // branch always means remove.
        switch (i) {
            case 0:
                AssistantHelper.addViewToContainer(assistantHelper, view, frameLayout, function0);
                return;
            default:
                AssistantHelper.removeViewFromContainer(assistantHelper, view, frameLayout, function0);
                return;
        }
    }

    /**
     * FrameLayout is itself a View. A call passing two FrameLayouts therefore matches both
     * constructors and fails to compile as ambiguous unless one argument is cast to View.
     */
    public AssistantLayoutRunnable(AssistantHelper helper, FrameLayout container, View anchorView, Function0 callback) {
        this.kind = 1;
        this.helper = helper;
        this.container = container;
        this.anchorView = anchorView;
        this.callback = callback;
    }
}
