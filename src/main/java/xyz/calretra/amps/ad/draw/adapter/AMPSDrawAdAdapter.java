/*
 * Provides shared request and callback handling for draw-ad network adapters and leaves
 * getDrawListInfo to subclasses. Both entry points, startBid and loadNetworkAd, first run
 * getRequestParameters to fill the fields inherited from AMPSBaseAdapter and store the context.
 * Both reject the request when the context, app id or space id is missing. Render events go
 * through onRender, onRenderFail and onRenderSuccess to the stored listener, which
 * refreshAMPSAdAdapterListener can replace. resume, pause and both showAd overloads do nothing
 * here.
 */
package xyz.calretra.amps.ad.draw.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import java.util.List;

import xyz.calretra.amps.ad.draw.inter.AMPSDrawAdExpressInfo;
import xyz.calretra.amps.base.AMPSBaseAdapter;
import xyz.calretra.amps.common.AMPSError;
import xyz.calretra.amps.common.AMPSErrorCode;
import xyz.calretra.amps.inner.AMPSAdBiddingListener;
import xyz.calretra.amps.model.AMPSAdapterModel;
import xyz.calretra.amps.tool.migration.DeviceInfoProxy;
import xyz.calretra.amps.tool.util.AMPSScreenUtil;

public abstract class AMPSDrawAdAdapter extends AMPSBaseAdapter<AMPSDrawAdAdapterListener> {
    public abstract List<AMPSDrawAdExpressInfo> getDrawListInfo();

    public void resume() {}

    public void pause() {}

    /**
     * Falls back to the full screen height in pixels when no positive height is set and derives
     * the dp value from it; a positive height is kept and its dp value is not recomputed.
     */
    public void getRequestParameters(Context context, AMPSAdapterModel adapterModel) {
        super.getRequestParameters(context, adapterModel);
        try {
            if (expressViewHeight <= 0) {
                expressViewHeight = AMPSScreenUtil.getScreenHeight(context);
                expressViewHeightDp = DeviceInfoProxy.px2dip(context, expressViewHeight);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onRender() {
        // The instanceof test also rejects null and skips a listener of any other type stored in
        // the inherited field.
        if (mAMPSBaseAdAdapterListener != null && mAMPSBaseAdAdapterListener instanceof AMPSDrawAdAdapterListener) {
            ((AMPSDrawAdAdapterListener) mAMPSBaseAdAdapterListener).onRender();
        }
    }

    public void onRenderFail(AMPSError error) {
        if (mAMPSBaseAdAdapterListener != null && mAMPSBaseAdAdapterListener instanceof AMPSDrawAdAdapterListener) {
            ((AMPSDrawAdAdapterListener) mAMPSBaseAdAdapterListener).onRenderFail(error);
        }
    }

    public void onRenderSuccess() {
        if (mAMPSBaseAdAdapterListener != null && mAMPSBaseAdAdapterListener instanceof AMPSDrawAdAdapterListener) {
            ((AMPSDrawAdAdapterListener) mAMPSBaseAdAdapterListener).onRenderSuccess();
        }
    }

    @Override
    public void startBid(Context context, AMPSAdapterModel adapterModel, AMPSAdBiddingListener adBiddingListener) {
        getRequestParameters(context, adapterModel);
        mContext = context;
        mAMPSAdBiddingListener = adBiddingListener;
        // isBidding is set before the parameter check, so it stays true even when the bid fails at
        // once.
        isBidding = true;
        // When the parameters are valid, this method only records state; no bid request is started
        // in this class.
        if (mContext == null || TextUtils.isEmpty(mAppId) || TextUtils.isEmpty(mSpaceId)) {
            onC2SBiddingFail(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_PARAM_ERROR.getErrorCode(),
                    AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_PARAM_ERROR.getErrorMsg());
            return;
        }
    }

    @Override
    public void loadNetworkAd(Context context, AMPSAdapterModel adapterModel, AMPSDrawAdAdapterListener adapterListener) {
        getRequestParameters(context, adapterModel);

        mContext = context;
        mAMPSBaseAdAdapterListener = adapterListener;

        // Failure is reported through onAdFailed here, whereas startBid reports the same error
        // through onC2SBiddingFail.
        if (mContext == null || TextUtils.isEmpty(mAppId) || TextUtils.isEmpty(mSpaceId)) {
            if (mAMPSBaseAdAdapterListener != null) {
                mAMPSBaseAdAdapterListener.onAdFailed(this, new AMPSError(AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_PARAM_ERROR.getErrorCode(),
                        AMPSErrorCode.ChannelErrorEnum.CHANNEL_ERROR_REQUEST_PARAM_ERROR.getErrorMsg()));
            }
            return;
        }

        // Runs only when the parameter check passes, because a failed check returns before it.
        buildRequestedTimerTask();
    }

    @Override
    public void showAd(ViewGroup viewGroup) {

    }

    @Override
    public void showAd(Activity activity) {

    }

    /**
     * 刷新监听
     */
    @Override
    public void refreshAMPSAdAdapterListener(AMPSDrawAdAdapterListener adapterListener) {
        mAMPSBaseAdAdapterListener = adapterListener;
    }
}
