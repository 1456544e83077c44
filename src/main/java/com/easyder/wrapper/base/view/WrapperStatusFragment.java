package com.easyder.wrapper.base.view;

import com.easyder.wrapper.base.presenter.MvpBasePresenter;

/**
 * A fragment with a list and its empty view (getEmptyView).
 */
public abstract class WrapperStatusFragment<P extends MvpBasePresenter> extends WrapperMvpFragment<P> {
}
