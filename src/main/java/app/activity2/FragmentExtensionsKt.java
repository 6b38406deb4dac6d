/*
 * Helpers that let a fragment act on its host activity, context or view: set the action bar title,
 * refresh the options menu, show toasts, open the still-image camera and look up views. Most of
 * them check that the activity, context or view exists and quietly do nothing, or return null,
 * when it does not.
 */
package app.activity2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.zalmedor.pipphotos.R;

public final class FragmentExtensionsKt {

    public static final void setTitle(Fragment fragment, int resId) {
        String string = fragment.getString(resId);
        setTitle(fragment, string);
    }

    /**
     * Only an AppCompatActivity host has its action bar title changed; any other host, or no host,
     * leaves the title as it is.
     */
    public static final void setTitle(Fragment fragment, CharSequence title) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null && activity instanceof AppCompatActivity) {
            ActivityExtensionsKt.setActionBarTitle((AppCompatActivity) activity, title);
        }
    }

    public static final void invalidateOptionsMenu(Fragment fragment) {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
    }

    public static final void showToast(Fragment fragment, CharSequence text, int duration) {
        if (fragment.getContext() != null) {
            Toast.makeText(fragment.getContext(), text, duration).show();
        }
    }

    // Uses Toast.LENGTH_SHORT when the duration bit is set in the mask
    public static void showToast$default(Fragment fragment, CharSequence text, int duration, int mask, Object marker) {
        // Mask bit 2 marks the duration argument as omitted, so 0 (Toast.LENGTH_SHORT) is passed
        // in its place.
        showToast(fragment, text, (mask & 2) != 0 ? 0 : duration);
    }

    public static final void showToast(Fragment fragment, int resId, int duration) {
        if (fragment.getContext() != null) {
            Toast.makeText(fragment.getContext(), resId, duration).show();
        }
    }

    // Uses Toast.LENGTH_SHORT when the duration bit is set in the mask
    public static void showToast$default(Fragment fragment, int resId, int duration, int mask, Object marker) {
        showToast(fragment, resId, (mask & 2) != 0 ? 0 : duration);
    }

    public static final void launchCamera(Fragment fragment) {
        Intent intent = new Intent("android.media.action.STILL_IMAGE_CAMERA");
        // requireActivity throws if the fragment is not attached, so this helper must be called
        // only while a host activity exists.
        Activity activity = fragment.requireActivity();
        // Checking resolveActivity first avoids starting an intent that no installed app can
        // handle; in that case an error toast is shown instead.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            // The result comes back to this fragment's onActivityResult under request code 281.
            fragment.startActivityForResult(intent, 281);
        } else {
            // Passing mask 2 makes the error toast use the short duration.
            showToast$default(fragment, R.string.pp_error_camera_no_apps, 0, 2, null);
        }
    }

    public static final <V extends View> V findViewById(Fragment fragment, int id) {
        View view = fragment.getView();
        // Returns null until the fragment has created its view, or after that view is gone.
        return view != null ? view.findViewById(id) : null;
    }
}
