// Stand-in for the Alipay app-payment SDK (billing, not to be had here): nothing is paid, every order answers unpaid.
package io.zalmedor.pipphotos.ui.user;

import android.app.Activity;

import app.theme.LogUtils;

public final class AlipayHelper {

    private AlipayHelper() {
    }

    /**
     * Hands the server's order string to the payment app and answers whether it was paid: here
     * never, so the account stays as the server has it.
     */
    public static boolean pay(Activity activity, String orderInfo) {
        LogUtils.logInfo("AlipayHelper", "pay: no payment app, order left unpaid: " + orderInfo);
        return false;
    }
}
