// Stand-in for MoPub's FacebookAdRenderer: holds nothing and renders nothing (no native ad ever loads).
package com.mopub.nativeads;

public class FacebookAdRenderer {
    public FacebookAdRenderer(FacebookViewBinder viewBinder) {
    }

    public static class FacebookViewBinder {
        public static class Builder {
            public Builder(int layoutId) {
            }

            /**
             * The setters here keep no id, whereas the library's builder records each one for
             * rendering.
             */
            public Builder titleId(int id) {
                return this;
            }

            public Builder textId(int id) {
                return this;
            }

            public Builder mediaViewId(int id) {
                return this;
            }

            public Builder adIconViewId(int id) {
                return this;
            }

            public Builder callToActionId(int id) {
                return this;
            }

            public Builder adChoicesRelativeLayoutId(int id) {
                return this;
            }

            public FacebookViewBinder build() {
                return new FacebookViewBinder();
            }
        }
    }
}
