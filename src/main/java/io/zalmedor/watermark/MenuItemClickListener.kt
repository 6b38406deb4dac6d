/*
 * Toolbar menu handler for the watermark screen. The pick item opens the system image picker, the
 * save item shows the save sheet, and any other item goes to navigation.
 */
package io.zalmedor.watermark

import android.content.Intent
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.navigation.NavController
import androidx.navigation.ui.NavigationUI
import app.resources.IdResources
import app.savedialog.SaveImageSheetFragment

class MenuItemClickListener(
    private val controller: NavController,
    private val fragment: WatermarkFragment,
) : Toolbar.OnMenuItemClickListener {

    /**
     * The pick and save branches always report the item as handled; for other items the result is
     * whatever NavigationUI returns.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        return when {
            item.itemId == IdResources.action_pick -> {
                val i = Intent(Intent.ACTION_PICK)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
                    .setType("image/*")
                // The fragment's result handling must match request code 42; the picker allows a
                // single image of any image type.
                fragment.startActivityForResult(i, 42)
                true
            }

            item.itemId == IdResources.action_save -> {
                SaveImageSheetFragment.launcher.show(fragment.childFragmentManager)
                true
            }

            else -> {
                NavigationUI.onNavDestinationSelected(item, controller)
            }
        }
    }
}
