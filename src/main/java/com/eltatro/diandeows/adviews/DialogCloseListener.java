package com.eltatro.diandeows.adviews;

import android.view.View;

// AdDialog 关闭按钮
class DialogCloseListener implements View.OnClickListener {
    final AdDialog2 dialog;
    DialogCloseListener(AdDialog2 dialog) { this.dialog = dialog; }
    @Override
    public void onClick(View v) {
        if (dialog.owner.dialog != null) dialog.owner.dialog.dismiss();
    }
}
