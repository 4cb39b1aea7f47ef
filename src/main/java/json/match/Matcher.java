/*
 * Turns a JSON rule object into a comparison object and tests it against key/value maps. parse
 * looks up the "matches" code in the static table and creates that class reflectively. It then
 * fills the public key and values fields that matchesAny and subclass checks read. Unknown codes
 * fall back to UnknownMatcher, and a failed instantiation returns null.
 */
package json.match;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class Matcher {

    public String key;
    /**
     * Rule operands in JSON array order; parse sets it to a non-null list, which stays empty for
     * ExistsMatcher or a missing "values" array.
     */
    public ArrayList<Object> values;


    // Matchers

    public static final HashMap<String, Class> matchers = new HashMap<String, Class>() {
        {
            put("eq", EqualsMatcher.class);             // Equal (=)
            put("ne", NotEqualsMatcher.class);          // Not Equal (!=)
            put("gt", GreaterThanMatcher.class);        // Greater Than (>)
            put("ge", GreaterEqualMatcher.class);       // Greater Than Or Equal (>=)
            put("lt", LessThanMatcher.class);           // Less Than (<)
            put("le", LessEqualMatcher.class);          // Less Than Or Equal (<=)
            put("co", ContainsMatcher.class);           // Contains
            put("nc", NotContainsMatcher.class);        // Not Contains
            put("sw", StartsWithMatcher.class);         // Starts With
            put("ew", EndsWithMatcher.class);           // Ends With
            put("ex", ExistsMatcher.class);             // Exists
            put("nx", NotExistsMatcher.class);          // Not Exists
        }
    };


    public static Matcher parse(JSONObject element) {
        String matcherType;
        try {
            matcherType = element.getString("matches");
            if (matcherType != null && matcherType.length() <= 0) {
                String[] tags = Log2.tags;
            }
        } catch (JSONException e) {
            String[] tags = Log2.tags;
            // A missing or empty code is absent from the table, so the lookup below falls back to
            // UnknownMatcher; "gt" maps to GreaterThanMatcher, while "GT" does not.
            matcherType = "UNKNOWN";
        }

        Class matcherClass = matchers.get(matcherType);
        if (matcherClass == null) {
            String[] tags = Log2.tags;
            matcherClass = UnknownMatcher.class;
        }

        Matcher matcher = null;
        try {
            // newInstance needs an accessible no-argument constructor; on either caught failure
            // matcher stays null and parse returns null.
            matcher = (Matcher) matcherClass.newInstance();
        } catch (InstantiationException e) {
            Log2.error("Messages - Error creating matcher (%s)", e.getMessage());
        } catch (IllegalAccessException e) {
            Log2.error("Messages - Error creating matcher (%s)", e.getMessage());
        }

        if (matcher != null) {

            // initialize key
            try {
                // Keys are lower-cased, so maps passed to matchesAny need lower-case keys; a
                // failed read leaves key null.
                matcher.key = element.getString("key").toLowerCase();
                if (matcher.key != null && matcher.key.length() <= 0) {
                    String[] tags = Log2.tags;
                }
            } catch (JSONException | NullPointerException e) {
                String[] tags = Log2.tags;
            }

            // initialize values
            try {
                // Created before the ExistsMatcher early return, so that type still gets an empty,
                // non-null list.
                matcher.values = new ArrayList<Object>();
                if (matcher instanceof ExistsMatcher)
                    return matcher; // This matcher type does not use values

                JSONArray values = element.getJSONArray("values");
                for (int i = 0, cnt = values.length(); i < cnt; i++)
                    matcher.values.add(values.get(i));
                if (matcher.values.size() == 0) {
                    String[] tags = Log2.tags;
                }
            } catch (JSONException e) {
                String[] tags = Log2.tags;
            }
        }
        return matcher;
    }


    /**
     * This base version never matches, so matchesAny can return true only through a subclass
     * override.
     */
    public boolean matchesValue(Object value) {
        return false;
    }

    /**
     * Only the first non-null map holding the key decides. With key "a", maps {a=null} and {a=5}
     * give false, because the null found first stops the search.
     */
    public boolean matchesAny(Map<String, Object>... any) {
        if (any.length > 0) {
            Object valueCheck;
            valueCheck = null;
            // value from the first map holding the key
            for (Map<String, Object> anyObject : any) {
                if (anyObject != null && anyObject.containsKey(key)) {
                    valueCheck = anyObject.get(key);
                    break;
                }
            }
            if (valueCheck != null && matchesValue(valueCheck))
                return true;
        }
        return false;
    }


    // Utils


    public static Double toDouble(Object object) {
        try {
            // Parses the toString form: 3 gives 3.0, "abc" gives null, and a null object gives
            // null through the caught NullPointerException.
            return Double.valueOf(object.toString());
        } catch (Exception e) {
            return null;
        }
    }
}
