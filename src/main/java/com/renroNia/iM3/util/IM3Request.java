/*
 * Gathers parameters in insertion order and joins them into one form string, encoding each key and
 * value with Uri.encode.
 */
package com.renroNia.iM3.util;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects request parameters and gives them as a URL-encoded form string (k=v&k2=v2).
 */
public class IM3Request {

    private final Map<String, String> parameters = new LinkedHashMap<>();

    public void addParameter(String key, String value) {
        parameters.put(key, value);
    }

    public String getRequestString() {
        StringBuilder request = new StringBuilder();
        for (Map.Entry<String, String> parameter : parameters.entrySet()) {
            // The '&' goes only between pairs, so a request with no parameters gives an empty
            // string.
            if (request.length() > 0) request.append('&');
            // A null value is sent empty: {a: null, b: "x y"} gives "a=&b=x%20y".
            request.append(Uri.encode(parameter.getKey())).append('=').append(Uri.encode(parameter.getValue() == null ? "" : parameter.getValue()));
        }
        return request.toString();
    }
}
