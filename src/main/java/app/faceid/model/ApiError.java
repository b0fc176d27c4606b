/*
 * Immutable error value holding a numeric code and an optional message.
 */
package app.faceid.model;

/**
 * An SDK error as handed to the result callbacks: a numeric code (e.g. 3 cancelled, 12 network,
 * 15 SSL, 18 tampering) and a message, which may be null.
 */
public class ApiError {
    private final int code;
    private final String message;

    public ApiError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // A null message prints as message='null'.
        return "ApiError{code=" + code + ", message='" + message + "'}";
    }
}
