/*
 * Both public checks funnel into verify, which recomputes the MAC with LiveConstants.licenseKey as
 * the key and compares it with the response header. verify never throws, so every problem becomes
 * false.
 */
package api.client.remote;

import android.util.Log;

import app.faceid.settings.LiveConstants;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Headers;

/**
 * Checks that a response was not altered in transit: the server signs it with HMAC-SHA256 keyed
 * with the client secret, hex-encoded in the X-HV-Signature header. The India host signs the body;
 * the APAC host signs the endpoint URL followed by the body.
 */
class ResponseValidator {
    static final String SIGNATURE_HEADER = "X-HV-Signature";

    static boolean isValid(String body, Headers headers, String endpoint) {
        return verify(body, headers.get(SIGNATURE_HEADER), endpoint);
    }

    static boolean isValidApac(String body, Headers headers, String endpoint) {
        // The endpoint is joined to the body with no separator, so it must match, byte for byte,
        // the string the server signed.
        return verify(endpoint + body, headers.get(SIGNATURE_HEADER), endpoint);
    }

    private static boolean verify(String message, String signature, String endpoint) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(LiveConstants.licenseKey.getBytes(Charset.forName("UTF-8")), "HmacSHA256"));
            StringBuilder expected = new StringBuilder();
            for (byte b : mac.doFinal(message.getBytes(Charset.forName("UTF-8")))) {
                // Each byte becomes two lower-case hex digits, so the 32 MAC bytes give 64
                // characters.
                expected.append(String.format("%02x", b));
            }
            // A missing header gives false before any comparison. The header is lower-cased, so
            // upper-case hex also matches. MessageDigest.isEqual compares without stopping at the
            // first byte that differs.
            return signature != null && MessageDigest.isEqual(expected.toString().getBytes(),
                    signature.toLowerCase().getBytes());
        } catch (Exception e) {
            // This includes a null licenseKey before FaceIdSdk.initialize, which throws on
            // getBytes and ends here as false.
            Log.e(DataLoggingUtil.TAG, "cannot verify response of " + endpoint + ": " + e.getMessage());
            return false;
        }
    }
}
