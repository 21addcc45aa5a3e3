package com.obrinex.sadmanager.base;

import java.util.List;
import java.util.Map;

/**
 * The settings and content items of one banner space entry.
 */
public interface IBannerSpaceContent {
    Map<String, Object> settings();

    List<IContentItem> listContentItems();
}
