/*
 * Wraps a JSONObject built from a string and offers lenient accessors that return null, false or a
 * default instead of throwing. When the string constructor fails to parse, it keeps an empty
 * object, so subclasses can check keys with containsKey and read them with getString without
 * handling errors. unwrap, toMap and toList turn JSON trees into plain Java maps, lists and
 * values, while the static toJSON goes the other way.
 */
package com.ironsource.sdk.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SSAObj {
    private JSONObject json;

    public SSAObj(){
        json = new JSONObject();
    }

    public SSAObj(String jsonStr) {
        initJson(jsonStr);
    }

    /**
     * JSONObject.NULL becomes Java null, nested objects and arrays recurse, and strings, numbers
     * and booleans pass through unchanged; for {"a":[1,{"b":null}]}, toMap yields a -> [1,
     * {b=null}].
     */
    private Object unwrap(Object json) throws JSONException {
        if (json == JSONObject.NULL) {
            return null;
        } else if (json instanceof JSONObject) {
            return toMap((JSONObject) json);
        } else if (json instanceof JSONArray) {
            return toList((JSONArray) json);
        }
        return json;
    }

    private Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();

        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, unwrap(object.get(key)));
        }

        return map;
    }

    /**
     * Any exception during parsing replaces the input with an empty object, so json is always set
     * after this call.
     */
    private void initJson(String jsonStr) {
        try {
            json = new JSONObject(jsonStr);
        }
        catch(Exception e) {
            //TODO : log
            json = new JSONObject();
        }
    }


    /**
     * Relies on names() returning null when the object has no keys.
     */
    public static boolean isEmptyObject(JSONObject jsonObject) {
        return jsonObject.names() == null;
    }

    public List toList(JSONArray array) throws JSONException {
        List list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            list.add(unwrap(array.get(i)));
        }
        return list;
    }

    /**
     * A Map becomes a JSONObject, with each key turned into a string and each value converted
     * recursively, and entries with a null key are dropped. Iterable elements go into the
     * JSONArray as they are, with no recursion, and any other value is returned unchanged.
     */
    public static Object toJSON(Object object) throws JSONException {
        if (object instanceof Map) {
            JSONObject json = new JSONObject();
            Map map = (Map) object;
            for (Object key : map.keySet()) {
                if (key != null) {
                    json.put(key.toString(), toJSON(map.get(key)));
                }
            }
            return json;
        } else if (object instanceof Iterable) {
            JSONArray json = new JSONArray();
            for (Object value : ((Iterable)object)) {
                json.put(value);
            }
            return json;
        } else {
            return object;
        }
    }

    public boolean containsKey(String key) {
        return getJsonObject().has(key);
    }

    /**
     * Returns null for a missing key, because the JSONException from get is swallowed.
     */
    public Object get(String key) {
        Object value = null;
        try {
            value = getJsonObject().get(key);
        }
        catch(JSONException jsonException) {
            //TODO: log
        }

        return value;
    }

    /**
     * Gives false both for a missing key and for a value that cannot be read as a boolean, so
     * callers cannot tell those cases from a real false.
     */
    public boolean getBoolean(String key) {
        boolean value = false;
        try {
            value = json.getBoolean(key);
        }
        catch(JSONException jsonException) {
            //TODO: log
        }

        return value;
    }

    public JSONObject getJsonObject() {
        return json;
    }

    /**
     * Returns null for a missing key, because this overload applies no default.
     */
    public String getString(String key) {
        String value = null;
        try {
            value = json.getString(key);
        }
        catch(JSONException jsonException) {
            //TODO: log
        }

        return value;
    }

    /**
     * optString does not throw and returns defValue when the key is absent.
     */
    public String getString(String key, String defValue) {
        return json.optString(key, defValue);
    }

    public boolean isNull(String key) { return  getJsonObject().isNull(key); }

    /**
     * Errors from put are swallowed, so a failed write leaves the object unchanged without any
     * signal.
     */
    public void put(String key, String value) {
        try {
            json.put(key, value);
        }
        catch(Exception e) {
            //TODO : log
        }
    }

    public void put(String key, JSONObject value) {
        try {
            json.put(key, value);
        }
        catch(Exception e) {
            //TODO : log
        }
    }

    @Override
    public String toString() {
        return json == null ? "" : json.toString();
    }
}
