// Stand-in for MoPub's GooglePlayServicesViewBinder: a layout/view-id binding built by its Builder; nothing reads it back.
package com.mopub.nativeads;

public class GooglePlayServicesViewBinder {
    public static class Builder {
        public Builder(int layoutId) {
        }

        /**
         * Each id is dropped here, whereas MoPub's builder stores it in the binder.
         */
        public Builder mediaLayoutId(int id) {
            return this;
        }

        public Builder iconImageId(int id) {
            return this;
        }

        public Builder titleId(int id) {
            return this;
        }

        public Builder textId(int id) {
            return this;
        }

        public Builder callToActionId(int id) {
            return this;
        }

        public Builder privacyInformationIconImageId(int id) {
            return this;
        }

        public GooglePlayServicesViewBinder build() {
            return new GooglePlayServicesViewBinder();
        }
    }
}
