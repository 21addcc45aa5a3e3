/*
 * Shows a native cross-promo banner inside a given container and closes it again on the right
 * event. The constructor checks its inputs, closes any banner already in the container, attaches
 * the new one, publishes "item_shown" and wires the close button. It then starts a stopper that
 * waits on the Rx event bus. Both the stopper and container clean-up go through closeBanner.
 * closeBanner publishes "item_closed", which also ends the stopper of the banner it closes.
 */
package com.obrinex.crosspromonative;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;

import com.obrinex.crosspromonative.options.NativeOptionsCluster;
import com.obrinex.rxbase.Rx;
import com.obrinex.rxbase.Wrapper;
import com.obrinex.utils.Logger;
import com.obrinex.utils.Views;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Map;

public class NativeShow {
  private static final String TAG = "eco-native-presenter";

  /**
   * All the work happens in the constructor, so creating the object is what shows the banner.
   */
  public NativeShow(String bannerId, String eventName, Activity appActivity, SubstrateLayout contentView,
                    ViewGroup viewController) {
    // On a context mismatch the constructor logs and returns before anything is attached,
    // published or subscribed.
    if (!appActivity.equals(viewController.getContext())) {
      Logger.e(TAG, "View Controller context is not a context of the current activity");
      return;
    }

    if (!(contentView instanceof SubstrateLayout)) {
      Logger.e(TAG, "Content View is not valid");
      return;
    }

    // A banner closed here publishes "item_closed" with its own banner id, so its stopper
    // completes through takeUntil rather than closing it a second time.
    closeChildrenOfViewController(viewController, eventName);
    // Detaching first matters because ViewGroup.addView throws when the view still has a parent.
    Views.removeFromParent(contentView);
    viewController.addView(contentView);
    contentView.getBanner().setBackgroundColor(Color.TRANSPARENT);

    Rx.publish("item_shown",
        TAG,
        "banner_id", contentView.getBannerId(),
        "event_name", eventName,
        "type", "native",
        "ad_kind", "context",
        "analytic_data", contentView.getAnalyticData()
    );

    contentView.itemShown(TAG);

    final NativeOptionsCluster options = contentView.getOptions();
    Map<String, String> analyticData = contentView.getAnalyticData();

    // The listener only publishes "cross_clicked" and does not remove the banner itself.
    contentView.getCross().setOnClickListener(view -> Rx.publish("cross_clicked",
        TAG,
        "banner_id", options.getNativeAdOptions().getBannerId(),
        "type", options.getNativeAdOptions().getType(),
        "ad_kind", "native",
        "event_name", eventName,
        "analytic_data", analyticData
    ));
    contentView.startCrossTimer();

    stopper(contentView, eventName, bannerId);
  }

  // Closes the banner on the first dismiss or failure event that concerns it.
  private void stopper(SubstrateLayout contentView, String eventName, String bannerId) {

    // A dismiss without "event_name" matches every waiting native banner, whatever its event. A
    // failure is matched against the constructor's bannerId, not contentView.getBannerId(). Any
    // "type" lookup returning null throws, which reaches the error callback.
    Observable.mergeArray(
        Rx.subscribe("item_dismiss")
            .filter(map -> map.get("type").equals("native"))
            .filter(map -> map.containsKey("event_name"))
            .filter(map -> map.get("event_name").equals(eventName))
            .doOnNext(map -> Logger.d(TAG, "item closed by event")),

        Rx.subscribe("item_dismiss")
            .filter(map -> map.get("type").equals("native"))
            .filter(map -> !map.containsKey("event_name"))
            .doOnNext(map -> Logger.d(TAG, "item closed by event")),

        Rx.subscribe("item_failed")
            .filter(map -> map.get("type").equals("native"))
            .filter(map -> map.get("banner_id").equals(bannerId))
            .doOnNext(map -> Logger.d(TAG, "item closed by error"))

    )
        .take(1)
        // A banner closed by another one shown in its container stops waiting here.
        .takeUntil(Rx.subscribe("item_closed").filter(map -> contentView.getBannerId().equals(map.get("banner_id"))))
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext(map -> closeBanner(contentView, eventName))
        .subscribe(
            map -> Logger.d(TAG, "stopper task has been completed"),
            e -> Wrapper.ecoErrorSend(TAG, e)
        );
  }

  private void closeChildrenOfViewController(ViewGroup viewController, String eventName) {
    // Iterate backwards: closing a banner removes it from the view controller.
    for (int i = viewController.getChildCount() - 1; i >= 0; i--) {
      if (viewController.getChildAt(i) instanceof SubstrateLayout) {
        closeBanner((SubstrateLayout) viewController.getChildAt(i), eventName);
      }
    }
  }

  private void closeBanner(SubstrateLayout contentView, String eventName) {
    // Publishing before removal keeps the banner's id and analytic data available to listeners
    // while it is still attached.
    Rx.publish("item_closed",
        TAG,
        "banner_id", contentView.getBannerId(),
        "event_name", eventName,
        "type", "native",
        "ad_kind", "context",
        "analytic_data", contentView.getAnalyticData());
    Views.removeFromParent(contentView);
    contentView.itemClosed(TAG);
  }
}
