/*
 * Has no constructor or setters: Gson fills the fields from the API's JSON, and Parceler carries
 * them between screens field by field.
 */
package com.video.effectsmaker.modalclass;

import org.parceler.Parcel;

/**
 * An effect from the API: its name, thumbnail and video addresses, and its length in seconds.
 */
@Parcel
public class EffectClass {

    String name;
    String thumb;
    String video;
    int duration;

    public String getName() {
        return name;
    }

    public String getThumb() {
        return thumb;
    }

    public int getDuration() {
        return duration;
    }
}
