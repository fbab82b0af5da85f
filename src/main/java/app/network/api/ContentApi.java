/*
 * Retrofit description of the content server, where each method POSTs to a PHP endpoint relative
 * to the base URL set in RetrofitClient. postUser sends a JSON request body. The music, cover,
 * effect and sticker calls send only an Authorization header and return parsed JSON objects.
 */
package app.network.api;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.Call;

public interface ContentApi {
    @POST("user.php")
    @Headers({"Content-Type: application/json"})
    Call<JsonObject> postUser(@retrofit2.http.Body RequestBody userRequest);

    @POST("music.php")
    @Headers({"Content-Type: application/json"})
    Call<JsonObject> getMusic(@Header("Authorization") String authorization);

    @POST("cover.php")
    @Headers({"Content-Type: application/json"})
    Call<JsonObject> getCovers(@Header("Authorization") String authorization);

    @POST("effect.php")
    @Headers({"Content-Type: application/json"})
    Call<JsonObject> getEffects(@Header("Authorization") String authorization);

    @POST("sticker.php")
    @Headers({"Content-Type: application/json"})
    Call<JsonObject> getStickers(@Header("Authorization") String authorization);

    /**
     * Sends no body and no Content-Type header, and returns the raw response body for the caller
     * to read.
     */
    @POST("update.php")
    Call<ResponseBody> checkUpdate();
}
