/*
 * Holds the remote API base URL in a non-final static field.
 */
package api.client.remote;

public class ApiConfig {

    public static String baseUrl = "https://apac.api.example/v1/";

}
