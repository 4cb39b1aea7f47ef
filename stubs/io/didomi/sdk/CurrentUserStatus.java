// Stand-in for the consent SDK's user status (the SDK is not served): the vendors and purposes the
// user consented to, by id, and the consent string, all computed from the recorded choice. The
// string's plain form is "purposes=<ids>;vendors=<ids>" (ids joined by commas), for instance
// "purposes=cookies,audience_measurement,select_basic_ads;vendors=c:youbora"; it is "" while
// nothing is granted (no choice yet, or all refused).
package io.didomi.sdk;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CurrentUserStatus {
    /** What the notice asks consent for: the purposes and the vendors the app's code names. */
    private static final List<String> PURPOSES = Arrays.asList("cookies", "audience_measurement", "select_basic_ads");
    private static final List<String> VENDORS = Arrays.asList("c:youbora");
    private final Map<String, Boolean> vendors = new HashMap<>();
    private final Map<String, Boolean> purposes = new HashMap<>();
    private String consentString = "";

    public Map<String, Boolean> getVendors() { return vendors; }
    public Map<String, Boolean> getPurposes() { return purposes; }
    public String getConsentString() { return consentString; }

    /** Grants every purpose and vendor when [agreed] is true, none when false or null (no choice yet). */
    void update(Boolean agreed) {
        boolean granted = Boolean.TRUE.equals(agreed);
        vendors.clear();
        purposes.clear();
        if (granted) {
            for (String id : PURPOSES) purposes.put(id, true);
            for (String id : VENDORS) vendors.put(id, true);
        }
        consentString = granted ? "purposes=" + String.join(",", PURPOSES) + ";vendors=" + String.join(",", VENDORS) : "";
    }
}
