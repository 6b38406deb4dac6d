/*
 * Supplies a color-scheme picker with three observable values: the full scheme list, the current
 * selection, and a flag telling whether the tier-1 schemes are unlocked. Loading runs once at
 * construction and again when onResultCode receives 296. Each run checks the account on the IO
 * dispatcher, posts the flag, rebuilds the fixed list and then posts it. The saved scheme id from
 * propertiesRepository picks the initial selection only while no selection exists, so a choice
 * made through setSelection survives later reloads.
 */
package app.colorscheme.chooser

import android.app.Application
import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.account.PropertiesRepository
import app.map.PipPhotosRepository
import io.zalmedor.pipphotos.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ColorSchemeChooserViewModel(
    application: Application,
    private val propertiesRepository: PropertiesRepository,
    private val pipPhotosRepository: PipPhotosRepository
) : AndroidViewModel(application) {

    /**
     * Stays null until the first load finishes; loadItems fills it only while it is still null.
     */
    private val mutableSelection = MutableLiveData<ColorScheme?>()
    val selection: LiveData<ColorScheme?> = mutableSelection

    private val mutableItems = MutableLiveData<List<ColorScheme>>()
    val items: LiveData<List<ColorScheme>> = mutableItems

    private val mutableLoading = MutableLiveData<Boolean>()
    /**
     * Holds the account activation result. It is false when there is no auth token, when the
     * request throws, or when the response lacks the flag.
     */
    val unlocked: LiveData<Boolean> = mutableLoading

    init {
        loadItems()
    }

    /**
     * Any code other than 296 is ignored. For 296 the whole load runs again, which refreshes the
     * flag and the list but keeps an existing selection.
     */
    fun onResultCode(resultCode: Int) {
        when (resultCode) {
            296 -> loadItems()
        }
    }

    /**
     * Uses setValue, so it must be called on the main thread, and observers see the new value at
     * once, unlike the postValue calls in loadItems.
     */
    fun setSelection(colorScheme: ColorScheme) {
        mutableSelection.value = colorScheme
    }

    /**
     * Builds a new fixed list on every call. The first field is 0 for the fourteen free schemes
     * and 1 for the ten advanced ones. Only the default entry reads its colors from app resources;
     * the others parse hex literals.
     */
    private fun buildSchemes(): List<ColorScheme> {
        val context = getApplication<Application>()
        val freeItems = listOf(
            ColorScheme(
                0, "default", "Default",
                ContextCompat.getColor(context, R.color.colorPrimary),
                ContextCompat.getColor(context, R.color.colorAccent)
            ),
            ColorScheme(
                0, "olive", "Olive",
                Color.parseColor("#40411E"), Color.parseColor("#C03000")
            ),
            ColorScheme(
                0, "pepper", "Pepper",
                Color.parseColor("#8C0707"), Color.parseColor("#F28E13")
            ),
            ColorScheme(
                0, "jungle", "Jungle",
                Color.parseColor("#4F8911"), Color.parseColor("#5DA611")
            ),
            ColorScheme(
                0, "dawn", "Dawn",
                Color.parseColor("#5D3A3A"), Color.parseColor("#FFB357")
            ),
            ColorScheme(
                0, "rotten", "Rotten",
                Color.parseColor("#8A2724"), Color.parseColor("#568D80")
            ),
            ColorScheme(
                0, "yellow_grey", "Yellow Grey",
                Color.parseColor("#5E7C88"), Color.parseColor("#FEB41C")
            ),
            ColorScheme(
                0, "instagram", "Instagram",
                Color.parseColor("#125688"), Color.parseColor("#256888")
            ),
            ColorScheme(
                0, "blackberry", "Blackberry",
                Color.parseColor("#4A1B43"), Color.parseColor("#CC2A41")
            ),
            ColorScheme(
                0, "pale", "Pale",
                Color.parseColor("#FA5456"), Color.parseColor("#56A3B0")
            ),
            ColorScheme(
                0, "ocean", "Ocean",
                Color.parseColor("#3B8686"), Color.parseColor("#A8DBA8")
            ),
            ColorScheme(
                0, "watercolours", "Watercolour",
                Color.parseColor("#2B5266"), Color.parseColor("#60B9E5")
            ),
            ColorScheme(
                0, "lime", "Lime",
                Color.parseColor("#176631"), Color.parseColor("#BAE84A")
            ),
            ColorScheme(
                0, "retro", "Retro",
                Color.parseColor("#579A89"), Color.parseColor("#8E3A1E")
            )
        )
        // These string ids carry a color_scheme_ prefix, unlike the free ones, so a saved id must
        // use the prefixed form to be matched.
        val advancedItems = listOf(
            ColorScheme(
                1, "color_scheme_crocodile", "Crocodile",
                Color.parseColor("#6D8C7A"), Color.parseColor("#F05526")
            ),
            ColorScheme(
                1, "color_scheme_neopink", "Neo Pink",
                Color.parseColor("#3AB0A4"), Color.parseColor("#CC0441")
            ),
            ColorScheme(
                1, "color_scheme_orblue", "Orange Blue",
                Color.parseColor("#4196AF"), Color.parseColor("#F26101")
            ),
            ColorScheme(
                1, "color_scheme_murder", "Murder",
                Color.parseColor("#8B0430"), Color.parseColor("#B40324")
            ),
            ColorScheme(
                1, "color_scheme_ocean_breeze", "Ocean breeze",
                Color.parseColor("#1F6480"), Color.parseColor("#11C2D9")
            ),
            ColorScheme(
                1, "color_scheme_garden", "Garden",
                Color.parseColor("#284907"), Color.parseColor("#8E3A1E")
            ),
            ColorScheme(
                1, "color_scheme_wolf", "Wolf",
                Color.parseColor("#374140"), Color.parseColor("#DC3522")
            ),
            ColorScheme(
                1, "color_scheme_facebook", "Facebook",
                Color.parseColor("#46629E"), Color.parseColor("#BF5656")
            ),
            ColorScheme(
                1, "color_scheme_mint_orange", "Mint & Orange",
                Color.parseColor("#00A388"), Color.parseColor("#FF6138")
            ),
            ColorScheme(
                1, "color_scheme_bluegrey", "Blue Grey",
                Color.parseColor("#37474f"), Color.parseColor("#0288D1")
            )
        )
        // Free schemes come first, 24 entries in total, which leaves the default entry at index 0
        // as the fallback selection in loadItems.
        return freeItems + advancedItems
    }

    private fun loadItems() {
        // Runs in viewModelScope, so the work is cancelled when the view model is cleared; each
        // call starts its own coroutine.
        viewModelScope.launch {
            // isAdvancedEdition
            val isAdvancedEdition = withContext(Dispatchers.IO) {
                // Without a saved token no request is made and the advanced schemes stay locked.
                val authToken = propertiesRepository.authToken ?: return@withContext false
                // runCatching turns any failure thrown by getUser into a null result below, so an
                // error reads as not activated instead of propagating.
                val userResponse = kotlin.runCatching {
                    pipPhotosRepository.getUser(authToken)
                }
                userResponse.getOrNull()?.data?.isActivated ?: false
            }
            // postValue hands the value to the main thread, so observers receive it after this
            // coroutine moves on.
            mutableLoading.postValue(isAdvancedEdition)
            // selection
            val itemsValue = buildSchemes()
            // Only a load that runs before any selection exists picks one; later reloads leave the
            // current choice alone.
            if (mutableSelection.value == null) {
                val selectedScheme = propertiesRepository.colorSchemeId
                // Example: a saved id of "lime" selects the Lime entry, while a null or unknown id
                // falls back to the first item, the default scheme.
                val selectionValue = itemsValue.firstOrNull {
                    it.stringId == selectedScheme
                } ?: itemsValue.first()
                mutableSelection.postValue(selectionValue)
            }
            // items
            mutableItems.postValue(itemsValue)
        }
    }
}
