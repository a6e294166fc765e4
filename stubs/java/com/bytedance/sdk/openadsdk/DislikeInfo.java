// Stand-in for the Pangle ad SDK com.bytedance.sdk.openadsdk (not served by any registry):
// no ads are served here.
package com.bytedance.sdk.openadsdk;

import java.util.List;

/**
 * The reasons an ad offers for disliking it.
 */
public interface DislikeInfo {
    List<FilterWord> getFilterWords();

    PersonalizationPrompt getPersonalizationPrompt();
}
