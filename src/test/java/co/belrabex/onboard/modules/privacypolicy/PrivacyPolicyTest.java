/*
 * Checks the privacy policy screen under Robolectric: the clickable span over the text's closing
 * words, the view that opens the detailed policy, and the up button on both screens. The steps run
 * in order on one activity. Each started intent is read back with getNextStartedActivity, which
 * removes it, so the chooser must be read before the detail click.
 */
package co.belrabex.onboard.modules.privacypolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;

import androidx.test.core.app.ApplicationProvider;

import co.belrabex.onboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyTest {

    /** The closing link mails a deletion request, the clickable view opens the detailed policy, up closes each. */
    @Test
    public void emailLinkDetailAndUp() {
        Application app = ApplicationProvider.getApplicationContext();
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        Spanned text = (Spanned) policy.contentText.getText();
        String link = "sending us an email.";
        assertTrue(text.toString().endsWith(link));
        // Without LinkMovementMethod, a ClickableSpan in a TextView receives no touch events, so
        // the link would show but not respond.
        assertTrue(policy.contentText.getMovementMethod() instanceof LinkMovementMethod);
        // Only spans over the last link.length() characters are fetched, and the start check below
        // proves that the single one found begins exactly at the link text.
        ClickableSpan[] spans = text.getSpans(text.length() - link.length(), text.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        assertEquals(text.length() - link.length(), text.getSpanStart(spans[0]));

        spans[0].onClick(policy.contentText);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT, so the mail is checked there.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("Request to delete images", email.getStringExtra(Intent.EXTRA_SUBJECT));

        policy.findViewById(R.id.clickable).performClick();
        // Idling the main looper runs any work the click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailPrivacyPolicyActivity.class.getName(), detail.getComponent().getClassName());
        DetailPrivacyPolicyActivity detailed = Robolectric.buildActivity(DetailPrivacyPolicyActivity.class, detail).setup().get();
        // Pressing home on the detailed policy finishes only that screen; the policy screen is
        // then closed the same way.
        shadowOf(detailed).clickMenuItem(android.R.id.home);
        assertTrue(detailed.isFinishing());
        shadowOf(policy).clickMenuItem(android.R.id.home);
        assertTrue(policy.isFinishing());
    }
}
