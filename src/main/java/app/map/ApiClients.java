/*
 * Holds one lazily built Retrofit service for the app's own API and one for the map API, kept in
 * static fields that all callers share. The static getters delegate to Companion, whose
 * getOrCreate methods build a service on first use and return the cached one afterwards. Each
 * create method builds its own OkHttpClient, and only the app API client gets ErrorInterceptor and
 * the RxJava2 call adapter.
 */
package app.map;

import app.api.PipPhotosApi;
import app.geocode.BaiduMapApi;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class ApiClients {

    /**
     * Both fields are null until the first getOrCreate call for that service fills them in.
     */
    public static PipPhotosApi pipPhotosApi;
    public static BaiduMapApi baiduMapApi;
    public static final Companion Companion = new Companion();

    public static PipPhotosApi getOrCreatePipPhotosApi() {
        return Companion.getOrCreatePipPhotosApi();
    }

    public static BaiduMapApi getOrCreateBaiduMapApi() {
        return Companion.getOrCreateBaiduMapApi();
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Checks the field, then checks it again under the Companion lock, so two threads that
         * both see null still build just one service. Later calls return the cached service
         * without taking the lock.
         */
        public final PipPhotosApi getOrCreatePipPhotosApi() {
            PipPhotosApi api = pipPhotosApi;
            if (api == null) {
                synchronized (this) {
                    api = pipPhotosApi;
                    if (api == null) {
                        api = createPipPhotosApi();
                        pipPhotosApi = api;
                    }
                }
            }
            return api;
        }

        public final BaiduMapApi getOrCreateBaiduMapApi() {
            BaiduMapApi api = baiduMapApi;
            if (api == null) {
                synchronized (this) {
                    api = baiduMapApi;
                    if (api == null) {
                        api = createBaiduMapApi();
                        baiduMapApi = api;
                    }
                }
            }
            return api;
        }

        public final PipPhotosApi createPipPhotosApi() {
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(new ErrorInterceptor())
                    .build();
            // The base URL comes from the pipphotos.api.url system property when it is set, and it
            // must end in '/'. Scalars is added before Gson, and Retrofit tries converters in
            // order, so String bodies are read as plain text and everything else as JSON.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("pipphotos.api.url", "https://api.service.example/"))
                    .client(okHttpClient)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            return retrofit.create(PipPhotosApi.class);
        }

        /**
         * Without the RxJava2 adapter this service cannot return RxJava types, and without the
         * error interceptor it passes error responses through unchanged.
         */
        public final BaiduMapApi createBaiduMapApi() {
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .build();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("pipphotos.map.url", "https://api.map.baidu.com/"))
                    .client(okHttpClient)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            return retrofit.create(BaiduMapApi.class);
        }
    }

}
