/*
 * Runs CloudSyncWorker's sync unchanged, apart from logging each start under its own tag.
 */
package io.zalmedor.pipphotos.work;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.work.WorkerParameters;

import app.theme.LogUtils;

import kotlin.coroutines.Continuation;

public final class WebDavSyncWorker extends CloudSyncWorker {

  private static final String TAG = "WebDavSyncWorker";

  public WebDavSyncWorker(Context appContext, WorkerParameters workerParams) {
    super(appContext, workerParams);
  }

  public static final class Companion {
    public Companion() {
    }
  }

  private final static Companion Companion = new Companion();

  @Nullable
  @Override
  public Object doWork(Continuation<? super Result> continuation) {
    LogUtils.INSTANCE.logInfo(TAG, "doWork: ");
    // The parent's result and its use of the continuation are passed through as they are.
    return super.doWork(continuation);
  }
}
