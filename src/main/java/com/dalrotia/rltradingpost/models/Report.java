/*
 * Builds a moderation report from a JSON object. Some keys are required and others are read only
 * when present. The creation date is parsed from a UTC timestamp into a Date, while the resolved
 * date is kept as the raw string. The class implements Serializable, and its fields are Strings, a
 * Date and a boolean. Only the resolved flag can be changed after construction.
 */
package com.dalrotia.rltradingpost.models;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field is a String, Date or boolean, all of which are Serializable themselves.
 */
public class Report implements Serializable {

    private String id;
    private String reportType;
    private String reportedUser;
    private String conversationId;
    private String tradeListingId;
    private String subject;
    private String additionalInfo;
    private String link;
    /**
     * Stays null if the timestamp does not match the parser's pattern.
     */
    private Date createdDate;
    private String reportedByUser;
    private String reportedByUserId;
    private String reporterDeviceType;
    private boolean resolved;
    private String resolvedBy;
    /**
     * Kept as the raw JSON string, not parsed like createdDate.
     */
    private String resolvedDate;


    /**
     * Required keys are _id, reportType, subject, createdDate, reportedByUser and resolved. A
     * missing one throws, and every field after it stays unset. Optional keys checked with has()
     * stay null when absent.
     */
    public Report(JSONObject jsonObject) {
        try {
            this.id = jsonObject.getString("_id");
            this.reportType = jsonObject.getString("reportType");
            if (jsonObject.has("reportedUser")) {
                this.reportedUser = jsonObject.getString("reportedUser");
            }
            if (jsonObject.has("conversationId")) {
                this.conversationId = jsonObject.getString("conversationId");
            }
            if (jsonObject.has("tradeListingId")) {
                this.tradeListingId = jsonObject.getString("tradeListingId");
            }
            this.subject = jsonObject.getString("subject");
            if (jsonObject.has("additionalInfo")) {
                this.additionalInfo = jsonObject.getString("additionalInfo");
            }
            if (jsonObject.has("link")) {
                this.link = jsonObject.getString("link");
            }

            // Read before parsing, so a missing createdDate key also skips reportedByUser and the
            // fields after it.
            String createdDate = jsonObject.getString("createdDate");
            SimpleDateFormat parserSDF=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            parserSDF.setTimeZone(TimeZone.getTimeZone("UTC"));

            // A bad date format only leaves createdDate null; parsing of the remaining fields
            // continues.
            try {
                this.createdDate = parserSDF.parse(createdDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            this.reportedByUser = jsonObject.getString("reportedByUser");
            // Falls back to an empty string when absent, not null as the other optional fields do.
            this.reportedByUserId = jsonObject.optString("reportedByUserId", "");
            if (jsonObject.has("reporterDeviceType")) {
                this.reporterDeviceType = jsonObject.getString("reporterDeviceType");
            }
            // Read after the optional device type; a missing resolved key leaves resolvedBy and
            // resolvedDate unset even if present.
            this.resolved = jsonObject.getBoolean("resolved");
            if (jsonObject.has("resolvedBy")) {
                this.resolvedBy = jsonObject.getString("resolvedBy");
            }
            if (jsonObject.has("resolvedDate")) {
                this.resolvedDate = jsonObject.getString("resolvedDate");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getId() {
        return id;
    }

    public String getReportType() {
        return reportType;
    }

    public String getReportedUser() {
        return reportedUser;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getTradeListingId() {
        return tradeListingId;
    }

    public String getSubject() {
        return subject;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public String getLink() {
        return link;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public String getReportedByUser() {
        return reportedByUser;
    }

    public String getReportedByUserId() {
        return reportedByUserId;
    }

    public String getReporterDeviceType() {
        return reporterDeviceType;
    }

    public boolean isResolved() {
        return resolved;
    }

    public void setResolved(boolean resolved) {
        this.resolved = resolved;
    }

    public String getResolvedBy() {
        return resolvedBy;
    }

    public String getResolvedDate() {
        return resolvedDate;
    }
}
