/*
 * Runnable that calls one of three static AssistantHelper methods (show, hide or update the
 * assistant view) on a captured helper, picked by kind. This lets any of those calls be posted for
 * later.
 */
package com.mibeno.generalcomponentssdk.assistant;

public final class AssistantHelperRunnable implements Runnable {
    public final int kind;

    public final AssistantHelper helper;

    public AssistantHelperRunnable(AssistantHelper assistantHelper, int i) {
        this.kind = i;
        this.helper = assistantHelper;
    }

    @Override
    public final void run() {
        int i = this.kind;
        AssistantHelper assistantHelper = this.helper;
        // Kind 0 shows and kind 1 hides. Any other value, such as 2, updates.
        switch (i) {
            case 0:
                AssistantHelper.showAssistantView(assistantHelper);
                return;
            case 1:
                AssistantHelper.hideAssistantView(assistantHelper);
                return;
            default:
                AssistantHelper.updateAssistantView(assistantHelper);
                return;
        }
    }
}
