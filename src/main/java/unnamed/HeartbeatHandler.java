/*
 * Netty pipeline handler that keeps a link alive. When the channel becomes active, it schedules a
 * heartbeat frame every 10 seconds on the channel's event loop. It cancels that task when the
 * channel goes inactive or an exception is caught. Incoming heartbeat frames are dropped, and
 * every other frame is passed to the next handler.
 */
package unnamed;

import com.tuya.smart.android.hardware.intranet.frame.TuyaFrame;
import com.tuya.smart.android.hardware.intranet.frame.TuyaFrameBuilder;
import com.tuya.smart.security.hardware.enums.FrameTypeEnum;

import io.netty.channel.ChannelHandlerAdapter;
import io.netty.channel.ChannelHandlerContext;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class HeartbeatHandler extends ChannelHandlerAdapter {

    /**
     * Writes one heartbeat frame through the captured context each time the schedule fires.
     */
    public class HeartbeatTask implements Runnable {
        public ChannelHandlerContext ctx;

        public HeartbeatTask(final ChannelHandlerContext ctx) {
            this.ctx = ctx;
        }

        @Override
        public void run() {
            ctx.writeAndFlush(TuyaFrameBuilder.heartBeat());
        }
    }

    /**
     * Holds one scheduled task, so each channel needs its own handler instance. volatile makes a
     * cancel from one thread visible to others.
     */
    public volatile ScheduledFuture<?> heartbeatTask;


    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        // Initial delay 0 sends the first heartbeat at once, and the period is 10 × 1000 ms.
        heartbeatTask = ctx.executor().scheduleAtFixedRate(new HeartbeatTask(ctx), 0, 10 * 1000, TimeUnit.MILLISECONDS);
        ctx.fireChannelActive();
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        // The null check and reset let inactive and exception events both stop the task without a
        // second cancel.
        if(heartbeatTask != null){
            heartbeatTask.cancel(true);
            heartbeatTask = null;
        }
        ctx.fireChannelInactive();
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        // Assumes an earlier handler has already turned bytes into TuyaFrame objects. Any other
        // message type throws ClassCastException.
        TuyaFrame frame = (TuyaFrame) msg;
        FrameTypeEnum type = FrameTypeEnum.to(frame.getType());
        // Heartbeat replies go no further down the pipeline.
        if(type != FrameTypeEnum.HEART_BEAT){
            ctx.fireChannelRead(frame);
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        if(heartbeatTask != null){
            heartbeatTask.cancel(true);
            heartbeatTask = null;
        }
        ctx.fireExceptionCaught(cause);
    }
}
