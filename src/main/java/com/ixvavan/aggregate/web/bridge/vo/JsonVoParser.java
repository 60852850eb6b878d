/*
 * Static helpers that turn a JSON string into a typed object, a list or a string-keyed map with
 * Gson, building a new Gson for each call. Only getJsonObject catches exceptions, returning null
 * on any failure; the other methods let Gson's exceptions reach the caller.
 */
package com.ixvavan.aggregate.web.bridge.vo;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsonVoParser {
    /**
     * Any parse or mapping exception is printed and turned into a null return, so callers must
     * check the result before using it.
     */
    public static <T> T getJsonObject(String jsonString, Class<T> cls) {
        T vo = null;
        try {
            Gson gson = new Gson();
            vo = gson.fromJson(jsonString, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vo;
    }

    public static <T> List<T> getArrayObject(String jsonString) {
        Type type = new TypeToken<ArrayList<T>>() {
        }.getType();
        Gson gson = new Gson();
        return gson.fromJson(jsonString, type);
    }

    public static <T> ArrayList<T> getArrayList(String jsonString, Class<T> cls) {
        // Parsing first into raw JsonElement items and then converting each one with the supplied
        // Class gives every element the concrete type cls.
        Type type = new TypeToken<ArrayList<JsonElement>>() {
        }.getType();
        Gson gson = new Gson();
        ArrayList<JsonElement> list = gson.fromJson(jsonString, type);
        ArrayList<T> arrayList = new ArrayList<T>();
        for (JsonElement jsonElement : list) {
            T vo = new Gson().fromJson(jsonElement, cls);
            arrayList.add(vo);
        }
        return arrayList;
    }

    /**
     * Gson reads number and boolean values as their text, so {"a":1} yields "a" mapped to "1"; a
     * nested object or array as a value makes Gson throw.
     */
    public static Map<String, String> getMapObject(String jsonString) {
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        Gson gson = new Gson();
        return gson.fromJson(jsonString, type);
    }

    /**
     * Values take Gson's default mapping: numbers become Double, objects become maps and arrays
     * become lists, so {"n":1} yields "n" mapped to 1.0.
     */
    public static HashMap<String, Object> getHashMapObject(String jsonString) {
        Type type = new TypeToken<HashMap<String, Object>>() {
        }.getType();
        Gson gson = new Gson();
        return gson.fromJson(jsonString, type);
    }
}
