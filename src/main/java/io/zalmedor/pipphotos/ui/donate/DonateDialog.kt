/*
 * Bottom sheet offering two donation routes, with analytics logged for each tap. The Alipay route
 * hands a code to AlipayDonator and closes. The WeiXin route needs storage permission and writes a
 * QR image into a PipPhotos folder under the public Pictures directory. When the media scan of
 * that image completes, the scan callback posts DelOrCopyOrCutSuccessEvent, and this dialog's own
 * subscriber receives it. The subscriber then shows the tips and launches WeiXin. waitingForQRScan
 * links the save to that subscriber.
 */
package io.zalmedor.pipphotos.ui.donate

import android.content.Context
import android.media.MediaScannerConnection
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.Keep
import app.photos.core.analytics.AnalyticsEvent
import app.photos.core.analytics.AnalyticsLogger
import app.photos.core.event.DelOrCopyOrCutSuccessEvent
import app.photos.core.ext.hasPermission
import app.photos.core.ext.requestPermission
import app.photos.core.ext.showToast
import app.photos.core.ui.donate.AlipayDonator
import app.photos.core.ui.donate.DaggerDonateComponent
import app.photos.core.ui.donate.WeiXinDonator
import app.photos.core.util.Logger
import io.zalmedor.pipphotos.R
import io.zalmedor.pipphotos.ui.common.BottomSheetDialogFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import javax.inject.Inject

class DonateDialog : BottomSheetDialogFragment() {

  @Inject
  lateinit var answers: AnalyticsLogger


  /**
   * Needed so onDelOrCopyOrCutSuccessEvent receives the event posted after the QR scan.
   */
  override val shouldRegisterEventBus: Boolean get() = true

  /**
   * True from the start of the QR save until its event arrives, so unrelated delete, copy or cut
   * events do not open WeiXin.
   */
  private var waitingForQRScan = false


  companion object {
    private const val OUT_PATH_WEIXIN = "weixin_donate.png"
    private const val YOUR_ZFB = "YOUR_ALIPAY_CODE"
    /**
     * Argument key holding the string resource id shown as the dialog content.
     */
    private const val keyContent = "donate.key.CONTENT_ID"
  }


  private fun donateWithAlipay() {
    AlipayDonator.donate(activity!!, YOUR_ZFB)
    dismiss()
  }

  @Suppress("SameParameterValue")
  private fun donateWithWeiXin() {
    val activity = activity!!
    // After asking for permission the method returns; the user has to tap WeiXin again once it is
    // granted.
    if (!hasPermission(activity)) {
      requestPermission(activity)
      return
    }
    val saveDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PipPhotos")
    if (!saveDir.exists() && !saveDir.mkdirs()) {
      showToast(R.string.pp_donate_mkdir_failed)
      return
    }
    val saveQRFile = File(saveDir, OUT_PATH_WEIXIN)
    // An image saved earlier is reused, skipping the save and scan.
    if (saveQRFile.exists()) {
      showWeiXinTips()
    } else {
      waitingForQRScan = true
      // The subscriber runs on the main thread whatever thread this callback posts from.
      WeiXinDonator.donate(activity, R.raw.ic_donate_weixin, saveQRFile.absolutePath, MediaScannerConnection.OnScanCompletedListener { path, uri ->
        Logger.log(className, "donateWithWeiXin: $path $uri")
        EventBus.getDefault().post(DelOrCopyOrCutSuccessEvent())
      })
    }
  }


  private fun showWeiXinTips() {
    showToast(R.string.pp_donate_weixin_tips, Toast.LENGTH_LONG)
    val activity = activity!!
    WeiXinDonator.launch(activity)
    dismiss()
  }


  /**
   * Injection here sets answers before the click listeners from onViewCreated can log.
   */
  override fun onAttach(context: Context) {
    super.onAttach(context)
    DaggerDonateComponent.builder()
        .appComponent(appComponent)
        .build()
        .inject(this)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                            savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_donate, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    themeHelper.run {
      styleTitle(view.findViewById(R.id.tv_donate_title))
      styleAlipay(view.findViewById(R.id.tv_donate_alipay))
      styleWeiXin(view.findViewById(R.id.tv_donate_weixin))
    }
    val tvContent = view.findViewById<TextView>(R.id.tv_donate_content)
    // The default content applies only when the fragment has no arguments bundle.
    val contentId = arguments?.getInt(keyContent) ?: R.string.pp_donate_content_in_main
    tvContent.setText(contentId)
    view.findViewById<FrameLayout>(R.id.fl_donate_alipay).setOnClickListener {
      answers.log(AnalyticsEvent.Alipay)
      donateWithAlipay()
    }
    view.findViewById<FrameLayout>(R.id.fl_donate_weixin).setOnClickListener {
      answers.log(AnalyticsEvent.WeiXin)
      donateWithWeiXin()
    }
  }

  @Keep
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onDelOrCopyOrCutSuccessEvent(event: DelOrCopyOrCutSuccessEvent) {
    if (!waitingForQRScan) return
    // Cleared before showing the tips, so a second event does not launch WeiXin again.
    waitingForQRScan = false
    showWeiXinTips()
  }
}
