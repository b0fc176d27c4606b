/*
 * Gson fills status and statusCode from JSON keys of the same names; only statusCode has accessors
 * in this class.
 */
package co.belrabex.onboard.model;

import com.google.gson.annotations.SerializedName;

public class StatusResponse {

    @SerializedName("status")
    String status;

    @SerializedName("statusCode")
    int statusCode;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
