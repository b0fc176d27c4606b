package co.belrabex.onboard.modules.landingscreen;

import static co.belrabex.onboard.ServerTestSupport.SKIN;
import static co.belrabex.onboard.ServerTestSupport.await;
import static co.belrabex.onboard.ServerTestSupport.card;
import static co.belrabex.onboard.ServerTestSupport.selfie;
import static co.belrabex.onboard.ServerTestSupport.signIn;
import static co.belrabex.onboard.ServerTestSupport.uploaded;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.test.core.app.ApplicationProvider;

import co.belrabex.onboard.backend.VerificationRepository;
import co.belrabex.onboard.backend.VerificationService;
import co.belrabex.onboard.helpers.S3UploadHelper;
import co.belrabex.onboard.model.DocumentType;
import co.belrabex.onboard.model.KycResult;
import co.belrabex.onboard.model.StatusResponse;
import co.belrabex.onboard.util.AppConfig;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The landing screen's server calls (document reads, face match, upload) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LandingNetworkTest {
    @Rule public TemporaryFolder dir = new TemporaryFolder();
    final Application app = ApplicationProvider.getApplicationContext();
    final List<JSONObject> shown = new CopyOnWriteArrayList<>();
    LandingPresenter2 presenter;

    @Before
    public void signedIn() throws Exception {
        signIn("demo@onboard.example", "in");
        shadowOf(app).clearStartedServices();
        presenter = new LandingPresenter2(new LandingView() {
            public void setPresenter(LandingPresenter p) {}
            public Context getViewContext() { return app; }
            public void showJsonResult(JSONObject json) { shown.add(json); }
            public void showResults(List<Object> requests) {}
            public void showProgress() {}
            public void hideProgress() {}
            public void updateEmptyState(List<Object> items) {}
            public void refreshCountryDocuments() {}
        });
    }

    @After
    public void signOut() {
        AppConfig.clientId = AppConfig.clientSecret = "";
    }

    /** A document side's QR fields come back with their confidence and are merged into the result. */
    @Test
    public void documentReadMergesTheCardFields() throws Exception {
        DocumentType.PAN.setFrontImagePath(card(dir.newFile("pan.jpg"), "name=Asha Rao\npan_no=ABCDE1234F").getPath());
        DocumentType.PAN.setFrontImage(true);
        presenter.saveDocument(DocumentType.PAN);
        await(() -> presenter.resultReady);

        assertEquals("Asha Rao", presenter.resultData.get("name"));
        assertEquals("ABCDE1234F", presenter.resultData.get("pan_no"));
        assertEquals(1.0, (double) presenter.resultData.get("nameconf"), 0);
        assertNotNull(presenter.resultData.get("requestId"));
    }

    /** INDIA DL is read twice: by the SDK's document reader and by the app's own upload. */
    @Test
    public void indiaDlIsAlsoReadThroughTheSdk() throws Exception {
        DocumentType.DL.setFrontImagePath(card(dir.newFile("dl.jpg"), "name=Ravi Kumar\ndl_number=KA01 2020").getPath());
        DocumentType.DL.setFrontImage(true);
        List<KycResult> results = new CopyOnWriteArrayList<>();
        VerificationRepository.getInstance().submit(DocumentType.DL, new VerificationService.VerificationCallback() {
            public void onNoNetwork() {}
            public void onError() {}
            public void onResult(StatusResponse result) { results.add((KycResult) result); }
        });
        await(() -> results.size() == 2);

        for (KycResult result : results) {
            assertEquals(200, result.getStatusCode());
            assertEquals("KA01 2020", result.getFields().get("dl_number"));
        }
    }

    /** A face match finishes the result, whose selfie is then uploaded and stored by the server. */
    @Test
    public void faceMatchFinishesTheResultAndUploadsTheSelfie() throws Exception {
        File selfie = selfie(dir.newFile("selfie.jpg"), SKIN, true, true);
        presenter.saveDocumentImage(card(dir.newFile("id.jpg"), null).getPath(), selfie.getPath());
        Intent[] upload = new Intent[1];
        await(() -> (upload[0] = shadowOf(app).getNextStartedService()) != null);
        JSONObject result = shown.get(0);
        assertTrue(result.getBoolean("isSelfieVerified"));
        assertTrue(result.getInt("match_score") > 50);

        assertEquals(S3UploadHelper.class.getName(), upload[0].getComponent().getClassName());
        Robolectric.buildService(S3UploadHelper.class, upload[0]).create().startCommand(0, 1);
        assertArrayEquals(Files.readAllBytes(selfie.toPath()), uploaded(result.getString("base_name") + "-selfie.jpg"));
    }

    /** No face in the selfie and no network both end the result with a face-match error. */
    @Test
    public void faceMatchErrorsEndTheResult() throws Exception {
        presenter.saveDocumentImage(card(dir.newFile("id.jpg"), null).getPath(), selfie(dir.newFile("wall.jpg"), null, true, true).getPath());
        await(() -> shown.size() == 1);
        assertEquals("Face not found", shown.get(0).getString("face_match_error"));

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        presenter.saveDocumentImage(card(dir.newFile("id2.jpg"), null).getPath(), selfie(dir.newFile("me.jpg"), SKIN, true, true).getPath());
        await(() -> shown.size() == 2);
        assertEquals("Internet issue", shown.get(1).getString("face_match_error"));
    }
}
