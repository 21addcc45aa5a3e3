/*
 * Application subclass that sets up a third-party Framework when the class is initialised, passing
 * it a JSON configuration string and the BeMetrics and GDPRManager classes. onCreate then
 * registers that library's activity and component callbacks. attachBaseContext installs MultiDex,
 * and the platform calls it before onCreate, so classes in secondary dex files can be loaded by
 * the time the callbacks are registered.
 */
package com.lanvetor.XDjing;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.obrinex.bemetrics.BeMetrics;
import com.obrinex.framework.Framework;
import com.obrinex.gdpr.GDPRManager;
import com.obrinex.rxbase.ActivityCallback;
import com.obrinex.rxbase.ComponentCallback;
import com.obrinex.rxbase.Wrapper;

public class SsdApplication extends Application {

    static String appJson="{\"orientation\":\"landscape\",\"inner_id\":\"YOUR_INNER_ID\",\"build_name\":\"1.0.3\",\"platform\":\"android\",\"gdpr_support\":\"default\",\"auth_gdpr\":false,\"company_id\":37,\"public_api_key\":\"YOUR_PUBLIC_API_KEY\",\"main_privacy_domain\":\"https://privacy0.vendor.example/api/v3/privacy/\",\"reserve_privacy_domain\":\"https://privacy1.vendor.example/api/v3/privacy/\",\"build_tech_version\":23,\"main_analytics_domain\":\"https://bh0.vendor.example/receiver/api/v2/events\",\"reserve_analytics_domain\":\"https://bh1.vendor.example/receiver/api/v2/events\",\"versions\":{\"rxbase\":\"2.6.0\",\"sadmanager\":\"5.4.3\",\"acsconfig\":\"1.2.6\",\"adfactory\":\"2.3.0\",\"crosspromovideo\":\"2.1.4\",\"crosspromofs\":\"3.0.2\",\"crosspromonative\":\"2.2.1\",\"crosspromohtml\":\"1.0.0\",\"standardbannerbase\":\"2.2.6\",\"crosspromobanner\":\"2.1.4\",\"launchscreen\":\"6.0.4\",\"internalfs\":\"1.2.0\",\"analytic-base\":\"3.4.0\",\"bemetrics\":\"3.4.0\",\"framework-full\":\"5.5.7\",\"gdpr\":\"3.1.7\",\"sadpurchase-google\":\"3.2.2\"},\"InnerID\":\"YOUR_INNER_ID\",\"project_type\":\"native\"}";


    /**
     * Assigned inside the Framework.init call below, so it holds the same array that was passed to
     * the framework.
     */
    static Class<? extends Wrapper>[] integrationClass;

    static {
        // Runs once at class initialisation, before attachBaseContext or onCreate on any instance.
        Framework.init("{\"orientation\":\"landscape\",\"inner_id\":\"YOUR_INNER_ID\",\"build_name\":\"1.0.3\",\"platform\":\"android\",\"gdpr_support\":\"default\",\"auth_gdpr\":false,\"company_id\":37,\"public_api_key\":\"YOUR_PUBLIC_API_KEY\",\"main_privacy_domain\":\"https://privacy0.vendor.example/api/v3/privacy/\",\"reserve_privacy_domain\":\"https://privacy1.vendor.example/api/v3/privacy/\",\"build_tech_version\":23,\"main_analytics_domain\":\"https://bh0.vendor.example/receiver/api/v2/events\",\"reserve_analytics_domain\":\"https://bh1.vendor.example/receiver/api/v2/events\",\"versions\":{\"rxbase\":\"2.6.0\",\"sadmanager\":\"5.4.3\",\"acsconfig\":\"1.2.6\",\"adfactory\":\"2.3.0\",\"crosspromovideo\":\"2.1.4\",\"crosspromofs\":\"3.0.2\",\"crosspromonative\":\"2.2.1\",\"crosspromohtml\":\"1.0.0\",\"standardbannerbase\":\"2.2.6\",\"crosspromobanner\":\"2.1.4\",\"launchscreen\":\"6.0.4\",\"internalfs\":\"1.2.0\",\"analytic-base\":\"3.4.0\",\"bemetrics\":\"3.4.0\",\"framework-full\":\"5.5.7\",\"gdpr\":\"3.1.7\",\"sadpurchase-google\":\"3.2.2\"},\"InnerID\":\"YOUR_INNER_ID\",\"project_type\":\"native\"}",
                integrationClass = new Class[]{BeMetrics.class, GDPRManager.class});
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // ActivityCallback receives lifecycle events for every activity in the process, and
        // ComponentCallback receives configuration-change and low-memory notices.
        registerActivityLifecycleCallbacks(new ActivityCallback());
        registerComponentCallbacks(new ComponentCallback());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext is the earliest instance hook, and code outside the main dex can only
        // be reached after this call.
        MultiDex.install(this);
    }

}
