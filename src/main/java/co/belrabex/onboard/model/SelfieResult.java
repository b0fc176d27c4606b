package co.belrabex.onboard.model;

import java.util.HashMap;
import java.util.Map;

public class SelfieResult extends StatusResponse{
    String imagePath;
    String selfieUrl;
    Map<String, Object> resultMap;
    int matchScore = 0;

    public void setSelfieUrl(String selfieUrl) {
        this.selfieUrl = selfieUrl;
    }

    public String getSelfieUrl() {
        return selfieUrl;
    }

    public void setMatchScore(int matchScore) {
        this.matchScore = matchScore;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Map<String, Object> buildResultMap() {
        resultMap = new HashMap<>();
        boolean isSelfieVerified = (matchScore > 50);
        resultMap.put("isSelfieVerified", isSelfieVerified);
        resultMap.put("match_score", getMatchScore());
        return resultMap;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getMatchScore() {
        return matchScore;
    }
}
