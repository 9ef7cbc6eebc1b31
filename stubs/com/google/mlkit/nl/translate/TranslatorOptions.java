// Stand-in for ML Kit on-device translation, written for this project: there is no model here, so text comes back unchanged.
package com.google.mlkit.nl.translate;

public class TranslatorOptions {

    public static class Builder {
        public Builder setSourceLanguage(String language) {
            return this;
        }

        public Builder setTargetLanguage(String language) {
            return this;
        }

        public TranslatorOptions build() {
            return new TranslatorOptions();
        }
    }
}
