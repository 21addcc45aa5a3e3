package com.obrinex.sadmanager.smartadsbehavior.flow;

import com.obrinex.sadmanager.base.IContentItem;
import com.obrinex.sadmanager.utils.RxUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The flow section: items[].content.items[] are its content items, in order.
 */
public class Flow {
    private final List<IContentItem> contentItems;

    public Flow(Map<String, Object> flow) {
        contentItems = RxUtils.contentItems(flow);
    }

    public List<IContentItem> getContentItems() {
        return contentItems;
    }

    /**
     * The type, or else the id, of each content item, in a new mutable list.
     */
    public Observable<List<String>> getFlowQueue() {
        return Observable.fromCallable(() -> {
            List<String> queue = new ArrayList<>();
            for (IContentItem item : contentItems) queue.add(item.type() != null ? item.type() : item.id());
            return queue;
        });
    }
}
