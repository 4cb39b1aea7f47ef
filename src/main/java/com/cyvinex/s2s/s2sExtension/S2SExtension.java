package com.cyvinex.s2s.s2sExtension;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.cyvinex.s2s.s2sagent.S2SAgent;
import com.cyvinex.s2s.s2sagent.S2SConfig;
import com.google.ads.interactivemedia.v3.api.BaseManager;

import java.util.HashMap;
import java.util.Map;

/**
 * This class extends media player functionality with S2S extension components.
 */
public class S2SExtension {
    protected S2SAgent contentAgent;
    protected S2SAgent adAgent;
    private final S2SConfig config;
    private final String adContentId;
    private String contentId;
    private String streamId;
    private String streamStart;

    private double currentPlayPositionSeconds;
    private double lastPlayPositionSeconds;
    private double lastAdPlayPositionSeconds;
    private PlayerBinding playerBinding;
    private HashMap<String, String> customParams;
    private Handler timeObserver;
    /**
     * Period of the update loop. It also sets the seek threshold in isHugeTimeJump: three
     * intervals, 500 / 1000 * 3 = 1.5 s.
     */
    private final Long timerIntervalMS = 500L;
    private double timeJumpSeconds;
    private SensicEvent lastContentEvent = SensicEvent.stop;
    private SensicEvent lastAdEvent = SensicEvent.stop;
    private float currentPlaybackSpeed;
    private int currentVolume;
    private boolean appWentToBackground = false;
    private boolean isLive = false;

    private final Context context;

    /**
     * Runs once per tick. A seek stops whatever is playing. A paused player stops both agents. An
     * ad stops content before starting the ad, and content stops the ad before starting content.
     * The last*Event fields make each play or stop call fire only on a change of state.
     */
    private void checkStream() {
        // check for discontinuity in streams
        if (isHugeTimeJump()) {
            if (lastAdEvent == SensicEvent.play) {
                // The ad stop reports milliseconds since the ad started, not a player position.
                adAgent.stop(Long.valueOf(System.currentTimeMillis() - lastMillisecondsPlayAd));
                lastAdEvent = SensicEvent.stop;
            }

            if (lastContentEvent == SensicEvent.play) {
                contentAgent.stop(Long.valueOf((long) (lastPlayPositionSeconds * 1000)));
                lastContentEvent = SensicEvent.stop;
            }

            // Reset so getStreamPositionMillis reads the player again. Nothing is restarted here:
            // update stores the new position afterwards, so the next tick sees a small jump and
            // restarts playback about 500 ms later.
            timeJumpSeconds = 0;
            return;
        }

        if (!playerBinding.isPlaying()) {
            stopAgents();
        } else if (playerBinding.isPlayingAd()) {
            if (lastContentEvent == SensicEvent.play) {
                // triggers content stop as soon as ad is started
                contentAgent.stop();
                lastContentEvent = SensicEvent.stop;
            }

            // The ad stream id is the content stream id plus "ads". adAgent is not null-checked
            // here, so an activate method must run before the player reports an ad.
            if (lastAdEvent != SensicEvent.play) {
                lastMillisecondsPlayAd = System.currentTimeMillis();
                adAgent.playStreamOnDemand(adContentId, streamId + "ads", getOptions(), customParams);
                lastAdEvent = SensicEvent.play;
            }

        } else {
            if (lastAdEvent == SensicEvent.play) {
                adAgent.stop(Long.valueOf(System.currentTimeMillis() - lastMillisecondsPlayAd));
                lastAdEvent = SensicEvent.stop;
            }

            if (lastContentEvent != SensicEvent.play) {
                playContentAgent();
                lastContentEvent = SensicEvent.play;
            }
        }
    }

    long lastMillisecondsPlayAd = 0;

    private Integer getAdTimeMillis() {
        // Example: an ad started 12,000 ms ago gives 12000.
        return (int) (System.currentTimeMillis() - lastMillisecondsPlayAd);
    }

    private Integer getElapsedAdMillis() {
        return (int) (System.currentTimeMillis() - lastMillisecondsPlayAd);
    }

    private void onLifecycleEvent(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            // ON_START resets the state and restarts the loop. ON_STOP only sets the flag, and the
            // next tick stops the agents, flushes storage and ends the loop.
            appWentToBackground = false;

            prepare();
            postTimeHandler();

        } else if (event == Lifecycle.Event.ON_STOP) {
            appWentToBackground = true;
        }
    }

    /**
     * While a positive jump is pending, this returns the pre-jump position, so 12.7 s gives
     * 12700.
     */
    private Integer getStreamPositionMillis() {
        // Gets the content stream time in milliseconds.
        return timeJumpSeconds > 0
                ? (int) (lastPlayPositionSeconds * 1000)
                : playerBinding.getStreamPositionCallback().onCallback();
    }

    // Accessors used by the stream position callbacks.
    public static void runUpdate(S2SExtension extension) {
        extension.update();
    }

    public static Integer readElapsedAdMillis(S2SExtension extension) {
        return extension.getElapsedAdMillis();
    }

    public static Integer readAdTimeMillis(S2SExtension extension) {
        return extension.getAdTimeMillis();
    }

    public static Integer readStreamPosition(S2SExtension extension) {
        return extension.getStreamPositionMillis();
    }

    public static void runObserveTime(S2SExtension extension) {
        extension.observeTime();
    }

    private void update() {
        // Background and a dead player both end the loop, because observeTime is not called.
        // Polling resumes only on the next ON_START.
        if (appWentToBackground) {
            stopAgents();
            flushStorage();
            return;
        }

        if (playerBinding.isPlayerDead()) {
            stopAgents();
            flushStorage();
            return;
        }

        // Buffering or idle stops measurement but keeps polling.
        if (playerBinding.isBufferingOrIdle()) {
            stopAgents();
            observeTime();
            return;
        }

        // current player position in seconds
        currentPlayPositionSeconds = (double) (Math.max(playerBinding.getCurrentPosition(), 0)) / 1000;

        // The speed and volume checks run before checkStream, so they see the content state left
        // by the previous tick.
        playbackSpeedChecker();
        volumeChecker();
        checkStream();

        // set last play position
        lastPlayPositionSeconds = currentPlayPositionSeconds;
        if (playerBinding.isPlayingAd()) {
            lastAdPlayPositionSeconds = currentPlayPositionSeconds;
        }

        // recurring loop to read the current time
        observeTime();
    }

    private void flushStorage() {
        if (adAgent != null) {
            adAgent.flushEventStorage();
        }
        if (contentAgent != null) {
            contentAgent.flushEventStorage();
        }
    }

    private Map<String, String> getOptions() {
        Map<String, String> options = new HashMap<>();

        options.put("volume", "" + playerBinding.getVolume());
        options.put("speed", "" + playerBinding.getPlayBackSpeed());

        return options;
    }

    private String getStreamId() {
        // Without a URL the id is a random number string, so each call (bindPlayer and every
        // setParameters) gives a different id.
        return playerBinding.getVideoURL() == null || playerBinding.getVideoURL().isEmpty()
                ? "" + Math.random()
                : playerBinding.getVideoURL();
    }

    private boolean isHugeTimeJump() {
        double reference = playerBinding.isPlayingAd() ? lastAdPlayPositionSeconds : lastPlayPositionSeconds;
        timeJumpSeconds = currentPlayPositionSeconds - reference;
        // Counts in either direction and also stores timeJumpSeconds. A tick normally advances
        // about 0.5 s, while a seek from 10 s to 12 s gives 2.0 s, which is at least 1.5 s.
        return Math.abs(timeJumpSeconds) >= (double) timerIntervalMS / 1000 * 3;
    }

    private void observeTime() {
        timeObserver.postDelayed(this::update, timerIntervalMS);
    }

    private void playContentAgent() {
        if (playerBinding.isLiveStream()) {
            long liveOffset = playerBinding.getCurrentLiveOffsetMs();
            // The live offset is truncated to int milliseconds.
            contentAgent.playStreamLive(contentId, streamStart, (int) liveOffset, streamId, getOptions(), customParams);
            isLive = true;

        } else {
            contentAgent.playStreamOnDemand(contentId, streamId, getOptions(), customParams);
        }

        lastContentEvent = SensicEvent.play;
    }

    private void playbackSpeedChecker() {
        // (s2s) check for speed change
        if (currentPlaybackSpeed != playerBinding.getPlayBackSpeed()
                && lastContentEvent == SensicEvent.play) {
            // A speed change while content plays stops and restarts content with the new speed in
            // its options. The baseline below updates on every tick.
            contentAgent.stop();

            if (playerBinding.isLiveStream()) {
                long liveOffset = playerBinding.getCurrentLiveOffsetMs();
                contentAgent.playStreamLive(contentId, streamStart, (int) liveOffset, streamId, getOptions(), customParams);
            } else {
                contentAgent.playStreamOnDemand(contentId, streamId, getOptions(), customParams);
            }
        }
        currentPlaybackSpeed = playerBinding.getPlayBackSpeed();
    }

    private void postTimeHandler() {
        // restart the time observer on the main looper
        if (timeObserver != null) {
            // Queued messages with what 0 on the old handler are removed before a new handler
            // replaces it.
            timeObserver.removeMessages(0);
        }

        timeObserver = new Handler(Looper.getMainLooper());
        // The first update runs without delay.
        timeObserver.postDelayed(this::update, 0);
    }

    private void prepare() {
        // Returning to stop means the next playing tick issues fresh play calls. Speed 1.0 is the
        // baseline for the first speed check.
        currentPlayPositionSeconds = 0;
        lastPlayPositionSeconds = 0;

        lastContentEvent = SensicEvent.stop;
        lastAdEvent = SensicEvent.stop;

        currentVolume = 0;
        currentPlaybackSpeed = 1.0f;
    }

    private void stopAgents() {
        // adAgent stays null until an activate method is called.
        if (lastAdEvent == SensicEvent.play && adAgent != null) {
            adAgent.stop(Long.valueOf(System.currentTimeMillis() - lastMillisecondsPlayAd));
            lastAdEvent = SensicEvent.stop;
        }

        if (lastContentEvent == SensicEvent.play) {
            // A live stop sends no position. An on-demand stop sends the last sampled position in
            // milliseconds.
            if (isLive) {
                contentAgent.stop();
            } else {
                contentAgent.stop(Long.valueOf((long) (lastPlayPositionSeconds * 1000)));
            }
            lastContentEvent = SensicEvent.stop;
        }
    }

    private void volumeChecker() {
        // (s2s) check for volume change
        if (currentVolume != playerBinding.getVolume() && lastContentEvent == SensicEvent.play) {
            contentAgent.volume("" + playerBinding.getVolume());
        }
        currentVolume = playerBinding.getVolume();
    }

    /**
     * S2S extension could watch and control VideoAd playback.
     * AdElapsed and AdTime values are calculated accordingly.
     */
    public void activateGoogleIMASupport(BaseManager googleImaManager) {
        // The ad agent uses the same config as the content agent and replaces any earlier ad
        // agent.
        adAgent = new S2SAgent(config.getUrl(), config.getMediaId(), config.getOptin(), config.getExtID(), context);
        adAgent.setStreamPositionCallback(new AdTimeCallback(this));
        adAgent.setExtensionVersion("1.18.1");
        this.playerBinding.activateGoogleIMASupport(googleImaManager);
    }

    /**
     * S2S extension could watch and control native VideoAd playback.
     * AdElapsed and AdTime values are calculated accordingly.
     */
    public void activateNativeAdSupport() {
        adAgent = new S2SAgent(config.getUrl(), config.getMediaId(), config.getOptin(), config.getExtID(), context);
        adAgent.setStreamPositionCallback(new AdElapsedCallback(this));
        adAgent.setExtensionVersion("1.18.1");
        this.playerBinding.activateAdSupport();
    }

    /**
     * Binds S2S extension to the player.
     * It could handle playing state of the player and send proper data as soon as needed.
     * (getStreamPosition is prepared for player)
     */
    public void bindPlayer(PlayerBinding playerBinding, LifecycleOwner owner) {
        // Must be called before ON_START, because update reads playerBinding on every tick.
        this.playerBinding = playerBinding;
        streamId = getStreamId();

        contentAgent.setStreamPositionCallback(new ContentPositionCallback(this));

        owner.getLifecycle().addObserver((LifecycleEventObserver) this::onLifecycleEvent);
    }

    /**
     * After you bind S2S extension to the player, you can set its parameters.
     *
     * @param metadata ContentMetadata object with {@code streamStart}, {@code contentId} and {@code customParams}
     *                 <p>{@code contentId} An identifier for the media being played
     *                 <p>{@code customParams} Key-value pairs for custom content parameters as well as client source settings and ad tags
     */
    public void setParameters(ContentMetadata metadata) {
        contentId = metadata.getContentId();
        customParams = metadata.getCustomParams();
        streamStart = metadata.getStreamStart();

        streamId = getStreamId();
    }

    /**
     * After you bind S2S extension to the player, you can set its parameters.
     *
     * @param contentId    An identifier for the media being played.
     * @param customParams Key-value pairs for custom content parameters as well as client source settings and ad tags.
     */
    @Deprecated
    public void setParameters(String contentId, HashMap<String, String> customParams) {
        this.contentId = contentId;
        this.customParams = customParams;

        streamId = getStreamId();
    }

    /**
     * In order to create a new S2SExtension you need a valid configuration.
     * This method will create S2SAgent with all valid required parameters to send API requests.
     *
     * @param config provided by {@link S2SConfig} object
     */
    public S2SExtension(S2SConfig config, ContentMetadata metadata, Context context) {
        this.contentId = metadata.getContentId();
        this.adContentId = "ad";
        this.customParams = metadata.getCustomParams();
        this.config = config;
        this.context = context.getApplicationContext();
        this.streamStart = metadata.getStreamStart();

        contentAgent = new S2SAgent(config.getUrl(), config.getMediaId(), config.getOptin(), config.getExtID(), context.getApplicationContext());
    }

    /**
     * In order to create a new S2SExtension you need a valid configuration.
     * This method will create S2SAgent with all valid required parameters to send API requests.
     *
     * @param config       provided by {@link S2SConfig} object
     * @param contentId    An identifier for the media being played.
     * @param customParams Key-value pairs for custom content parameters as well as client source settings and ad tags.
     */
    @Deprecated
    public S2SExtension(S2SConfig config, String contentId, HashMap<String, String> customParams, Context context) {
        this.contentId = contentId;
        this.adContentId = "ad";
        this.customParams = customParams;
        this.config = config;
        // This constructor leaves streamStart null, and live play calls pass it as it is.
        this.context = context.getApplicationContext();

        contentAgent = new S2SAgent(config.getUrl(), config.getMediaId(), config.getOptin(), config.getExtID(), context.getApplicationContext());
    }
}
