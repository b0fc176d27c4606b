package co.belrabex.onboard.modules.landingscreen;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;

/**
 * First check after setup. The flow starts only when an update is available and isUpdateTypeAllowed(1) holds; 1
 * matches the type startUpdateFlow passes.
 */
class FlexibleUpdateListener implements OnSuccessListener<AppUpdateInfo> {
    final LandingActivity activity;
    FlexibleUpdateListener(LandingActivity landingActivity) {
        activity = landingActivity;
    }

    @Override
    public void onSuccess(AppUpdateInfo appUpdateInfo) {
        if(appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE){
            if(appUpdateInfo.isUpdateTypeAllowed(1)){
                activity.startUpdateFlow(appUpdateInfo);
            }
        }
    }
}
