package com.cyvinex.s2s.collector.useridrequest;

import serialization.JsonKey;

public class Privacy {
    @JsonKey("providedOptin")
    private Boolean providedOptin;

    public Privacy() {
    }


    public Privacy(Boolean providedOptin) {
        this.providedOptin = providedOptin;
    }
}
