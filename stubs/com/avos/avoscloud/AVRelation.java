// Stand-in for the LeanCloud SDK's AVRelation: the objectIds of the related objects. Saving an
// object that holds a relation adds its ids to the stored relation (nothing is ever removed).
package com.avos.avoscloud;

import java.util.LinkedHashSet;
import java.util.Set;

public class AVRelation<T extends AVObject> {

    String targetClass;
    final Set<String> ids = new LinkedHashSet<>();

    public void add(T object) {
        targetClass = object.className;
        ids.add(object.objectId);
    }

    /** The related objects. */
    public AVQuery<T> getQuery() {
        AVQuery<T> query = new AVQuery<>(targetClass);
        query.conditions.add(row -> ids.contains(row.objectId));
        return query;
    }

    AVRelation<T> copy() {
        AVRelation<T> copy = new AVRelation<>();
        copy.targetClass = targetClass;
        copy.ids.addAll(ids);
        return copy;
    }
}
