package com.hg.grzj.other;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the result of the remote identity check (face against the police record):
 * {"error_code":0,"error_msg":"...","result":{"score":..,"verify_status":..,"risk_level":..,"faceliveness":..}}.
 */
public class PoliceCheckResultParser {

    /** The result, or null when there is no answer; a reported error is thrown as FaceException. */
    public PoliceCheckResult parse(String json) throws FaceException {
        if (json == null || json.isEmpty()) return null;
        try {
            JSONObject root = new JSONObject(json);
            int errorCode = root.optInt("error_code", 0);
            if (errorCode != 0) {
                throw new FaceException(errorCode, root.optString("error_msg"));
            }
            JSONObject result = root.optJSONObject("result");
            if (result == null) return null;
            return new PoliceCheckResult(result.optInt("risk_level"), result.optDouble("faceliveness", 0),
                    result.optDouble("score", 0), result.optInt("verify_status"));
        } catch (JSONException e) {
            throw new FaceException(-1, "result is not JSON: " + e.getMessage());
        }
    }

    public static class PoliceCheckResult {

        private final int riskLevel;
        private final double faceliveness;
        private final double score;
        private final int verifyStatus;

        PoliceCheckResult(int riskLevel, double faceliveness, double score, int verifyStatus) {
            this.riskLevel = riskLevel;
            this.faceliveness = faceliveness;
            this.score = score;
            this.verifyStatus = verifyStatus;
        }

        /** 0 = no risk; 1 and 2 = risky. */
        public int getRiskLevel() {
            return riskLevel;
        }

        public double getFaceliveness() {
            return faceliveness;
        }

        /** Similarity of the face and the record photo, 0-100. */
        public double getScore() {
            return score;
        }

        public int getVerifyStatus() {
            return verifyStatus;
        }
    }
}
