/*
 * Shows a full-screen splash screen and then either forwards straight to MainActivity or asks
 * SplashViewModel to load splash state. onCreate binds the layout, hides the system bars and
 * observes the ad-state and splash-state LiveData of two lazily created ViewModels. It then picks
 * a route from the stored session. onCreate and onResume both leave through openMainActivity, and
 * onDestroy releases any splash ad held in splashAd.
 */
package io.zalmedor.pipphotos.ad;

import W4.SplashCallback;
import W4.SplashViewModel;

import Z0.SplashLayoutBinding;

import kotlin.jvm.internal.Reflection;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelLazy;

import c5.SessionStore;

import E7.SessionHelper;

import io.zalmedor.pipphotos.api.pipphotos.data.User;
import io.zalmedor.pipphotos.ui.main.MainActivity;

import j1.ViewBindings;

import k5.ActivityLambda;

import p6.SplashAdViewModel;

import xyz.calretra.amps.ad.splash.AMPSSplashAd;

import B6.CallbackObserver;

import R7.LogUtil;

public final class SplashAdActivity extends AppCompatActivity {

    // ---- State ----
    public AMPSSplashAd splashAd;
    /**
     * Cleared in onPause and set at the end of every onResume, so it is true on entry to onResume
     * only when onResume runs again without an onPause in between.
     */
    public boolean resumedOnce;
    public static final int STATE_INIT = 0;

    // ---- ViewModels ----
    public final ViewModelLazy adViewModel = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(SplashAdViewModel.class), new ActivityLambda(this, 0), new ActivityLambda(this, 1));
    public final ViewModelLazy splashViewModel = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(SplashViewModel.class), new ActivityLambda(this, 0), new ActivityLambda(this, 1));

    // ---- View Binding ----
    public SplashLayoutBinding binding;

    // ---- Lifecycle ----

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);

        // Bind the splash layout; both child views are required
        View view = getLayoutInflater().inflate(2131492904, null, false);
        FrameLayout frameLayout = null;
        // missingId starts at the LinearLayout's id and moves to the FrameLayout's id only after
        // the first lookup succeeds, so the exception names the first absent view.
        int missingId = 2131296385;
        if ((LinearLayout) ViewBindings.findChildViewById(2131296385, view) != null) {
            missingId = 2131297461;
            frameLayout = (FrameLayout) ViewBindings.findChildViewById(2131297461, view);
        }
        // frameLayout stays null when either child is absent, so this one check covers both cases.
        if (frameLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        }
        // The inflated root itself is cast, so the layout's top element must be a LinearLayout or
        // this throws ClassCastException.
        LinearLayout root = (LinearLayout) view;
        binding = new SplashLayoutBinding(17, root, frameLayout);
        setContentView(root);

        // Hide system bars
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(getWindow(),
                getWindow().getDecorView());
        controller.hide(7); // Hide the system bars

        // Observe ad state
        LiveData adState = ((SplashAdViewModel)adViewModel.getValue()).getAdState();
        SplashCallback adStateCallback = new SplashCallback(this, 1);
        adState.observe(this, new CallbackObserver(adStateCallback, 10));

        SessionStore session = SessionHelper.getSession(this);

        // Observe splash state
        LiveData splashState = ((SplashViewModel)splashViewModel.getValue()).getSplashState();
        SplashCallback splashStateCallback = new SplashCallback(this, 2);
        splashState.observe(this, new CallbackObserver(splashStateCallback, 10));

        // Load splash state only on first creation
        if ((savedInstanceState == null)) {
            // The flag defaults to true when it was never stored, so without a saved preference
            // the activity forwards at once; only a stored false reaches the token and user
            // checks.
            if(session.preferences.getBoolean("key.PRIVACY_POLICY", true)){
                openMainActivity();
            }else{
                // Splash state is loaded when there is no token, no user, or a user that is not
                // activated; only a token plus an activated user skips it.
                if(session.getToken() != null){
                    User user = session.getUser();
                    if(user  != null && user.isActivated()){
                        openMainActivity();
                    }else {
                        ((SplashViewModel)splashViewModel.getValue()).loadSplashState();
                    }
                }else {
                    ((SplashViewModel)splashViewModel.getValue()).loadSplashState();
                }
            }
        }else {
            openMainActivity();
        }
    }

    /**
     * Opens MainActivity without a transition animation and finishes this activity.
     */
    public final void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(65536);
        startActivity(intent);
        // Finishing after startActivity takes this splash out of the back stack, so Back from
        // MainActivity does not return here.
        finish();
    }

    @Override
    public final void onDestroy() {
        // Errors from destroying the ad are logged and swallowed so that super.onDestroy below
        // still runs.
        try {
            AMPSSplashAd ad = splashAd;
            if (ad != null) {
                ad.destroy();
            }
            splashAd = null;
        } catch (Exception e) {
            LogUtil.tag("SplashAdActivity").error(e, "onDestroy: ");
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        resumedOnce = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reaches openMainActivity only on a second onResume with no onPause in between.
        if(resumedOnce){
           if(resumedOnce){
               openMainActivity();
           }else {
               resumedOnce = true;
           }
        }
        resumedOnce = true;
    }
}
