/*
 * Builds a full-screen native offer view around a WebView taken from the options, and wires
 * two-way messaging between the page and the app with RxJava subjects. The constructor creates a
 * black root layout with the WebView, a close button, a round timer and a progress line. It then
 * enables JavaScript and registers this object both as the page's "Android" bridge and as the
 * WebView client callback. Events the page sends arrive on publish subjects and become Rx.publish
 * events or pushes onto the option extras' subjects. Values for the page are held in behavior
 * subjects and sent as "javascript:" calls only after the first finish-load event, with static
 * helpers doing small steps such as building JSON payloads and call strings.
 */
package com.obrinex.crosspromonative;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.util.Pair;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.obrinex.adfactory.ui.ProgressTimer;
import com.obrinex.crosspromonative.javascript.JavaScriptCallback;
import com.obrinex.crosspromonative.javascript.JavaScriptInterface;
import com.obrinex.crosspromonative.javascript.OfferWebViewClient;
import com.obrinex.crosspromonative.javascript.WebClientCallback;
import com.obrinex.crosspromonative.options.NativeAdOptions;
import com.obrinex.crosspromonative.options.NativeCrossOptions;
import com.obrinex.crosspromonative.options.NativeOptionsCluster;
import com.obrinex.crosspromonative.options.NativePreferenceExtras;
import com.obrinex.crosspromonative.options.NativeProgressOptions;
import com.obrinex.crosspromonative.options.NativePurchaseExtras;
import com.obrinex.crosspromonative.options.NativePurchaseOptions;
import com.obrinex.crosspromonative.options.NativeTimerOptions;
import com.obrinex.rxbase.Rx;
import com.obrinex.rxbase.Wrapper;
import com.obrinex.utils.Logger;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import static io.reactivex.Observable.combineLatest;
import static io.reactivex.Observable.empty;
import static io.reactivex.Observable.fromIterable;
import static io.reactivex.Observable.just;
import static io.reactivex.Observable.merge;
import static io.reactivex.Observable.range;

/**
 * Passed to both the JavaScript bridge and the WebView client in the constructor; its overridden
 * getters at the end expose the subjects those can feed.
 */
public class NativePrepare implements WebClientCallback, JavaScriptCallback {
    /**
     * Log tag, and the source name passed to every Rx.publish call and error report in this class.
     */
    private final static String TAG = "eco-native-prepare";

    /**
     * Page-to-app events; a publish subject keeps no value, so only emissions after the chains in
     * receiveJsCallback subscribe are handled.
     */
    PublishSubject<String> purchase = PublishSubject.create();
    PublishSubject<String> restorePurchases = PublishSubject.create();
    PublishSubject<String> durationTimeToSpecialOfferIsUp = PublishSubject.create();
    PublishSubject<String> needClose = PublishSubject.create();
    PublishSubject<String> bannerSpaceWorked = PublishSubject.create();
    PublishSubject<String> setPreference = PublishSubject.create();
    PublishSubject<String> getPreference = PublishSubject.create();

    /**
     * App-to-page values; each behavior subject keeps its latest value, so one set before the page
     * finishes loading is still delivered once it does.
     */
    BehaviorSubject<String> language = BehaviorSubject.create();
    BehaviorSubject<String> region = BehaviorSubject.create();
    BehaviorSubject<String> autoDismissTimeForSpecialOffer = BehaviorSubject.create();
    BehaviorSubject<String> sale = BehaviorSubject.create();
    BehaviorSubject<String> purchasesInformation = BehaviorSubject.create();
    BehaviorSubject<String> textForClose = BehaviorSubject.create();

    /**
     * Purchase, restore and preference results for the page, set through the public setters below.
     */
    BehaviorSubject<String> didPurchase = BehaviorSubject.create();
    BehaviorSubject<String> didRestore = BehaviorSubject.create();
    BehaviorSubject<String> preferencesDidChange = BehaviorSubject.create();
    BehaviorSubject<String> currentPreferences = BehaviorSubject.create();

    /**
     * Root view holding the banner and overlays; it is published as content_view in the view_ready
     * event.
     */
    private final SubstrateLayout substrate;

    /**
     * WebView load lifecycle, returned by the WebClientCallback getters; onFSFinishLoad gates the
     * ten combineLatest chains in callJsMethods.
     */
    private PublishSubject<Integer> onFSError = PublishSubject.create();
    private PublishSubject<Integer> onFSFinishLoad = PublishSubject.create();
    private PublishSubject<Integer> onFSShown = PublishSubject.create();

    public NativePrepare(Context context, NativeOptionsCluster options) {
        // The analytics map is built once and shared by the root layout and the need_close chain.
        Map<String, String> analyticData = getAnalyticData(options);
        NativeAdOptions nativeAdOptions = options.getNativeAdOptions();

        substrate = new SubstrateLayout(context, analyticData, options);
        substrate.setBackgroundColor(Color.BLACK);
        substrate.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Both overlays get a size of 30, passed straight to ViewUtils.setSizeAndPosition.
        WebView bannerHandler = bannerHandling(options, context);
        ImageView crossHandler = crossHandling(context, options, 30);
        ProgressTimer timerHandler = timerHandling(context, options, 30, 10);
        ProgressBar progressHandler = progressBarHandling(context, options);

        Logger.d(TAG, "substrateHandler:" + substrate);
        // JavaScript has to be on for the page to reach the bridge object registered under the
        // name "Android".
        bannerHandler.getSettings().setJavaScriptEnabled(true);
        bannerHandler.addJavascriptInterface(new JavaScriptInterface(this), "Android");
        bannerHandler.setWebViewClient(new OfferWebViewClient(this, context));
        // Both wiring steps subscribe before region and language are set; the behavior subjects
        // would replay those anyway, but the publish subjects must be subscribed before the page
        // sends anything.
        receiveJsCallback(options, analyticData, this, nativeAdOptions.getEventName());
        callJsMethods(options, this, bannerHandler, context);
        // Device region and locale go into their subjects here and reach the page once it reports
        // its first finish-load.
        setRegion(options.getDeviceOptions().getRegion());
        setLanguage(options.getDeviceOptions().getLocale());
        // Children are attached after all wiring, and view_ready is published last, so listeners
        // get a fully assembled layout.
        substrate.setBanner(bannerHandler);
        substrate.setProgressBar(progressHandler);
        substrate.setCross(crossHandler);
        substrate.setTimer(timerHandler);
        Rx.publish("view_ready", TAG,
                "type", "native",
                "banner_id", nativeAdOptions.getBannerId(),
                "event_name", nativeAdOptions.getEventName(),
                "content_view", substrate);
    }

    private ProgressBar progressBarHandling(Context context, NativeOptionsCluster options) {
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        NativeTimerOptions timerOptions = options.getTimerOptions();
        NativeProgressOptions progressOptions = options.getProgressOptions();

        // The maximum is the timer duration times 1000, e.g. a duration of 15 gives 15000, so
        // progress has to be set in those thousandth units.
        progressBar.setMax(timerOptions.getDurationTime() * 1000);
        // SRC_IN keeps the drawable's shape and replaces its colour with the configured one.
        progressBar.getProgressDrawable().setColorFilter(progressOptions.getColor(), PorterDuff.Mode.SRC_IN);
        int verticalPosition = ViewUtils.verticalPosition(timerOptions.getPosition());
        // The line reuses the timer's position and indent rather than its own; its height is the
        // configured line width, and -1 and 13 go unchanged to ViewUtils.
        ViewUtils.setSizeAndPosition(progressBar, -1, progressOptions.getWidthOfProgressLine(), 13, verticalPosition,
                timerOptions.getIndentFromEdgeOfTimerLine());
        return progressBar;
    }

    private WebView bannerHandling(NativeOptionsCluster options, Context context) {
        NativeAdOptions nativeAdOptions = options.getNativeAdOptions();

        // The cast throws ClassCastException if the options carry a view that is not a WebView.
        return (WebView) nativeAdOptions.getView();
    }

    private ImageView crossHandling(Context context, NativeOptionsCluster options, int size) {
        ImageView crossHandler = new ImageView(context);
        NativeCrossOptions nativeCrossOptions = options.getNativeCrossOptions();
        GradientDrawable roundDrawable = ((GradientDrawable) context.getResources()
                .getDrawable(R.drawable.round));

        // The round drawable is tinted with the configured background colour before it becomes the
        // button background.
        roundDrawable.setColor(nativeCrossOptions.getBackgroundColor());
        crossHandler.setBackgroundDrawable(roundDrawable);
        crossHandler.setImageDrawable(context.getResources().getDrawable(R.drawable.close_btn));
        int horizontalPosition = ViewUtils.horizontalPosition(nativeCrossOptions.getPosition());
        int verticalPosition = ViewUtils.verticalPosition(nativeCrossOptions.getPosition());
        // Visibility follows isActive through ViewUtils.visible; the view is created and
        // positioned either way.
        crossHandler.setVisibility(ViewUtils.visible(nativeCrossOptions.isActive()));
        ViewUtils.setSizeAndPosition(crossHandler, size, size, horizontalPosition, verticalPosition);
        return crossHandler;
    }

    private ProgressTimer timerHandling(Context context, NativeOptionsCluster options, int size, int thickness) {
        ProgressTimer timerHandler = new ProgressTimer(context);
        NativeTimerOptions timerOptions = options.getTimerOptions();
        timerHandler.setProgressColor(timerOptions.getColorOfTimerLine());
        timerHandler.setWithOfTimerLine(timerOptions.getWidthOfTimerLine());
        timerHandler.setTextColor(timerOptions.getTextColorOfNumber());
        timerHandler.setPadding(0, 0, 0, 0);
        timerHandler.setGravity(Gravity.CENTER);
        // Horizontal and vertical placement both come from the one timer position option, which
        // the progress line also uses vertically.
        int horizontalPosition = ViewUtils.horizontalPosition(timerOptions.getPosition());
        int verticalPosition = ViewUtils.verticalPosition(timerOptions.getPosition());
        timerHandler.setVisibility(ViewUtils.visible(timerOptions.isActive()));
        ViewUtils.setSizeAndPosition(timerHandler, size, size, horizontalPosition, verticalPosition);
        return timerHandler;
    }

    /**
     * Three ad option strings under fixed keys; HashMap accepts a null value, so a missing option
     * is stored as null.
     */
    private Map<String, String> getAnalyticData(NativeOptionsCluster options) {
        Map<String, String> data = new HashMap<>();
        data.put("promo_id", options.getNativeAdOptions().isPromoId());
        data.put("ad_type", options.getNativeAdOptions().getType());
        data.put("smartads_behaviour", options.getNativeAdOptions().getBehaviorVersion());
        return data;
    }

    private void receiveJsCallback(
            NativeOptionsCluster options,
            Map<String, String> analyticData,
            JavaScriptCallback callbackOrigin,
            String eventName) {
        // For each restore request the options-built doOnNext step runs first, then the
        // subscriber; an exception in either ends this chain for later requests.
        callbackOrigin.onRestorePurchases()
                .doOnNext(ReceiveJsCallbackClusterConsumer.create(options))
                .subscribe(ReceiveJsCallbackStringConsumer.create());

        // Each purchase name is flatMapped into items using the options, each item is mapped again
        // with the options, and the results go to the subscriber.
        callbackOrigin.onPurchase()
                .flatMap(ReceiveJsCallbackClusterFunction.create(options))
                .map(ReceiveCallbackFunction.create(options))
                .subscribe(ReceiveCallbackPairConsumer.create());

        // onPurchase is subscribed a second time, so every name the page sends also drives this
        // chain, with the subject delivering to its subscribers in the order they subscribed.
        callbackOrigin.onPurchase().subscribe(ReceiveCallbackClusterConsumer.create(options));

        // Close requests run the doOnNext step built from the options, event name and analytics;
        // the empty subscribe() only starts the chain.
        callbackOrigin.onNeedClose()
                .doOnNext(ReceiveCallbackParametersConsumer.create(options, eventName, analyticData))
                .subscribe();
        // The preference string is parsed into a JSON array and expanded. A parse error is logged,
        // and onErrorResumeNext swaps in another stream, so this subscription to getPreference
        // ends after the first failure and later requests are not read.
        callbackOrigin.onGetPreferences()
                .map(JsonArrayFunction.create())
                .flatMap(ArrayItemsFunction.create())
                .doOnError(ReceiveJsCallbackErrorConsumer.create())
                .onErrorResumeNext(ReceiveJsCallbackErrorFunction.create())
                .subscribe(ReceiveJsCallbackListConsumer.create());
        // Set requests go straight to the subscriber, with no parsing or error handling.
        callbackOrigin.onSetPreferences().subscribe(ReceiveJsCallbackTextConsumer.create());
    }

    /**
     * The message is not forwarded; a fixed "restore" value is pushed to the extras' restore
     * subject.
     */
    static void restoreProduct(NativeOptionsCluster options, String msg) throws Exception {
        options.getPurchaseExtras().getRestoreProduct().onNext("restore");
    }

    /**
     * Publishes a bare restorePurchases event without the argument.
     */
    static void publishRestorePurchases(String name) throws Exception {
        Rx.publish("restorePurchases", TAG);
    }

    /**
     * Matches on the map's "name" entry; a product with no name gives false, and a null name
     * argument throws NullPointerException.
     */
    static boolean isNamed(String name, Map product) throws Exception {
        return name.equals(product.get("name"));
    }

    /**
     * Returns an Observable typed as Object: both lists are emitted synchronously, so in-app
     * products come before subscriptions, and the name predicate filters them.
     */
    static Object namedProducts(NativeOptionsCluster options, String name) throws Exception {
        return merge(
                fromIterable(options.getPurchaseOptions().getInapps()),
                fromIterable(options.getPurchaseOptions().getSubscriptions()))
                .filter(MapKeyPredicate.create(name));
    }

    /**
     * List.contains uses Map equality by content. The in-app list is checked first, so a product
     * in both lists becomes purchaseInApp, and one in neither gives a pair of empty strings.
     */
    static Object purchaseKind(NativeOptionsCluster options, Map product) throws Exception {
        if (options.getPurchaseOptions().getInapps().contains(product)) {
            return Pair.create("purchaseInApp", product);
        } else if (options.getPurchaseOptions().getSubscriptions().contains(product)) {
            return Pair.create("purchaseSubscription", product);
        } else
            return Pair.create("", "");
    }

    /**
     * The pair's first element is the event name and its second the payload, so a purchaseKind
     * result can be published as is.
     */
    static void publishPurchase(Pair data) throws Exception {
        Rx.publish((String) data.first, TAG, data.second);
    }

    /**
     * Sends the product name paired with this ad's type to the extras' purchase subject.
     */
    static void purchaseProduct(NativeOptionsCluster options, String name) throws Exception {
        options.getPurchaseExtras()
                .getPurchaseProduct()
                .onNext(Pair.create(name, options.getNativeAdOptions().getType()));
    }

    /**
     * The payload is built only from the options and arguments; the page's needClose string is not
     * part of it.
     */
    static void publishNeedClose(NativeOptionsCluster options, String eventName, Map analyticData,
                                 String needClose) throws Exception {
        Rx.publish("need_close", TAG,
                "banner_id", options.getNativeAdOptions().getBannerId(),
                "type", options.getNativeAdOptions().getType(),
                "ad_kind", "native",
                "event_name", eventName,
                "analytic_data", analyticData);
    }

    /**
     * Throws JSONException for anything that is not a JSON array, e.g. "[1,2]" parses to two items
     * while "{}" fails.
     */
    static Object toJsonArray(String pref) throws Exception {
        return new JSONArray(pref);
    }

    /**
     * JSONArray.get throws JSONException when the index has no value.
     */
    static Object arrayItem(JSONArray array, Integer index) throws Exception {
        return array.get(index);
    }

    /**
     * Maps each index in order and collects the results, so exactly one list is emitted: "[]"
     * gives an empty list and "[1,2]" gives [1, 2].
     */
    static Object arrayItems(JSONArray array) throws Exception {
        return range(0, array.length())
                .map(ArrayIndexFunction.create(array))
                .toList().toObservable();
    }

    /**
     * Logs only the message, which can be null for some exceptions.
     */
    static void logError(Throwable e) throws Exception {
        Logger.e(TAG, e.getMessage());
    }

    /**
     * An empty Observable typed as Object; as a resume value it completes without emitting.
     */
    static Object emptyOnError(Throwable e) throws Exception {
        return empty();
    }

    static void publishGetPreference(List preferences) throws Exception {
        Rx.publish("get_preference", TAG, preferences);
    }

    static void publishSetPreference(String preferences) throws Exception {
        Rx.publish("set_preference", TAG, preferences);
    }

    private void callJsMethods(NativeOptionsCluster options, WebClientCallback callbackOrigin, WebView offerView, Context context) {
        NativePurchaseOptions purchaseOptions = options.getPurchaseOptions();
        NativePurchaseExtras dynamicPurchaseOptions = options.getPurchaseExtras();
        NativePreferenceExtras dynamicPreferencesOptions = options.getPreferenceExtras();
        // A single JSONObject seeds the chain, and the purchase step and then the extras step are
        // flatMapped over it, so one seed can yield several strings, each handed to the consumer
        // bound to this instance.
        just(new JSONObject())
                .flatMap(CallJsMethodsPurchaseFunction.create(this, purchaseOptions, dynamicPurchaseOptions))
                .flatMap(CallJsMethodsExtrasFunction.create(this, purchaseOptions, dynamicPurchaseOptions))
                .map(CallJsMethodsJsonFunction.create())
                .subscribe(CallJsMethodsUrlConsumer.create(this));

        // Product updates from the extras are mapped to JSON one by one and handed to a consumer
        // bound to this instance.
        dynamicPurchaseOptions.getUpdatePurchaseProduct()
                .map(CallJsMethodsJsonObjectFunction.create())
                .subscribe(CallJsMethodsTextConsumer.create(this));

        // Three completion sources are merged into one consumer; in-app and subscription results
        // are flatMapped, while the generic one needs only a map.
        merge(
                dynamicPurchaseOptions
                        .getInAppPurchaseDidComplete()
                        .flatMap(CallJsMethodsMapFunction.create(this)),
                dynamicPurchaseOptions
                        .getSubscriptionPurchaseDidComplete()
                        .flatMap(CallJsMethodsMapItemFunction.create(this)),
                dynamicPurchaseOptions
                        .getPurchaseDidComplete()
                        .map(CallJsMethodsPayloadFunction.create())
        )
                .subscribe(CallJsMethodsNameConsumer.create(this));

        // Same shape as the purchase merge, for restore completion; an error from any of the three
        // sources ends the merged chain for all of them.
        merge(dynamicPurchaseOptions
                        .getInAppRestoreDidComplete()
                        .flatMap(CallJsMethodsParamsFunction.create(this)),
                dynamicPurchaseOptions
                        .getSubscriptionRestoreDidComplete()
                        .flatMap(CallJsMethodsResultFunction.create(this)),
                dynamicPurchaseOptions
                        .getRestoreDidCompete()
                        .map(CallJsMethodsEventFunction.create())
        )
                .subscribe(CallJsMethodsDataConsumer.create(this));

        // Restore failures and update failures each have their own flatMap and consumer.
        dynamicPurchaseOptions
                .getRestoreDidFailWithError()
                .flatMap(CallJsMethodsHeadersFunction.create(this))
                .subscribe(CallJsMethodsMessageConsumer.create(this));

        dynamicPurchaseOptions
                .getDidFailToUpdateInAppsAndSubscriptionsWithError()
                .flatMap(CallJsMethodsOptionsFunction.create(this))
                .subscribe(CallJsMethodsTokenConsumer.create(this));

        // The doOnNext step does the work, and the empty subscribe() is what starts listening; the
        // same holds for the preference change chain below.
        dynamicPreferencesOptions
                .getOnCurrentPreferences()
                .doOnNext(CallJsMethodsKeyConsumer.create(this))
                .subscribe();
        dynamicPreferencesOptions
                .getOnPreferenceChange()
                .doOnNext(CallJsMethodsValueConsumer.create(this))
                .subscribe();


        // Each value is passed to the page's JS function once the page has finished loading
        combineLatest(
                textForClose.map(TextForCloseCallFunction.create()),
                onFSFinishLoad.take(1),
                TextForCloseOnLoadBiFunction.create())
                .doOnNext(TextForCloseLoadConsumer.create(offerView))
                .subscribe(TextForCloseResultConsumer.create(), TextForCloseErrorConsumer.create(this, offerView, context));
        // combineLatest waits for both the value and the first finish-load event. Values set
        // earlier are replayed by the behavior subject, so only the latest one before load reaches
        // the page. After take(1) completes its last value is kept, so each later value is sent at
        // once.
        combineLatest(
                language.map(LanguageCallFunction.create()),
                onFSFinishLoad.take(1),
                LanguageOnLoadBiFunction.create())
                .doOnNext(LanguageLoadConsumer.create(offerView))
                .subscribe(LanguageResultConsumer.create(), LanguageErrorConsumer.create(this, offerView, context));
        // Region was pushed in the constructor, so this call goes out as soon as the page reports
        // its first load.
        combineLatest(
                region.map(RegionCallFunction.create()),
                onFSFinishLoad.take(1),
                RegionOnLoadBiFunction.create())
                .doOnNext(RegionLoadConsumer.create(offerView))
                .subscribe(RegionResultConsumer.create(), RegionErrorConsumer.create(this, offerView, context));
        combineLatest(
                purchasesInformation.map(PurchasesInformationCallFunction.create()),
                onFSFinishLoad.take(1),
                PurchasesInformationOnLoadBiFunction.create())
                .doOnNext(PurchasesInformationLoadConsumer.create(offerView))
                .subscribe(PurchasesInformationResultConsumer.create(), PurchasesInformationErrorConsumer.create(this, offerView, context));
        combineLatest(
                autoDismissTimeForSpecialOffer.map(AutoDismissTimeCallFunction.create()),
                onFSFinishLoad.take(1),
                AutoDismissTimeOnLoadBiFunction.create())
                .doOnNext(AutoDismissTimeLoadConsumer.create(offerView))
                .subscribe(AutoDismissTimeResultConsumer.create(), AutoDismissTimeErrorConsumer.create(this, offerView, context));
        combineLatest(
                sale.map(SaleCallFunction.create()),
                onFSFinishLoad.take(1),
                SaleOnLoadBiFunction.create())
                .doOnNext(SaleLoadConsumer.create(offerView))
                .subscribe(SaleResultConsumer.create(), SaleErrorConsumer.create(this, offerView, context));
        combineLatest(
                didPurchase.map(DidPurchaseCallFunction.create()),
                onFSFinishLoad.take(1),
                DidPurchaseOnLoadBiFunction.create())
                .doOnNext(DidPurchaseLoadConsumer.create(offerView))
                .subscribe(DidPurchaseResultConsumer.create(), DidPurchaseErrorConsumer.create(this, offerView, context));
        combineLatest(
                didRestore.map(DidRestoreCallFunction.create()),
                onFSFinishLoad.take(1),
                DidRestoreOnLoadBiFunction.create())
                .doOnNext(DidRestoreLoadConsumer.create(offerView))
                .subscribe(DidRestoreResultConsumer.create(), DidRestoreErrorConsumer.create(this, offerView, context));
        // Every change signal carries the same empty string and nothing filters repeats, so each
        // one reaches the page.
        combineLatest(
                preferencesDidChange.map(PreferencesDidChangeCallFunction.create()),
                onFSFinishLoad.take(1),
                PreferencesDidChangeOnLoadBiFunction.create())
                .doOnNext(PreferencesDidChangeLoadConsumer.create(offerView))
                .subscribe(PreferencesDidChangeResultConsumer.create(), PreferencesDidChangeErrorConsumer.create(this, offerView, context));
        // An exception while sending ends that one chain and goes to its error consumer with this
        // instance, the WebView and the context; the other chains keep running.
        combineLatest(
                currentPreferences.map(CurrentPreferencesCallFunction.create()),
                onFSFinishLoad.take(1),
                CurrentPreferencesOnLoadBiFunction.create())
                .doOnNext(CurrentPreferencesLoadConsumer.create(offerView))
                .subscribe(CurrentPreferencesResultConsumer.create(), CurrentPreferencesErrorConsumer.create(this, offerView, context));
    }

    /**
     * Replaces the stored list, so later purchase lookups in namedProducts and purchaseKind see
     * the updated in-app products.
     */
    static void storeInapps(NativePurchaseOptions purchaseOptions, List inapps) throws Exception {
        purchaseOptions.setInapps(inapps);
    }

    /**
     * Writes the products under the "inapps" key of the given object through setJson.
     */
    static Object putInapps(NativePrepare prepare, JSONObject json, List inapps) throws Exception {
        return prepare.setJson("inapps", json, inapps);
    }

    /**
     * Emits the current in-app list first, then each update after doOnNext has stored it, and
     * flatMaps every list into the same JSON object.
     */
    static Object inappsInformation(NativePrepare prepare, NativePurchaseOptions purchaseOptions,
                                    NativePurchaseExtras dynamicPurchaseOptions, JSONObject json) throws Exception {
        return just(purchaseOptions.getInapps())
                .mergeWith(
                        dynamicPurchaseOptions.getInAppsDidUpdate()
                                .doOnNext(PurchaseOptionsConsumer.create(purchaseOptions)))
                .flatMap(PurchaseOptionsFunction.create(prepare, json));
    }

    static void storeSubscriptions(NativePurchaseOptions purchaseOptions, List subscriptions) throws Exception {
        purchaseOptions.setSubscriptions(subscriptions);
    }

    static Object putSubscriptions(NativePrepare prepare, JSONObject json, List subscriptions) throws Exception {
        return prepare.setJson("subscriptions", json, subscriptions);
    }

    /**
     * Same shape as inappsInformation, for subscriptions and the "subscriptions" key.
     */
    static Object subscriptionsInformation(NativePrepare prepare, NativePurchaseOptions purchaseOptions,
                                    NativePurchaseExtras dynamicPurchaseOptions, JSONObject json) throws Exception {
        return just(purchaseOptions.getSubscriptions())
                .mergeWith(
                        dynamicPurchaseOptions.getSubscriptionsDidUpdate()
                                .doOnNext(PurchaseOptionsListConsumer.create(purchaseOptions))
                )
                .flatMap(PurchaseOptionsListFunction.create(prepare, json));
    }

    static Object jsonString(JSONObject json) throws Exception {
        return json.toString();
    }

    static void sendPurchasesInformation(NativePrepare prepare, String data) throws Exception {
        prepare.setPurchasesInformation(data);
    }

    /**
     * Wraps one result map under a fixed key, e.g. {"name":"pro"} becomes
     * {"inapps":{"name":"pro"}}; the two helpers below do the same for "subscriptions" and
     * "errors".
     */
    static Object inappParams(NativePrepare prepare, Map map) throws Exception {
        return prepare.handleParams("inapps", map);
    }

    static Object subscriptionParams(NativePrepare prepare, Map map) throws Exception {
        return prepare.handleParams("subscriptions", map);
    }

    static void sendDidPurchase(NativePrepare prepare, String data) throws Exception {
        prepare.setDidPurchase(data);
    }

    static void sendDidRestore(NativePrepare prepare, String data) throws Exception {
        prepare.setDidRestore(data);
    }

    static Object errorParams(NativePrepare prepare, Map map) throws Exception {
        return prepare.handleParams("errors", map);
    }

    static void sendCurrentPreferences(NativePrepare prepare, String data) throws Exception {
        prepare.currentPreferences(data);
    }

    /**
     * The data string is dropped; the page only gets the empty change signal.
     */
    static void sendPreferencesDidChange(NativePrepare prepare, String data) throws Exception {
        prepare.preferencesDidChange();
    }

    /**
     * JSONObject.quote escapes and wraps the value, e.g. function f with value en gives f("en"),
     * and a value containing a quote stays one string argument.
     */
    static Object pageCall(String function, String value) throws Exception {
        return function + "(" + JSONObject.quote(value) + ")";
    }

    /**
     * The finish-load number is dropped and only the value passes on.
     */
    static Object valueOnLoad(String value, Integer event) throws Exception {
        return value;
    }

    /**
     * WebView methods must run on the thread that created the view, so the thread delivering
     * values matters here.
     */
    static void loadPageCall(WebView offerView, String jsFunction) throws Exception {
        offerView.loadUrl("javascript:" + jsFunction);
    }

    /**
     * Success handler that does nothing with the item.
     */
    static void ignoreResult(String item) throws Exception {
    }

    static void sendPageCallError(NativePrepare prepare, WebView offerView, Context context, Throwable throwable)
            throws Exception {
        // Reports under TAG, with the WebView's string form and the context's simple class name as
        // extra data.
        Wrapper.ecoErrorSend(TAG, throwable, prepare.getErrorMap(offerView, context));
    }

    private HashMap<String, String> getErrorMap(WebView offerView, Context context) {
        // Double-brace initialisation creates an anonymous HashMap subclass holding the two
        // entries.
        return new HashMap<String, String>() {{
            put("offerView", String.valueOf(offerView));
            put("context", context.getClass().getSimpleName());
        }};
    }

    /**
     * Emits one string per call, e.g. key "errors" with {"code":1} gives {"errors":{"code":1}}.
     */
    private Observable<String> handleParams(String key, Map<String, Object> data) {
        return just(new JSONObject())
                .doOnNext(PutParamsConsumer.create(key, data))
                .map(ParamsStringFunction.create());
    }

    static void putParams(String key, Map data, JSONObject json) throws Exception {
        // new JSONObject(Map) copies the entries and throws if a key is null.
        json.put(key, new JSONObject(data));
    }

    /**
     * For [{"name":"pro","price":"1.99","price_with_sale":"0.99"}] the key gets
     * {"pro":{"price":"1.99","price_with_sale":"0.99"}}. takeLast(1) writes it once after the list
     * completes, and an empty list leaves json unchanged through defaultIfEmpty.
     */
    private Observable<JSONObject> setJson(String key, JSONObject json, List<Map<String, Object>> data) {
        JSONObject jsonObject = new JSONObject();
        return fromIterable(data)
                .filter(NonEmptyProductPredicate.create())
                .flatMap(ProductPricesFunction.create(jsonObject))
                .takeLast(1)
                .doOnNext(PutProductsConsumer.create(json, key, jsonObject))
                .map(WholeJsonFunction.create(json))
                .defaultIfEmpty(json);
    }

    /**
     * Empty maps are skipped, so a list of only empty maps leaves the key unset.
     */
    static boolean isNotEmpty(Map item) throws Exception {
        return item.size() > 0;
    }

    static void putPrice(Map item, JSONObject products) throws Exception {
        // JSONObject.put with a null value removes the key, so a missing price or price_with_sale
        // just leaves that field out.
        products.put("price", item.get("price"));
    }

    static void putPriceWithSale(Map item, JSONObject products) throws Exception {
        products.put("price_with_sale", item.get("price_with_sale"));
    }

    static void putProduct(JSONObject jsonObject, Map item, JSONObject products) throws Exception {
        // Items with the same name overwrite each other, and an item without a name makes put
        // throw JSONException.
        jsonObject.put((String) item.get("name"), products);
    }

    static Object productPrices(JSONObject jsonObject, Map item) throws Exception {
        // Builds a fresh object for each item and fills its prices before adding it under the
        // item's name.
        return just(new JSONObject())
                .doOnNext(PriceConsumer.create(item))
                .doOnNext(PriceWithSaleConsumer.create(item))
                .doOnNext(PutProductConsumer.create(jsonObject, item));
    }

    static void putProducts(JSONObject json, String key, JSONObject jsonObject, JSONObject inapps) throws Exception {
        // Replaces whatever a previous list wrote under this key.
        json.put(key, jsonObject);
    }

    static Object wholeJson(JSONObject json, JSONObject resp) throws Exception {
        // Returns the shared object whatever item arrived.
        return json;
    }

    /**
     * Sends "true" or "false"; a null argument throws NullPointerException.
     */
    public void setTextForClose(Boolean textForClose) {
        this.textForClose.onNext(textForClose.toString());
    }

    public void setLanguage(String language) {
        this.language.onNext(language);
    }

    public void setRegion(String region) {
        this.region.onNext(region);
    }

    public void setPurchasesInformation(String purchasesInformation) {
        this.purchasesInformation.onNext(purchasesInformation);
    }

    public void setAutoDismissTimeForSpecialOffer(String autoDismissTimeForSpecialOffer) {
        this.autoDismissTimeForSpecialOffer.onNext(autoDismissTimeForSpecialOffer);
    }

    public void setSale(String sale) {
        this.sale.onNext(sale);
    }

    public void setDidPurchase(String data) {
        this.didPurchase.onNext(data);
    }

    public void setDidRestore(String data) {
        this.didRestore.onNext(data);
    }

    /**
     * Pushes an empty string on every call; repeats are not filtered, so each call triggers the
     * page call again.
     */
    public void preferencesDidChange() {
        this.preferencesDidChange.onNext("");
    }

    public void currentPreferences(String data) {
        this.currentPreferences.onNext(data);
    }

    /**
     * The getters return the subject fields themselves, so callers emit straight into the chains
     * built in the constructor.
     */
    @Override
    public PublishSubject<String> onPurchase() {
        return purchase;
    }

    @Override
    public PublishSubject<String> onRestorePurchases() {
        return restorePurchases;
    }

    @Override
    public PublishSubject<String> onDurationTimeToSpecialOfferIsUp() {
        return durationTimeToSpecialOfferIsUp;
    }

    @Override
    public PublishSubject<String> onNeedClose() {
        return needClose;
    }

    @Override
    public PublishSubject<String> onBannerSpaceWorked() {
        return bannerSpaceWorked;
    }

    @Override
    public PublishSubject<String> onSetPreferences() {
        return setPreference;
    }

    @Override
    public PublishSubject<String> onGetPreferences() {
        return getPreference;
    }

    /**
     * Its first emission releases the ten held page calls; emissions before callJsMethods
     * subscribed are lost, since this is a publish subject.
     */
    @Override
    public PublishSubject<Integer> onFinishLoad() {
        return onFSFinishLoad;
    }

    @Override
    public PublishSubject<Integer> onError() {
        return onFSError;
    }

    @Override
    public PublishSubject<Integer> onShow() {
        return onFSShown;
    }
}
