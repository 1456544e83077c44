// Stand-in for TUIKit tuichat: the one-to-one chat's presenter (its listener is the chat view's own).
package com.tencent.qcloud.tuikit.tuichat.presenter;

public class C2CChatPresenter {
    private final Runnable stopListening;

    public C2CChatPresenter(Runnable stopListening) {
        this.stopListening = stopListening;
    }

    public void removeC2CChatEventListener() {
        stopListening.run();
    }
}
