/*
 * Senders and receivers use these names so that their extras match.
 */
package com.video.effectsmaker.utils;

/**
 * Intent extra keys shared between screens.
 */
public class StringUtils {
    public static final String EFFECT = "EFFECT";
    public static final String SAVED_FILE_PATH = "SAVED_FILE_PATH";
}
