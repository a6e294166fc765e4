// Stand-in for the Pangle ad SDK com.bytedance.sdk.openadsdk (not served by any registry):
// no ads are served here.
package com.bytedance.sdk.openadsdk;

/**
 * An ad request. The builder accepts its settings; with no ads served, none has an effect.
 */
public final class AdSlot {
    private AdSlot() {
    }

    public static class Builder {
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setDownloadType(int downloadType) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            return this;
        }

        public Builder setImageAcceptedSize(int widthPx, int heightPx) {
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
