/*
 * Runs a bottom sheet that lets the user choose JPEG or PNG and a quality value, then save or
 * share through a shared view model. On view creation, setupViews fills the controls and attaches
 * listeners, observeViewModel subscribes to save state and export settings, and updateState
 * applies the current state once. User edits write back through setExportSettings, and the
 * settings observer then copies the stored values into the dropdown and slider. Save and share
 * taps go through AccessGuard and post an action only when none is pending. A static launcher
 * shows or dismisses the sheet under one fixed tag.
 */
package app.savedialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.slider.Slider;
import com.google.android.material.textfield.TextInputLayout;

import app.resources.SaveImageViewModel;
import app.watermark.editor.base.BaseBindingFragment;
import app.watermark.editor.databinding.DialogSaveFile2Binding;
import app.watermark.editor.model.ExportSettings;
import app.watermark.editor.util.AccessGuard;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class SaveImageSheetFragment extends BaseBindingFragment<DialogSaveFile2Binding> {
   /**
    * Single static entry point for creating, showing and dismissing the sheet.
    */
   public static final SaveImageSheetFragment.Launcher launcher = new SaveImageSheetFragment.Launcher();
   /**
    * Created on the first getBlinkAnimation call, so both icons receive the same animation object.
    */
   public final Lazy<AlphaAnimation> blinkAnimation$delegate = LazyKt.lazy(BlinkAnimationHolder.instance);

   @Override
   public DialogSaveFile2Binding createBinding(LayoutInflater inflater, ViewGroup group) {
      DialogSaveFile2Binding binding = DialogSaveFile2Binding.inflate(inflater, group, false);
      return binding;
   }

   /**
    * Saving disables the controls, shows the save spinner, hides the save icon and keeps the share
    * icon visible through the shared tail. Sharing disables the controls, shows the share spinner
    * and hides only the share icon. Any other value, including null, re-enables both controls,
    * hides both spinners and shows both icons.
    */
   public final void updateState(SaveImageViewModel.State state) {
      if (Intrinsics.areEqual(state, SaveImageViewModel.State.Saving.INSTANCE)) {
         TextInputLayout menuFormat = ((DialogSaveFile2Binding)this.getBinding()).menuFormat;
         menuFormat.setEnabled(false);
         Slider slideQuality = ((DialogSaveFile2Binding)this.getBinding()).slideQuality;
         slideQuality.setEnabled(false);
         ((DialogSaveFile2Binding)this.getBinding()).saveProgress.show();
         ((DialogSaveFile2Binding)this.getBinding()).shareProgress.hide();
         View ivSave = ((DialogSaveFile2Binding)this.getBinding()).ivSave;
         ivSave.setVisibility(View.INVISIBLE);
      } else {
         if (Intrinsics.areEqual(state, SaveImageViewModel.State.Sharing.INSTANCE)) {
            TextInputLayout menuFormat = ((DialogSaveFile2Binding)this.getBinding()).menuFormat;
            menuFormat.setEnabled(false);
            Slider slideQuality = ((DialogSaveFile2Binding)this.getBinding()).slideQuality;
            slideQuality.setEnabled(false);
            ((DialogSaveFile2Binding)this.getBinding()).saveProgress.hide();
            ((DialogSaveFile2Binding)this.getBinding()).shareProgress.show();
            View ivSave = ((DialogSaveFile2Binding)this.getBinding()).ivSave;
            ivSave.setVisibility(View.VISIBLE);
            View ivShare = ((DialogSaveFile2Binding)this.getBinding()).ivShare;
            ivShare.setVisibility(View.INVISIBLE);
            // Returning here skips the shared tail, which would otherwise make the share icon
            // visible again.
            return;
         }

         TextInputLayout menuFormat = ((DialogSaveFile2Binding)this.getBinding()).menuFormat;
         menuFormat.setEnabled(true);
         Slider slideQuality = ((DialogSaveFile2Binding)this.getBinding()).slideQuality;
         slideQuality.setEnabled(true);
         ((DialogSaveFile2Binding)this.getBinding()).saveProgress.hide();
         ((DialogSaveFile2Binding)this.getBinding()).shareProgress.hide();
         View ivSave = ((DialogSaveFile2Binding)this.getBinding()).ivSave;
         ivSave.setVisibility(View.VISIBLE);
      }

      // Reached from the Saving branch and the fallback branch, never from Sharing.
      View ivShare = ((DialogSaveFile2Binding)this.getBinding()).ivShare;
      ivShare.setVisibility(View.VISIBLE);
   }

   @Override
   public void onViewCreated(View view, Bundle bundle) {
      super.onViewCreated(view, bundle);
      this.setupViews();
      this.observeViewModel();
      // Applies the state right away, before the observer's first delivery; a null value falls to
      // the ready branch of updateState.
      this.updateState((SaveImageViewModel.State)this.getViewModel().getSaveState().getValue());
   }

   /**
    * Returns the same instance on every call after the first.
    */
   public final AlphaAnimation getBlinkAnimation() {
      return (AlphaAnimation)this.blinkAnimation$delegate.getValue();
   }

   public final void observeViewModel() {
      // Bound to the view lifecycle owner, so updates stop once the view is destroyed.
      this.getViewModel().getSaveState().observe(this.getViewLifecycleOwner(), new Observer<SaveImageViewModel.State>() {
         @Override
         public final void onChanged(SaveImageViewModel.State state) {
            SaveImageSheetFragment.this.updateState(state);
         }
      });
      this.getViewModel().getExportSettings().observe(this.getViewLifecycleOwner(), new Observer<ExportSettings>() {
         @Override
         public final void onChanged(ExportSettings settings) {
            ((DialogSaveFile2Binding)SaveImageSheetFragment.this.getBinding()).actvFormat.setText(settings.getFormat() == Bitmap.CompressFormat.JPEG ? "JPEG" : "PNG", false);
            Slider slideQuality = ((DialogSaveFile2Binding)SaveImageSheetFragment.this.getBinding()).slideQuality;
            // A programmatic set reports fromUser as false, so the change listener does not write
            // the value back and no update loop forms.
            slideQuality.setValue(settings.getQuality());
            TextView tvQualityValue = ((DialogSaveFile2Binding)SaveImageSheetFragment.this.getBinding()).tvQualityValue;
            tvQualityValue.setText(String.valueOf(settings.getQuality()));
         }
      });
   }

   public final void setupViews() {
      SaveImageViewModel.State value = (SaveImageViewModel.State)this.getViewModel().getSaveState().getValue();
      // A missing state is treated as Ready, so no blink starts.
      if (value == null) {
         value = SaveImageViewModel.State.Ready.INSTANCE;
      }

      // the icons blink while a save is in progress
      ImageView ivSave = ((DialogSaveFile2Binding)this.getBinding()).ivSave;
      // The blink starts only here, when the view is set up while saving, and updateState never
      // starts or stops it; the hasStarted check avoids restarting an animation that is already
      // running.
      if (Intrinsics.areEqual(value, SaveImageViewModel.State.Saving.INSTANCE)) {
         Animation animation = ivSave.getAnimation();
         if (animation == null || !animation.hasStarted()) {
            ivSave.startAnimation(this.getBlinkAnimation());
         }
      }

      ImageView ivShare = ((DialogSaveFile2Binding)this.getBinding()).ivShare;
      if (Intrinsics.areEqual(value, SaveImageViewModel.State.Saving.INSTANCE)) {
         Animation animation = ivShare.getAnimation();
         if (animation == null || !animation.hasStarted()) {
            ivShare.startAnimation(this.getBlinkAnimation());
         }
      }

      AutoCompleteTextView actvFormat = ((DialogSaveFile2Binding)this.getBinding()).actvFormat;
      // Item order matters: position 0 is JPEG and position 1 is PNG, which the click listener
      // below relies on.
      actvFormat.setAdapter(new ArrayAdapter<>(this.requireContext(), android.R.layout.simple_dropdown_item_1line, new String[]{"JPEG", "PNG"}));
      ExportSettings settings = (ExportSettings)this.getViewModel().getExportSettings().getValue();
      // With no settings yet, the null format is not JPEG, so the field shows PNG.
      actvFormat.setText((settings != null ? settings.getFormat() : null) == Bitmap.CompressFormat.JPEG ? "JPEG" : "PNG", false);
      actvFormat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public final void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            // Maps the clicked position back to a format; any position other than 0 becomes PNG.
            Bitmap.CompressFormat format = position == 0 ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
            SaveImageViewModel viewModel = SaveImageSheetFragment.this.getViewModel();
            ExportSettings current = (ExportSettings)SaveImageSheetFragment.this.getViewModel().getExportSettings().getValue();
            // Keeps the current quality, or 80 if no settings exist yet.
            viewModel.setExportSettings(format, current != null ? current.getQuality() : 80);
         }
      });
      Slider slideQuality = ((DialogSaveFile2Binding)this.getBinding()).slideQuality;
      ExportSettings currentSettings = (ExportSettings)this.getViewModel().getExportSettings().getValue();
      // Uses the same default of 80 as the format listener when no settings exist.
      slideQuality.setValue(currentSettings != null ? currentSettings.getQuality() : 80);
      slideQuality.addOnChangeListener(new Slider.OnChangeListener() {
         @Override
         public final void onValueChange(Slider slider, float value, boolean fromUser) {
            // Only drags by the user write back, which avoids echoing the observer's own setValue
            // calls.
            if (fromUser) {
               SaveImageViewModel viewModel = SaveImageSheetFragment.this.getViewModel();
               ExportSettings current = (ExportSettings)SaveImageSheetFragment.this.getViewModel().getExportSettings().getValue();
               Bitmap.CompressFormat format;
               // Falls back to JPEG when there are no settings or no format.
               if (current == null || (format = current.getFormat()) == null) {
                  format = Bitmap.CompressFormat.JPEG;
               }

               // The float is truncated, not rounded, so 79.6 is stored as 79.
               viewModel.setExportSettings(format, (int)value);
            }
         }
      });
      ((DialogSaveFile2Binding)this.getBinding()).btnSave.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            // The block runs through AccessGuard.runIfAllowed with the host activity and returns
            // Unit because the callback is a Kotlin function type.
            AccessGuard.runIfAllowed(SaveImageSheetFragment.this.requireActivity(), () -> {
               // Posts Save only when no action is pending; for example, while Share is pending,
               // tapping Save changes nothing.
               if (SaveImageSheetFragment.this.getViewModel().getAction().getValue() == null) {
                  SaveImageSheetFragment.this.getViewModel().getAction().setValue(SaveImageViewModel.Action.Save.INSTANCE);
               }
               return Unit.INSTANCE;
            });
         }
      });
      ((DialogSaveFile2Binding)this.getBinding()).btnShare.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            AccessGuard.runIfAllowed(SaveImageSheetFragment.this.requireActivity(), () -> {
               if (SaveImageSheetFragment.this.getViewModel().getAction().getValue() == null) {
                  SaveImageSheetFragment.this.getViewModel().getAction().setValue(SaveImageViewModel.Action.Share.INSTANCE);
               }
               return Unit.INSTANCE;
            });
         }
      });
   }

   /**
    * Both show and dismiss look up the sheet under the same tag.
    */
   public static final class Launcher {
      public Launcher() {
      }

      public final SaveImageSheetFragment newInstance() {
         return new SaveImageSheetFragment();
      }

      /**
       * A missing fragment, or a fragment of another type under the tag, gives null and nothing is
       * dismissed; dismissAllowingStateLoss still works after the state has been saved.
       */
      public final void dismiss(FragmentManager manager) {
         // any failure while dismissing is ignored
         try {
            Fragment fragment = manager.findFragmentByTag("SaveImageBSDialogFragment");
            BottomSheetDialogFragment dialog = (SaveImageSheetFragment)(!(fragment instanceof SaveImageSheetFragment) ? null : fragment);
            if (dialog != null) {
               dialog.dismissAllowingStateLoss();
            }
         } catch (Throwable ignored) {
         }
      }

      /**
       * Reuses a sheet already registered under the tag, and returns early if it is already added
       * so a second copy is never shown. Only IllegalStateException is caught and printed, so any
       * other exception reaches the caller.
       */
      public final void show(FragmentManager manager) {
         try {
            Fragment fragment = manager.findFragmentByTag("SaveImageBSDialogFragment");
            SaveImageSheetFragment dialog = (SaveImageSheetFragment)(!(fragment instanceof SaveImageSheetFragment) ? null : fragment);
            if (dialog == null) {
               dialog = this.newInstance();
            } else if (dialog.isAdded()) {
               return;
            }

            dialog.show(manager, "SaveImageBSDialogFragment");
         } catch (IllegalStateException e) {
            e.printStackTrace();
         }
      }
   }
}
