/*
 * Sends generated selfies through LivenessCapture.detectFace to the liveness endpoint and checks
 * the ApiError that reaches ConfigStore's result listener. Each check builds a CaptureMode with an
 * endpoint, a referenceId entry, a dataLogging field and any extra fields. It puts this mode on a
 * fresh LivenessCapture bound to a CaptureView that does nothing, then polls until the listener
 * sets done. The listener set in signedIn keeps only the error, so only refusals and transport
 * failures are checked here.
 */
package app.liveness.capture;

import static co.belrabex.onboard.ServerTestSupport.SKIN;
import static co.belrabex.onboard.ServerTestSupport.await;
import static co.belrabex.onboard.ServerTestSupport.selfie;
import static co.belrabex.onboard.ServerTestSupport.signIn;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import app.faceid.StringResources;
import app.faceid.model.ApiError;
import app.faceid.model.CaptureMode;
import app.faceid.state.ConfigStore;

import java.io.File;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A captured selfie's liveness call, from LivenessCapture to the capture callback, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LivenessNetworkTest {
    @Rule public TemporaryFolder dir = new TemporaryFolder();
    final Application app = ApplicationProvider.getApplicationContext();
    ApiError error;
    /**
     * volatile so that await sees the listener's write from another thread.
     */
    volatile boolean done;

    @Before
    public void signedIn() throws Exception {
        signIn("demo@onboard.example", "in");
        // The listener is a field of a singleton and is replaced before each test. The result and
        // headers are ignored.
        ConfigStore.getInstance().setResultListener((error, result, headers) -> {
            this.error = error;
            done = true;
        });
    }

    /** Sends the selfie as LandingFragment configures the capture (endpoint null: the SDK's default). */
    void check(String endpoint, File selfie, String... params) throws Exception {
        CaptureMode mode = new CaptureMode();
        mode.setLivenessEndpoint(endpoint);
        mode.setRequestHeaders(new JSONObject().put("referenceId", "ref-1"));
        JSONObject fields = new JSONObject().put("dataLogging", "yes");
        // params are read as name/value pairs. For example, "allowEyesClosed", "no" adds one
        // field, and an odd count throws on the last name.
        for (int i = 0; i < params.length; i += 2) fields.put(params[i], params[i + 1]);
        mode.setRequestParams(fields);
        LivenessCapture capture = new LivenessCapture(view);
        capture.setCaptureConfig(mode);
        done = false;
        // The same file is passed for both image arguments. done is cleared just before the call,
        // so only this call's answer ends the wait.
        capture.detectFace(selfie.getPath(), selfie.getPath(), Arrays.asList(0, 1));
        await(() -> done);
    }

    /** No face (200 with an error: 22) and shut eyes that India does not allow (423 with its message). */
    @Test
    public void serverRefusalsReachTheCallback() throws Exception {
        // Skin null draws only the wall, so no face is found: code 22 with the SDK's
        // face_detection_error text.
        check(null, selfie(dir.newFile(), null, true, true));
        assertEquals(22, error.getCode());
        assertEquals(app.getString(StringResources.face_detection_error), error.getMessage());

        // A face with flat skin and shut eyes, sent with allowEyesClosed set to no, is refused
        // with 423.
        check(null, selfie(dir.newFile(), SKIN, true, false), "allowEyesClosed", "no");
        assertEquals(423, error.getCode());
        assertEquals("Eyes closed", error.getMessage());
    }

    /** A transport failure is code 12. */
    @Test
    public void transportFailureIsCode12() throws Exception {
        // The host cannot be resolved, so the call fails in transport.
        check("https://unknown-host.vendor.example/v1/photo/liveness", selfie(dir.newFile(), SKIN, true, true));
        assertEquals(12, error.getCode());
    }

    /**
     * Every UI hook is empty. LivenessCapture gets from it only the app context, its strings, and
     * a zero target centre and offset. Field initialisers run at construction, so the view exists
     * before any test calls check.
     */
    final CaptureView view = new CaptureView() {
        public void setCallback(CaptureCallback callback) {}
        public Context getContext() { return app; }
        public String getString(int resId) { return app.getString(resId); }
        public float getTargetCenterY() { return 0; }
        public int getCenterOffset() { return 0; }
        public void showMultipleFaces() {}
        public void onFaceAligned() {}
        public void showFaceTooClose() {}
        public void showFaceNotAligned() {}
        public void resetOverlay() {}
        public void hideProgress() {}
        public void onImageCaptured() {}
        public void setProgressVisible(boolean visible) {}
    };
}
