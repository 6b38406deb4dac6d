/*
 * Wraps a CalreTraMediationDrawAd built in the constructor and forwards loading, readiness,
 * lifecycle and metadata calls to it. Every method first checks the wrapped object for null. When
 * it is null the method does nothing or returns a neutral value: 0 for eCPM and traffic id, an
 * empty map, an empty seat id and false for readiness.
 */
package xyz.calretra.amps.ad.draw;

import android.content.Context;

import java.util.Collections;
import java.util.Map;

import xyz.calretra.amps.config.AMPSRequestParameters;
import xyz.calretra.amps.mediation.ad.draw.CalreTraMediationDrawAd;

public class AMPSDrawAd {
    /**
     * Private and assigned only in the constructor; destroy does not null it.
     */
    private CalreTraMediationDrawAd calreTraMediationDrawAd;

    public AMPSDrawAd(Context context, AMPSRequestParameters AMPSRequestParameters, AMPSDrawLoadEventListener ampsDrawLoadEventListener) {
        this.calreTraMediationDrawAd = new CalreTraMediationDrawAd(context, AMPSRequestParameters, ampsDrawLoadEventListener);
    }

    /**
     * pause and resume only forward to the mediation object; matching them to the host's lifecycle
     * is up to the caller.
     */
    public void pause() {
        if(this.calreTraMediationDrawAd != null){
            this.calreTraMediationDrawAd.pause();
        }
    }

    public void resume() {
        if(this.calreTraMediationDrawAd != null){
            this.calreTraMediationDrawAd.resume();
        }
    }

    public void destroy() {
        if(this.calreTraMediationDrawAd != null){
            this.calreTraMediationDrawAd.destroy();
        }
    }

    public int getEcpm(){
        if(this.calreTraMediationDrawAd != null){
            return this.calreTraMediationDrawAd.getEcpm();
        }
        return 0;
    }
    public Map<String, Object> getMediaExtraInfo(){
        if(this.calreTraMediationDrawAd != null){
            return this.calreTraMediationDrawAd.getMediaExtraInfo();
        }
        // Collections.emptyMap is immutable, so callers must not add entries to the map returned
        // in this case.
        return Collections.emptyMap();
    }

    public String getSeatId () {
        if(this.calreTraMediationDrawAd != null){
            return this.calreTraMediationDrawAd.getSeatId ();
        }
        return "";
    }

    public int getTrafficId(){
        if(this.calreTraMediationDrawAd != null){
            return this.calreTraMediationDrawAd.getTrafficId();
        }
        return 0;
    }

    public boolean isReady() {
        if(this.calreTraMediationDrawAd != null){
            return this.calreTraMediationDrawAd.isReady();
        }
        return false;
    }

    public void loadAd() {
        if(this.calreTraMediationDrawAd != null){
            this.calreTraMediationDrawAd.loadAd();
        }
    }
}
