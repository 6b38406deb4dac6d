package app.api;

import h.a.q_2;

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

import j.r.Continuation;

import java.util.List;

import o.d0;

import r.b0.e_2;
import r.b0.h_2;
import r.b0.l_2;
import r.b0.m_2;
import r.b0.p_2;

/**
 * Paths with a leading slash resolve from the host root, while those without one resolve against
 * the base URL path.
 */
public interface PipPhotosApi {

  @l_2("v2/user/register")
  Object register(@r.b0.a d0 body, Continuation<? super Response<String>> cont);

  @l_2("v2/user/login")
  Object login(@r.b0.a d0 body, Continuation<? super Response<AuthToken>> cont);

  @e_2("v2/user/token")
  Object getToken(@h_2("Authorization") String authorization,
      Continuation<? super Response<AuthToken>> cont);

  @e_2("v2/user/email/confirm")
  Object confirmEmail(@r.b0.q_2("email") String email,
      Continuation<? super Response<String>> cont);

  /**
   * Reset and change share the same path and method; only the Authorization header and body tell
   * the server which one is meant.
   */
  @m_2("v2/user/password")
  Object resetPassword(@r.b0.a d0 body, Continuation<? super Response<String>> cont);

  @m_2("v2/user/password")
  Object changePassword(@h_2("Authorization") String authorization,
      @r.b0.a d0 body,
      Continuation<? super Response<String>> cont);

  @e_2("v2/user")
  Object getUser(@h_2("Authorization") String authorization,
      Continuation<? super Response<User>> cont);

  @l_2("/v2/user/wechatpay-unified-order")
  Object createWechatPayOrder(@h_2("Authorization") String authorization,
      @r.b0.a d0 body,
      Continuation<? super Response<WeChatPayOrder>> cont);

  @l_2("/v2/user/alipay-trade-app-pay")
  Object createAlipayTradeOrder(@h_2("Authorization") String authorization,
      @r.b0.a d0 body,
      Continuation<? super Response<AlipayTrade>> cont);

  /**
   * Sent without an Authorization header, unlike the other user endpoints.
   */
  @e_2("/v2/user/payment")
  Object getPayment(Continuation<? super Response<Payment>> cont);

  /**
   * Returns a call object rather than suspending, so the caller decides whether to run it
   * synchronously or enqueue it.
   */
  @l_2("/baidu/token")
  r.d_2<Response<BaiduToken>> getBaiduToken(@r.b0.a d0 body);

  @e_2("/baidu/user")
  Object getBaiduUser(@r.b0.q_2("code") String code,
      Continuation<? super Response<BaiduUser>> cont);

  /**
   * These two return a reactive type instead of suspending.
   */
  @e_2("v1/rules")
  q_2<Response<List<ImageSource>>> getImageSourceRules();

  @e_2("/user/config/{page}")
  q_2<Response<Config>> getUserConfig(@p_2("page") String page);
}
