package com.obrinex.sadmanager.base;

import java.util.Map;

/**
 * One item of the flow or of a banner space.
 */
public interface IContentItem {
    String id();

    String type();

    void setType(String type);

    /**
     * The item's own mutable arguments.
     */
    Map<String, Object> arguments();

    /**
     * A copy under another id, with a copy of the arguments.
     */
    IContentItem cloneWithNewId(String id);
}
