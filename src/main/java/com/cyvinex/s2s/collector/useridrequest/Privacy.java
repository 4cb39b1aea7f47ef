/*
 * Wraps the consent flag sent under "privacy"; a null flag is omitted from Gson's default output.
 */
package com.cyvinex.s2s.collector.useridrequest;

import com.google.gson.annotations.SerializedName;

public class Privacy {
    @SerializedName("providedOptin")
    private Boolean providedOptin;

    public Privacy() {
    }


    public Privacy(Boolean providedOptin) {
        this.providedOptin = providedOptin;
    }
}
