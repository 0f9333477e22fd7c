/*
 * Declares two Retrofit POST endpoints whose relative paths resolve against the base URL built in
 * IDMApiUtil. %24 is the encoded dollar sign, so the queries are $checkout=false and $offset=0
 * with $limit=20. The caller passes the Authorization, Content-Type and Accept headers on each
 * call.
 */
package com.branerix.ln.hoursregistration.httphelper;

import com.branerix.ln.hoursregistration.datamodels.IDM.IDMCreate;
import com.branerix.ln.hoursregistration.datamodels.IDM.IdmMainDoc;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface IDMApiService {
    @POST("bc?%24checkout=false")
    Call<IdmMainDoc> uploadDocs(@Header("Authorization") String authorization, @Header("Content-Type") String contentType,
                                    @Header("Accept") String accept, @Body IDMCreate body);
    @POST("items/search?%24offset=0&%24limit=20")
    Call<IdmMainDoc> getDocs(@Header("Authorization") String authorization, @Header("Content-Type") String contentType,
                                @Header("Accept") String accept, @Body String body);
}
