/*
 * Holds one track read from the device, which travels back from the track list to the editor as a
 * parcel. Parceler rebuilds it by calling the annotated constructor, matching its parameters to
 * the fields by name, so renaming either breaks the parcel.
 */
package com.video.effectsmaker.modalclass;

import android.net.Uri;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

/**
 * A device audio track: duration is in milliseconds.
 */
@Parcel
public class AudioClass {

    String title;
    String audioPath;
    int duration;
    Uri artworkUri;
    String album;

    @ParcelConstructor
    public AudioClass(String title, String audioPath, int duration, Uri artworkUri, String album) {
        this.title = title;
        this.audioPath = audioPath;
        this.duration = duration;
        this.artworkUri = artworkUri;
        this.album = album;
    }

    public String getTitle() {
        return title;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public int getDuration() {
        return duration;
    }

    public Uri getArtworkUri() {
        return artworkUri;
    }

    public String getAlbum() {
        return album;
    }
}
