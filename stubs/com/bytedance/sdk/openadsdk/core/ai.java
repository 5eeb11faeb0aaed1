// Stand-in for the ad SDK's core object that the WebChromeClient d holds and hands to m.a.
package com.bytedance.sdk.openadsdk.core;

public class ai {
}
