/*
 * Shows the short privacy policy under a toolbar with an up arrow. onCreate binds the views, sets
 * up the action bar, and then builds the policy text from two parts. Only the second part is
 * clickable, and it starts the email request through EmailSpan. A tap on the view with id
 * clickable opens DetailPrivacyPolicyActivity.
 */
package co.belrabex.onboard.modules.privacypolicy;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.belrabex.onboard.BaseActivity;
import co.belrabex.onboard.R;

public class PrivacyPolicyActivity extends BaseActivity {

    @BindView(R.id.content_text)
    TextView contentText;

    @OnClick(R.id.clickable)
    public void onClick() {
        startActivity(new Intent(PrivacyPolicyActivity.this, DetailPrivacyPolicyActivity.class));
    }

    /**
     * The light status bar flag set below exists only from API 23.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // The first part has no trailing space. The concat below adds the space, so it stays
        // outside the link.
        SpannableString content1 = new SpannableString("The documents and selfies captured by you will be used only to train and improve our models.\n\n" +
                "Example Corp has a sophisticated security program intended to keep the information stored in our system protected from unauthorised access. " +
                "Our system is configured with data encryption technologies and firewalls constructed to the highest industry standards.\n\n" +
                "You can ask for deletion of the images captured by you by ");
        SpannableString content2 = new SpannableString("sending us an email.");

        // The span covers all of the second part, from 0 to its length. EXCLUSIVE_EXCLUSIVE keeps
        // text inserted at either edge out of the link.
        content2.setSpan(new EmailSpan(this), 0, content2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        contentText.setText(TextUtils.concat(content1, " ", content2));
        // Without LinkMovementMethod, the TextView passes no taps to the ClickableSpan.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow closes this screen, and the call still goes on to the superclass.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
