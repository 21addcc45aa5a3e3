/*
 * Reads the banner_space map into a list of banner space contents, one for each map entry under
 * "items". Each entry keeps its "settings" map and the content items that RxUtils.contentItems
 * finds when it is given a wrapper that holds only that entry. getAllItems flattens all of them
 * into labels lazily.
 */
package com.obrinex.sadmanager.smartadsbehavior.bannerSpace;

import com.obrinex.sadmanager.base.IBannerSpaceContent;
import com.obrinex.sadmanager.base.IContentItem;
import com.obrinex.sadmanager.utils.RxUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The banner_space section: each of its items has "settings" and content.items[].
 */
public class BannerSpace {
    private final List<IBannerSpaceContent> contents = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public BannerSpace(Map<String, Object> bannerSpace) {
        Object items = bannerSpace.get("items");
        // With no "items" list the contents stay empty, and construction does not fail.
        if (!(items instanceof List)) return;
        for (Object item : (List<Object>) items) {
            // Entries that are not maps are skipped, so an index in contents can differ from the
            // index in the source list.
            if (!(item instanceof Map)) continue;
            Map<String, Object> space = (Map<String, Object>) item;
            Object settings = space.get("settings");
            // A missing or non-map "settings" becomes a new empty map, so settings() never returns
            // null.
            Map<String, Object> settingsMap = settings instanceof Map ? (Map<String, Object>) settings : new HashMap<>();
            // The entry is wrapped as {"items": [entry]} so that the same parser that reads a
            // whole flow section reads just this one space.
            List<IContentItem> spaceItems = RxUtils.contentItems(Collections.singletonMap("items", Collections.singletonList(space)));
            contents.add(new IBannerSpaceContent() {
                @Override
                public Map<String, Object> settings() {
                    return settingsMap;
                }

                @Override
                public List<IContentItem> listContentItems() {
                    return spaceItems;
                }
            });
        }
    }

    public List<IBannerSpaceContent> getContents() {
        return contents;
    }

    /**
     * The type, or else the id, of every content item of every banner space, in a new mutable list.
     */
    public Observable<List<String>> getAllItems() {
        // fromCallable waits until subscription to walk the items, so it uses each item's type as
        // it is then. For an item of type "video" and an untyped item with id "promo1", it gives
        // ["video", "promo1"].
        return Observable.fromCallable(() -> {
            List<String> all = new ArrayList<>();
            for (IBannerSpaceContent content : contents)
                for (IContentItem item : content.listContentItems()) all.add(item.type() != null ? item.type() : item.id());
            return all;
        });
    }
}
