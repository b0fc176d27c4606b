/*
 * Handles the result of the update-info query made on each resume. If an update the developer
 * triggered is already in progress, the activity resumes its immediate update flow; otherwise the
 * activity builds a new update manager and checks again.
 */
package co.belrabex.onboard.modules.landingscreen;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;

class AppUpdateCheckListener implements OnSuccessListener<AppUpdateInfo> {
    final LandingActivity activity;
    AppUpdateCheckListener(LandingActivity landingActivity) {
        activity = landingActivity;
    }

    @Override
    public void onSuccess(AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            activity.startUpdateFlow(appUpdateInfo);
        }else{
            activity.setupUpdateManager();
        }
    }
}
