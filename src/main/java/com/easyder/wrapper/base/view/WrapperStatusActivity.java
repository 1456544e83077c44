package com.easyder.wrapper.base.view;

import com.easyder.wrapper.base.presenter.MvpBasePresenter;

/**
 * A screen with a list and its empty view (getEmptyView).
 */
public abstract class WrapperStatusActivity<P extends MvpBasePresenter> extends WrapperMvpActivity<P> {
}
