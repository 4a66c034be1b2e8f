/*
 * Stand-in for Tencent YSDK's ImmersiveIconApi (the sign-in / host service entry that opens a
 * feature such as "bbs" or "vplayer"). The real SDK is not served by any registry; this one only
 * records the features asked for, in order.
 */
package com.tencent.ysdk.module.immersiveicon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImmersiveIconApi {
    private static final ImmersiveIconApi INSTANCE = new ImmersiveIconApi();

    private final List<String> features = Collections.synchronizedList(new ArrayList<String>());

    public static ImmersiveIconApi getInstance() {
        return INSTANCE;
    }

    public void performFeature(String feature) {
        features.add(feature);
    }

    /** The features asked for so far, oldest first. */
    public List<String> getPerformedFeatures() {
        synchronized (features) {
            return new ArrayList<String>(features);
        }
    }
}
