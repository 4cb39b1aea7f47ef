package app.automotive;

import androidx.lifecycle.b0_2;

import app.di.DependencyComponent;
import station.Station;

import com.google.android.gms.internal.ads.sn0;
import com.nordetor.radio.presentation.home.live.LiveViewState;

import java.util.List;

public final class HomeLiveViewModel implements DependencyComponent {

    public final b0_2<Boolean> liveData;
    public final b0_2<Station> programData;
    public final b0_2<List<Station>> programsData;
    public final b0_2<LiveViewState.State> stateData;

    /**
     * All three final holder fields are non-null once construction finishes.
     */
    public HomeLiveViewModel() {
        new b0_2<>(Boolean.FALSE);
        programData = new b0_2<>();
        programsData = new b0_2<>();
        liveData = new b0_2<>();
        stateData = new b0_2<>();
    }

    @Override
    public sn0 getContainer() {
        return DependencyComponent.Defaults.container();
    }
}
