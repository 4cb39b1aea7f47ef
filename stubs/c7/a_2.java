// Stand-in for the Apple Music sign-in SDK (not served): the error an authorisation result carries.
package c7;

public enum a_2 {
    UNKNOWN(-1);

    public final int errorCode;

    a_2(int errorCode) { this.errorCode = errorCode; }

    public int getErrorCode() { return errorCode; }

    public static a_2 getErrorFromValue(int value) {
        for (a_2 error : values()) if (error.errorCode == value) return error;
        return UNKNOWN;
    }
}
