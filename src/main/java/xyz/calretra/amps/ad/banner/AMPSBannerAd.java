/*
 * Wraps a CalreTraMediationBannerAd built in the constructor and forwards each call to it. Every
 * method first checks the wrapped object for null. When it is null the method does nothing or
 * returns a neutral value: 0 for eCPM and traffic id, an empty map, an empty seat id and false for
 * readiness.
 */
package xyz.calretra.amps.ad.banner;

import android.content.Context;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.Map;

import xyz.calretra.amps.config.AMPSRequestParameters;
import xyz.calretra.amps.mediation.ad.banner.CalreTraMediationBannerAd;

public class AMPSBannerAd {
    /**
     * Private and assigned only in the constructor; destroy does not null it.
     */
    private CalreTraMediationBannerAd calreTraMediationBannerAd;

    public AMPSBannerAd(Context context, AMPSRequestParameters AMPSRequestParameters, AMPSBannerLoadEventListener ampsBannerLoadEventListener) {
        this.calreTraMediationBannerAd  = new CalreTraMediationBannerAd(context, AMPSRequestParameters, ampsBannerLoadEventListener);
    }

    public void destroy() {
        if (calreTraMediationBannerAd != null) {
            calreTraMediationBannerAd.destroy();
        }
    }

    public int getEcpm(){
        if(calreTraMediationBannerAd != null){
            return calreTraMediationBannerAd.getEcpm();
        }
        return 0;
    }
    public Map<String, Object> getMediaExtraInfo(){
        if(calreTraMediationBannerAd != null){
            return calreTraMediationBannerAd.getMediaExtraInfo();
        }
        // Collections.emptyMap is immutable, so callers must not add entries to the map returned
        // in this case.
        return Collections.emptyMap();
    }

    public String getSeatId () {
        if(calreTraMediationBannerAd != null){
            return calreTraMediationBannerAd.getSeatId ();
        }
        return "";
    }

    public int getTrafficId(){
        if(calreTraMediationBannerAd != null){
            return calreTraMediationBannerAd.getTrafficId();
        }
        return 0;
    }

    public boolean isReady() {
        if(calreTraMediationBannerAd != null){
            return calreTraMediationBannerAd.isReady();
        }
        return false;
    }

    public void loadAd() {
        if(calreTraMediationBannerAd != null){
            calreTraMediationBannerAd.loadAd();
        }
    }

    public void show(ViewGroup appBannerLayout) {
        if(calreTraMediationBannerAd != null){
            calreTraMediationBannerAd.show(appBannerLayout);
        }
    }
}
