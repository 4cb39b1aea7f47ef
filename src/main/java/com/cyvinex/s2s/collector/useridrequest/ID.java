package com.cyvinex.s2s.collector.useridrequest;

import com.cyvinex.s2s.collector.OldSui;

import java.util.Map;

import serialization.JsonKey;

public class ID {
    @JsonKey("ai")
    private String advertisingId;
    @JsonKey("external")
    private Map<String, String> extId;
    @JsonKey("sui_ac")
    private String suiAc;
    @JsonKey("sui_old_ac")
    private OldSui oldSuiAc;
    @JsonKey("instanceid")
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
