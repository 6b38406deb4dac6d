/*
 * Runs image exports on one background thread and reports them through LiveData. export must be
 * called on the main thread because it sets the running state with setValue. The worker writes the
 * file, then posts the Result, clears action and returns the state to Ready. Jobs run one after
 * another, each with the settings read when export was called. consumeResult sets the result to
 * null, so a later observer sees null rather than the previous outcome.
 */
package app.resources;

import android.graphics.Bitmap;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.watermark.editor.model.ExportSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared by the watermark screen and its save sheet: the chosen export settings, the pending
 * action (save or share), the running state and the file an export produced.
 */
public final class SaveImageViewModel extends ViewModel {
    private final MutableLiveData<State> saveState = new MutableLiveData<>(State.Ready.INSTANCE);
    /**
     * JPEG at quality 80 until setExportSettings is called; export falls back to the same pair if
     * the value is null.
     */
    private final MutableLiveData<ExportSettings> exportSettings = new MutableLiveData<>(new ExportSettings(Bitmap.CompressFormat.JPEG, 80));
    /**
     * Exposed mutable so the UI can post the pending action. export does not read it but posts
     * null after each job.
     */
    private final MutableLiveData<Action> action = new MutableLiveData<>();
    private final MutableLiveData<Result> result = new MutableLiveData<>();
    /**
     * A single thread, so exports run in call order. After onCleared shuts it down, further
     * execute calls are rejected with RejectedExecutionException.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Each subclass has one INSTANCE, so values are compared by identity, as export does with ==.
     */
    public abstract static class State {
        public static final class Ready extends State {
            public static final Ready INSTANCE = new Ready();
        }

        public static final class Saving extends State {
            public static final Saving INSTANCE = new Saving();
        }

        public static final class Sharing extends State {
            public static final Sharing INSTANCE = new Sharing();
        }
    }

    public abstract static class Action {
        public static final class Save extends Action {
            public static final Save INSTANCE = new Save();
        }

        public static final class Share extends Action {
            public static final Share INSTANCE = new Share();
        }
    }

    /**
     * What an export ended with: the written file, or the error that stopped it.
     */
    public static final class Result {
        public final Action action;
        public final File file;
        public final String mimeType;
        public final Throwable error;

        public Result(Action action, File file, String mimeType, Throwable error) {
            this.action = action;
            this.file = file;
            this.mimeType = mimeType;
            this.error = error;
        }
    }

    public final LiveData<State> getSaveState() {
        return this.saveState;
    }

    public final LiveData<ExportSettings> getExportSettings() {
        return this.exportSettings;
    }

    public final MutableLiveData<Action> getAction() {
        return this.action;
    }

    public final LiveData<Result> getResult() {
        return this.result;
    }

    public final void setExportSettings(Bitmap.CompressFormat format, int quality) {
        this.exportSettings.setValue(new ExportSettings(format, quality));
    }

    public final void consumeResult() {
        this.result.setValue(null);
    }

    /**
     * Writes the bitmap into dir as a new file named after the current time, in the chosen format
     * and quality, off the main thread. The state shows Saving or Sharing until it is done; then
     * the result is posted and the action cleared, so a new one can be posted.
     */
    public final void export(final Bitmap bitmap, final File dir, final Action action) {
        ExportSettings current = this.exportSettings.getValue();
        final ExportSettings settings = current != null ? current : new ExportSettings(Bitmap.CompressFormat.JPEG, 80);
        // Any action other than Share, null included, shows Saving.
        this.saveState.setValue(action == Action.Share.INSTANCE ? State.Sharing.INSTANCE : State.Saving.INSTANCE);
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                Result outcome;
                try {
                    // A directory that is missing and cannot be created becomes an IOException,
                    // and so an error Result.
                    if (!dir.isDirectory() && !dir.mkdirs()) {
                        throw new IOException("Cannot create " + dir);
                    }
                    // Names collide only for exports started in the same millisecond. Locale.US
                    // keeps the digits ASCII whatever the device locale.
                    String name = "watermark_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + "." + settings.getExtension();
                    File file = new File(dir, name);
                    // A file of the same name is truncated and overwritten.
                    OutputStream out = new FileOutputStream(file);
                    try {
                        if (!bitmap.compress(settings.getFormat(), settings.getQuality(), out)) {
                            throw new IOException("Cannot encode " + file);
                        }
                    } finally {
                        // Closed whether or not encoding succeeded; an exception from close
                        // replaces the one from compress.
                        out.close();
                    }
                    outcome = new Result(action, file, settings.getMimeType(), null);
                } catch (Throwable e) {
                    outcome = new Result(action, null, settings.getMimeType(), e);
                }
                // postValue, as this runs on the worker. The result is posted before action is
                // cleared and before the state goes back to Ready.
                SaveImageViewModel.this.result.postValue(outcome);
                SaveImageViewModel.this.action.postValue(null);
                SaveImageViewModel.this.saveState.postValue(State.Ready.INSTANCE);
            }
        });
    }

    @Override
    public void onCleared() {
        // Lets a queued or running export finish; shutdown interrupts nothing.
        this.executor.shutdown();
    }
}
