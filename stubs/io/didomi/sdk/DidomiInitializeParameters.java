// Stand-in for the consent SDK's start parameters (the SDK is not served).
package io.didomi.sdk;

public class DidomiInitializeParameters {
    public final String apiKey, localConfigurationPath, remoteConfigurationUrl, providerId;
    public final boolean disableDidomiRemoteConfig;

    public DidomiInitializeParameters(String apiKey, String localConfigurationPath, String remoteConfigurationUrl, String providerId, boolean disableDidomiRemoteConfig) {
        this.apiKey = apiKey;
        this.localConfigurationPath = localConfigurationPath;
        this.remoteConfigurationUrl = remoteConfigurationUrl;
        this.providerId = providerId;
        this.disableDidomiRemoteConfig = disableDidomiRemoteConfig;
    }
}
