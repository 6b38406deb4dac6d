package app.geocode;

import app.geocode.model.GeocodeResponse;

import java.util.Map;

import kotlin.coroutines.Continuation;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Retrofit interface of the Baidu Map web API (base url https://api.map.baidu.com/). The call is a
 * suspending one: the response arrives through the continuation.
 */
public interface BaiduMapApi {
  @GET("reverse_geocoding/v3")
  Object reverseGeocode(
      @QueryMap(encoded = true) Map<String, String> params,
      Continuation<? super GeocodeResponse> cont);
}
