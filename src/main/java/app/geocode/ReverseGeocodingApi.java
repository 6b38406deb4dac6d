package app.geocode;

import app.geocode.model.GeocodeResponse;

import j.r.Continuation;

import java.util.Map;

import r.b0.e_2;
import r.b0.r_2;

/**
 * Endpoint methods are suspending calls: the result arrives through the continuation rather than
 * the return value.
 */
public interface ReverseGeocodingApi {
  @e_2("reverse_geocoding/v3")
  Object reverseGeocode(
      @r_2(encoded = true) Map<String, String> params,
      Continuation<? super GeocodeResponse> cont);

}
