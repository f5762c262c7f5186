/*
 * Field names match the JSON keys exactly, snake case included, because the default Gson applies
 * no naming policy.
 */
package com.video.effectsmaker.modalclass;

/**
 * The latest release as the API gives it.
 */
public class WhatsNewObject {

    int version;
    String version_name;
    String whats_new;

    public int getVersion() {
        return version;
    }

    public String getVersion_name() {
        return version_name;
    }

    public String getWhats_new() {
        return whats_new;
    }
}
