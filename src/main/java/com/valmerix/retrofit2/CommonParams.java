/*
 * Collects form fields through a Builder and hands the finished map to the ApiInterface calls as
 * their field map.
 */
package com.valmerix.retrofit2;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The form fields of one request, in the order they were added.
 */
public class CommonParams {

    private final Map<String, String> map;

    private CommonParams(Map<String, String> map) {
        this.map = map;
    }

    public Map<String, String> getMap() {
        return map;
    }

    @Override
    public String toString() {
        return map.toString();
    }

    public static class Builder {

        private final Map<String, String> map = new LinkedHashMap<>();

        public Builder add(String key, Object value) {
            // String.valueOf makes every value text, so 7 is sent as 7 and a null value as the
            // word null. Re-adding a key replaces its value but keeps its first position.
            map.put(key, String.valueOf(value));
            return this;
        }

        public CommonParams build() {
            return new CommonParams(map);
        }
    }
}
