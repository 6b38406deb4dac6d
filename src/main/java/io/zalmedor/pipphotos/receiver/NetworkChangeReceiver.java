/*
 * Turns connectivity broadcasts into NetworkEvent posts on the default EventBus. It keeps the last
 * known connected state in the properties repository so it can filter out repeated reports. A
 * reconnect is posted only when the stored state was disconnected, but every disconnected
 * broadcast is posted.
 */
package io.zalmedor.pipphotos.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.account.PropertiesRepository;
import app.common.NetworkEvent;
import app.theme.LogUtils;
import app.theme.NetworkState;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

/**
 * Posting network change events.
 */
public final class NetworkChangeReceiver extends BroadcastReceiver {
    public final String TAG = NetworkChangeReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        PropertiesRepository repository = PropertiesRepository.Companion.getInstance(context);
        boolean lastConnected = repository.isLastNetwork();
        // The current state comes from NetworkState, not from the intent's extras.
        boolean connected = NetworkState.INSTANCE.isConnected();
        LogUtils.INSTANCE.logInfo(TAG, "onReceive: " + lastConnected + ", " + connected);
        // The new state is saved before posting, so the next broadcast compares against this one.
        repository.setLastNetwork(connected);
        if (connected) {
            // Examples: stored false and now true posts true. Stored true and now true posts
            // nothing. Stored false and now false still posts false.
            if (lastConnected == connected) return;
            EventBus.getDefault().post(new NetworkEvent(connected));
        } else {
            EventBus.getDefault().post(new NetworkEvent(connected));
        }
    }
}
