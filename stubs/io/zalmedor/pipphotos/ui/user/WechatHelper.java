// Stand-in for the WeChat Pay SDK (billing, not to be had here): nothing is paid, every order answers unpaid.
package io.zalmedor.pipphotos.ui.user;

import android.app.Activity;

import app.theme.LogUtils;

import io.zalmedor.pipphotos.api.pipphotos.data.WeChatPayOrder;

public final class WechatHelper {

    private WechatHelper() {
    }

    /**
     * Hands the server's prepaid order to WeChat and answers whether it was paid: here never, so
     * the account stays as the server has it.
     */
    public static boolean pay(Activity activity, WeChatPayOrder order) {
        LogUtils.logInfo("WechatHelper", "pay: no payment app, order left unpaid: " + order.getPrepayId());
        return false;
    }
}
