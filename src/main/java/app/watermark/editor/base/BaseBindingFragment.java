package app.watermark.editor.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.resources.SaveImageViewModel;

/**
 * Bottom sheet whose view comes from a view binding; the binding lives from onCreateView to
 * onDestroyView. The view model is the host activity's, shared with the screen that opened it.
 */
public abstract class BaseBindingFragment<B extends ViewBinding> extends BottomSheetDialogFragment {
    public B binding;

    public abstract B createBinding(LayoutInflater inflater, ViewGroup group);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = createBinding(inflater, container);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment outlives its view, so the binding is cleared here to stop it holding the
        // destroyed view tree. getBinding throws from here until the next onCreateView.
        binding = null;
    }

    public final B getBinding() {
        if (binding == null) {
            throw new IllegalStateException("Binding is only valid between onCreateView and onDestroyView");
        }
        return binding;
    }

    public final SaveImageViewModel getViewModel() {
        // Scoped to the activity, so the activity and every sheet it opens share one instance.
        // requireActivity throws once the fragment is detached.
        return new ViewModelProvider(requireActivity()).get(SaveImageViewModel.class);
    }
}
