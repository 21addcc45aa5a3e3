/*
 * Bridges the ACS remote-config callbacks into RxJava streams that hand a smart-ads setup to
 * subscribers. When validation is requested, it builds a fresh ad catalogue and loader and queues
 * the first ads of the new flow for priority loading. It then swaps them into its fields and
 * resolves the validation single, after both two seconds and the priority load. When a config
 * update arrives, it checks that both the smartads and smartads_behaviour keys are present and
 * that all four behaviour sections exist. It then publishes an UpdateConfig built from the current
 * catalogue, loader and availability handler. The fields smartAds, loader and available are shared
 * between the validation and update paths.
 */
package com.obrinex.sadmanager.config;

import android.util.Pair;

import com.obrinex.acsconfig.ACSConfigManager;
import com.obrinex.acsconfig.ACSConfigManagerListener;
import com.obrinex.acsconfig.ACSProvider;
import com.obrinex.acsconfig.ACSProviderConfig;
import com.obrinex.acsconfig.AcsConfig;
import com.obrinex.sadmanager.ContentAvailableHandler;
import com.obrinex.sadmanager.loading.SmartAdLoader;
import com.obrinex.sadmanager.smartads.SmartAds;
import com.obrinex.sadmanager.smartadsbehavior.SmartAdsBehavior;
import com.obrinex.sadmanager.smartadsbehavior.bannerSpace.BannerSpace;
import com.obrinex.sadmanager.smartadsbehavior.flow.Flow;
import com.obrinex.sadmanager.smartadsbehavior.settings.content.ContentSettings;
import com.obrinex.sadmanager.smartadsbehavior.settings.global.ContentGlobalSettings;
import com.obrinex.sadmanager.utils.RxUtils;
import com.obrinex.utils.DictionaryUtils;
import com.obrinex.utils.Logger;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.SingleSubject;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager implements IConfigManager{
    static String TAG = "eco-sad-config-manager";
    /**
     * Holds a message paired with the providers it concerns. Being a BehaviorSubject, it replays
     * the latest pair to anyone who subscribes later.
     */
    BehaviorSubject<Pair<String,List<ACSProvider>>> errorUpdateConfig = BehaviorSubject.create();
    private BehaviorSubject<IUpdateConfig> updateConfig = BehaviorSubject.create();
    /**
     * Resolved once, from notifyValidation. Each call to validation returns this same instance.
     */
    private SingleSubject<List<ACSProvider>> responseValidation = SingleSubject.create();


    private SmartAds smartAds;
    private SmartAdLoader loader;
    private ContentAvailableHandler available;
    /**
     * Forwards the two ACS callbacks to the Rx methods below. Subscribing is what starts each
     * pipeline.
     */
    private ACSConfigManagerListener acsConfigManagerListener = new ACSConfigManagerListener() {
        @Override
        public void requestValidation(AcsConfig acsConfig, List<ACSProvider> list) {
            ConfigManager cm =  ConfigManager.this;
            cm.validation(acsConfig,list).subscribe();
        }

        @Override
        public void updateConfig(AcsConfig acsConfig, List<String> list) {
            ConfigManager cm =  ConfigManager.this;
            // A refused config is logged; it must not reach RxJava's global error handler.
            cm.updateConfig(acsConfig,list).subscribe(keys -> {}, e -> Logger.e(TAG, e.getMessage()));
        }
    };

    /**
     * Does nothing unless the options contain an acs object holding an options array. The listener
     * is registered before the fetch is started.
     */
    public ConfigManager(JSONObject optionsAcs) {
        if(optionsAcs.has("acs")){
            try {
                JSONObject acs = optionsAcs.getJSONObject("acs");
                if(acs.has("options")){
                    ACSConfigManager.addListener(this.acsConfigManagerListener);
                    ACSConfigManager.fetchConfigForProviders(getSmartAdsProviderFromOptions(acs.optJSONArray("options")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Starts the validation work and returns the shared subject. The subject succeeds only after
     * requestValidation's timer and priority load have both emitted.
     */
    final Single<List<ACSProvider>> validation(AcsConfig acsConfig, List<ACSProvider> list){
        requestValidation("smartads_behaviour",acsConfig,list);
        return responseValidation;
    }


    final Single<List<String>> updateConfig(AcsConfig acsConfig, List<String> list) {
        // A key counts as present if it is among the changed keys or acsConfig holds a config for
        // it.
        boolean containsSmartAds =  list.contains("smartads") || acsConfig.getConfigForProvidersKeys("smartads") != null;
        boolean containsSmartAdsBehaviour = list.contains("smartads_behaviour")
                                            || acsConfig.getConfigForProvidersKeys("smartads_behaviour") != null;
        if(!containsSmartAds || !containsSmartAdsBehaviour){
            return Single.error( new RuntimeException("No smartads or smartads_behavior in config"));
        }else{
            // The casts require version to be a String and config to be a JSONObject.
            final String configVersion = (String)acsConfig
                    .getConfigForProvidersKeys("smartads_behaviour")
                    .getContentValue("version");
            final JSONObject jsonObject = (JSONObject)acsConfig
                    .getConfigForProvidersKeys("smartads_behaviour")
                    .getContentValue("config");
            // From the observeOn onward, the section check and applyConfig run on the computation
            // scheduler. If a section is missing, the filter passes nothing and singleOrError
            // fails the single. On success, the single emits the changed-key list unchanged.
            return Observable.just(jsonObject)
                    .observeOn(Schedulers.computation())
                    .filter(ConfigManager::hasAllSections)
                    .singleOrError()
                    .doOnSuccess(json -> applyConfig(this,configVersion,acsConfig,json))
                    .map(json -> list);
        }
    }

    /**
     * Declared to throw so it fits the RxJava Predicate signature.
     */
    static boolean hasAllSections(JSONObject json) throws Exception {
        return json.has("flow")
                && json.has("content_global_settings")
                && json.has("banner_space")
                && json.has("content_settings");
    }
    /**
     * Builds each behaviour part from its section converted to a map. If a validation already
     * installed a catalogue, loader and handler, they are kept.
     */
    static void applyConfig(ConfigManager cm, String configVersion, AcsConfig acsConfig, JSONObject json) throws Exception{
        final JSONObject flow = json.optJSONObject("flow");
        final JSONObject banner_space = json.optJSONObject("banner_space");
        final JSONObject content_global_settings = json.optJSONObject("content_global_settings");
        final JSONObject content_settings = json.optJSONObject("content_settings");
        Flow newFlow = new Flow(DictionaryUtils.toMap(flow));
        BannerSpace newBannerSpace = new BannerSpace(DictionaryUtils.toMap(banner_space));
        ContentSettings newContentSettings = new ContentSettings(DictionaryUtils.toMap(content_settings));
        ContentGlobalSettings newContentGlobalSettings = new ContentGlobalSettings(DictionaryUtils.toMap(content_global_settings));
        SmartAdsBehavior newContentBehavior = new SmartAdsBehavior(configVersion,newFlow,newBannerSpace,newContentSettings,newContentGlobalSettings);

        // Only the first update with no prior validation builds them here, from the smartads
        // items, with the handler flag set to true.
        if(cm.smartAds == null){
            final JSONArray items = (JSONArray)acsConfig
                    .getConfigForProvidersKeys("smartads")
                    .getContentValue("items");
            cm.smartAds = new SmartAds(DictionaryUtils.toList(items));
            cm.loader = new SmartAdLoader(cm.smartAds);
            cm.available = new ContentAvailableHandler(SmartAdLoader.loaded(),true);
        }

        // A BehaviorSubject, so later subscribers to successUpdateConfig still receive the latest
        // setup.
        cm.updateConfig.onNext(new UpdateConfig(cm.smartAds,newContentBehavior,cm.loader,cm.available));
    }

    @Override
    public void requestValidation(String set, AcsConfig acsConfig, List<ACSProvider> list) {
        // Compares the version held now with the version waiting to be applied for the same
        // provider key.
        final ACSProviderConfig currentConfig = ACSConfigManager.currentConfig().getConfigForProvidersKeys(set);
        final ACSProviderConfig waitingConfig = ACSConfigManager.waitingConfig().getConfigForProvidersKeys(set);
        JSONObject newConfigContent = new JSONObject();
        // A differing waiting version means the new config content has to be used
        if(!currentConfig.getVersion().equals(waitingConfig.getVersion())){
            newConfigContent = (JSONObject)acsConfig
                    .getConfigForProvidersKeys(set)
                    .getContentValue("config");
        }else{
            newConfigContent = ACSConfigManager.currentConfig().getConfigForProvidersKeys(set).getConfig();
        }

        SmartAdLoader loader;
        ContentAvailableHandler available;

        // The catalogue always comes from the incoming acsConfig, not from the current config.
        final JSONArray items = (JSONArray)acsConfig
                            .getConfigForProvidersKeys("smartads")
                            .getContentValue("items");

        try{
            SmartAds smartAds = new SmartAds(DictionaryUtils.toList(items));
            loader = new SmartAdLoader(smartAds);
            available = new ContentAvailableHandler(SmartAdLoader.loaded(),false);

            // Gives the loader the flow's opening ad types or ids to load first.
            loader.makePriorityLoadingQueue(getFirstAdTypeOrId(newConfigContent));

            // combineLatest emits only after both sources have emitted. If priorityLoad emits at
            // 0.5 s, the first emission comes at 2 s; if it emits at 3 s, it comes at 3 s. The
            // fields are replaced before notifyValidation runs. Each later priorityLoad value
            // repeats the swap.
            Observable.combineLatest(Observable.timer(2, TimeUnit.SECONDS),SmartAdLoader.priorityLoad(),(aLong, aBoolean) -> aBoolean)
                    .doOnNext(aBoolean -> setSmartAds(ConfigManager.this,smartAds,aBoolean))
                    .doOnNext(aBoolean -> setLoader(ConfigManager.this,loader,aBoolean))
                    .doOnNext(aBoolean -> setAvailable(ConfigManager.this,available,aBoolean))
                    .doOnNext(aBoolean -> notifyValidation(ConfigManager.this,list,aBoolean))
                    .subscribe();
        } catch (JSONException e) {
            // A JSONException from the try block skips the swap and reports the failure through
            // errorUpdateConfig instead.
            errorUpdateConfig.onNext(Pair.create("no need to update provider["+set+"] because exception error",list));
        }
    }

    /**
     * The Boolean from the combined stream is ignored here and in the next three helpers.
     */
    static void setSmartAds(ConfigManager cm,SmartAds newSmartAds, Boolean o) throws Exception {
        cm.smartAds = newSmartAds;
    }

    static void setLoader(ConfigManager cm, SmartAdLoader newLoader, Boolean o) throws Exception {
        cm.loader = newLoader;
    }

    static void setAvailable(ConfigManager cm,ContentAvailableHandler newAvailable, Boolean o) throws Exception {
        cm.available = newAvailable;
    }

    static void notifyValidation(ConfigManager cm,List<ACSProvider> list, Boolean o) throws Exception {
        // A SingleSubject keeps only its first success; later calls leave the emitted list
        // unchanged.
        cm.responseValidation.onSuccess(list);
    }

    // Collects the types (or ids) of the flow's content items, starting after the leading
    // launch_screen/delay entries and up to the next delay, then drops the last collected entry
    private List<String> getFirstAdTypeOrId(JSONObject raw) {
        // Runs synchronously through blockingGet. For content types [launch_screen, delay, banner,
        // interstitial, delay, native], skipWhile drops the first two. takeUntil keeps banner,
        // interstitial and the delay itself, so removing the last entry leaves [banner,
        // interstitial]. A config without a flow yields an empty list.
        return Observable.just(raw).filter(o -> o.has("flow"))
                                    .map(json -> json.optJSONObject("flow"))
                                    .filter(json -> json.has("items"))
                                    .map(json -> json.optJSONArray("items"))
                                    .flatMap(RxUtils::fromJsonArray)
                                    .filter(json -> json.has("content"))
                                    .map(json -> json.optJSONObject("content"))
                                    .filter(json -> json.has("items"))
                                    .map(json -> json.optJSONArray("items"))
                                    .flatMap(RxUtils::fromJsonArray)
                                    .skipWhile(json -> json.optString("type").equals("launch_screen") || json.optString("type").equals("delay"))
                                    .takeUntil((JSONObject json) -> json.optString("type").equals("delay"))
                                    .map(json -> json.optString(json.has("type") ? "type" : "id" ))
                                    .toList()
                                    .toObservable()
                                    .doOnNext(list -> { if (!list.isEmpty()) list.remove(list.size()-1); })
                                    .map(list -> list)
                                    .singleOrError()
                                    .blockingGet();
    }

    @Override
    public Observable<String>  errorUpdateConfig() {
        // Passes only pairs whose providers include smartads or smartads_behaviour, and exposes
        // just the message.
        return errorUpdateConfig.filter(objects -> {
                    for(ACSProvider p : objects.second){
                        if(p.getKeyProvider().equals("smartads") || p.getKeyProvider().equals("smartads_behaviour")){
                            return true;
                        }
                    }
                    return false;
                }
        ).map(stringListPair -> stringListPair.first);
    }
    @Override
    public Observable<IUpdateConfig> successUpdateConfig() {
        return updateConfig;
    }

    private List<ACSProvider> getSmartAdsProviderFromOptions(JSONArray jsonArray) {
        // Turns each option at index 0 to length-1 into an ACSProvider keyed by its provider
        // string. The list is built on the calling thread.
        return Observable.range(0,jsonArray.length())
                .map(idx -> jsonArray.getJSONObject(idx))
                .filter(o -> checkSmartAdsProvider(o))
                .map(o -> new ACSProvider(o.optString("provider"),o))
                .toList()
                .blockingGet();
    }

    private static boolean checkSmartAdsProvider(JSONObject option) {
        return true;
    }
}
