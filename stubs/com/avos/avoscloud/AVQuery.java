// Stand-in for the LeanCloud SDK's AVQuery: evaluates the conditions the app uses on the stored
// objects of one class. Rule of the stand-in: whereEqualTo compares a pointer field by objectId,
// so an AVObject or a plain objectId string both match it. Cache policies are accepted; every
// query reads the store.
package com.avos.avoscloud;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

public class AVQuery<T extends AVObject> {

    public enum CachePolicy {
        IGNORE_CACHE, CACHE_ONLY, NETWORK_ONLY, CACHE_ELSE_NETWORK, NETWORK_ELSE_CACHE, CACHE_THEN_NETWORK
    }

    final String className;
    final List<Predicate<AVObject>> conditions = new ArrayList<>();
    private Comparator<AVObject> order;
    private final Set<String> includes = new HashSet<>();

    public AVQuery(String className) {
        this.className = className;
    }

    public static <T extends AVObject> AVQuery<T> getQuery(String className) {
        return new AVQuery<>(className);
    }

    public static <T extends AVObject> AVQuery<T> getQuery(Class<T> clazz) {
        try {
            return new AVQuery<>(AVObject.createWithoutData(clazz, null).className);
        } catch (AVException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Objects that match any of the queries (all of one class). */
    public static <T extends AVObject> AVQuery<T> or(List<AVQuery<T>> queries) {
        AVQuery<T> query = new AVQuery<>(queries.get(0).className);
        query.conditions.add(row -> queries.stream().anyMatch(q -> q.matches(row)));
        return query;
    }

    private boolean matches(AVObject row) {
        return conditions.stream().allMatch(c -> c.test(row));
    }

    private static Object value(AVObject row, String key) {
        Object value = key.equals("objectId") ? row.objectId : row.data.get(key);
        return value instanceof AVObject ? ((AVObject) value).objectId : value;
    }

    public AVQuery<T> whereEqualTo(String key, Object value) {
        Object wanted = value instanceof AVObject ? ((AVObject) value).objectId : value;
        conditions.add(row -> {
            Object stored = value(row, key);
            if (stored instanceof Number && wanted instanceof Number) {
                return ((Number) stored).doubleValue() == ((Number) wanted).doubleValue();
            }
            // A list field matches here only a whole equal list; in LeanCloud, whereEqualTo on an
            // array field matches any object whose array contains the value.
            return Objects.equals(stored, wanted);
        });
        return this;
    }

    public AVQuery<T> whereContains(String key, String substring) {
        conditions.add(row -> {
            Object stored = value(row, key);
            return stored instanceof String && ((String) stored).contains(substring);
        });
        return this;
    }

    /** Numbers compare by value; objects without the field come last. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public AVQuery<T> orderByDescending(String key) {
        Comparator<Object> byValue = (a, b) -> a instanceof Number && b instanceof Number
                ? Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue())
                : ((Comparable) a).compareTo(b);
        order = Comparator.comparing(row -> value(row, key), Comparator.nullsLast(byValue.reversed()));
        return this;
    }

    public AVQuery<T> include(String key) {
        includes.add(key);
        return this;
    }

    public AVQuery<T> setCachePolicy(CachePolicy policy) {
        return this;
    }

    public List<T> find() throws AVException {
        // Every matching row comes back; a LeanCloud query returns at most 100 results unless a
        // limit is set.
        return Store.find(className, this::matches, order, includes);
    }

    public T get(String objectId) throws AVException {
        AVObject row = Store.row(className, objectId);
        if (row == null) {
            throw Store.notFound();
        }
        return Store.copyOut(row, includes);
    }

    public void findInBackground(FindCallback<T> callback) {
        Tasks.inBackground(this::find, callback::done);
    }

    public void getInBackground(String objectId, GetCallback<T> callback) {
        Tasks.inBackground(() -> get(objectId), callback::done);
    }
}
