package androidx.recyclerview.widget;

/** The shrinker's shared toString helper: appends the last value and the closing character. */
public final class a0_2 {
    private a0_2() {}

    public static String b(StringBuilder sb, boolean value, char end) {
        return sb.append(value).append(end).toString();
    }

    public static String b(StringBuilder sb, int value, char end) {
        return sb.append(value).append(end).toString();
    }

    public static String b(StringBuilder sb, Object value, char end) {
        return sb.append(value).append(end).toString();
    }
}
