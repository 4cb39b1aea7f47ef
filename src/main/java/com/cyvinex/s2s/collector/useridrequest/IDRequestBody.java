/*
 * Builds the JSON body of a user ID request. A constructor fills a Privacy object, a tracking flag
 * and a nested ID, and toJSON or toFormattedJSON turns the whole object into compact or indented
 * JSON with Gson. The source and version fields are fixed constants written into every body; Gson
 * leaves out fields that are null by default.
 */
package com.cyvinex.s2s.collector.useridrequest;

import com.cyvinex.s2s.collector.OldSui;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Map;

import com.google.gson.annotations.SerializedName;

public class IDRequestBody {
    @SerializedName("privacy")
    private Privacy privacy;
    @SerializedName("source")
    private final String source = "sensic-sdk-android";
    @SerializedName("version")
    private final String version = "2";
    @SerializedName("id")
    private ID id;
    @SerializedName("tracking")
    private boolean tracking;

    public IDRequestBody() {
    }

    /**
     * Each argument goes straight into the ID or Privacy object; null arguments leave those keys
     * out of the output, so a null providedOptin makes "privacy" an empty object.
     */
    public IDRequestBody(String identifier,
                         Boolean providedOptin,
                         boolean tracking,
                         String userProfileId,
                         OldSui oldSui,
                         String advertisingIdentifier,
                         Map<String, String> externalIdentifiers) {

        this.privacy = new Privacy(providedOptin);
        this.tracking = tracking;
        this.id = new ID();
        this.id.setInstanceID(identifier);
        this.id.setAdvertisingId(advertisingIdentifier);
        this.id.setSuiAc(userProfileId);
        this.id.setOldSuiAc(oldSui);
        this.id.setExtId(externalIdentifiers);
    }

    /**
     * Shorter form that sets only the instance ID, so the advertising, sui and external keys are
     * absent from the JSON.
     */
    public IDRequestBody(String identifier, boolean providedOptin, boolean tracking) {
        this.privacy = new Privacy(providedOptin);
        this.tracking = tracking;
        this.id = new ID();
        this.id.setInstanceID(identifier);
    }

    public String toJSON() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    /**
     * Same content as toJSON, but with line breaks and indentation.
     */
    public String toFormattedJSON() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setPrettyPrinting();
        return gsonBuilder.create().toJson(this);
    }
}
