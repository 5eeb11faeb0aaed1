// Stand-in for the store's game-account SDK: the listener of its init.
package com.xiaomi.gamecenter.sdk;

import java.util.List;

public interface OnInitProcessListener {
    void finishInitProcess(List<String> results, int code);

    void onMiSplashEnd();
}
