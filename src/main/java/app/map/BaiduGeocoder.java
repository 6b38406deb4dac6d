/*
 * Asks the map API to turn a latitude and longitude into an address, using one instance shared
 * across the process. reverseGeocode builds the query map from the coordinates, a language string
 * resource and the app signature joined with the package name. It then hands that map and the
 * continuation to BaiduMapApi.
 */
package app.map;

import app.geocode.BaiduMapApi;
import app.geocode.model.GeocodeResponse;
import app.theme.SignatureHelper;

import io.zalmedor.pipphotos.PhotosApp;
import io.zalmedor.pipphotos.R;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;

import java.util.Map;

public final class BaiduGeocoder {

    public static volatile BaiduGeocoder instance;
    public static final Companion Companion = new Companion();
    public final BaiduMapApi api;

    public BaiduGeocoder(BaiduMapApi baiduMapApi) {
        api = baiduMapApi;
    }

    /**
     * The location is joined as lat then lon, so 39.9 and 116.4 give "39.9,116.4". The result
     * comes back through the continuation, in whatever form the api call delivers it.
     */
    public final Object reverseGeocode(double lat, double lon, Continuation<? super GeocodeResponse> continuation) {
        Map<String, String> paramMap = MapsKt.mapOf(
                TuplesKt.to("", ""),
                TuplesKt.to("output", "json"),
                TuplesKt.to("coordtype", ""),
                TuplesKt.to("location", lat + "," + lon),
                TuplesKt.to("language", PhotosApp.Companion.getInstance().getString(R.string.pp_baidu_map_language)),
                TuplesKt.to("mcode", SignatureHelper.getSignature(PhotosApp.Companion.getInstance()) + ";" + PhotosApp.Companion.getInstance().getPackageName()));
        return api.reverseGeocode(paramMap, continuation);
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * The argument only matters on the first call. Once an instance exists, later calls return
         * it and ignore the api they pass.
         */
        public final BaiduGeocoder getInstance(BaiduMapApi baiduMapApi) {
            BaiduGeocoder geocoder = instance;
            if (geocoder == null) {
                synchronized (BaiduGeocoder.class) {
                    geocoder = instance;
                    if (geocoder == null) {
                        geocoder = new BaiduGeocoder(baiduMapApi);
                    }
                }
                instance = geocoder;
            }
            return geocoder;
        }

    }

}
