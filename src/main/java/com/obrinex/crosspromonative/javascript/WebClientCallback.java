package com.obrinex.crosspromonative.javascript;

import io.reactivex.subjects.PublishSubject;

/**
 * Page load events of the banner WebView.
 */
public interface WebClientCallback {
    PublishSubject<Integer> onFinishLoad();

    PublishSubject<Integer> onError();

    PublishSubject<Integer> onShow();
}
