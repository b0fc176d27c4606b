/*
 * Clickable text that opens an app chooser with a pre-filled email asking for deletion of the
 * user's captured images.
 */
package co.belrabex.onboard.modules.privacypolicy;

import android.content.Intent;
import android.provider.Settings;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class EmailSpan extends ClickableSpan {
    final PrivacyPolicyActivity activity;

    EmailSpan(PrivacyPolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("plain/text");
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@examplecorp.example"});
        email.putExtra(Intent.EXTRA_SUBJECT, "Request to delete images");
        // The device's ANDROID_ID is appended as the user id, so the request identifies this
        // device's captures.
        email.putExtra(Intent.EXTRA_TEXT, "Please delete all the images captured using Onboard Android app for the user with userId " +
                Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
        // A chooser lets the user pick the sending app. Its title is empty.
        activity.startActivity(Intent.createChooser(email, ""));
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
    }
}
