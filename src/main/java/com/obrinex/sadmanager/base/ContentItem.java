/*
 * A content item built from a config map: id and type come from its "id" and "type" entries, and a
 * copy of the whole map becomes the arguments. Of the three, only type can be changed later.
 */
package com.obrinex.sadmanager.base;

import java.util.HashMap;
import java.util.Map;

/**
 * A content item read from the config: its "id", its "type" and all its entries as arguments.
 */
public class ContentItem implements IContentItem {
    private final String id;
    private String type;
    private final Map<String, Object> arguments;

    public ContentItem(Map<String, Object> item) {
        // A non-String "id" or "type" throws ClassCastException, and a missing entry gives null.
        // The HashMap copy is shallow, so nested maps or lists stay shared with the source.
        this((String) item.get("id"), (String) item.get("type"), new HashMap<>(item));
    }

    private ContentItem(String id, String type, Map<String, Object> arguments) {
        this.id = id;
        this.type = type;
        this.arguments = arguments;
    }

    @Override
    public String id() {
        return id;
    }

    @Override
    public String type() {
        return type;
    }

    @Override
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public Map<String, Object> arguments() {
        return arguments;
    }

    @Override
    public IContentItem cloneWithNewId(String id) {
        // Also a shallow copy: nested values stay shared between the clone and this item.
        return new ContentItem(id, type, new HashMap<>(arguments));
    }

    @Override
    public String toString() {
        return "ContentItem{" + id + "," + type + "}";
    }
}
