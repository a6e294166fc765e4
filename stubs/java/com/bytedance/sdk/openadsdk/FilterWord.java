// Stand-in for the Pangle ad SDK com.bytedance.sdk.openadsdk (not served by any registry):
// no ads are served here.
package com.bytedance.sdk.openadsdk;

import java.util.List;

/**
 * One dislike reason, possibly with second-level options.
 */
public interface FilterWord {
    String getName();

    boolean hasSecondOptions();

    List<FilterWord> getOptions();
}
