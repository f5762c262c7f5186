/*
 * Declares the GET calls that Retrofit turns into requests on the base address, each reply wrapped
 * in ResponseData; limit and type are primitives, so every effects request carries them.
 */
package com.video.effectsmaker.Service;

import com.video.effectsmaker.modalclass.EffectClass;
import com.video.effectsmaker.modalclass.WhatsNewObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface VideoStatusService {

    /**
     * A page of effects: type 1 gives the newest first, type 2 the most viewed. A null offset or
     * search is left out of the request.
     */
    @GET("effects")
    Call<ResponseData<List<EffectClass>>> getEffectsList(@Query("offset") Integer offset, @Query("limit") int limit,
                                                         @Query("type") int type, @Query("search") String search);

    @GET("latest_release")
    Call<ResponseData<WhatsNewObject>> getLatestRelease();
}
