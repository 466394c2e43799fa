/*
 * Builds byte payloads for mesh lamp opcodes and sends them over one of two transports. When
 * TelinkLightService has a logged-in instance, opcode, address and data go straight to it.
 * Otherwise, if MeshManager.currentMesh is set, sendCommand either publishes a raw payload or
 * translates the data into a JSON map of dp ids. The raw payload is address high byte, address low
 * byte, opcode, then data. The dp map is used for D0, D2 and E2 to non-group addresses. The static
 * dpsMap and logging callback are shared by every send.
 */
package unnamed;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.telink.bluetooth.light.Opcode;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.braralor.meshlamp.service.TelinkLightService;

import java.util.Calendar;
import java.util.HashMap;

public class MeshCommandSender {
    /**
     * Cleared at the start of every mesh-path send and refilled only by the dp branch of
     * sendCommand.
     */
    public static HashMap<String, Object> dpsMap = new HashMap<>();

    public static IControlCallback callback = new IControlCallback() {
        @Override
        public void onError(String errorCode, String errorMessage) {
            Log.i("test_data", errorCode + errorMessage);
        }

        @Override
        public void onSuccess() {
            Log.i("test_data", "onSuccess");
        }

    };

    public static void sendBrightnessCommand(int address, int brightness) {
        byte[] data = new byte[8];
        // Eight-byte block: a leading 1, the brightness, then six zero bytes; the cast keeps only
        // the low 8 bits, so 300 becomes 44.
        data[0] = 1;
        data[1] = (byte) brightness;

        sendCommand(address, Opcode.BLE_GATT_OP_CTRL_E5.getValue(), data);
    }

    public static void sendRgbCommand(int address, byte opcode, HsbColorConverter.HsbColorBuilder hsbColorBuilder) {
        byte[] data = new byte[9];
        // If the opcode is E2 and the address is a single node, sendCommand maps this layout to
        // dps 101=red, 102=green, 103=blue, 104=0, 105=0, 107=1 and 108=7, leaving indexes 0 and 6
        // unmapped.
        data[0] = 9;
        data[1] = (byte) hsbColorBuilder.getRed();
        data[2] = (byte) hsbColorBuilder.getGreen();
        data[3] = (byte) hsbColorBuilder.getBlue();

        data[4] = 0;
        data[5] = 0;
        data[6] = 0;

        data[7] = 1;
        data[8] = 7;

        sendCommand(address, opcode, data);
    }

    public static void sendD2Command(int address,  int workMode) {
        // Modes up to 3 send an empty block; higher modes send the mode as a single byte, which
        // the dp path publishes as dp 3.
        if (workMode <= 3) {
           byte[] data = {};
            sendCommand(address, Opcode.BLE_GATT_OP_CTRL_D2.getValue(), data);
        } else {
            byte[] data = {(byte) workMode};
            sendCommand(address, Opcode.BLE_GATT_OP_CTRL_D2.getValue(), data);
        }
    }

    public static void sendE2Command(int address, byte[] data) {
        sendCommand(address, Opcode.BLE_GATT_OP_CTRL_E2.getValue(), data);
    }

    public static void sendFfCommand(int address) {
        byte[] data = {};
        sendCommand(address, Opcode.BLE_GATT_OP_CTRL_FF.getValue(), data);
    }

    public static void sendDaCommand(int address) {
        byte[] data = {};
        sendCommand(address, Opcode.BLE_GATT_OP_CTRL_DA.getValue(), data);
    }

    public static void sendDdCommand(int address) {
        byte[] data = {};
        sendCommand(address, Opcode.BLE_GATT_OP_CTRL_DD.getValue(), data);
    }

    public static void sendEaCommand(int address) {
        byte[] data = {};
        sendCommand(address, Opcode.BLE_GATT_OP_CTRL_EA.getValue(), data);
    }

    public static void sendD0Command(int address) {
        byte[] data = {};
        sendCommand(address, Opcode.BLE_GATT_OP_CTRL_D0.getValue(), data);
    }

    public static void sendRawCommand(int address, byte opcode, byte[] data) {
        // Same transport choice as sendCommand, but the mesh path never translates to dps; with
        // null data the mesh path sends nothing, while the Telink path still forwards null.
        if (TelinkLightService.Instance() != null && TelinkLightService.Instance().isLogin()) {
            TelinkLightService.Instance().sendCommandNoResponse(opcode, address, data);
            return;
        }

        if (MeshManager.currentMesh == null) {
            return;
        }

        dpsMap.clear();

        if (data != null) {
            byte[] payload = new byte[data.length + 3];
            payload[0] = (byte) ((address >> 8) & 0xFF);
            payload[1] = (byte) (address & 0xFF);
            payload[2] = opcode;
            System.arraycopy(data, 0, payload, 3, data.length);

            MeshManager.currentMesh.publishRawData(payload, callback);
        }
    }

    public static void sendRawE3(int address) {
        if (TelinkLightService.Instance() != null && TelinkLightService.Instance().isLogin()) {
            TelinkLightService.Instance().sendCommandNoResponse((byte) 0xE3, address, null);
            return;
        }

        if (MeshManager.currentMesh == null) {
            return;
        };

        dpsMap.clear();

        byte[] payload = new byte[3];
        payload[0] = (byte) ((address >> 8) & 0xFF);
        payload[1] = (byte) (address & 0xFF);
        payload[2] = (byte) 0xE3;

        MeshManager.currentMesh.publishRawData(payload, callback);
    }

    public static void sendRawC7(int address) {
        // Only the Telink transport is tried; with no logged-in service nothing is sent.
        if (TelinkLightService.Instance() != null && TelinkLightService.Instance().isLogin())
            TelinkLightService.Instance().sendCommandNoResponse((byte) 0xC7, address, new byte[]{});
    }

    public static void sendCommand(int address, byte opcode, byte[] data) {
        if (data != null) {
            // opcode is a signed byte, so 0xD0 appears as -48 in this log line.
            Log.i("", "meshAddress" + address + "opcode" + opcode + "params=" + ByteUtils.bytesToHex(data, ""));
        }

        if (TelinkLightService.Instance() != null && TelinkLightService.Instance().isLogin()) {
            TelinkLightService.Instance().sendCommandNoResponse(opcode, address, data);
            return;
        }

        if (MeshManager.currentMesh == null) {
            return;
        }

        dpsMap.clear();

        // group addresses and opcodes without a dp mapping go out as raw data
        if ((address > 0x8000 && address < 0xFFFF)
                || (opcode != (byte) 0xE2 && opcode != (byte) 0xD0 && opcode != (byte) 0xD2)) {
            // This raw branch takes addresses strictly between 0x8000 and 0xFFFF, so 0xFFFF with
            // D0, D2 or E2 reaches the broadcast below; 0x8001 with D0 data 1,0,0 becomes raw
            // 0x80,0x01,0xD0,1,0,0.
            byte[] payload;
            if (data != null) {
                payload = new byte[data.length + 3];
                payload[0] = (byte) ((address >> 8) & 0xFF);
                payload[1] = (byte) (address & 0xFF);
                payload[2] = opcode;
                System.arraycopy(data, 0, payload, 3, data.length);
            } else {
                // With null data the raw payload is empty, without even the address and opcode
                // bytes.
                payload = new byte[]{};
            }

            MeshManager.currentMesh.publishRawData(payload, callback);
        } else {
            switch (opcode) {
                case (byte) 0xD0:
                    // an empty D0 (toggle) and an empty D2 (level <= 3) carry no dp value
                    if (data.length == 0) break;
                    // data must be non-null on this path; a first byte other than 0 or 1 adds no
                    // dp 1, so an empty map is published.
                    if (data[0] == 0) {
                        dpsMap.put("1", false);
                    } else if (data[0] ==1) {
                        dpsMap.put("1", true);
                    }
                    break;
                case (byte) 0xD2:
                    if (data.length == 0) break;
                    dpsMap.put("3", (int) data[0] & 0xFF);
                    break;
                case (byte) 0xE2:
                    // Reads indexes 1 to 5, 7 and 8, so E2 data needs at least 9 bytes or an
                    // ArrayIndexOutOfBoundsException is thrown.
                    dpsMap.put("101", (int) data[1] & 0xFF);
                    dpsMap.put("102", (int) data[2] & 0xFF);
                    dpsMap.put("103", (int) data[3] & 0xFF);
                    dpsMap.put("104", (int) data[4] & 0xFF);
                    dpsMap.put("105", (int) data[5] & 0xFF);
                    dpsMap.put("107", (int) data[7] & 0xFF);
                    dpsMap.put("108", (int) data[8] & 0xFF);
                    break;
                default:
                    break;
            }
            // Within this branch 0xffff is broadcast; any other address is converted with
            // MeshNodeIds.nodeIdFor and published to that one node.
            if (address == 0xffff) {
                MeshManager.currentMesh.broadcastDps(JSON.toJSONString(dpsMap), callback);
            } else {
                MeshManager.currentMesh.publishDps(MeshNodeIds.nodeIdFor(address), JSON.toJSONString(dpsMap), callback);
            }
        }
    }

    /**
     * 数据分包
     * @param meshAddress
     * @param data
     */
    public static void sendLongPayload(int meshAddress, byte[] data) {
        if (data == null)
            return;
        byte[] temp;
        // Each FE packet is an index byte plus 9 data bytes. For 20 bytes seq is 2: packets 0 and
        // 1 carry bytes 0-8 and 9-17, and the last, headed 0x82, carries bytes 18 and 19 plus
        // seven zeros. An exact multiple like 18 still ends with an all-zero final packet; an
        // empty array sends one packet 0x80 with nine zeros.
        int seq = data.length / 9;
        for (int i = 0; i <= seq; i++) {
            temp = new byte[10];
            if (i < seq) {
                temp[0] = (byte) i;
                System.arraycopy(data, i * 9, temp, 1, 9);
                sendCommand(meshAddress, (byte) 0xFE, temp);
                try {
                    // 延时一秒发送下一包payload
                    Thread thread = Thread.currentThread();
                    // Blocks the calling thread, about 2 seconds in total for 20 bytes; an
                    // interrupt is only printed and sending continues.
                    thread.sleep(1 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                temp[0] = (byte) (0x80 | i);
                for (int i1 = 1; i1 < 10; i1++) {
                    if (seq * 9 + i1 <= data.length) {
                        temp[i1] = data[seq * 9 + i1 - 1];
                    } else
                        temp[i1] = 0x00;
                }
                sendCommand(meshAddress, (byte) 0xFE, temp);
            }
        }
    }

    public static void sendPowerFlag(int meshAddress, boolean isPowerOn) {
        byte[] params;
        byte opcode = (byte) 0xD0;
        // The two trailing zeros pad the block; on the dp path only the first byte counts, mapping
        // to dp 1 true or false.
        params = new byte[]{(byte) (isPowerOn ? 1 : 0), 0, 0};

        sendCommand(meshAddress, opcode, params);
    }

    public static void sendTimeSync() {
        Calendar calendar;
        byte opcode;
        byte[] data;

        calendar = Calendar.getInstance();
        opcode = (byte) 0xE4;

        // Year goes low byte first; Calendar months run 0 to 11, hence the +1. E4 has no dp
        // mapping, so on the mesh path this goes out as raw data despite address 0xffff.
        data = new byte[]{
                (byte) ((calendar.get(Calendar.YEAR) >> 0) & 0xFF),
                (byte) ((calendar.get(Calendar.YEAR) >> 8) & 0xFF),
                (byte) (calendar.get(Calendar.MONTH) + 1),
                (byte) (calendar.get(Calendar.DAY_OF_MONTH)),
                (byte) (calendar.get(Calendar.HOUR_OF_DAY)),
                (byte) (calendar.get(Calendar.MINUTE)),
                (byte) (calendar.get(Calendar.SECOND)),
        };

        sendCommand(0xffff, opcode, data);
    }

    public static void queryStatusD7(int address) {
        // Parameters are 0 then the address low and high bytes; D7 has no dp mapping, so the mesh
        // path sends it raw.
        sendCommand(address, Opcode.BLE_GATT_OP_CTRL_D7.getValue(), new byte[]{0, (byte) address, (byte) (address >> 8)});
    }

    public static void queryState(int address, int channel) {
        byte[] params;

        // Leading 1 followed by the channel in little-endian order; queryStateAlt below differs
        // only in the leading 0.
        params = new byte[]{
                1, (byte) channel, (byte) (channel >> 8)
        };
        sendCommand(address, Opcode.BLE_GATT_OP_CTRL_D7.getValue(), params);
    }

    public static void queryStateAlt(int address, int channel) {
        byte[] params;

        params = new byte[]{
                0, (byte) channel, (byte) (channel >> 8)
        };
        sendCommand(address, Opcode.BLE_GATT_OP_CTRL_D7.getValue(), params);
    }
}
