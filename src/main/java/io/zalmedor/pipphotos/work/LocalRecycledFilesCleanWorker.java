/*
 * Removes expired files from the local recycle bin as a WorkManager coroutine job, then reports
 * success.
 */
package io.zalmedor.pipphotos.work;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.work.CoroutineWorker;
import androidx.work.WorkerParameters;

import app.media.AppContainer;
import app.theme.LogUtils;

import kotlin.coroutines.Continuation;

public final class LocalRecycledFilesCleanWorker extends CoroutineWorker {

  private static final String TAG = "LocalRecycledFilesCleanWorker";

  public LocalRecycledFilesCleanWorker(Context appContext, WorkerParameters workerParams) {
    super(appContext, workerParams);
  }

  @Nullable
  @Override
  public Object doWork(Continuation<? super Result> continuation) {
    LogUtils.INSTANCE.logInfo(TAG, "doWork: ");
    // The cleanup is called directly, without using the continuation, and must return before
    // success is reported; an exception thrown by it leaves doWork without a result.
    AppContainer.INSTANCE.getPhotosRepository(getApplicationContext())
            .cleanExpiredRecycledFiles();
    Result result = Result.success();
    return result;
  }

  public static final class Companion {
    public Companion() {
    }
  }

  private final static Companion Companion = new Companion();
}
