package com.obrinex.crosspromonative.javascript;

import io.reactivex.subjects.PublishSubject;

/**
 * Messages from the page to the app, one stream each.
 */
public interface JavaScriptCallback {
    PublishSubject<String> onPurchase();

    PublishSubject<String> onRestorePurchases();

    PublishSubject<String> onDurationTimeToSpecialOfferIsUp();

    PublishSubject<String> onNeedClose();

    PublishSubject<String> onBannerSpaceWorked();

    PublishSubject<String> onSetPreferences();

    PublishSubject<String> onGetPreferences();
}
