/*
 * Replies at once to a network-state query, with no callback round trip. It reads the current
 * state from SystemUtil and maps it to a text label. The label is sent in the reply with result
 * "0" and a success message. Any exception on the way becomes an error reply that carries the
 * exception's message.
 */
package com.dortefen.wyxlib.libwebcontainer.bridge.features;

import com.dortefen.wyxlib.libcommon.log.WLog;
import com.dortefen.wyxlib.libcommon.util.SystemUtil;
import com.dortefen.wyxlib.libwebcontainer.bridge.JsBridge;
import com.dortefen.wyxlib.libwebcontainer.bridge.NativeCallWebInfo;
import com.dortefen.wyxlib.libwebcontainer.bridge.WebCallNativeInfo;

import org.json.JSONObject;

public class DeviceNetworkFeature extends BaseFeature {

    private Feature feature = Feature.DEVICE_NETWORK;

    public DeviceNetworkFeature(JsBridge bridge) {
        super(bridge);
    }

    @Override
    public String getName() {
        return feature.getValue();
    }

    @Override
    public void execute(WebCallNativeInfo callFunc) {
        try {
            SystemUtil.NetState netState = SystemUtil.getInstance().getNetState();
            JSONObject obj = new JSONObject();
            // A state not matched below, including null, keeps the label "unknown". For example,
            // NET_WIFI gives "wifi" and NET_3G gives "3G".
            String state = "unknown";
            if (netState == SystemUtil.NetState.NET_WIFI) {
                state = "wifi";
            } else if (netState == SystemUtil.NetState.NET_2G) {
                state = "2G";
            } else if (netState == SystemUtil.NetState.NET_3G) {
                state = "3G";
            } else if (netState == SystemUtil.NetState.NET_4G) {
                state = "4G";
            } else if (netState == SystemUtil.NetState.NET_NO) {
                state = "no_netwrok";
            }
            WLog.debug("FeatureDeviceNetwork", "network state is " + state);
            // The label is the only field in the data object, so the page reads it as data.state.
            obj.put("state", state);

            JSONObject nativeCallWebResult = buildResult("0", "获取网络状态成功", obj);
            NativeCallWebInfo nativeCallWebInfo = new NativeCallWebInfo(feature.getValue(), nativeCallWebResult, callFunc.getReqSn());
            bridge.callNative(nativeCallWebInfo);
        } catch (Exception e) {
            WLog.errorWithThrowable("FeatureDeviceNetwork", "get device network state error", e);
            // e.getMessage() can be null; in that case the error reply has no msg key.
            sendError(feature, callFunc.getReqSn(), e.getMessage());
        }
    }
}
