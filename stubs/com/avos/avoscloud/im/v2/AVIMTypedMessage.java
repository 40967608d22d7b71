// Stand-in for the LeanCloud SDK's AVIMTypedMessage: a message whose content is JSON made of
// _lctype (from the class's @AVIMMessageType) and the class's @AVIMMessageField fields.
package com.avos.avoscloud.im.v2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AVIMTypedMessage extends AVIMMessage {

    public int getMessageType() {
        AVIMMessageType type = getClass().getAnnotation(AVIMMessageType.class);
        return type == null ? 0 : type.type();
    }

    @Override
    public String getContent() {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("_lctype", getMessageType());
        try {
            for (Field field : messageFields()) {
                if (field.get(this) != null) {
                    json.put(field.getAnnotation(AVIMMessageField.class).name(), field.get(this));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return JSON.toJSONString(json);
    }

    @Override
    public void setContent(String content) {
        JSONObject json = JSON.parseObject(content);
        try {
            for (Field field : messageFields()) {
                String name = field.getAnnotation(AVIMMessageField.class).name();
                if (json.containsKey(name)) {
                    field.set(this, json.getObject(name, field.getGenericType()));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private List<Field> messageFields() {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = getClass(); c != AVIMMessage.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(AVIMMessageField.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}
