package com.prirenia.util.information;

import static org.junit.Assert.*;

import android.content.Context;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void emptyOnlyOnceWhileNoRegionIsKnown() throws Exception {
        // a fresh process: no region and no lookup yet
        for (String name : new String[]{"region", "lookupAsked"}) {
            Field f = DeviceInfo.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, name.equals("region") ? null : false);
        }
        Context ctx = RuntimeEnvironment.getApplication();
        assertEquals("", DeviceInfo.getInfo(ctx, "", 0, 1));

        // the lookup failed ("" again): the info comes without a region, never "" in a loop
        JSONObject info = new JSONObject(DeviceInfo.getInfo(ctx, "", 0, 1));
        assertEquals("demo-app-key", info.getString("k"));
        assertEquals(DeviceInfo.getDeviceId(ctx), info.getString("id1"));
        assertFalse(info.getString("id1").isEmpty());
        assertEquals("", info.getString("r"));

        // a region found later is kept for the callers that pass ""
        assertEquals("中国-P-C-D", new JSONObject(DeviceInfo.getInfo(ctx, "中国-P-C-D", 5, 1)).getString("r"));
        assertEquals("中国-P-C-D", new JSONObject(DeviceInfo.getInfo(ctx, "", 8, 1)).getString("r"));
    }
}
