/*
 * Runs a payment screen: Dagger injection in onAttach wires this fragment to its presenter, which
 * reports back through the PaymentView callbacks to switch between the payment layout, a server
 * error layout and a progress bar. Choosing a spinner entry re-renders the price text for that pay
 * method. The pay button then either starts Alipay or hands off to WechatHelper with a clipboard
 * copy. A code typed into the edit box goes to presenter.login, and a successful login returns
 * RESULT_OK to the host activity and closes it.
 */
package io.zalmedor.pipphotos.ui.payment

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import app.photos.core.databinding.FragmentPaymentBinding
import app.photos.core.ui.pay.AlipayHelper
import app.photos.core.ui.pay.WechatHelper
import app.photos.core.ui.payment.DaggerPaymentComponent
import app.photos.core.ui.payment.PaymentPresenter
import app.photos.core.ui.payment.PaymentView
import app.photos.core.utils.hide
import app.photos.core.utils.setTitle
import app.photos.core.utils.setVisible
import app.photos.core.utils.show
import app.photos.core.utils.toast
import io.zalmedor.pipphotos.R
import io.zalmedor.pipphotos.api.pipphotos.data.Payment
import io.zalmedor.pipphotos.ui.base.BaseMVPFragment

class PaymentFragment : BaseMVPFragment<PaymentView, PaymentPresenter>(), PaymentView {

    companion object

    /**
     * Assigned in onCreateView; any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentPaymentBinding

    /**
     * Stays unset until onPaymentLoaded, which is why updatePrice checks isInitialized before
     * reading it.
     */
    lateinit var payment: Payment

    override fun applyTheme() {
        super.applyTheme()
        // Reads binding, so it only works after onCreateView has inflated the layout.
        themeHelper().applyTheme(binding.payButton)
        themeHelper().applyTheme(binding.codeButton)
        themeHelper().applyTheme(binding.codeEdit)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The app-level component is handed to the builder so the payment component can resolve
        // its dependencies before injection, which happens before any view exists.
        val builder = DaggerPaymentComponent.builder()
        builder.appComponent(appComponent())
        builder.build().inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setTitle(R.string.pp_payment_title)
        binding = FragmentPaymentBinding.inflate(inflater, container, false)

        // Compact HTML mode turns the string's markup into spans, and LinkMovementMethod makes its
        // links clickable; price gets the same movement method because updatePrice also fills it
        // with HTML.
        binding.paragraph1.text = HtmlCompat.fromHtml(
            getString(R.string.pp_payment_paragraph_1),
            HtmlCompat.FROM_HTML_MODE_COMPACT
        )
        binding.paragraph1.movementMethod = LinkMovementMethod.getInstance()
        binding.price.movementMethod = LinkMovementMethod.getInstance()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            // Only getView is overridden, so the collapsed spinner shows the theme text color
            // while the dropdown rows keep the default color.
            spinner.adapter = object : ArrayAdapter<String>(
                requireContext(),
                android.R.layout.simple_spinner_dropdown_item,
                android.R.id.text1,
                resources.getStringArray(R.array.pp_payment_pay)
            ) {
                override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                    return super.getView(position, convertView, parent)
                        .also {
                            it.findViewById<TextView>(android.R.id.text1)
                                ?.setTextColor(themeHelper().textColor())
                        }
                }
            }
            spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // The list position is passed unchanged as the pay method index that
                    // updatePrice and the pay button both switch on.
                    updatePrice(position)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }

            // Spinner position 0 is Alipay, 1 is WeChat Pay
            payButton.setOnClickListener {
                // Positions other than 0 or 1 throw IllegalStateException, so the pp_payment_pay
                // array has to keep this order.
                when (spinner.selectedItemPosition) {
                    0 -> payWithAlipay()
                    1 -> copyWechatId()
                    else -> error("Invalid pay method ${spinner.selectedItemPosition}")
                }
            }

            codeButton.setOnClickListener {
                // The text is passed exactly as entered, with no trimming.
                presenter.login(codeEdit.text.toString())
            }
        }
    }

    fun payWithAlipay() {
        AlipayHelper.pay(requireActivity(), "ALIPAY_PAYMENT_CODE")
    }

    fun copyWechatId() {
        WechatHelper.pay(requireActivity()) {
            // This runs inside the block given to WechatHelper; getSystemService can return null,
            // and the !! then throws.
            val clipboard = ContextCompat.getSystemService(requireContext(), ClipboardManager::class.java)!!
            val clip = ClipData.newPlainText(
                "WeChat ID",
                getString(R.string.pp_payment_clip_text_wechat_id)
            )
            clipboard.setPrimaryClip(clip)
            toast(R.string.pp_payment_toast_wechat_pay, 1)
        }
    }

    fun updatePrice(payMethod: Int) {
        // Guards against spinner selection events that arrive before any Payment has loaded.
        if (!::payment.isInitialized) return
        when (payMethod) {
            0 -> {
                // For position 0, payment.price fills the Alipay template's format argument, and
                // the result is parsed as HTML; position 1 does the same with the WeChat Pay
                // template.
                binding.price.text = HtmlCompat.fromHtml(
                    getString(R.string.pp_payment_paragraph_alipay, payment.price),
                    HtmlCompat.FROM_HTML_MODE_COMPACT
                )
            }
            1 -> {
                binding.price.text = HtmlCompat.fromHtml(
                    getString(R.string.pp_payment_paragraph_wechatpay, payment.price),
                    HtmlCompat.FROM_HTML_MODE_COMPACT
                )
            }
            else -> error("Invalid pay method $payMethod")
        }
    }

    override fun setLoading(loading: Boolean) {
        binding.progressBar.setVisible(loading)
        // Both buttons stay disabled while loading, so no second pay or login action can start
        // during a request.
        binding.payButton.isEnabled = !loading
        binding.codeButton.isEnabled = !loading
    }

    override fun onPaymentLoaded(payment: Payment) {
        // Stored before the spinner is reset, so any price update triggered by the selection can
        // read it.
        this.payment = payment

        binding.paymentLayout.show()
        binding.serverLayout.hide()
        binding.progressBar.hide()

        binding.spinner.setSelection(0)
    }

    override fun showServerError(errorMsg: String) {
        binding.paymentLayout.hide()
        binding.serverLayout.show()
        binding.progressBar.hide()

        // The message is shown exactly as the presenter supplied it.
        binding.serverError.text = errorMsg
    }

    override fun showPaymentLayout() {
        binding.paymentLayout.hide()
    }

    override fun showEmptyCodeError() {
        toast(R.string.pp_payment_error_empty_code)
    }

    override fun onLoginSuccess() {
        toast(R.string.pp_payment_login_success)
        // The safe calls skip both steps if the fragment is no longer attached to an activity.
        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
    }
}
