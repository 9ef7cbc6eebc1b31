// Stand-in for ML Kit on-device translation, written for this project: there is no model here, so text comes back unchanged.
package com.google.mlkit.nl.translate;

public class TranslateLanguage {
    public static final String ENGLISH = "en";
    public static final String FRENCH = "fr";
}
