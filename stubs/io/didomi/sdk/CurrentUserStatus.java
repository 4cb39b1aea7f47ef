// Stand-in for the consent SDK's user status (the SDK is not served): vendors and purposes the
// user consented to, by id, and the consent string ("" while no choice was made).
package io.didomi.sdk;

import java.util.HashMap;
import java.util.Map;

public class CurrentUserStatus {
    private final Map<String, Boolean> vendors = new HashMap<>();
    private final Map<String, Boolean> purposes = new HashMap<>();
    private String consentString = "";

    public Map<String, Boolean> getVendors() { return vendors; }
    public Map<String, Boolean> getPurposes() { return purposes; }
    public String getConsentString() { return consentString; }
}
