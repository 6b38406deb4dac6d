/*
 * Hosts a ViewPager of tab pages for one injected ImageSource, with a TabLayout bound to it.
 * Dagger injects imageSource in onCreate through TabModule(this), so it is ready before the menu,
 * view and pager adapter use it. The title is taken from the source when the options menu is
 * built, and the tab strip is restyled on every resume.
 */
package io.zalmedor.pipphotos.ui.parser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import app.shared.core.extensions.FragmentUiUtils
import app.shared.core.ui.parser.DaggerTabComponent
import app.shared.core.ui.parser.TabModule
import app.shared.core.ui.parser.TabPagerAdapter
import com.google.android.material.tabs.TabLayout
import io.zalmedor.pipphotos.R
import io.zalmedor.pipphotos.ui.base.BaseFragment
import javax.inject.Inject

class TabFragment : BaseFragment() {

    @Inject
    lateinit var imageSource: ImageSource

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs before setHasOptionsMenu so imageSource is set by the time
        // onCreateOptionsMenu reads its title.
        DaggerTabComponent.builder()
            .appComponent(appComponent())
            .module(TabModule(this))
            .build()
            .inject(this)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // No menu is inflated here; this callback is used only to set the screen title from the
        // image source.
        FragmentUiUtils.setTitle(this, imageSource.title)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Uses childFragmentManager for the pages, so they are owned by this fragment and follow
        // its view lifecycle.
        val adapter = TabPagerAdapter(childFragmentManager, imageSource)

        val vp: ViewPager = view.findViewById(R.id.view_pager)
        vp.adapter = adapter

        val tabLayout: TabLayout = view.findViewById(R.id.tabs)
        // Tabs are created from the pager adapter's page titles, so the adapter must be set on the
        // pager first.
        tabLayout.setupWithViewPager(vp)
    }

    override fun onResume() {
        super.onResume()
        // The non-null assertion relies on onViewCreated having inflated a layout containing
        // R.id.tabs before the fragment resumes.
        styler().styleTabLayout(FragmentUiUtils.findView(this, R.id.tabs)!! as TabLayout)
    }
}
