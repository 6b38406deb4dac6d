/*
 * Retrofit service describing the backend's HTTP endpoints for user accounts, payments, Baidu
 * sign-in, image source rules and per-page config. Calls come in three styles: Kotlin suspend
 * signatures that take a Continuation and return Object, a plain Call, and RxJava Single streams.
 * Authenticated endpoints take the Authorization header value as an argument.
 */
package app.api;

import io.reactivex.Single;

import io.zalmedor.pipphotos.api.pipphotos.data.AlipayTrade;
import io.zalmedor.pipphotos.api.pipphotos.data.AuthToken;
import io.zalmedor.pipphotos.api.pipphotos.data.BaiduToken;
import io.zalmedor.pipphotos.api.pipphotos.data.BaiduUser;
import io.zalmedor.pipphotos.api.pipphotos.data.Config;
import io.zalmedor.pipphotos.api.pipphotos.data.Payment;
import io.zalmedor.pipphotos.api.pipphotos.data.Response;
import io.zalmedor.pipphotos.api.pipphotos.data.User;
import io.zalmedor.pipphotos.api.pipphotos.data.WeChatPayOrder;
import io.zalmedor.pipphotos.ui.parser.ImageSource;

import kotlin.coroutines.Continuation;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PipPhotosApi {

  /**
   * Compiled suspend form: Retrofit performs the request and resumes the continuation with the
   * parsed Response.
   */
  @POST("v2/user/register")
  Object register(@Body RequestBody body, Continuation<? super Response<String>> cont);

  @POST("v2/user/login")
  Object login(@Body RequestBody body, Continuation<? super Response<AuthToken>> cont);

  @GET("v2/user/token")
  Object getToken(@Header("Authorization") String authorization,
      Continuation<? super Response<AuthToken>> cont);

  @GET("v2/user/email/confirm")
  Object confirmEmail(@Query("email") String email,
      Continuation<? super Response<String>> cont);

  @PUT("v2/user/password")
  Object resetPassword(@Body RequestBody body, Continuation<? super Response<String>> cont);

  /**
   * Same PUT path as resetPassword; here the request also carries an Authorization header.
   */
  @PUT("v2/user/password")
  Object changePassword(@Header("Authorization") String authorization,
      @Body RequestBody body,
      Continuation<? super Response<String>> cont);

  @GET("v2/user")
  Object getUser(@Header("Authorization") String authorization,
      Continuation<? super Response<User>> cont);

  /**
   * The leading slash makes Retrofit resolve this path from the host root, dropping any path in
   * the base URL, unlike the relative v2/ paths above.
   */
  @POST("/v2/user/wechatpay-unified-order")
  Object createWechatPayOrder(@Header("Authorization") String authorization,
      @Body RequestBody body,
      Continuation<? super Response<WeChatPayOrder>> cont);

  @POST("/v2/user/alipay-trade-app-pay")
  Object createAlipayTradeOrder(@Header("Authorization") String authorization,
      @Body RequestBody body,
      Continuation<? super Response<AlipayTrade>> cont);

  @GET("/v2/user/payment")
  Object getPayment(Continuation<? super Response<Payment>> cont);

  /**
   * Returns a Call, so the caller chooses between synchronous execute and asynchronous enqueue.
   */
  @POST("/baidu/token")
  Call<Response<BaiduToken>> getBaiduToken(@Body RequestBody body);

  @GET("/baidu/user")
  Object getBaiduUser(@Query("code") String code,
      Continuation<? super Response<BaiduUser>> cont);

  /**
   * The Single emits one Response, or an error, when subscribed.
   */
  @GET("v1/rules")
  Single<Response<List<ImageSource>>> getImageSourceRules();

  /**
   * The page argument replaces {page} in the path, URL-encoded by Retrofit.
   */
  @GET("/user/config/{page}")
  Single<Response<Config>> getUserConfig(@Path("page") String page);
}
