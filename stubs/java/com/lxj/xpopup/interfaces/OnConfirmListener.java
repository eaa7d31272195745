// Stand-in for XPopup (com.lxj.xpopup): listener for the confirm button.
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
