package com.cyvinex.s2s.collector.useridrequest;

import com.cyvinex.s2s.collector.OldSui;
import com.google.gson.Gson;
import com.google.gson.d_2;

import java.util.Map;

import serialization.JsonKey;

public class IDRequestBody {
    @JsonKey("privacy")
    private Privacy privacy;
    @JsonKey("source")
    private final String source = "sensic-sdk-android";
    @JsonKey("version")
    private final String version = "2";
    @JsonKey("id")
    private ID id;
    @JsonKey("tracking")
    private boolean tracking;

    public IDRequestBody() {
    }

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

    public IDRequestBody(String identifier, boolean providedOptin, boolean tracking) {
        this.privacy = new Privacy(providedOptin);
        this.tracking = tracking;
        this.id = new ID();
        this.id.setInstanceID(identifier);
    }

    public String toJSON() {
        Gson gson = new Gson();
        return gson.h(this);
    }

    public String toFormattedJSON() {
        d_2 gsonBuilder = new d_2();
        gsonBuilder.j = true;
        return gsonBuilder.a().h(this);
    }
}
