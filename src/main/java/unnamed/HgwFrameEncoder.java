/*
 * Netty outbound encoder that turns TuyaFrame messages into bytes for one local gateway. encode
 * casts each message and hands it to encodeFrame, which picks the packing format from the
 * gateway's version via HardwareConfig.isNewProcotol.
 */
package unnamed;

import com.tuya.smart.android.hardware.config.HardwareConfig;
import com.tuya.smart.android.hardware.intranet.bean.HgwBean;
import com.tuya.smart.android.hardware.intranet.frame.TuyaFrame;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

public class HgwFrameEncoder extends MessageToByteEncoder {

    public final HgwBean hgwBean;

    public HgwFrameEncoder(HgwBean hgwBean) {
        this.hgwBean = hgwBean;
    }

    public void encodeFrame(ChannelHandlerContext channelHandlerContext, TuyaFrame frame, ByteBuf out) {
        try {
            if (HardwareConfig.isNewProcotol(hgwBean.getVersion())) {
                out.writeBytes(FramePacker.packNewProtocol(frame));
            } else {
                out.writeBytes(FramePacker.packLegacyProtocol(frame));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void encode(ChannelHandlerContext channelHandlerContext, Object o, ByteBuf byteBuf) throws Exception {
        // A message that isn't a TuyaFrame throws ClassCastException here, outside the catch in
        // encodeFrame.
        encodeFrame(channelHandlerContext, (TuyaFrame) o, byteBuf);
    }
}
