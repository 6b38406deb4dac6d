/*
 * Shows a dialog with illustrations for granting write access: one image for an OTG device, and
 * two images otherwise. Pressing the positive button dismisses the dialog and then runs the
 * callback. Cancelling goes to DismissListener, which reports false to the shared dismiss callback
 * and does not call this callback. The dialog is shown from the constructor, so creating an
 * instance displays it.
 */
package ui.dialog.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import app.media.ViewIds;

import io.zalmedor.pipphotos.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class WritePermissionDialog {
    private final boolean isOtg;

    private final Function0<Unit> callback;

    private AlertDialog dialog;

    public WritePermissionDialog(
            Activity activity,
            boolean isOtg,
            Function0<Unit> callback) {
        Intrinsics.d(activity, "activity");
        Intrinsics.d(callback, "callback");

        this.isOtg = isOtg;
        this.callback = callback;

        // isOtg selects both the layout and the image view ids looked up below, so each branch
        // finds its views in the layout it inflated.
        int layoutId = this.isOtg
                ? R.layout.dialog_write_permission_otg
                : R.layout.dialog_write_permission;

        View view = activity.getLayoutInflater().inflate(layoutId, null);

        RequestManager requestManager = Glide.with(activity);
        Intrinsics.a(requestManager, "Glide.with(activity)");

        DrawableTransitionOptions transitionOptions = DrawableTransitionOptions.withCrossFade();
        Intrinsics.a(transitionOptions, "DrawableTransitionOptions.withCrossFade()");

        RequestBuilder requestBuilder;
        int imageViewId;
        if (this.isOtg) {
            requestBuilder = requestManager
                    .load(Integer.valueOf(R.drawable.img_write_storage_otg))
                    .transition(transitionOptions);
            Intrinsics.a(view, "view");
            imageViewId = ViewIds.write_permissions_dialog_otg_image;
        } else {
            RequestBuilder imageRequest = requestManager
                    .load(Integer.valueOf(R.drawable.img_write_storage))
                    .transition(transitionOptions);
            Intrinsics.a(view, "view");
            imageRequest.into((ImageView) view.findViewById(ViewIds.write_permissions_dialog_image));

            requestBuilder = requestManager
                    .load(Integer.valueOf(R.drawable.img_write_storage_sd))
                    .transition(transitionOptions);
            imageViewId = ViewIds.write_permissions_dialog_image_sd;
        }

        // Loads the remaining request into its view: the only image in the OTG case, the SD image
        // otherwise.
        requestBuilder.into((ImageView) view.findViewById(imageViewId));


        // show returns the dialog already visible. A positive click goes through handlePositive to
        // the callback, while a cancel goes to DismissListener instead.
        AlertDialog alertDialog = new AlertDialog.Builder(activity).setView(view)
                .setPositiveButton(R.string.pp_common_positive, new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialogInterface, int i) {
                WritePermissionDialog.handlePositive(WritePermissionDialog.this);
            }
        }).setOnCancelListener(DismissListener.INSTANCE).show();

        Intrinsics.a(alertDialog, "AlertDialog.Builder(acti\u2026}\n                .show()");
        // Stored so that dismissAndInvoke can close the dialog; a positive click can only arrive
        // after the constructor has set this field.
        this.dialog = alertDialog;
    }

    public static final void handlePositive(WritePermissionDialog dialog) {
        dialog.dismissAndInvoke();
    }

    /**
     * Dismisses before calling back, so the callback runs with the dialog already closed.
     */
    private final void dismissAndInvoke() {
        this.dialog.dismiss();
        callback.invoke();
    }
}
