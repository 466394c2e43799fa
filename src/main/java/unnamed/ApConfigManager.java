/*
 * Builds a device access-point configuration frame from a gateway id, SSID and password, then
 * broadcasts it over UDP from a background thread until it is stopped. a() turns the settings into
 * JSON and stops any running sender through b(). It then starts a new ApConfigSender, which first
 * waits for the previous thread to end, so two senders never bind local port 6670 at once. The
 * caller and the sender thread share the stopped flag and the frame field.
 */
package unnamed;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.tuya.smart.config.ITuyaAPConfig;
import com.tuya.smart.config.frame.FrameTypeEnum;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelOption;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.DatagramPacket;
import io.netty.channel.socket.nio.NioDatagramChannel;

import java.net.InetSocketAddress;

public class ApConfigManager implements ITuyaAPConfig {

    public static volatile ApConfigManager instance;
    public boolean stopped;
    public PacketFrame frame;
    public Thread sendThread;

    public ApConfigManager() {
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the lock makes sure only one is created.
     */
    public static ApConfigManager getInstance() {
        if (instance == null) {
            synchronized (ApConfigManager.class) {
                if (instance == null) {
                    instance = new ApConfigManager();
                }
            }
        }

        return instance;
    }

    @Override
    public void a(String gwId, String ssid, String password) {
        ApConfigBean bm = new ApConfigBean();
        bm.setGwId(gwId);
        bm.setSsid(ssid);
        bm.setPassword(password);
        // WriteMapNullValue keeps null fields in the JSON, so a null password is written as
        // "password":null instead of being left out.
        frame = FrameCodec.createFrame(FrameTypeEnum.AP_CONFIG.type, JSON.toJSONString(bm, new SerializerFeature[]{SerializerFeature.WriteMapNullValue}));
        b();
        // This must come after b(), which set the flag true to end the old sender; resetting it
        // lets the new sender's loop run.
        stopped = false;
        sendThread = new Thread(new ApConfigSender());
        sendThread.start();
    }

    @Override
    public void b() {
        stopped = true;
        if (sendThread != null) {
            sendThread.interrupt();
        }

    }

    public class ApConfigSender implements Runnable {
        public Bootstrap bootstrap = new Bootstrap();
        public NioEventLoopGroup group = new NioEventLoopGroup();
        /**
         * This is captured when the object is constructed, before a() assigns the new thread to
         * sendThread, so it holds the thread being replaced.
         */
        private final Thread previous = sendThread;

        public ApConfigSender() {
        }

        @Override
        public void run() {
            try {
                if (previous != null) {
                    previous.join();
                }
                this.bootstrap.group(this.group).channel(NioDatagramChannel.class).option(ChannelOption.SO_BROADCAST, Boolean.valueOf(true)).handler(new ApConfigHandler());
                Channel ch = this.bootstrap.bind(6670).sync().channel();

                // Broadcast the config frame every 2 seconds until stopped
                for(DatagramPacket out = new DatagramPacket(FrameCodec.toByteBuf(frame), new InetSocketAddress("255.255.255.255", 6669)); !stopped; Thread.sleep(2000L)) {
                    Log.d("TuyaAPConfig", "send msg");
                    // retain() raises the buffer's reference count because each write releases the
                    // packet; without it the second send would reuse a released buffer.
                    ch.writeAndFlush(out.retain()).sync();
                }

                ch.closeFuture().await(50L);
            } catch (Throwable e) {
                // An interrupt from b() during the two-second sleep ends the loop here, and the
                // finally block still shuts the event loop group down.
                e.printStackTrace();
            } finally {
                if (this.group != null) {
                    this.group.shutdownGracefully().awaitUninterruptibly();
                }

            }

        }
    }
}
