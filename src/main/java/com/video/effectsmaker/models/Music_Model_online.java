/*
 * Pairs an address with an online flag; the adapter reads the address through getPath, for both
 * thumbnails and preview videos.
 */
package com.video.effectsmaker.models;

/**
 * One address of an online template post: its video, thumbnail, preview or blend layer.
 */
public class Music_Model_online {

    String path;
    boolean online;

    public Music_Model_online(String path, boolean online) {
        this.path = path;
        this.online = online;
    }

    public String getPath() {
        return path;
    }
}
