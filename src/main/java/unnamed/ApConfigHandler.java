/*
 * Handles the UDP replies that arrive on the channel used for AP-mode configuration. Each datagram
 * is logged with its sender and size and then released, and any other message goes on to the next
 * handler in the pipeline.
 */
package unnamed;

import android.util.Log;

import io.netty.channel.ChannelHandlerAdapter;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.socket.DatagramPacket;

/** Logs and releases the replies that reach the AP-mode sender's UDP port. */
public class ApConfigHandler extends ChannelHandlerAdapter {

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        if (msg instanceof DatagramPacket) {
            DatagramPacket packet = (DatagramPacket) msg;
            Log.d("TuyaAPConfig", "reply from " + packet.sender() + ", " + packet.content().readableBytes() + " bytes");
            // The datagram is consumed here and not passed on, so its reference-counted buffer is
            // released here to free it.
            packet.release();
        } else {
            ctx.fireChannelRead(msg);
        }
    }
}
