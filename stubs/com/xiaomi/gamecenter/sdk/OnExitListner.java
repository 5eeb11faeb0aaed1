// Stand-in for the store's game-account SDK: the listener of its exit flow.
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int errorCode);
}
