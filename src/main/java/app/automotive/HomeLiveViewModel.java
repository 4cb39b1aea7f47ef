/*
 * Holds four MutableLiveData slots that observers watch: a Boolean flag, one Station, a Station
 * list and a LiveViewState.State. Each slot is created without an initial value, so observers get
 * nothing until a value is set. The dependency container comes from the interface's shared
 * default.
 */
package app.automotive;

import androidx.lifecycle.MutableLiveData;

import app.di.DependencyComponent;
import station.Station;

import com.google.android.gms.internal.ads.sn0;
import com.nordetor.radio.presentation.home.live.LiveViewState;

import java.util.List;

public final class HomeLiveViewModel implements DependencyComponent {

    public final MutableLiveData<Boolean> liveData;
    public final MutableLiveData<Station> programData;
    public final MutableLiveData<List<Station>> programsData;
    public final MutableLiveData<LiveViewState.State> stateData;

    public HomeLiveViewModel() {
        new MutableLiveData<>(Boolean.FALSE);
        programData = new MutableLiveData<>();
        programsData = new MutableLiveData<>();
        // No initial value is given, so getValue() returns null until the flag is first set or
        // posted.
        liveData = new MutableLiveData<>();
        stateData = new MutableLiveData<>();
    }

    @Override
    public sn0 getContainer() {
        // Each instance returns the container from DependencyComponent.Defaults rather than
        // building its own.
        return DependencyComponent.Defaults.container();
    }
}
