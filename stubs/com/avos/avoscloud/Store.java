// The in-process server of the LeanCloud stand-in: every stored object, by class and objectId,
// in memory for the life of the run. Rows hold pointers (objects with only class and id) where a
// client put an object. The seed file seed.json beside this class fills it at first use.
package com.avos.avoscloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

final class Store {

    private static Map<String, Map<String, AVObject>> classes;
    private static long lastTime;

    private Store() {
    }

    private static Map<String, AVObject> rows(String className) {
        if (classes == null) {
            classes = new HashMap<>();
            loadSeed();
        }
        return classes.computeIfAbsent(className, k -> new LinkedHashMap<>());
    }

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24);
    }

    /** Milliseconds, strictly increasing, so that creation times order rows and messages. */
    static synchronized Date now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return new Date(lastTime);
    }

    static AVException notFound() {
        return new AVException(AVException.OBJECT_NOT_FOUND, "Object not found.");
    }

    static synchronized AVObject insert(String className, String objectId, Map<String, Object> data) {
        AVObject row = AVObject.create(className);
        row.objectId = objectId == null ? newId() : objectId;
        row.createdAt = row.updatedAt = now();
        row.data.putAll(data);
        rows(className).put(row.objectId, row);
        return row;
    }

    static synchronized void save(AVObject object) throws AVException {
        Collection<String> keys = object.objectId == null ? object.data.keySet() : object.dirty;
        for (String key : keys) {
            saveNew(object.data.get(key));
        }
        AVObject row;
        if (object.objectId == null) {
            row = insert(object.className, null, new HashMap<>());
        } else {
            row = rows(object.className).get(object.objectId);
            if (row == null) {
                throw notFound();
            }
        }
        for (String key : keys) {
            Object value = object.data.get(key);
            if (value instanceof AVRelation && row.data.get(key) instanceof AVRelation) {
                AVRelation<?> merged = ((AVRelation<?>) row.data.get(key)).copy();
                merged.ids.addAll(((AVRelation<?>) value).ids);
                value = merged;
            }
            row.data.put(key, toServer(value));
        }
        if (keys.contains("password") && row.data.get("extendUserTags") instanceof List) {
            ((List<?>) row.data.get("extendUserTags")).remove("unsetPassword"); // the user has chosen one now
        }
        row.updatedAt = now();
        object.objectId = row.objectId;
        object.createdAt = row.createdAt;
        object.updatedAt = row.updatedAt;
        object.dirty.clear();
        object.data.remove("password");
        if (object.fetchWhenSave) {
            copyInto(row, object, new HashSet<>());
        }
    }

    /** Files and objects that a saved value refers to are saved first, as the SDK does. */
    private static void saveNew(Object value) throws AVException {
        if (value instanceof AVFile && ((AVFile) value).getObjectId() == null) {
            ((AVFile) value).save();
        } else if (value instanceof AVObject && ((AVObject) value).objectId == null) {
            save((AVObject) value);
        } else if (value instanceof Collection) {
            for (Object item : (Collection<?>) value) {
                saveNew(item);
            }
        }
    }

    private static Object toServer(Object value) {
        if (value instanceof AVObject) {
            AVObject object = (AVObject) value;
            return AVObject.createWithoutData(object.className, object.objectId);
        }
        if (value instanceof Object[]) {
            value = Arrays.asList((Object[]) value);
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Collection<?>) value) {
                list.add(toServer(item));
            }
            return list;
        }
        if (value instanceof AVRelation) {
            return ((AVRelation<?>) value).copy();
        }
        return value;
    }

    static synchronized void fetch(AVObject object, String includeKeys) throws AVException {
        AVObject row = rows(object.className).get(object.objectId);
        if (row == null) {
            throw notFound();
        }
        copyInto(row, object, keys(includeKeys));
    }

    static Set<String> keys(String commaSeparated) {
        return commaSeparated == null ? new HashSet<>() : new HashSet<>(Arrays.asList(commaSeparated.split(",")));
    }

    static synchronized void delete(AVObject object) {
        rows(object.className).remove(object.objectId);
    }

    static synchronized AVObject row(String className, String objectId) {
        return rows(className).get(objectId);
    }

    /** Rows of a class matching where (rows hold the server's data, passwords included). */
    static synchronized List<AVObject> rows(String className, Predicate<AVObject> where) {
        List<AVObject> found = new ArrayList<>();
        for (AVObject row : rows(className).values()) {
            if (where.test(row)) {
                found.add(row);
            }
        }
        return found;
    }

    static synchronized <T extends AVObject> List<T> find(String className, Predicate<AVObject> where,
                                                          Comparator<AVObject> order, Set<String> includes) {
        List<AVObject> found = rows(className, where);
        if (order != null) {
            found.sort(order);
        }
        List<T> copies = new ArrayList<>();
        for (AVObject row : found) {
            copies.add(copyOut(row, includes));
        }
        return copies;
    }

    /** A client copy of a row; the pointers named in includes come with their objects' data. */
    @SuppressWarnings("unchecked")
    static synchronized <T extends AVObject> T copyOut(AVObject row, Set<String> includes) {
        AVObject copy = AVObject.create(row.className);
        copyInto(row, copy, includes);
        return (T) copy;
    }

    private static void copyInto(AVObject row, AVObject object, Set<String> includes) {
        object.objectId = row.objectId;
        object.createdAt = row.createdAt;
        object.updatedAt = row.updatedAt;
        object.data.clear();
        object.dirty.clear();
        for (Map.Entry<String, Object> field : row.data.entrySet()) {
            if (!field.getKey().equals("password")) {
                // Only a top-level pointer field named exactly in includes comes with its data:
                // pointers inside lists stay bare, and a dotted path such as author.avatar equals
                // no field name, so not even author is filled; LeanCloud's include also fills
                // pointers in arrays and follows dotted paths.
                object.data.put(field.getKey(), toClient(field.getValue(), includes.contains(field.getKey())));
            }
        }
    }

    private static Object toClient(Object value, boolean include) {
        if (value instanceof AVObject) {
            AVObject pointer = (AVObject) value;
            AVObject row = include ? rows(pointer.className).get(pointer.objectId) : null;
            return row != null ? copyOut(row, new HashSet<>())
                    : AVObject.createWithoutData(pointer.className, pointer.objectId);
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(toClient(item, false));
            }
            return list;
        }
        if (value instanceof Map) {
            return new HashMap<>((Map<?, ?>) value);
        }
        if (value instanceof AVRelation) {
            return ((AVRelation<?>) value).copy();
        }
        return value;
    }

    /**
     * seed.json: {"files": {name: base64 bytes}, "classes": {className: [row, ...]}}. A row may give
     * its objectId; {"__type": "GeoPoint", "latitude", "longitude"} is a GeoPoint, and the string
     * "file:NAME" is the URL of seed file NAME.
     */
    private static void loadSeed() {
        JSONObject seed;
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            seed = JSON.parseObject(new String(in.readAllBytes(), "UTF-8"));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        Map<String, String> urls = new HashMap<>();
        for (Map.Entry<String, Object> file : seed.getJSONObject("files").entrySet()) {
            AVFile saved = new AVFile(file.getKey(), Base64.getDecoder().decode((String) file.getValue()));
            try {
                saved.save();
            } catch (AVException e) {
                throw new RuntimeException(e);
            }
            urls.put("file:" + file.getKey(), saved.getUrl());
        }
        for (Map.Entry<String, Object> table : seed.getJSONObject("classes").entrySet()) {
            for (Object item : (JSONArray) table.getValue()) {
                Map<String, Object> data = new HashMap<>();
                for (Map.Entry<String, Object> field : ((JSONObject) item).entrySet()) {
                    data.put(field.getKey(), seedValue(field.getValue(), urls));
                }
                insert(table.getKey(), (String) data.remove("objectId"), data);
            }
        }
    }

    private static Object seedValue(Object value, Map<String, String> urls) {
        if (value instanceof JSONObject && "GeoPoint".equals(((JSONObject) value).get("__type"))) {
            JSONObject point = (JSONObject) value;
            return new AVGeoPoint(point.getDoubleValue("latitude"), point.getDoubleValue("longitude"));
        }
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).doubleValue();
        }
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (Object item : (JSONArray) value) {
                list.add(seedValue(item, urls));
            }
            return list;
        }
        return value instanceof String && urls.containsKey(value) ? urls.get(value) : value;
    }
}
