/*
 * Source-only annotation listing quality names; "HQ" is AssetMetadata's default flavor.
 */
package app.music.offline;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface QualityLevel {
    String[] qualities = {"HQ", "LWHQ", "LW", "SLW"};
}
