// Stand-in for the consent SDK, which is not served: keeps readiness and listeners in memory, and the
// user's choice (all agreed or all refused) in the application's "didomi" preferences. While no
// choice is recorded, setupUI shows the notice, a plain dialog with agree and disagree; its disagree
// is reported as the SDK's disagree-to-all, the one refusal event here. The preferences screen is a
// plain two-button dialog too. Either records the choice, tells the listeners, and the notice then
// hides; with a choice already recorded, the notice counts as hidden at once. The user status
// (CurrentUserStatus) is computed from the recorded choice.
package io.didomi.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import io.didomi.sdk.events.EventListener;
import io.didomi.sdk.events.HideNoticeEvent;
import io.didomi.sdk.events.NoticeClickAgreeEvent;
import io.didomi.sdk.events.PreferencesClickAgreeToAllEvent;
import io.didomi.sdk.events.PreferencesClickDisagreeToAllEvent;
import io.didomi.sdk.exceptions.DidomiNotReadyException;
import io.didomi.sdk.functionalinterfaces.DidomiCallable;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class Didomi {
    private static final String CHOICE = "agreed";
    private static Didomi instance;
    private final List<DidomiCallable> readyCallbacks = new ArrayList<>();
    private final List<EventListener> listeners = new ArrayList<>();
    private final CurrentUserStatus status = new CurrentUserStatus();
    private boolean ready;
    private SharedPreferences choices;

    public static synchronized Didomi getInstance() {
        if (instance == null) instance = new Didomi();
        return instance;
    }

    public void initialize(Application application, DidomiInitializeParameters parameters) {
        if (parameters.apiKey == null || parameters.apiKey.isEmpty()) throw new IllegalArgumentException("apiKey");
        List<DidomiCallable> pending;
        synchronized (this) {
            // Started for this application: its recorded choice, and no listeners yet.
            choices = application.getSharedPreferences("didomi", Context.MODE_PRIVATE);
            listeners.clear();
            status.update(choices.contains(CHOICE) ? choices.getBoolean(CHOICE, false) : null);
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
        // The regulation applies whatever the choice: the app's market is under the GDPR.
        return true;
    }

    public CurrentUserStatus getCurrentUserStatus() throws DidomiNotReadyException {
        checkReady();
        return status;
    }

    public CurrentUserStatus getUserStatus() throws DidomiNotReadyException { return getCurrentUserStatus(); }

    public void addEventListener(EventListener listener) { listeners.add(listener); }

    public void showPreferences(Activity activity) {
        new AlertDialog.Builder(activity).setTitle("Cookies")
            .setPositiveButton("Aceptar todo", (d, w) -> choose(true, l -> l.preferencesClickAgreeToAll(new PreferencesClickAgreeToAllEvent())))
            .setNegativeButton("Rechazar todo", (d, w) -> choose(false, l -> l.preferencesClickDisagreeToAll(new PreferencesClickDisagreeToAllEvent())))
            .show();
    }

    /** Shows the notice while no choice is recorded; closing it, after agree or disagree, hides the notice. */
    public void setupUI(Activity activity) {
        if (!isReady()) return;
        if (choices.contains(CHOICE)) { tell(l -> l.hideNotice(new HideNoticeEvent())); return; }
        new AlertDialog.Builder(activity).setTitle("Cookies").setCancelable(false)
            .setMessage("Usamos cookies para medir la audiencia, analizar la reproducción y elegir la publicidad.")
            .setPositiveButton("Aceptar", (d, w) -> choose(true, l -> l.noticeClickAgree(new NoticeClickAgreeEvent())))
            .setNegativeButton("Rechazar", (d, w) -> choose(false, l -> l.preferencesClickDisagreeToAll(new PreferencesClickDisagreeToAllEvent())))
            .setOnDismissListener(d -> tell(l -> l.hideNotice(new HideNoticeEvent())))
            .show();
    }

    private void choose(boolean agreed, Consumer<EventListener> event) {
        choices.edit().putBoolean(CHOICE, agreed).apply();
        status.update(agreed);
        tell(event);
    }

    private void tell(Consumer<EventListener> event) {
        for (EventListener l : new ArrayList<>(listeners)) event.accept(l);
    }

    private void checkReady() throws DidomiNotReadyException {
        if (!isReady()) throw new DidomiNotReadyException();
    }
}
