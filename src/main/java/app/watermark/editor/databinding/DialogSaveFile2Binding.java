/*
 * Binds the views of the save sheet's layout to typed fields. inflate builds the layout and hands
 * its root to bind. bind looks up ten child views by ID and passes them, with the root, to the
 * constructor. Every field is required: the first lookup that returns null stops the search and
 * throws an error naming that view's resource. The root itself must be a LinearLayout.
 */
package app.watermark.editor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.slider.Slider;
import com.google.android.material.textfield.TextInputLayout;

import io.zalmedor.pipphotos.R;

/**
 * Holds the views of the save sheet layout (dialog_save_file2).
 */
public final class DialogSaveFile2Binding implements ViewBinding {
   @NonNull
   public final LinearLayout rootView;
   /**
    * Field names differ from the IDs they are found under: actvFormat under atv_format, btnSave
    * and btnShare under ll_save and ll_share, saveProgress and shareProgress under cpb_save and
    * cpb_share.
    */
   @NonNull
   public final AutoCompleteTextView actvFormat;
   @NonNull
   public final LinearLayout btnSave;
   @NonNull
   public final LinearLayout btnShare;
   @NonNull
   public final ImageView ivSave;
   @NonNull
   public final ImageView ivShare;
   @NonNull
   public final TextInputLayout menuFormat;
   @NonNull
   public final CircularProgressIndicator saveProgress;
   @NonNull
   public final CircularProgressIndicator shareProgress;
   @NonNull
   public final Slider slideQuality;
   @NonNull
   public final TextView tvQualityValue;

   /**
    * Takes views that bind has already looked up and checks nothing itself, so the NonNull
    * contract rests on the caller.
    */
   public DialogSaveFile2Binding(@NonNull LinearLayout rootView, @NonNull AutoCompleteTextView actvFormat, @NonNull LinearLayout btnSave, @NonNull LinearLayout btnShare, @NonNull ImageView ivSave, @NonNull ImageView ivShare, @NonNull TextInputLayout menuFormat, @NonNull CircularProgressIndicator saveProgress, @NonNull CircularProgressIndicator shareProgress, @NonNull Slider slideQuality, @NonNull TextView tvQualityValue) {
      this.rootView = rootView;
      this.actvFormat = actvFormat;
      this.btnSave = btnSave;
      this.btnShare = btnShare;
      this.ivSave = ivSave;
      this.ivShare = ivShare;
      this.menuFormat = menuFormat;
      this.saveProgress = saveProgress;
      this.shareProgress = shareProgress;
      this.slideQuality = slideQuality;
      this.tvQualityValue = tvQualityValue;
   }

   @NonNull
   public static DialogSaveFile2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflating with attachToParent false and adding the root by hand keeps the returned View
      // the layout's root rather than the parent, which bind needs. With attachToParent true the
      // parent must be non-null, or addView throws a NullPointerException.
      View root = inflater.inflate(R.layout.dialog_save_file2, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static DialogSaveFile2Binding bind(@NonNull View view) {
      // id always holds the ID of the view being looked up. When a lookup fails, the code after
      // the nested checks therefore knows which view was missing. Lookups run in a fixed order, so
      // only the first missing view is reported.
      int id = R.id.atv_format;
      AutoCompleteTextView actvFormat = (AutoCompleteTextView)view.findViewById(id);
      if (actvFormat != null) {
         id = R.id.ll_save;
         LinearLayout btnSave = (LinearLayout)view.findViewById(id);
         if (btnSave != null) {
            id = R.id.ll_share;
            LinearLayout btnShare = (LinearLayout)view.findViewById(id);
            if (btnShare != null) {
               id = R.id.iv_save;
               ImageView ivSave = (ImageView)view.findViewById(id);
               if (ivSave != null) {
                  id = R.id.iv_share;
                  ImageView ivShare = (ImageView)view.findViewById(id);
                  if (ivShare != null) {
                     id = R.id.menu_format;
                     TextInputLayout menuFormat = (TextInputLayout)view.findViewById(id);
                     if (menuFormat != null) {
                        id = R.id.cpb_save;
                        CircularProgressIndicator saveProgress = (CircularProgressIndicator)view.findViewById(id);
                        if (saveProgress != null) {
                           id = R.id.cpb_share;
                           CircularProgressIndicator shareProgress = (CircularProgressIndicator)view.findViewById(id);
                           if (shareProgress != null) {
                              id = R.id.slide_quality;
                              Slider slideQuality = (Slider)view.findViewById(id);
                              if (slideQuality != null) {
                                 id = R.id.tv_quality_value;
                                 TextView tvQualityValue = (TextView)view.findViewById(id);
                                 if (tvQualityValue != null) {
                                    // The root is cast to LinearLayout; any other root type throws
                                    // ClassCastException here instead of the missing-view error.
                                    return new DialogSaveFile2Binding((LinearLayout)view, actvFormat, btnSave, btnShare, ivSave, ivShare, menuFormat, saveProgress, shareProgress, slideQuality, tvQualityValue);
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Reached only after a lookup returned null; getResourceName turns the numeric ID into its
      // full resource name for the message.
      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
      return this.rootView;
   }
}
