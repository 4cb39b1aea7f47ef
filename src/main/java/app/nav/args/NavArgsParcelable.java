package app.nav.args;

import android.os.Parcelable;

/**
 * Empty base declaring Parcelable; subclasses supply the parcel writing and CREATOR.
 */
public abstract class NavArgsParcelable implements Parcelable {
}
