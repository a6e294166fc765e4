// Stand-in for the Pangle ad SDK com.bytedance.sdk.openadsdk (not served by any registry):
// no ads are served here.
package com.bytedance.sdk.openadsdk;

/**
 * The personalisation notice of a dislike info; the app only keeps it.
 */
public interface PersonalizationPrompt {
}
