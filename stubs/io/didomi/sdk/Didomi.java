// Stand-in for the consent SDK, which is not served: keeps readiness, listeners and the user's
// consent status in memory. No notice screen exists here; the preferences screen is a plain
// two-button dialog whose choice goes to the listeners as an event. No choice is recorded in the
// status, so consent stays required with nothing granted.
package io.didomi.sdk;

import android.app.Activity;
import android.app.Application;
import io.didomi.sdk.events.EventListener;
import io.didomi.sdk.exceptions.DidomiNotReadyException;
import io.didomi.sdk.functionalinterfaces.DidomiCallable;
import java.util.ArrayList;
import java.util.List;

public class Didomi {
    private static Didomi instance;
    private final List<DidomiCallable> readyCallbacks = new ArrayList<>();
    private final List<EventListener> listeners = new ArrayList<>();
    private final CurrentUserStatus status = new CurrentUserStatus();
    private boolean ready;

    public static synchronized Didomi getInstance() {
        if (instance == null) instance = new Didomi();
        return instance;
    }

    public void initialize(Application application, DidomiInitializeParameters parameters) {
        if (parameters.apiKey == null || parameters.apiKey.isEmpty()) throw new IllegalArgumentException("apiKey");
        List<DidomiCallable> pending;
        synchronized (this) {
            ready = true;
            pending = new ArrayList<>(readyCallbacks);
            readyCallbacks.clear();
        }
        for (DidomiCallable c : pending) call(c);
    }

    public void onReady(DidomiCallable callable) {
        synchronized (this) {
            if (!ready) { readyCallbacks.add(callable); return; }
        }
        call(callable);
    }

    private static void call(DidomiCallable c) {
        try { c.call(); } catch (Exception ignored) { }
    }

    public synchronized boolean isReady() { return ready; }

    public boolean isConsentRequired() throws DidomiNotReadyException {
        checkReady();
        return status.getConsentString().isEmpty();
    }

    public CurrentUserStatus getCurrentUserStatus() throws DidomiNotReadyException {
        checkReady();
        return status;
    }

    public CurrentUserStatus getUserStatus() throws DidomiNotReadyException { return getCurrentUserStatus(); }

    public void addEventListener(EventListener listener) { listeners.add(listener); }

    public void showPreferences(Activity activity) {
        new android.app.AlertDialog.Builder(activity).setTitle("Cookies")
            .setPositiveButton("Agree to all", (d, w) -> { for (EventListener l : new ArrayList<>(listeners)) l.preferencesClickAgreeToAll(new io.didomi.sdk.events.PreferencesClickAgreeToAllEvent()); })
            .setNegativeButton("Disagree to all", (d, w) -> { for (EventListener l : new ArrayList<>(listeners)) l.preferencesClickDisagreeToAll(new io.didomi.sdk.events.PreferencesClickDisagreeToAllEvent()); })
            .show();
    }

    /** Would show the notice while consent is required; with no notice screen here it closes at once. */
    public void setupUI(Activity activity) {
        if (!isReady() || !status.getConsentString().isEmpty()) return;
        for (EventListener l : new ArrayList<>(listeners)) l.hideNotice(new io.didomi.sdk.events.HideNoticeEvent());
    }

    private void checkReady() throws DidomiNotReadyException {
        if (!isReady()) throw new DidomiNotReadyException();
    }
}
