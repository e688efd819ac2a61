package callbacks;

import android.content.DialogInterface;
import android.view.View;

import app.callbacks.VipRunnable;
import app.startup.AchievementLogger;
import top.draverex.fakegps.fragment.VIPFragment;

/**
 * Buttons of the VIP screen's dialogs. kind 0 (purchase failed) and 1 (bought) leave the screen
 * once the dialog is gone; 2 (contact us) and 3 (report an issue) log the user's choice.
 */
public final class VipDialogClickListener implements DialogInterface.OnClickListener {
    public final VIPFragment fragment;
    public final int kind;

    public VipDialogClickListener(VIPFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        switch (kind) {
            case 0:
            case 1: {
                View view = fragment.getView();
                // A screen whose view is gone has nothing to leave.
                if (view != null) view.post(new VipRunnable(fragment, 0));
                break;
            }
            case 2:
                AchievementLogger.logUnlockAchievement("6.vipContactUs");
                break;
            default:
                AchievementLogger.logUnlockAchievement("6.vipReportIssue");
                break;
        }
    }
}
