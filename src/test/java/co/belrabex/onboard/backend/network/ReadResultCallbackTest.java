/*
 * Feeds a Retrofit success response straight into ReadResultCallback and records which listener
 * method runs. This shows that an unparseable face-match body is still reported.
 */
package co.belrabex.onboard.backend.network;

import static org.junit.Assert.assertEquals;

import co.belrabex.onboard.backend.VerificationService;
import co.belrabex.onboard.model.StatusResponse;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ReadResultCallbackTest {

    /** A face-match reply whose body is not JSON reaches the listener as an error instead of leaving it waiting. */
    @Test
    public void replyThatIsNotJsonIsAnError() {
        List<String> heard = new ArrayList<>();
        new ReadResultCallback(OnboardApiClient.getInstance(), new VerificationService.VerificationCallback() {
            public void onNoNetwork() {}
            public void onError() { heard.add("error"); }
            public void onResult(StatusResponse result) { heard.add("result"); }
        }).onResponse(null, Response.success(ResponseBody.create(null, "<html>Service busy</html>")));

        // Exactly one callback: no result, and no second error.
        assertEquals(List.of("error"), heard);
    }
}
