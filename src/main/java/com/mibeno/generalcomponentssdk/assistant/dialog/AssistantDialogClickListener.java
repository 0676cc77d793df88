/*
 * Click listener that forwards the clicked view and a captured GameAssistantBottomSheetDialog to
 * one of four static handlers on that dialog class, chosen by kind. Each dialog button can
 * therefore get its own instance while sharing one class.
 */
package com.mibeno.generalcomponentssdk.assistant.dialog;

import android.view.View;

public final class AssistantDialogClickListener implements View.OnClickListener {
    public final int kind;

    public final GameAssistantBottomSheetDialog dialog;

    public AssistantDialogClickListener(GameAssistantBottomSheetDialog gameAssistantBottomSheetDialog, int i) {
        this.kind = i;
        this.dialog = gameAssistantBottomSheetDialog;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        GameAssistantBottomSheetDialog gameAssistantBottomSheetDialog = this.dialog;
        // Kind 0 is back-to-home, 1 is close and 2 is copy-URL. Any other kind, including
        // out-of-range values like 7 or -1, is treated as refresh.
        switch (i) {
            case 0:
                GameAssistantBottomSheetDialog.onBackToHomeClick(view, gameAssistantBottomSheetDialog);
                return;
            case 1:
                GameAssistantBottomSheetDialog.onCloseClick(view, gameAssistantBottomSheetDialog);
                return;
            case 2:
                GameAssistantBottomSheetDialog.onCopyUrlClick(view, gameAssistantBottomSheetDialog);
                return;
            default:
                GameAssistantBottomSheetDialog.onRefreshClick(view, gameAssistantBottomSheetDialog);
                return;
        }
    }
}
