package unnamed;

import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.bean.GwWrapperBean;
import com.tuya.smart.android.device.config.MqttConfig;
import com.tuya.smart.android.device.event.MqttArrivedEventModel;
import com.tuya.smart.sdk.bean.BlueMeshBean;

import java.nio.charset.StandardCharsets;

/**
 * Routes a message of a device topic (smart/mb/in/ID): the frame starts with its protocol version; an ID of one of
 * the account's cloud meshes (BlueMeshCache) goes to BlueMeshMessage, a known gateway to GatewayMessageHandler, each
 * with its local key.
 */
public class MqttArrivedHandler {

    public static void handle(MqttArrivedEventModel model) {
        String topic = model.getTopic();
        byte[] payload = model.getMessage() == null ? null : model.getMessage().getPayload();
        // Drops messages of other topics, messages without a payload, and payloads shorter than
        // the 3-byte protocol version.
        if (topic == null || !topic.startsWith(MqttConfig.upTopicSuffix) || payload == null || payload.length < 3) {
            return;
        }
        // The rest of the topic after the prefix is the device id.
        String devId = topic.substring(MqttConfig.upTopicSuffix.length());
        String pv = new String(payload, 0, 3, StandardCharsets.UTF_8);
        BlueMeshBean mesh = BlueMeshCache.getInstance().getMesh(devId);
        // A cloud mesh takes precedence. The gateway lookup runs only for ids not in
        // BlueMeshCache.
        if (mesh != null) {
            new BlueMeshMessage(pv, devId, mesh.getLocalKey(), payload).release();
            return;
        }
        GwWrapperBean gw = TuyaSmartDevice.getInstance().getGw(devId);
        if (gw != null) {
            // An id that is neither a mesh nor a known gateway is dropped silently.
            new GatewayMessageHandler(pv, devId, gw.getGwBean().getLocalKey(), payload).release();
        }
    }
}
