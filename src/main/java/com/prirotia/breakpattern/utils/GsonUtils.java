/*
 * Wraps Gson to turn JSON text into objects or lists, and objects back into JSON, building a new
 * Gson for every call. The reading methods catch any failure, print it and return null.
 */
package com.prirotia.breakpattern.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class GsonUtils {

    //json转bean
    public static <T> T json2bean(String jsonString, Class<T> cls) {
        Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
        T t;
        try {
            // trim removes surrounding whitespace first; a null jsonString throws inside the try
            // and so also yields null.
            t = gson.fromJson(jsonString.trim(), cls);
        } catch (Exception e) {
            e.printStackTrace();
            t = null;
        }
        return t;
    }



    //bean转json
    public static String bean2json(Object jsonBean) {
        Gson gson = new Gson();
        return gson.toJson(jsonBean);
    }

    //bean转json（格式化输出，不转义HTML字符）
    public static String bean2Htmljson(Object jsonBean) {
        Gson jsonBuilder = new GsonBuilder()
                .setPrettyPrinting()
                .disableHtmlEscaping()
                .create();

        return jsonBuilder.toJson(jsonBean);
    }

    //json转list
    public static <T> List<T> json2List(String json, Class<T> cls) {
        Gson gson = new Gson();
        List<T> list = new ArrayList<>();

        try {
            JsonParser parser = new JsonParser();
            // The top level must be a JSON array; an object or invalid text makes the whole result
            // null, while an empty array gives an empty list.
            JsonElement element = parser.parse(json).getAsJsonArray();
            for (JsonElement e : element.getAsJsonArray()) {
                T t = gson.fromJson(e, cls);
                list.add(t);
            }
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }




}
