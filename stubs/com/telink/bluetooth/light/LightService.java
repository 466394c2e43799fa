// Stand-in for the Telink SDK's light service. In place of the Bluetooth radio it holds a small in-memory
// mesh of lamps: each command sent while logged in is logged and applied to the lamps it addresses, and the
// lamps answer with the SDK's events, computed from their state. Answers go through report(), which the
// app's service wraps in its event classes and dispatches on TelinkApplication (delivered on the main looper).
// Test hooks: addLamp, getLamp, getLamps, getLog, setOnline.
package com.telink.bluetooth.light;

import android.app.Service;
import android.os.Handler;
import android.os.Looper;

import com.telink.TelinkApplication;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

public abstract class LightService extends Service {
    public static final String DEFAULT_MESH = "Fulife";
    public static final String DEFAULT_PASSWORD = "2846";
    public static final int MODE_IDLE = 1, MODE_SCAN = 2, MODE_AUTO_CONNECT = 8;
    public static final String EVENT_SERVICE_CONNECTED = "com.telink.bluetooth.light.EVENT_SERVICE_CONNECTED";
    public static final String EVENT_STATUS_CHANGED = "com.telink.bluetooth.light.EVENT_STATUS_CHANGED";
    public static final String EVENT_ONLINE_STATUS = "com.telink.bluetooth.light.EVENT_ONLINE_STATUS";
    public static final String EVENT_OFFLINE = "com.telink.bluetooth.light.EVENT_OFFLINE";
    public static final String EVENT_LE_SCAN = "com.telink.bluetooth.light.EVENT_LE_SCAN";
    public static final String EVENT_LE_SCAN_TIMEOUT = "com.telink.bluetooth.light.EVENT_LE_SCAN_TIMEOUT";
    public static final String EVENT_GET_COLOR = "com.telink.bluetooth.light.EVENT_GET_COLOR";
    public static final String EVENT_GET_GROUP = "com.telink.bluetooth.light.EVENT_GET_GROUP";
    public static final String EVENT_GET_FIRMWARE = "com.telink.bluetooth.light.EVENT_GET_FIRMWARE";
    public static final String GET_DEVICE_TYPE = "com.telink.bluetooth.light.GET_DEVICE_TYPE";

    /** One lamp. A lamp not yet in a mesh has the factory mesh name and password. */
    public static class Lamp {
        public int address, type, brightness = 100, scene, otaBytes;
        public String mac, meshName = DEFAULT_MESH, password = DEFAULT_PASSWORD, firmware = "1.36";
        public boolean online = true, on = true;
        public final int[] color = {255, 255, 255, 0, 0}; // R, G, B, W, C
        public final TreeSet<Integer> groups = new TreeSet<>();
        public final TreeMap<Integer, byte[]> alarms = new TreeMap<>(); // alarm id -> E5 params
        public byte[] clock; // last E4 params

        @Override
        public String toString() {
            StringBuilder s = new StringBuilder();
            for (Integer id : alarms.keySet()) s.append(' ').append(id).append(hex(alarms.get(id)));
            return String.format("lamp %d %s type %04X mesh %s %s %s %d%% rgbwc %s scene %d groups %s alarms {%s } fw %s",
                    address, mac, type, meshName, online ? "online" : "offline", on ? "on" : "off", brightness,
                    Arrays.toString(color), scene, groups, s, firmware);
        }
    }

    /** One command as the lamps received it. */
    public static class Command {
        public final int opcode, address;
        public final byte[] params;

        Command(int opcode, int address, byte[] params) {
            this.opcode = opcode;
            this.address = address;
            this.params = params;
        }

        @Override
        public String toString() {
            return String.format("%02X -> %04X%s", opcode, address, hex(params));
        }
    }

    private final List<Lamp> lamps = new ArrayList<>();
    private final List<Command> log = new ArrayList<>();
    private int mode = MODE_IDLE, macCount, scans;
    private boolean login, notify;
    private Lamp connected;
    private String meshName = "", password = ""; // mesh of the login or auto-connect

    /** Hands an event of the given type (data: NotificationInfo, DeviceInfo or null) to the app. */
    protected abstract void report(String type, Object data);

    public synchronized boolean isLogin() {
        return login;
    }

    public synchronized int getMode() {
        return mode;
    }

    public synchronized void idleMode(boolean disconnect) {
        mode = MODE_IDLE;
        if (disconnect) drop();
    }

    public synchronized void disconnect() {
        idleMode(true);
    }

    /** Status 0, then 3 once an online lamp of the mesh is found (now or when one appears). */
    public synchronized void autoConnect(String name, String pwd) {
        boolean same = name.equals(meshName) && pwd.equals(password);
        mode = MODE_AUTO_CONNECT;
        if (login && same) return;
        drop();
        meshName = name;
        password = pwd;
        report(EVENT_STATUS_CHANGED, device(null, 0, false));
        autoLogin();
    }

    /**
     * While enabled and auto-connected, online status (0xDC records [address, online, brightness %, 0]) is
     * reported now, on login and after each change.
     */
    public synchronized void autoRefreshNotify(boolean enable) {
        notify = enable;
        if (enable) reportStatus(inMesh(0xFFFF));
    }

    /**
     * One EVENT_LE_SCAN per online lamp whose mesh has that name (the connected lamp does not advertise), then
     * EVENT_LE_SCAN_TIMEOUT when the timeout runs out, if the app is still in this scan (it leaves scan mode to
     * connect to a find).
     */
    public synchronized void startScan(String name, int timeoutSeconds) {
        mode = MODE_SCAN;
        final int scan = ++scans;
        // All finds are reported within this call, before the timeout, unlike a radio scan, which
        // reports lamps as their adverts arrive.
        for (Lamp l : lamps) {
            if (l.online && l.meshName.equals(name) && l != connected) report(EVENT_LE_SCAN, device(l, 0, false));
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (LightService.this) {
                    if (mode == MODE_SCAN && scan == scans) report(EVENT_LE_SCAN_TIMEOUT, null);
                }
            }
        }, timeoutSeconds * 1000L);
    }

    /** Status 1 when the lamp with that mac is online, else 4. */
    public synchronized void connect(String mac, int timeoutSeconds) {
        // Answers at once, found or not, and ignores the timeout, unlike the SDK, whose connection
        // attempt can run until it.
        drop();
        for (Lamp l : lamps) {
            if (l.online && l.mac.equals(mac)) {
                connected = l;
                report(EVENT_STATUS_CHANGED, device(l, 1, false));
                return;
            }
        }
        report(EVENT_STATUS_CHANGED, device(null, 4, false));
    }

    /** Logs in to the connected lamp: status 3 if name and password are its mesh's, else 4. */
    public synchronized void login(byte[] name, byte[] pwd) {
        if (connected != null && connected.meshName.equals(text(name)) && connected.password.equals(text(pwd))) {
            meshName = connected.meshName;
            password = connected.password;
            loggedIn();
        } else {
            Lamp l = connected;
            connected = null;
            report(EVENT_STATUS_CHANGED, device(l, 4, false));
        }
    }

    /** Writes a new mesh name, password and address into the logged-in lamp: status 10 (then idle, logged out), or 12. */
    public synchronized void updateMesh(byte[] name, byte[] pwd, int address) {
        if (!login) {
            report(EVENT_STATUS_CHANGED, device(null, 12, false));
            return;
        }
        Lamp l = connected;
        l.meshName = text(name);
        l.password = text(pwd);
        l.address = address;
        login = false;
        connected = null;
        mode = MODE_IDLE;
        TelinkApplication.getInstance().setConnectDevice(null);
        report(EVENT_STATUS_CHANGED, device(l, 10, false));
    }

    /** Statuses 52 with progress per percent of 16-byte packets, 50, then 4 as the lamp restarts; 51 if not logged in. */
    public synchronized void startOta(byte[] firmware) {
        if (!login) {
            report(EVENT_STATUS_CHANGED, device(null, 51, true));
            return;
        }
        // Only the firmware length is used and the update ends within this call, while the SDK
        // sends the image to the lamp over the radio.
        int packets = (firmware.length + 15) / 16, last = -1;
        for (int i = 1; i <= packets; i++) {
            int progress = i * 100 / packets;
            if (progress == last) continue;
            OtaDeviceInfo d = (OtaDeviceInfo) device(connected, 52, true);
            d.progress = last = progress;
            report(EVENT_STATUS_CHANGED, d);
        }
        connected.otaBytes = firmware.length;
        report(EVENT_STATUS_CHANGED, device(connected, 50, true));
        mode = MODE_IDLE;
        drop();
    }

    /** Logs the command and applies it to the addressed lamps (unicast, 0xFFFF all, 0x8000+ group); false if not logged in. */
    public synchronized boolean sendCommandNoResponse(byte opcode, int address, byte[] params) {
        if (!login) return false;
        int op = opcode & 0xFF;
        byte[] p = params == null ? new byte[0] : params.clone();
        log.add(new Command(op, address, p));
        List<Lamp> changed = new ArrayList<>();
        boolean lost = false;
        for (Lamp l : inMesh(address)) {
            switch (op) {
                case 0xD0: // [] toggles, [1|0, ..] sets
                    l.on = p.length == 0 ? !l.on : p[0] != 0;
                    break;
                case 0xD2: // [percent]
                    if (p.length > 0) l.brightness = p[0] & 0xFF;
                    break;
                case 0xE2: // [09, R, G, B, W, C, ..] colour, [0A, n] scene
                    if (p.length > 5 && p[0] == 0x09) {
                        for (int i = 0; i < 5; i++) l.color[i] = p[i + 1] & 0xFF;
                        l.scene = 0;
                    } else if (p.length > 1 && p[0] == 0x0A) {
                        l.scene = p[1] & 0xFF;
                    }
                    break;
                case 0xD7: // [1 add | 0 remove, group lo, group hi]
                    if (p.length > 2 && (p[0] == 0 || p[0] == 1)) {
                        Integer group = (p[1] & 0xFF) | (p[2] & 0xFF) << 8;
                        if (p[0] == 1) l.groups.add(group); else l.groups.remove(group);
                    }
                    continue;
                case 0xE3: // kick out: back to the factory mesh
                    l.meshName = DEFAULT_MESH;
                    l.password = DEFAULT_PASSWORD;
                    l.groups.clear();
                    l.alarms.clear();
                    lost |= l == connected && !inMesh(l);
                    break;
                case 0xE4:
                    l.clock = p;
                    continue;
                case 0xE5: // [2, id, ..] sets alarm id, [1, id, ..] removes it
                    if (p.length > 1 && p[0] == 2) l.alarms.put(p[1] & 0xFF, p);
                    if (p.length > 1 && p[0] == 1) l.alarms.remove(p[1] & 0xFF);
                    continue;
                case 0xDA:
                    reply(EVENT_GET_COLOR, op, l, new byte[]{(byte) l.color[0], (byte) l.color[1], (byte) l.color[2],
                            (byte) l.color[3], (byte) l.color[4], 0, (byte) l.brightness});
                    break;
                case 0xDD: {
                    byte[] g = new byte[l.groups.size()];
                    int i = 0;
                    for (Integer group : l.groups) g[i++] = (byte) (int) group;
                    reply(EVENT_GET_GROUP, op, l, g);
                    continue;
                }
                case 0xEA:
                    reply(GET_DEVICE_TYPE, op, l, new byte[]{(byte) (l.type >> 8), (byte) l.type});
                    continue;
                case 0xC7:
                    reply(EVENT_GET_FIRMWARE, op, l, ("\0" + l.firmware).getBytes(StandardCharsets.UTF_8));
                    continue;
                default: // FE, FF and others are only logged
                    continue;
            }
            changed.add(l);
        }
        reportStatus(changed);
        if (lost) lost();
        return true;
    }

    // ---- test hooks ----

    /**
     * Adds an online lamp, on at 100 %, white, in the factory (= default) mesh "Fulife"/"2846". For another mesh,
     * set its meshName and password, then call setOnline(address, true) to announce it.
     */
    public synchronized Lamp addLamp(int address, int type) {
        Lamp l = new Lamp();
        l.address = address;
        l.type = type;
        macCount++;
        l.mac = String.format("A4:C1:38:%02X:%02X:%02X", macCount >> 16 & 0xFF, macCount >> 8 & 0xFF, macCount & 0xFF);
        lamps.add(l);
        appeared(l);
        return l;
    }

    /** The lamp with that address, one of the session's mesh first (null if none). */
    public synchronized Lamp getLamp(int address) {
        for (Lamp l : lamps) if (l.address == address && inMesh(l)) return l;
        for (Lamp l : lamps) if (l.address == address) return l;
        return null;
    }

    public synchronized List<Lamp> getLamps() {
        return new ArrayList<>(lamps);
    }

    /** The commands the lamps received, in order. */
    public synchronized List<Command> getLog() {
        return new ArrayList<>(log);
    }

    /** Powers a lamp on or off the mesh; reports it, and the loss of the connection if it was the connected one. */
    public synchronized void setOnline(int address, boolean online) {
        Lamp l = getLamp(address);
        boolean was = inMesh(l);
        l.online = online;
        if (online) {
            appeared(l);
        } else if (was) {
            reportStatus(Collections.singletonList(l));
            if (l == connected) lost();
        }
    }

    // ---- internals ----

    private void appeared(Lamp l) {
        if (inMesh(l)) reportStatus(Collections.singletonList(l));
        autoLogin();
    }

    private void autoLogin() {
        if (mode != MODE_AUTO_CONNECT || login) return;
        for (Lamp l : lamps) {
            if (inMesh(l)) {
                connected = l;
                loggedIn();
                return;
            }
        }
    }

    private void loggedIn() {
        login = true;
        TelinkApplication.getInstance().setConnectDevice(device(connected, 3, false));
        report(EVENT_STATUS_CHANGED, device(connected, 3, false));
        if (notify) reportStatus(inMesh(0xFFFF));
    }

    /** The connected lamp left: status 4, a new auto-connect try, EVENT_OFFLINE if none of the mesh is left. */
    private void lost() {
        drop();
        autoLogin();
        if (!login) report(EVENT_OFFLINE, null);
    }

    private void drop() {
        Lamp l = connected;
        if (l == null) return;
        login = false;
        connected = null;
        TelinkApplication.getInstance().setConnectDevice(null);
        report(EVENT_STATUS_CHANGED, device(l, 4, false));
    }

    private boolean inMesh(Lamp l) {
        return l.online && l.meshName.equals(meshName) && l.password.equals(password);
    }

    private List<Lamp> inMesh(int address) {
        List<Lamp> list = new ArrayList<>();
        for (Lamp l : lamps) {
            if (inMesh(l) && (address == 0xFFFF || l.address == address || address >= 0x8000 && l.groups.contains(address))) {
                list.add(l);
            }
        }
        return list;
    }

    private void reportStatus(List<Lamp> list) {
        if (!notify || !login || mode != MODE_AUTO_CONNECT || list.isEmpty()) return;
        byte[] p = new byte[list.size() * 4];
        for (int i = 0; i < list.size(); i++) {
            Lamp l = list.get(i);
            boolean online = inMesh(l);
            p[i * 4] = (byte) l.address;
            p[i * 4 + 1] = (byte) (online ? 1 : 0);
            p[i * 4 + 2] = (byte) (online && l.on ? l.brightness : 0);
        }
        NotificationInfo info = new NotificationInfo();
        info.opcode = 0xDC;
        info.src = connected == null ? 0 : connected.address;
        info.params = p;
        report(EVENT_ONLINE_STATUS, info);
    }

    private void reply(String type, int op, Lamp l, byte[] params) {
        NotificationInfo info = new NotificationInfo();
        info.opcode = op;
        info.src = l.address;
        info.params = params;
        report(type, info);
    }

    private static DeviceInfo device(Lamp l, int status, boolean ota) {
        DeviceInfo d = ota ? new OtaDeviceInfo() : new DeviceInfo();
        if (l != null) {
            d.meshAddress = l.address;
            d.macAddress = l.mac;
        }
        d.status = status;
        return d;
    }

    private static String text(byte[] bytes) {
        String s = new String(bytes, StandardCharsets.UTF_8);
        int end = s.indexOf('\0');
        return end < 0 ? s : s.substring(0, end);
    }

    static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) s.append(s.length() == 0 ? "" : " ").append(String.format("%02X", b & 0xFF));
        return " [" + s + "]";
    }
}
