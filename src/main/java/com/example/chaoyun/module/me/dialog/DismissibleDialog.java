/*
 * One-method contract: an implementer can be asked to dismiss() itself.
 */
package com.example.chaoyun.module.me.dialog;

/**
 * 能关闭大图弹窗的页面
 */
public interface DismissibleDialog {
    void dismiss();
}
