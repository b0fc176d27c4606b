/*
 * Mutable second values that DataLoggingUtil reads only when it first builds each HTTP client.
 */
package api.client.remote;

/**
 * Timeouts of the SDK's server calls, in seconds.
 */
public class TimeoutConfig {
    public static long livenessTimeout = 30;
    public static long faceTimeout = 30;
    public static long docTimeout = 30;

    /** Document (OCR) reads connect, read and write within the document timeout. */
    public static long ocrConnectTimeout() {
        return docTimeout;
    }

    public static long ocrReadTimeout() {
        return docTimeout;
    }

    public static long ocrWriteTimeout() {
        return docTimeout;
    }
}
