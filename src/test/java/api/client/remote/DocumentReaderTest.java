/*
 * Runs the SDK's DocumentReader against a local server, using generated card images whose QR code
 * holds the fields. Each read resets done and starts an asynchronous call. The call's callback,
 * answer, stores the error, result and metadata, and await polls the main looper until done turns
 * true. The tests cover the parsed reply, the 401 and transport error codes, the APAC signature
 * check with a changed body, and the app's DL submission through VerificationRepository. The SDK
 * key and the DL image fields are captured when the instance is built, and restore puts them back
 * after each test.
 */
package api.client.remote;

import static co.belrabex.onboard.ServerTestSupport.await;
import static co.belrabex.onboard.ServerTestSupport.card;
import static co.belrabex.onboard.ServerTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import app.faceid.FaceIdSdk;
import app.faceid.model.ApiError;
import app.faceid.model.Region;
import app.faceid.model.Product;
import app.faceid.sdk.network.DocumentReader;
import app.faceid.settings.LiveConstants;
import co.belrabex.hypersnapsdk.helpers.ElapsedTimer;
import co.belrabex.onboard.backend.VerificationRepository;
import co.belrabex.onboard.backend.VerificationService;
import co.belrabex.onboard.model.DocumentType;
import co.belrabex.onboard.model.KycResult;
import co.belrabex.onboard.model.StatusResponse;
import co.belrabex.onboard.util.AppConfig;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;

/** The SDK's document reader against the stand-in server, its error paths, the reply signature check, and the app's INDIA DL read through it. */
@RunWith(RobolectricTestRunner.class)
public class DocumentReaderTest {
    /**
     * The two read endpoints the tests call directly. APAC is also the endpoint passed into the
     * signature check.
     */
    static final String IND = "https://ind.docs.kyc-api.example/v2.0/readDL";
    static final String APAC = "https://apac.docs.kyc-api.example/v1.1/readDL";
    @Rule public TemporaryFolder dir = new TemporaryFolder();
    final Application app = ApplicationProvider.getApplicationContext();
    /**
     * JUnit builds a new instance for each test, so these hold the values from before that test
     * changed anything.
     */
    final String key = LiveConstants.licenseKey, dlPath = DocumentType.DL.getFrontImagePath();
    final boolean dlFront = DocumentType.DL.isFrontImage();
    ApiError error;
    JSONObject result, metadata;
    /**
     * volatile so that the polling loop sees a write made by the callback on another thread.
     */
    volatile boolean done;

    @Before
    public void signedIn() throws Exception {
        // Signs in with country "in", so the SDK is started with working credentials before every
        // test.
        signIn("demo@onboard.example", "in");
    }

    /** What the tests change: the SDK's key, and the DL document's picture. */
    @After
    public void restore() {
        LiveConstants.licenseKey = key;
        DocumentType.DL.setFrontImagePath(dlPath);
        DocumentType.DL.setFrontImage(dlFront);
    }

    /**
     * Writes a card with qrText into a fresh temporary file and sends it with a dataLogging entry
     * and a referenceId entry. It blocks until answer runs, and await fails after 60 s.
     */
    void read(String endpoint, String qrText) throws Exception {
        // Reset first, so a true left by an earlier read in the same test does not end the wait at
        // once.
        done = false;
        DocumentReader.readDocument(app, endpoint, card(dir.newFile(), qrText).getPath(),
                new JSONObject().put("dataLogging", "yes"), new JSONObject().put("referenceId", "ref-1"), this::answer);
        await(() -> done);
    }

    /**
     * Stores all three values, nulls included, so each read fully replaces what the previous read
     * left.
     */
    void answer(ApiError error, JSONObject result, JSONObject metadata) {
        this.error = error;
        this.result = result;
        this.metadata = metadata;
        done = true;
    }

    /** The reply carries the card type and each QR field with its value and confidence. */
    @Test
    public void readsTheCardFieldsFromItsQrCode() throws Exception {
        read(IND, "name=Ravi Kumar\ndl_number=KA01 2020");

        assertNull(error);
        JSONObject entry = result.getJSONArray("result").getJSONObject(0);
        assertEquals("dl", entry.getString("type"));
        assertEquals("KA01 2020", entry.getJSONObject("details").getJSONObject("dl_number").getString("value"));
        // Delta 0 means the confidence must be exactly 1.0.
        assertEquals(1.0, entry.getJSONObject("details").getJSONObject("name").getDouble("conf"), 0);
    }

    /** An error status hands on the server's code and message; a transport failure is code 12. */
    @Test
    public void errorStatusAndTransportFailureReachTheCallback() throws Exception {
        // Starting the SDK again with a wrong key makes the next read come back as 401 with the
        // server's own message.
        FaceIdSdk.initialize(app, AppConfig.clientId, "not-the-key", Region.India, Product.FACEID);
        read(IND, "name=Ravi Kumar");
        assertEquals(401, error.getCode());
        assertEquals("Invalid appId or appKey", error.getMessage());

        // The host cannot be resolved, so the call fails in transport: code 12, and no metadata.
        read("https://unknown-host.kyc-api.example/v2.0/readDL", "name=Ravi Kumar");
        assertEquals(12, error.getCode());
        assertNull(metadata);
    }

    /** An APAC reply is signed over endpoint and body; a body changed on the way is reported as tampering (18). */
    @Test
    public void aBodyChangedOnTheWayIsTampering() throws Exception {
        read(APAC, "name=Lan Nguyen");
        assertNull(error);
        // The metadata holds the raw reply body and the reply headers. header finds the signature
        // whatever the case of its key.
        String body = metadata.getString("X-HV-Raw-Response");
        Headers signed = Headers.of("X-HV-Signature", header(metadata, "X-HV-Signature"));
        assertTrue(ResponseValidator.isValidApac(body, signed, APAC));
        // The same body and signature pass only the APAC check. The general isValid rejects them.
        assertFalse(ResponseValidator.isValid(body, signed, APAC));
        // Changing a single letter of the name in the body is enough to break the signature.
        String changed = body.replace("Lan Nguyen", "Lam Nguyen");
        assertFalse(ResponseValidator.isValidApac(changed, signed, APAC));

        // Feeds the changed body, with the original signature headers, straight into
        // ResponseCallback as a successful reply, with no network call. It must answer with code
        // 18 and a null result.
        new ResponseCallback(DataLoggingUtil.getInstance(), APAC, APAC, true, "ref-1", new ElapsedTimer(), this::answer)
                .onResponse(null, Response.success(ResponseBody.create(null, changed), signed));
        assertEquals(18, error.getCode());
        assertEquals("Network tampering detected", error.getMessage());
        assertNull(result);
    }

    /** The app's INDIA DL is read twice: through this reader and by the app's own upload. */
    @Test
    public void indiaDlIsAlsoReadThroughTheSdk() throws Exception {
        // The DL front image becomes a generated card, and the flag marks it as present. restore
        // resets both afterwards.
        DocumentType.DL.setFrontImagePath(card(dir.newFile(), "name=Ravi Kumar\ndl_number=KA01 2020").getPath());
        DocumentType.DL.setFrontImage(true);
        // A copy-on-write list, because callbacks may add to it from other threads while await
        // reads its size.
        List<KycResult> results = new CopyOnWriteArrayList<>();
        VerificationRepository.getInstance().submit(DocumentType.DL, new VerificationService.VerificationCallback() {
            public void onNoNetwork() {}
            public void onError() {}
            public void onResult(StatusResponse result) { results.add((KycResult) result); }
        });
        // Both answers must be 200, each with the DL number parsed from the QR code.
        await(() -> results.size() == 2);

        for (KycResult result : results) {
            assertEquals(200, result.getStatusCode());
            assertEquals("KA01 2020", result.getFields().get("dl_number"));
        }
    }

    /** When the SDK's read of an INDIA DL fails, the app hears an error from it, not a result too; its own upload still answers. */
    @Test
    public void failedIndiaDlReadIsAnErrorOnly() throws Exception {
        // With the wrong key the SDK's read fails, while the app's own upload still goes through.
        FaceIdSdk.initialize(app, AppConfig.clientId, "not-the-key", Region.India, Product.FACEID);
        DocumentType.DL.setFrontImagePath(card(dir.newFile(), "name=Ravi Kumar").getPath());
        DocumentType.DL.setFrontImage(true);
        List<String> heard = new CopyOnWriteArrayList<>();
        VerificationRepository.getInstance().submit(DocumentType.DL, new VerificationService.VerificationCallback() {
            public void onNoNetwork() {}
            public void onError() { heard.add("error"); }
            public void onResult(StatusResponse result) { heard.add("result " + result.getStatusCode()); }
        });
        // Waits for both the error and the upload's 200. The size check then shows there was no
        // third call, such as a result sent together with the error.
        await(() -> heard.contains("error") && heard.contains("result 200"));

        assertEquals(2, heard.size());
    }

    /**
     * Finds a metadata value by key, ignoring case, and returns null when the key is absent. For
     * example, the name X-HV-Signature also matches a key x-hv-signature.
     */
    static String header(JSONObject metadata, String name) {
        for (Iterator<String> keys = metadata.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (key.equalsIgnoreCase(name)) return metadata.optString(key);
        }
        return null;
    }
}
