/*
 * Fragment base that ties in a presenter: initPresenter runs when the fragment attaches, the
 * presenter reaches mPresenter through setPresenter, errors become toasts, and the presenter is
 * destroyed with the fragment.
 */
package com.example.common.app;

import android.content.Context;

import com.example.common.factory.presenter.BaseContract;
import com.example.common.utils.UtilsKtKt;

/**
 * 带Presenter的Fragment，Presenter在onFirstInit之前创建
 */
public abstract class PresenterFragment<Presenter extends BaseContract.Presenter> extends Fragment
        implements BaseContract.View<Presenter> {
    protected Presenter mPresenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The returned presenter is not stored here; mPresenter is filled by setPresenter, which
        // BasePresenter's constructor calls on its view.
        initPresenter();
    }

    protected abstract Presenter initPresenter();

    @Override
    public void showError(int str) {
        showError(getString(str));
    }

    @Override
    public void showError(String str) {
        UtilsKtKt.toastInfo(requireContext(), str);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void setPresenter(Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when no presenter has called setPresenter.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }
}
