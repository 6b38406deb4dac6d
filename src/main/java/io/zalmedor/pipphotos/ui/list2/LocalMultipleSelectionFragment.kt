/*
 * Base for selectable lists that share one MediaFilesViewModel with the hosting activity. It
 * starts loading when the fragment is created. Each value the view model's forcedUpdate stream
 * emits while the view is alive makes the presenter reload its items.
 */
package io.zalmedor.pipphotos.ui.list2

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import app.photos.core.ui.selection.SelectionPresenter
import app.photos.core.ui.selection.SelectionView
import app.photos.core.v2.viewmodel.MediaFilesViewModel

abstract class LocalMultipleSelectionFragment<T : Parcelable, V : SelectionView<T>,
        P : SelectionPresenter<T, V>> : MultipleSelectionFragment<T, V, P>() {

    // Shared with the hosting activity
    val viewModel: MediaFilesViewModel by createViewModelLazy(MediaFilesViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelProviderFactory })

    /**
     * The view model is scoped to the activity, so this load call may reach a view model that
     * other fragments have already used.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.load()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is tied to viewLifecycleOwner, so it stops with the view and is not
        // registered twice when the view is recreated.
        viewModel.forcedUpdate().observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(t: Boolean) {
                // The emitted flag is passed on unchanged, so the presenter decides what a forced
                // reload means.
                presenter.loadItems(t)
            }
        })
    }
}
