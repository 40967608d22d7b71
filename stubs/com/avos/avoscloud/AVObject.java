// Stand-in for the LeanCloud SDK's AVObject: a client copy of one stored object. save() sends the
// changed fields to the in-process store (Store), fetch() reads them back.
package com.avos.avoscloud;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AVObject {

    String className;
    String objectId;
    Date createdAt;
    Date updatedAt;
    final Map<String, Object> data = new HashMap<>();
    /** Keys put since the last save or fetch: only these are sent on the next save. */
    final Set<String> dirty = new HashSet<>();
    boolean fetchWhenSave;

    public AVObject(String className) {
        this.className = className;
    }

    /** An object of the class the SDK uses for that class name. */
    static AVObject create(String className) {
        switch (className) {
            case "_User":
                return new AVUser();
            case "_Installation":
                return new AVInstallation();
            default:
                return new AVObject(className);
        }
    }

    public static AVObject createWithoutData(String className, String objectId) {
        AVObject object = create(className);
        object.objectId = objectId;
        return object;
    }

    public static <T extends AVObject> T createWithoutData(Class<T> clazz, String objectId) throws AVException {
        try {
            T object = clazz.getDeclaredConstructor().newInstance();
            object.objectId = objectId;
            return object;
        } catch (ReflectiveOperationException e) {
            throw new AVException(AVException.OTHER_CAUSE, e.toString());
        }
    }

    public String getClassName() {
        return className;
    }

    public String getObjectId() {
        return objectId;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void put(String key, Object value) {
        data.put(key, value);
        dirty.add(key);
    }

    public Object get(String key) {
        return data.get(key);
    }

    public boolean containsKey(String key) {
        return data.containsKey(key);
    }

    public Set<String> keySet() {
        return data.keySet();
    }

    /** A pointer field reads as its objectId (BlockedList.blockedUser is read this way). */
    public String getString(String key) {
        Object value = data.get(key);
        if (value instanceof AVObject) {
            return ((AVObject) value).objectId;
        }
        return value instanceof String ? (String) value : null;
    }

    public int getInt(String key) {
        Object value = data.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public long getLong(String key) {
        Object value = data.get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(data.get(key));
    }

    public List getList(String key) {
        Object value = data.get(key);
        return value instanceof List ? (List) value : null;
    }

    @SuppressWarnings("unchecked")
    public <T extends AVObject> T getAVObject(String key) {
        Object value = data.get(key);
        return value instanceof AVObject ? (T) value : null;
    }

    @SuppressWarnings("unchecked")
    public <T extends AVFile> T getAVFile(String key) {
        Object value = data.get(key);
        return value instanceof AVFile ? (T) value : null;
    }

    public AVGeoPoint getAVGeoPoint(String key) {
        Object value = data.get(key);
        return value instanceof AVGeoPoint ? (AVGeoPoint) value : null;
    }

    @SuppressWarnings("unchecked")
    public <T extends AVObject> AVRelation<T> getRelation(String key) {
        Object value = data.get(key);
        // When the field holds no relation, the new AVRelation is neither put into data nor marked
        // dirty, and an existing one is not marked dirty either, so on an already saved object
        // add() followed by save() stores nothing unless the relation is put back with put(); in
        // the LeanCloud SDK the relation is bound to this object and key, and add() followed by
        // save() stores the change.
        return value instanceof AVRelation ? (AVRelation<T>) value : new AVRelation<T>();
    }

    public void setFetchWhenSave(boolean fetchWhenSave) {
        this.fetchWhenSave = fetchWhenSave;
    }

    public void save() throws AVException {
        Store.save(this);
    }

    public void saveInBackground() {
        saveInBackground(null);
    }

    public void saveInBackground(SaveCallback callback) {
        Tasks.<Void>inBackground(() -> {
            save();
            return null;
        }, callback == null ? null : (result, e) -> callback.done(e));
    }

    public AVObject fetch() throws AVException {
        Store.fetch(this, null);
        return this;
    }

    public <T extends AVObject> void fetchInBackground(GetCallback<T> callback) {
        fetchInBackground(null, callback);
    }

    /** includeKeys: comma-separated pointer fields whose objects come back with their data. */
    @SuppressWarnings("unchecked")
    public <T extends AVObject> void fetchInBackground(String includeKeys, GetCallback<T> callback) {
        Tasks.inBackground(() -> {
            Store.fetch(this, includeKeys);
            return (T) this;
        }, callback == null ? null : callback::done);
    }

    public void delete() throws AVException {
        Store.delete(this);
    }

    public void deleteInBackground() {
        deleteInBackground(null);
    }

    public void deleteInBackground(DeleteCallback callback) {
        Tasks.<Void>inBackground(() -> {
            delete();
            return null;
        }, callback == null ? null : (result, e) -> callback.done(e));
    }
}
