/*
 * Builds an entity from a JSON object by reflection: each public one-argument method whose name
 * starts with set is matched to a key, and only boolean and String parameters are filled from the
 * JSON.
 */
package com.dortefen.weiyingxiao.utils;

import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * JSON 转换工具：按 setter 把 JSON 对象的字段填入实体
 */
public class JSONUtil {

    /**
     * 每个 key 找同名的 setXxx 方法，按参数类型（boolean 或 String）取值；没有 setter 的 key 被忽略
     */
    public static <T> T parseObject(JSONObject json, Class<T> clazz) throws Exception {
        // clazz needs an accessible no-arg constructor, and any failure there or in a setter goes
        // to the caller as the thrown Exception.
        T bean = clazz.newInstance();
        for (Method method : clazz.getMethods()) {
            String name = method.getName();
            if (!name.startsWith("set") || name.length() < 4 || method.getParameterTypes().length != 1) {
                continue;
            }
            // The key is the setter name without set, with its first letter lowered: setNickName
            // reads nickName, and setUrl reads url.
            String key = Character.toLowerCase(name.charAt(3)) + name.substring(4);
            if (!json.has(key)) {
                continue;
            }
            Class<?> type = method.getParameterTypes()[0];
            // Parameters of any other type are skipped and keep whatever the no-arg constructor
            // gave them; getBoolean throws when the value cannot be read as a boolean.
            if (type == boolean.class || type == Boolean.class) {
                method.invoke(bean, json.getBoolean(key));
            } else if (type == String.class) {
                method.invoke(bean, json.getString(key));
            }
        }
        return bean;
    }
}
