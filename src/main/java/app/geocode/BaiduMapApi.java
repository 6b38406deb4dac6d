/*
 * Retrofit declaration of the reverse_geocoding/v3 GET, written as a Kotlin suspend function. Its
 * query values are sent as given, without further encoding.
 */
package app.geocode;

import app.geocode.model.GeocodeResponse;

import kotlin.coroutines.Continuation;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface BaiduMapApi {
  @GET("reverse_geocoding/v3")
  Object reverseGeocode(
      @QueryMap(encoded = true) Map<String, String> params,
      Continuation<? super GeocodeResponse> cont);

}
