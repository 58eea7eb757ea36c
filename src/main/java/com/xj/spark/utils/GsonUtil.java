/*
 * Parses a JSON array into a typed list with Gson.
 */
package com.xj.spark.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class GsonUtil {
    public static <T> List<T> jsonToBeanList(String json, Class<T> clazz) {
        // Building List<clazz> at runtime keeps the elements typed despite generic erasure.
        return new Gson().fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }
}
