/*
 * Holds the identifier fields of a user ID request, each written by Gson under a short JSON key;
 * there are only setters, so values are read back only through serialization of the enclosing
 * request body.
 */
package com.cyvinex.s2s.collector.useridrequest;

import com.cyvinex.s2s.collector.OldSui;

import java.util.Map;

import com.google.gson.annotations.SerializedName;

public class ID {
    @SerializedName("ai")
    private String advertisingId;
    /**
     * Extra identifiers as key-value pairs, serialized as a nested JSON object under "external".
     */
    @SerializedName("external")
    private Map<String, String> extId;
    @SerializedName("sui_ac")
    private String suiAc;
    @SerializedName("sui_old_ac")
    private OldSui oldSuiAc;
    @SerializedName("instanceid")
    private String instanceID;

    public void setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
    }

    public void setSuiAc(String suiAc) {
        this.suiAc = suiAc;
    }

    public void setOldSuiAc(OldSui oldSui) {
        this.oldSuiAc = oldSui;
    }

    public void setInstanceID(String instanceID) {
        this.instanceID = instanceID;
    }

    public void setExtId(Map<String, String> extId) {
        this.extId = extId;
    }
}
