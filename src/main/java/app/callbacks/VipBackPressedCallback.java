/*
 * Back-press handler that starts enabled through super(true) and forwards every back press to
 * VIPFragment.handleClose.
 */
package app.callbacks;

import androidx.activity.OnBackPressedCallback;

import top.draverex.fakegps.fragment.VIPFragment;

public final class VipBackPressedCallback extends OnBackPressedCallback {
    public final VIPFragment fragment;

    public VipBackPressedCallback(VIPFragment fragment) {
        super(true);
        this.fragment = fragment;
    }

    @Override
    public final void handleOnBackPressed() {
        fragment.handleClose();
    }
}
