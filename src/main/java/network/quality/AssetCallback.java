/*
 * Callback type for asset requests; errors arrive as an integer code plus a message.
 */
package network.quality;

public interface AssetCallback {
    interface ErrorListener {
        void onError(int code, String message);
    }
}
