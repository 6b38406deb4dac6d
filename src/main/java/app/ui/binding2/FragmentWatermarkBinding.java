/*
 * Holds typed references to the watermark screen's root ConstraintLayout and five child views.
 * inflate builds the layout without attaching it, optionally adds it to the parent, then passes
 * the root to bind. bind looks up each child in a fixed order and throws as soon as one is
 * missing, naming that view's resource.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

import app.resources.IdResources;
import app.resources.LayoutResources;
import io.zalmedor.imageeditor.WatermarkView;
import io.zalmedor.watermark.widget.TouchSensitiveRv;

public final class FragmentWatermarkBinding implements ViewBinding {
   @NonNull
   public final ConstraintLayout rootView;
   @NonNull
   public final FrameLayout container;
   @NonNull
   public final TouchSensitiveRv panelRecycler;
   @NonNull
   public final TabLayout tabLayout;
   @NonNull
   public final MaterialToolbar toolbar;
   @NonNull
   public final WatermarkView watermarkView;

   public FragmentWatermarkBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout container, @NonNull TouchSensitiveRv panelRecycler, @NonNull TabLayout tabLayout, @NonNull MaterialToolbar toolbar, @NonNull WatermarkView watermarkView) {
      this.rootView = rootView;
      this.container = container;
      this.panelRecycler = panelRecycler;
      this.tabLayout = tabLayout;
      this.toolbar = toolbar;
      this.watermarkView = watermarkView;
   }

   @NonNull
   public static FragmentWatermarkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflates without attaching; when attachToParent is true, parent must not be null, or
      // addView fails.
      View root = inflater.inflate(LayoutResources.fragment_watermark, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static FragmentWatermarkBinding bind(@NonNull View view) {
      // id always holds the id of the last lookup, so if the tab layout is missing, the error
      // names the tab layout's resource.
      int id = IdResources.fcFunctionDetail;
      FrameLayout container = (FrameLayout)view.findViewById(id);
      if (container != null) {
         id = IdResources.rvPanel;
         TouchSensitiveRv panelRecycler = (TouchSensitiveRv)view.findViewById(id);
         if (panelRecycler != null) {
            id = IdResources.tabLayout;
            TabLayout tabLayout = (TabLayout)view.findViewById(id);
            if (tabLayout != null) {
               id = IdResources.toolbar;
               MaterialToolbar toolbar = (MaterialToolbar)view.findViewById(id);
               if (toolbar != null) {
                  id = IdResources.watermark;
                  WatermarkView watermarkView = (WatermarkView)view.findViewById(id);
                  if (watermarkView != null) {
                     // The root view must be a ConstraintLayout, or this cast throws
                     // ClassCastException.
                     return new FragmentWatermarkBinding((ConstraintLayout)view, container, panelRecycler, tabLayout, toolbar, watermarkView);
                  }
               }
            }
         }
      }

      // Reached only when a lookup returned null.
      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}
