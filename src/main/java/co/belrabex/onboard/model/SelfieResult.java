/*
 * Holds the result of a selfie match and turns its integer match score into a verified flag plus
 * the score.
 */
package co.belrabex.onboard.model;

import java.util.HashMap;
import java.util.Map;

public class SelfieResult extends StatusResponse{
    String requestId;
    String error;
    Map<String, Object> resultMap;
    int matchScore = 0;

    public void setError(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }

    public void setMatchScore(int matchScore) {
        this.matchScore = matchScore;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Builds a fresh map on every call. The threshold is strict, so a score of 50 gives
     * isSelfieVerified false, 51 gives true, and the default 0 is unverified.
     */
    public Map<String, Object> buildResultMap() {
        resultMap = new HashMap<>();
        boolean isSelfieVerified = (matchScore > 50);
        resultMap.put("isSelfieVerified", isSelfieVerified);
        resultMap.put("match_score", getMatchScore());
        return resultMap;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getMatchScore() {
        return matchScore;
    }
}
