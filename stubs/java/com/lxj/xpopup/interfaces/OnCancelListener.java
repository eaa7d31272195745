// Stand-in for XPopup (com.lxj.xpopup): listener for the cancel button.
package com.lxj.xpopup.interfaces;

public interface OnCancelListener {
    void onCancel();
}
