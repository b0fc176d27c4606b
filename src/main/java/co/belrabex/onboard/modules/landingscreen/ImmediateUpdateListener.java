/*
 * Play Core success callback for the app-update check: given the update info, it hands it to
 * LandingActivity.startUpdateFlow when both conditions hold and otherwise does nothing.
 */
package co.belrabex.onboard.modules.landingscreen;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;

/**
 * First check after setup. The flow starts only when an update is available and an immediate
 * update is allowed, the type startUpdateFlow passes.
 */
class ImmediateUpdateListener implements OnSuccessListener<AppUpdateInfo> {
    final LandingActivity activity;
    ImmediateUpdateListener(LandingActivity landingActivity) {
        activity = landingActivity;
    }

    @Override
    public void onSuccess(AppUpdateInfo appUpdateInfo) {
        // Every other availability state, such as no update or an update already in progress, is
        // ignored here.
        if(appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE){
            if(appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)){
                activity.startUpdateFlow(appUpdateInfo);
            }
        }
    }
}
