/*
 * Unit checks for the SDK's JSON-backed value classes: SSAObj, the parameter classes built from a
 * JSON string, ProductParametersCollection and the Parcelable AdUnitsState. Each test builds an
 * object from a literal and asserts what its getters return, including missing keys, JSON nulls
 * and input that is not JSON.
 */
package com.ironsource.sdk.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.ironsource.sdk.controller.ProductParametersCollection;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** The JSON value classes, the parameters collection and AdUnitsState parcelling. */
@RunWith(RobolectricTestRunner.class)
public class DataClassesTest {

    @Test
    public void ssaObjReadsWritesAndConverts() throws Exception {
        // The input holds a string, a boolean, a JSON null and a nested object with an array that
        // contains an object, so this one object exercises every getter below.
        SSAObj obj = new SSAObj("{\"a\":\"x\",\"b\":true,\"n\":null,\"o\":{\"k\":[1,{\"z\":2}]}}");
        assertEquals("x", obj.getString("a"));
        assertNull(obj.getString("missing"));
        assertEquals("d", obj.getString("missing", "d"));
        assertTrue(obj.getBoolean("b"));
        // getBoolean on a non-boolean value gives false instead of throwing.
        assertFalse(obj.getBoolean("a"));
        // isNull is true both for an explicit JSON null and for a key that is absent.
        assertTrue(obj.isNull("n") && obj.isNull("missing"));
        assertNull(obj.get("missing"));
        // Putting a null string removes the key instead of storing null.
        obj.put("a", (String) null);
        assertFalse(obj.containsKey("a"));
        // toList converts recursively, turning the inner JSON object into a Map, so [1,{"z":2}]
        // equals a List of 1 and a Map.
        assertEquals(List.of(1, Map.of("z", 2)), obj.toList(obj.getJsonObject().getJSONObject("o").getJSONArray("k")));
        // Input that cannot be parsed leaves an empty object, which prints as {}.
        assertEquals("{}", new SSAObj("not json").toString());
        assertTrue(SSAObj.isEmptyObject(new JSONObject()));
        // toJSON goes the other way: a Map becomes a JSONObject and a List becomes a JSONArray,
        // nested ones included.
        JSONObject json = (JSONObject) SSAObj.toJSON(Map.of("m", Map.of("q", 1), "l", List.of("v")));
        assertEquals(1, json.getJSONObject("m").getInt("q"));
        assertEquals("v", ((JSONArray) json.get("l")).getString(0));
    }

    @Test
    public void parameterClassesPickTheirKeys() {
        assertEquals("3", new SSABCParameters("{\"connectionRetries\":\"3\"}").getConnectionRetries());
        assertNull(new SSABCParameters("{}").getConnectionRetries());
        // The start date is read from the init key. The start key holds a different value, so
        // reading it would fail the assertion.
        SSAEventCalendar calendar = new SSAEventCalendar("{\"description\":\"d\",\"init\":\"s\",\"end\":\"e\",\"start\":\"no\"}");
        assertEquals("d", calendar.getDescription());
        assertEquals("s", calendar.getStart());
        assertEquals("e", calendar.getEnd());
        SSAFile file = new SSAFile("{\"file\":\"index.html\",\"path\":\"/c\",\"lastUpdateTime\":\"9\"}");
        assertEquals("index.html", file.getFile());
        assertEquals("/c", file.getPath());
        assertEquals("9", file.getLastUpdateTime());
    }

    @Test
    public void productParametersCollectionKeepsOnePerType() {
        ProductParametersCollection collection = new ProductParametersCollection();
        // A null type and a type that was never set both give null.
        assertNull(collection.getProductParameters(null));
        assertNull(collection.getProductParameters(SSAEnums.ProductType.Interstitial));
        ProductParameters first = collection.setProductParameters(SSAEnums.ProductType.Interstitial, "p1", "s1");
        assertSame(first, collection.getProductParameters(SSAEnums.ProductType.Interstitial));
        // Setting the same type again replaces the stored entry. The object returned is the one
        // kept, holding the new params and storeData.
        ProductParameters second = collection.setProductParameters(SSAEnums.ProductType.Interstitial, "p2", "s2");
        assertSame(second, collection.getProductParameters(SSAEnums.ProductType.Interstitial));
        assertEquals("p2", second.params);
        assertEquals("s2", second.storeData);
    }

    @Test
    public void adUnitsStateSurvivesParcelling() {
        AdUnitsState state = new AdUnitsState();
        state.displayedProduct = "RewardedVideo";
        state.displayedDemandSourceName = "ds1";
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(state, 0);
        // Reading starts at the current position, which after writing is the end, so the parcel is
        // rewound to 0 first.
        parcel.setDataPosition(0);
        AdUnitsState copy = parcel.readParcelable(AdUnitsState.class.getClassLoader(), AdUnitsState.class);
        assertEquals("RewardedVideo", copy.displayedProduct);
        assertEquals("ds1", copy.displayedDemandSourceName);
    }
}
