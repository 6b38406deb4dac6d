/*
 * Reads an image's EXIF tags and file properties, publishes them as a labelled list, and then
 * turns the photo's GPS coordinates into a readable address. loadExif runs two IO steps in order.
 * The first builds an ImageExif, posts it to exifInfo and hands the coordinates on. The second
 * runs only when coordinates exist: it tries the injected repository through loadLocationApi,
 * falls back to the platform Geocoder, and posts any address it finds to location. Both LiveData
 * fields use postValue because they are written off the main thread.
 */
package app.exif

import android.app.Application
import android.graphics.BitmapFactory
import android.location.Geocoder
import android.text.format.Formatter
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.geocode.model.GeocodeResponse
import app.map.BaiduGeocoder
import app.media.MediaConstants
import app.theme.LogUtils
import io.zalmedor.pipphotos.R
import java.io.File
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ImageExifViewModel(
        application: Application, mapRepository: BaiduGeocoder
) : AndroidViewModel(application) {

    private val repository = mapRepository

    private val exifInfoData = MutableLiveData<ImageExif>()

    val exifInfo: LiveData<ImageExif> = exifInfoData

    private val locationData = MutableLiveData<String>()

    val location: LiveData<String> = locationData

    /**
     * Maps the repository's address component into an Address. It returns null when result or
     * addressComponent is null, or when the call throws; the exception is logged and not rethrown.
     */
    suspend fun loadLocationApi(latitude: Double, longitude: Double): Address? {
        try {
            val res: GeocodeResponse = repository.reverseGeocode(latitude, longitude)

            return res.result?.addressComponent?.let {
                Address(
                        it.country,
                        it.province,
                        it.city,
                        it.district,
                        it.street,
                        it.streetNumber
                )
            }

        } catch (e: Exception) {
            LogUtils.logError(TAG, "loadLocationApi: ", e)
        }
        return null
    }

    /**
     * Asks the platform Geocoder for at most one match and returns that match's first address
     * line. It yields null when the call throws, when no match comes back, or when the match has
     * no address lines (maxAddressLineIndex is -1).
     */
    private fun reverseGeocode(lat: Double, lon: Double): String? {
        var addr: String? = null
        var addresses: List<android.location.Address>? = null
        try {
            addresses =
                    Geocoder(getApplication()).getFromLocation(lat, lon, 1)
        } catch (e: Exception) {
            // geocoder unavailable or failed: no address line
        }
        if (!addresses.isNullOrEmpty()) {
            val address = addresses[0]
            if (address.maxAddressLineIndex >= 0) {
                addr = address.getAddressLine(0)
            }
        }
        return addr
    }

    fun loadExif(path: String) {
        viewModelScope.launch {
            val latLong = withContext(Dispatchers.IO) {
                val application = getApplication<Application>()
                val attr = ExifInterface(path)
                val file = File(path)
                val name = file.name
                // The date shown is the file's last-modified time, not an EXIF capture date.
                val dateTimeOrigin =
                        MediaConstants.dateFormat.format(Date(file.lastModified()))
                // A missing width or height tag reads as 0, and a 0 in either one triggers the
                // bitmap-bounds fallback below.
                var imageWidth = attr.getAttributeInt("ImageWidth", 0)
                var imageHeight = attr.getAttributeInt("ImageLength", 0)
                if (imageWidth == 0 || imageHeight == 0) {
                    val options = BitmapFactory.Options()
                    // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight
                    // and allocates no pixels.
                    options.inJustDecodeBounds = true
                    BitmapFactory.decodeFile(path, options)
                    imageWidth = options.outWidth
                    imageHeight = options.outHeight
                }
                val fileSize = Formatter.formatFileSize(application, file.length())

                val make = attr.getAttribute("Make")
                val model = attr.getAttribute("Model")
                val flash = attr.getAttribute("Flash")
                val focalLength = attr.getAttribute("FocalLength")
                // Maps WhiteBalance "0" to the auto label and "1" to the manual label; any other
                // value, or a missing tag, gives null.
                val whiteBalance = attr.getAttribute("WhiteBalance")
                        .let {
                            when (it) {
                                "1" -> application.getString(R.string.pp_exif_white_balance_manual)
                                "0" -> application.getString(R.string.pp_exif_white_balance_auto)
                                else -> null
                            }
                        }
                val fNumber = attr.getAttribute("FNumber")
                // ExposureTime is in seconds and is shown as a reciprocal truncated toward zero.
                // For example, "0.004" gives 1/0.004 = 250, so "1/250"; "0.003" gives 333.3, so
                // "1/333".
                val exposureTime = attr.getAttribute("ExposureTime")
                        ?.toDouble()
                        ?.let { "1/${(1 / it).toInt()}" }

                val iso = attr.getAttribute("PhotographicSensitivity")
                val altitude = attr.getAttribute("GPSAltitude")
                // latLong is a [latitude, longitude] pair, or null when the GPS tags are absent.
                val latitude = attr.latLong?.get(0)
                val longitude = attr.latLong?.get(1)
                val location = attr.latLong?.let { "${it[0]}, ${it[1]}" }

                // Each entry pairs a string-resource label with its value, and the list keeps the
                // order written here; tags that are absent stay null.
                val info = ImageExif(
                        listOf(
                                R.string.pp_exif_title to name,
                                R.string.pp_exif_datetime to dateTimeOrigin,
                                R.string.pp_exif_width to imageWidth.toString(),
                                R.string.pp_exif_height to imageHeight.toString(),
                                R.string.pp_exif_length to fileSize.toString(),
                                R.string.pp_exif_make to make,
                                R.string.pp_exif_model to model,
                                R.string.pp_exif_flash to flash,
                                R.string.pp_exif_focal_length to focalLength,
                                R.string.pp_exif_white_balance to whiteBalance,
                                R.string.pp_exif_aperture to fNumber,
                                R.string.pp_exif_exposure_time to exposureTime,
                                R.string.pp_exif_iso to iso,
                                R.string.pp_exif_gps_altitude to altitude,
                                R.string.pp_exif_path to path
                        ), latitude, longitude, location
                )

                exifInfoData.postValue(info)
                // As the block's last expression, the coordinates become the result of withContext
                // and decide whether the address stage runs.
                attr.latLong
            }

            withContext(Dispatchers.IO) {
                // With no GPS data, nothing is posted, so location keeps whatever value it held
                // before.
                if (latLong == null) return@withContext
                LogUtils.logInfo(TAG, "loadExif: ${latLong[0]}, ${latLong[1]}")

                val adress = loadLocationApi(latLong[0], latLong[1])

                var addr: String? = null

                if (adress != null) {
                    // The repository address is used only when both province and city are
                    // non-empty. The parts are joined with no separator: province "A", city "B"
                    // and street "C" give "ABC".
                    if (!adress.province.isNullOrEmpty() && !adress.city.isNullOrEmpty()) {
                        val builder = StringBuilder()
                        builder.append(adress.province)
                        builder.append(adress.city)
                        if (!adress.district.isNullOrEmpty()) {
                            builder.append(adress.district)
                        }
                        if (!adress.street.isNullOrEmpty()) {
                            builder.append(adress.street)
                        }
                        if (!adress.streetNumber.isNullOrEmpty()) {
                            builder.append(adress.streetNumber)
                        }
                        addr = builder.toString()
                    }
                }
                // Reached when the repository failed or lacked a province or city; the platform
                // Geocoder is tried next.
                if (addr == null) {
                    addr = reverseGeocode(latLong[0], latLong[1])
                }
                // If both lookups fail, location is left untouched.
                if (addr != null) {
                    locationData.postValue(addr)
                }

            }

        }


    }

    /**
     * Each field may be null because it is copied directly from the response's address component.
     */
    data class Address(
            val country: String?,
            val province: String?,
            val city: String?,
            val district: String?,
            val street: String?,
            val streetNumber: String?
    )

    companion object {
        private const val TAG = "ImageExifViewModel"
    }

}
