// Stand-in for ML Kit on-device translation, written for this project: there is no model here, so text comes back unchanged.
package com.google.mlkit.common.model;

public class DownloadConditions {

    public static class Builder {
        public Builder requireWifi() {
            return this;
        }

        public DownloadConditions build() {
            return new DownloadConditions();
        }
    }
}
