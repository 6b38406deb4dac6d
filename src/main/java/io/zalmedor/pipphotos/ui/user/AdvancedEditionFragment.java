/*
 * Page of UserActivity that drives a purchase through the shared UserViewModel. On view creation
 * it records the orders the view model already holds, restores the chosen method and requests the
 * price. The pay button stays disabled until a Payment arrives. A click asks the view model for an
 * order of the selected method, and the matching observer hands only a newly arrived order to
 * AlipayHelper or WechatHelper. Their boolean result goes to onPaid, which shows a toast and
 * reloads the account.
 */
package io.zalmedor.pipphotos.ui.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.activity2.FragmentExtensionsKt;
import app.ui.binding.AdvancedEditionFragmentBinding;

import io.zalmedor.pipphotos.R;
import io.zalmedor.pipphotos.api.pipphotos.data.AlipayTrade;
import io.zalmedor.pipphotos.api.pipphotos.data.Payment;
import io.zalmedor.pipphotos.api.pipphotos.data.WeChatPayOrder;

/**
 * Buys the advanced edition: shows the price the server gives, lets the user pick Alipay or WeChat
 * Pay, asks the server for an order and hands it to the chosen payment app. Whatever that answers,
 * the account is read again from the server, which alone decides the edition and membership.
 */
public final class AdvancedEditionFragment extends UserPageFragment {

    public AdvancedEditionFragmentBinding binding;

    /**
     * Kept in the fragment rather than the view, so when the view is rebuilt from the back stack,
     * onViewCreated restores the last choice. Starts on Alipay.
     */
    public boolean alipaySelected = true;

    /** Orders the view model already held when this page opened; they are not paid again. */
    public AlipayTrade staleTrade;

    public WeChatPayOrder staleOrder;

    @Override
    public int getTitleRes() {
        return R.string.pp_user_advanced_edition_title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = AdvancedEditionFragmentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getThemeHelper().applyButton(binding.payment);
        // LiveData hands its current value to each new observer. Without these snapshots, an order
        // left from an earlier visit would be paid again as soon as the observers below are
        // registered.
        staleTrade = viewModel.getAlipayTrade().getValue();
        staleOrder = viewModel.getWeChatOrder().getValue();
        selectAlipay(alipaySelected);
        binding.alipayLayout.setOnClickListener(v -> selectAlipay(true));
        binding.wechatPayLayout.setOnClickListener(v -> selectAlipay(false));
        binding.payment.setEnabled(viewModel.getPayment().getValue() != null);
        binding.payment.setOnClickListener(v -> {
            if (alipaySelected) {
                viewModel.fetchAlipayTrade();
            } else {
                viewModel.fetchWeChatPayOrder();
            }
        });
        viewModel.getPayment().observe(getViewLifecycleOwner(), this::showPayment);
        viewModel.getAlipayTrade().observe(getViewLifecycleOwner(), trade -> {
            // Reference comparison: the replayed snapshot and any redelivery of the same object
            // are skipped. Updating the snapshot before paying means each order object starts at
            // most one payment here.
            if (trade != null && trade != staleTrade) {
                staleTrade = trade;
                onPaid(AlipayHelper.pay(requireActivity(), trade.getOrderInfo()));
            }
        });
        viewModel.getWeChatOrder().observe(getViewLifecycleOwner(), order -> {
            if (order != null && order != staleOrder) {
                staleOrder = order;
                onPaid(WechatHelper.pay(requireActivity(), order));
            }
        });
        viewModel.fetchPayment();
    }

    public void selectAlipay(boolean alipay) {
        alipaySelected = alipay;
        binding.alipayCheck.setVisibility(alipay ? View.VISIBLE : View.INVISIBLE);
        binding.wechatPayCheck.setVisibility(alipay ? View.INVISIBLE : View.VISIBLE);
    }

    public void showPayment(Payment payment) {
        if (payment == null) {
            return;
        }
        binding.payAmount.setText(getString(R.string.pp_user_pay_amount, payment.getAmount(), payment.getSubject()));
        binding.payment.setEnabled(true);
    }

    public void onPaid(boolean paid) {
        FragmentExtensionsKt.showToast(this, paid ? R.string.pp_user_toast_payment_paid
                : R.string.pp_user_toast_payment_unpaid, 0);
        viewModel.loadUser();
    }
}
