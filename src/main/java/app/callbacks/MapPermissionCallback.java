/*
 * Callback for a MapFragment whose kind, fixed at construction, chooses the reaction. Kinds 0 and
 * 1 log a denial achievement and show the floating-window dialog. Any other kind logs a grant,
 * then sets SharedStateViewModel.liveData to TRUE when App.vipExpired is true, or otherwise shows
 * the joystick VIP dialog.
 */
package app.callbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.startup.AchievementLogger;
import crash.CrashReporter;
import top.draverex.fakegps.App;
import top.draverex.fakegps.fragment.MapFragment;

public final class MapPermissionCallback implements Function0<Unit> {
    public final int kind;
    public final MapFragment fragment;

    public MapPermissionCallback(MapFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Unit invoke() {
        // Kinds 0 and 1 differ only in the achievement key and in logging before or after the
        // dialog.
        switch (kind) {
            case 0:
                this.fragment.showFloatingWindowDialog();
                AchievementLogger.logUnlockAchievement("2.JstPmsDenied");
                return Unit.INSTANCE;
            case 1:
                AchievementLogger.logUnlockAchievement("2.JstPmsDenied2");
                this.fragment.showFloatingWindowDialog();
                return Unit.INSTANCE;
            default: {
                MapFragment fragment = this.fragment;
                AchievementLogger.logUnlockAchievement("2.JstPmsGranted");
                if (App.vipExpired) {
                    SharedStateViewModel.instance.getClass();
                    SharedStateViewModel.liveData.setValue(Boolean.TRUE);
                } else {
                    try {
                        fragment.showJoystickVipDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.getInstance().report(e);
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
