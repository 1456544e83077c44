package com.example.chaoyun.basic;

import com.easyder.wrapper.base.presenter.MvpBasePresenter;

/**
 * The presenter the app's screens use; requests go through the MVP base.
 */
public class CommonPresenter extends MvpBasePresenter {
}
