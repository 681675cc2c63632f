// Stand-in for Tapdaq's TapdaqConfig: accepts the age-restriction status; nothing reads it back.
package com.tapdaq.sdk;

public class TapdaqConfig {
    public void setAgeRestrictedUserStatus(STATUS status) {
    }
}
