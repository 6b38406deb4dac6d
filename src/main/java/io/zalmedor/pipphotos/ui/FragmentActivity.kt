/*
 * Hosts a single fragment whose class name and arguments arrive as intent extras, and gives it a
 * toolbar that sits at the top or bottom depending on settings. createIntent packs the extras, and
 * onCreate reads them back. onCreate reuses a fragment that the fragment manager restored, or else
 * creates and adds a new one, and then keeps it in `fragment`. finish and onBackPressed both rely
 * on that field being set.
 */
package io.zalmedor.pipphotos.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
import com.google.android.material.appbar.AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
import com.google.android.material.bottomappbar.BottomAppBar
import io.zalmedor.pipphotos.R
import app.activity2.initToolbar
import app.base.ActionModeHost
import app.base.BaseFragment
import app.ui.di.ActivityComponent
import io.zalmedor.pipphotos.ui.base.BasePreferenceFragment
import kotlinx.android.synthetic.main.activity_fragment.*

class FragmentActivity : ActionModeHost() {

    // Assigned at the end of onCreate, so reading it before then throws
    // UninitializedPropertyAccessException.
    lateinit var fragment: Fragment

    override fun finish() {

        // Before closing, the fragment's onSetup hook runs. BasePreferenceFragment is tested
        // first, and other fragment types get no call.
        fragment.let {
            if (it is BasePreferenceFragment) {
                it.onSetup()
            } else if (it is BaseFragment) {
                it.onSetup()
            }
        }

        super.finish()
    }

    override fun onBackPressed() {
        val f = fragment
        // A BaseFragment that returns true has consumed the back press, so the activity stays
        // open.
        if (f is BaseFragment && f.onBackPressed()) {
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection runs before the layout and bottom-bar setup that follow.
        ActivityComponent.builder().setAppComponent(appComponent).build().inject(this)

        setContentView(R.layout.activity_fragment)

        setBottomBarVisible(settings.isUseBottomAppBar)

        // The scroll flags are applied only when the caller asked for them; the extra defaults to
        // false.
        if (intent.getBooleanExtra(EXTRA_USE_SCROLL_FLAGS, false)) {
            val layoutParams = toolbar.layoutParams as AppBarLayout.LayoutParams
            layoutParams.scrollFlags = SCROLL_FLAG_SCROLL or SCROLL_FLAG_ENTER_ALWAYS
        }

        val fm = supportFragmentManager
        // After recreation the fragment manager has already restored the fragment into
        // contentFrame, so adding another would duplicate it.
        var fragment: Fragment? = fm.findFragmentById(R.id.contentFrame)
        if (fragment == null) {
            fragment = Fragment.instantiate(this,
                                            intent.getStringExtra(EXTRA_FNAME),
                                            intent.getBundleExtra(EXTRA_ARGS))
            fm.beginTransaction().add(R.id.contentFrame, fragment).commit()
        }

        // This is non-null here because the fragment was either found or just instantiated.
        this.fragment = fragment!!

    }

    // When visible, the top toolbar's menu is cleared and the bottom bar is initialised. When
    // hidden, the two references are swapped, so the bottom bar's menu is cleared and the top
    // toolbar is initialised.
    fun setBottomBarVisible(isVisible: Boolean) {
        var tb = findViewById<Toolbar>(R.id.toolbar)
        var tb2: Toolbar = findViewById<BottomAppBar>(R.id.bottom_app_bar)
        var tv = findViewById<TextView>(R.id.bottom_app_bar_title)

        if (isVisible) {
            tb2.visibility = View.VISIBLE
            tv.visibility = View.VISIBLE
        } else {
            tb2.visibility = View.GONE
            tv.visibility = View.GONE

            // Swaps tb and tb2: the value of tb is returned while the also block assigns tb2 to
            // tb.
            tb2 = tb.also { tb = tb2 }
        }
        tb.menu?.clear()
        initToolbar(tb2, true)
    }

    companion object {

        private const val EXTRA_USE_SCROLL_FLAGS = "extra.USE_SCROLL_FLAGS"
        private const val EXTRA_FNAME = "extra.FNAME"
        private const val EXTRA_ARGS = "extra.ARGS"

        /**
         * Same as the other overload with useScrollFlags false.
         */
        fun createIntent(context: Context,
                         clazz: Class<*>,
                         args: Bundle? = null): Intent {
            return createIntent(context, false, clazz, args)
        }

        fun createIntent(context: Context,
                         useScrollFlags: Boolean,
                         clazz: Class<*>,
                         args: Bundle? = null): Intent {
            // The fragment is stored by class name and instantiated by name in onCreate; args may
            // be null.
            return Intent(context, FragmentActivity::class.java)
                    .putExtra(EXTRA_USE_SCROLL_FLAGS, useScrollFlags)
                    .putExtra(EXTRA_FNAME, clazz.name)
                    .putExtra(EXTRA_ARGS, args)
        }
    }
}
