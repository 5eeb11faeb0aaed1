// Stand-in for the store's game-account SDK: the app's id and key given to its init.
package com.xiaomi.gamecenter.sdk.entry;

public class MiAppInfo {
    private String appId;
    private String appKey;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public boolean isComplete() {
        return appId != null && !appId.isEmpty() && appKey != null && !appKey.isEmpty();
    }
}
