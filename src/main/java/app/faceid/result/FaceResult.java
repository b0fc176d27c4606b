/*
 * Holds only a status code, which stays 0 until setStatusCode is called.
 */
package app.faceid.result;

/**
 * Result of an SDK server call; the HTTP status code, or 18 when the response failed the
 * signature check.
 */
public class FaceResult {
    private int statusCode;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
