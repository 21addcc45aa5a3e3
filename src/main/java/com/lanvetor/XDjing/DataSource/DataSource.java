/*
 * Keeps app-wide purchase and screen flags in one shared instance created when the class loads.
 * The constructor runs updateInApp, which sets isNoAds from isAllBuy, calls disableAds only when
 * it is true, and then fixes the effects and loop unlock flags.
 */
package com.lanvetor.XDjing.DataSource;

public class DataSource {
    public boolean isNoAds;
    public boolean isFxEqUnlock;
    public boolean isLoopLocUnloc;
    public boolean isShowingStartScreen;
    public boolean isClickRemoveAds;

    private static final DataSource ourInstance = new DataSource();

    public static DataSource getInstance() {
        return ourInstance;
    }

    public DataSource() {
        updateInApp();
        isShowingStartScreen = false;
        isClickRemoveAds = false;
    }

    /**
     * This can be called again later to recompute the flags. Whatever isAllBuy returns,
     * isFxEqUnlock always ends false and isLoopLocUnloc always ends true.
     */
    public void updateInApp() {
        this.isNoAds = this.isAllBuy();
        if (this.isNoAds) {
            disableAds();
        }
        this.isFxEqUnlock = false;
        this.isLoopLocUnloc = true;
    }

    public void disableAds() {
    }

    public boolean isAllBuy() {
        return false;
    }

    public void showAds() {
        DJManager manager = DJManager.getInstance();
        if (!this.isNoAds && !manager.isPlayersPlay()) {
            if (manager.isRecording()) {
                return;
            }
        }

    }
}
