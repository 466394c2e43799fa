package com.tuya.smart.sdk;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.api.INeedLoginListener;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.BlueMeshGroupBean;
import com.tuya.smart.sdk.bean.BlueMeshRoomBean;
import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;
import com.tuya.smart.sdk.bean.BluetoothStatusBean;
import com.tuya.smart.sdk.bean.WifiStatusBean;
import com.tuya.smart.security.device.enums.BizParentTypeEnum;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * Stand-in for the Tuya cloud behind the SDK front classes (not the vendor's code): a plain in-memory store, nothing
 * goes to the network. It holds the accounts the app registers, the verification codes it issues, the signed-in
 * account, the meshes with their sub-devices, groups and rooms, pairing tokens, TuyaSmartRequest's key-value store,
 * the shares of devices and meshes between accounts, and firmware info per device (with the upgrades asked and
 * applied).
 * Front classes run each request here under one lock; answers and mesh reports reach the app on the main looper,
 * refusals as onError/onFailure(code, message).
 * Test hooks: reset(); code(countryCode, account) reads the last verification code, as the SMS or mail would;
 * addSubDevice(..) puts a lamp into a mesh as if bound elsewhere, addRoom(meshId, name) a room as if made elsewhere;
 * setOnline(devId, online); expireSession(); releaseFirmware(devId, version, latest) as the maker offering a new
 * firmware; and the public state below.
 */
public final class TuyaCloud {

    /** A refused request. */
    public static final class Failure extends RuntimeException {
        public final String code;

        Failure(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    interface Fail {
        void on(String code, String message);
    }

    public static final class Account {
        public String uid, countryCode, account, password, nickName = "", headPic = "";
        public long id; // the number in uid, as share calls name users
    }

    /** One thing shared: a device (devId) or a whole mesh (meshId), from one account to another. */
    public static final class Share {
        public String fromUid, toUid, devId, meshId;
    }

    /** Firmware of one device: the version it runs, the newest offered, and how many upgrades were asked. */
    public static final class Firmware {
        public String version, latest;
        public int upgrades;
    }

    public static final class Mesh {
        public String meshId, name, password, ownerUid;
        public final Map<String, SubDev> subDevs = new LinkedHashMap<>(); // by devId
        final List<IMeshDevListener> listeners = new ArrayList<>();
    }

    /** A sub-device: nodeId is its mesh address as 4 hex digits; a gateway also has Wi-Fi. */
    public static final class SubDev {
        public String devId, meshId, name, nodeId, productId;
        public boolean online = true, gateway;
        public final Map<String, Object> dps = new LinkedHashMap<>();
    }

    /** A mesh group: localId is the group's mesh address in decimal, devIds its members. */
    public static final class Group {
        public long id;
        public String meshId, name, localId;
        public final List<String> devIds = new ArrayList<>();
    }

    /** A room of a mesh: a name, the groups and the devices put in it. */
    public static final class Room {
        public long id;
        public String meshId, name;
        public final List<Long> groupIds = new ArrayList<>();
        public final List<String> devIds = new ArrayList<>();
    }

    public static final Map<String, Account> accounts = new LinkedHashMap<>(); // by countryCode + "|" + account
    public static final Map<String, String> codes = new HashMap<>(); // last code sent, same key
    public static final Map<String, Mesh> meshes = new LinkedHashMap<>();
    public static final Map<Long, Group> groups = new LinkedHashMap<>();
    public static final Map<Long, Room> rooms = new LinkedHashMap<>();
    public static final Map<String, String> tokens = new HashMap<>(); // pairing token -> meshId
    public static final Map<String, Object> kv = new HashMap<>();
    public static final List<Share> shares = new ArrayList<>();
    public static final Map<String, Firmware> firmware = new HashMap<>(); // by devId
    public static Account session;
    private static long lastId;
    private static final Random random = new Random();

    private TuyaCloud() {
    }

    // ---- test hooks

    public static synchronized void reset() {
        accounts.clear();
        codes.clear();
        meshes.clear();
        groups.clear();
        rooms.clear();
        tokens.clear();
        kv.clear();
        shares.clear();
        firmware.clear();
        session = null;
        lastId = 0;
        TuyaBlueMesh.getMeshInstance().meshList.clear();
    }

    public static synchronized String code(String countryCode, String account) {
        return codes.get(key(countryCode, account));
    }

    /** A lamp bound to the mesh elsewhere: online, dps {"1": on, "3": brightness}. Returns its devId. */
    public static synchronized String addSubDevice(String meshId, int address, String name, String productId,
                                                   boolean on, int brightness) {
        SubDev dev = newSubDev(mesh(meshId), address, name, productId);
        dev.dps.put("1", on);
        dev.dps.put("3", brightness);
        return dev.devId;
    }

    /** A room of the mesh made elsewhere (the app creates none), empty. Returns its id. */
    public static synchronized long addRoom(String meshId, String name) {
        Room room = new Room();
        room.id = ++lastId;
        room.meshId = mesh(meshId).meshId;
        room.name = name;
        rooms.put(room.id, room);
        return room.id;
    }

    /** Reports the change to the mesh's listeners with the decimal mesh address. */
    public static synchronized void setOnline(String devId, boolean online) {
        for (Mesh mesh : meshes.values()) {
            SubDev dev = mesh.subDevs.get(devId);
            if (dev != null) {
                dev.online = online;
                List<String> ids = Collections.singletonList(Integer.toString(Integer.parseInt(dev.nodeId, 16)));
                List<String> none = Collections.emptyList();
                report(mesh, l -> l.onStatusChanged(online ? ids : none, online ? none : ids));
            }
        }
    }

    /** The session runs out: the user is logged out and the app's need-login listener is told. */
    public static void expireSession() {
        synchronized (TuyaCloud.class) {
            session = null;
        }
        INeedLoginListener listener = TuyaSdk.needLoginListener;
        if (listener != null) {
            post(() -> listener.onNeedLogin(TuyaSdk.application));
        }
    }

    // ---- plumbing for the front classes

    static <T> void call(Supplier<T> request, Consumer<T> onSuccess, Fail onError) {
        T result;
        try {
            synchronized (TuyaCloud.class) {
                result = request.get();
            }
        } catch (Failure failure) {
            post(() -> onError.on(failure.code, failure.getMessage()));
            return;
        }
        post(() -> onSuccess.accept(result));
    }

    static void run(Runnable request, Runnable onSuccess, Fail onError) {
        call(() -> {
            request.run();
            return null;
        }, result -> onSuccess.run(), onError);
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    private static void report(Mesh mesh, Consumer<IMeshDevListener> event) {
        for (IMeshDevListener listener : new ArrayList<>(mesh.listeners)) {
            post(() -> event.accept(listener));
        }
    }

    private static String nextId(String prefix) {
        return prefix + (++lastId);
    }

    // ---- accounts

    private static String key(String countryCode, String account) {
        return countryCode + "|" + account;
    }

    private static Account account(String countryCode, String account) {
        Account found = accounts.get(key(countryCode, account));
        if (found == null) {
            throw new Failure("USER_NOT_EXIST", "The account does not exist");
        }
        return found;
    }

    static Account signedIn() {
        if (session == null) {
            throw new Failure("USER_SESSION_INVALID", "Not logged in");
        }
        return session;
    }

    static User user(Account account) {
        return new User(account.nickName, account.headPic);
    }

    public static void sendCode(String countryCode, String account) {
        codes.put(key(countryCode, account), String.format(Locale.US, "%06d", random.nextInt(1000000)));
    }

    private static void checkCode(String countryCode, String account, String code) {
        if (code == null || !code.equals(codes.get(key(countryCode, account)))) {
            throw new Failure("CODE_WRONG", "Wrong verification code");
        }
        codes.remove(key(countryCode, account));
    }

    /** Phone accounts give the code they were sent; e-mail accounts register without one (code null). Logs in. */
    static User register(String countryCode, String account, String password, String code) {
        if (accounts.containsKey(key(countryCode, account))) {
            throw new Failure("USER_EXIST", "The account already exists");
        }
        if (code != null) {
            checkCode(countryCode, account, code);
        }
        Account created = new Account();
        created.uid = nextId("u");
        created.id = lastId;
        created.countryCode = countryCode;
        created.account = account;
        created.password = password;
        accounts.put(key(countryCode, account), created);
        session = created;
        return user(created);
    }

    static User login(String countryCode, String account, String password) {
        Account found = account(countryCode, account);
        if (!found.password.equals(password)) {
            throw new Failure("PASSWORD_WRONG", "Wrong password");
        }
        session = found;
        return user(found);
    }

    /** A phone account signs in with the code it was sent. */
    public static User loginWithCode(String countryCode, String phone, String code) {
        Account found = account(countryCode, phone);
        checkCode(countryCode, phone, code);
        session = found;
        return user(found);
    }

    static void resetPassword(String countryCode, String account, String code, String password) {
        Account found = account(countryCode, account);
        checkCode(countryCode, account, code);
        found.password = password;
    }

    // ---- meshes and sub-devices

    static List<BlueMeshBean> userMeshes() {
        String uid = signedIn().uid;
        List<BlueMeshBean> list = new ArrayList<>();
        for (Mesh mesh : meshes.values()) {
            if (mesh.ownerUid.equals(uid)) {
                list.add(new BlueMeshBean(mesh.meshId, mesh.name));
            }
        }
        return list;
    }

    static BlueMeshBean createMesh(String name) {
        Mesh mesh = new Mesh();
        mesh.ownerUid = signedIn().uid;
        mesh.meshId = nextId("mesh");
        mesh.name = name;
        mesh.password = String.format("%08x", random.nextInt());
        meshes.put(mesh.meshId, mesh);
        return new BlueMeshBean(mesh.meshId, mesh.name);
    }

    static Mesh mesh(String meshId) {
        Mesh mesh = meshes.get(meshId);
        if (mesh == null) {
            throw new Failure("MESH_NOT_EXIST", "The mesh does not exist");
        }
        return mesh;
    }

    static void removeMesh(String meshId) {
        mesh(meshId);
        meshes.remove(meshId);
        groups.values().removeIf(group -> group.meshId.equals(meshId));
        rooms.values().removeIf(room -> room.meshId.equals(meshId));
        tokens.values().removeIf(meshId::equals);
    }

    static void listen(String meshId, IMeshDevListener listener, boolean on) {
        Mesh mesh = meshes.get(meshId);
        if (mesh != null) {
            mesh.listeners.remove(listener);
            if (on) {
                mesh.listeners.add(listener);
            }
        }
    }

    static SubDev subDev(Mesh mesh, String devId) {
        SubDev dev = mesh.subDevs.get(devId);
        if (dev == null) {
            throw new Failure("DEVICE_NOT_EXIST", "The device does not exist");
        }
        return dev;
    }

    private static SubDev newSubDev(Mesh mesh, int address, String name, String productId) {
        SubDev dev = new SubDev();
        dev.devId = nextId("dev");
        dev.meshId = mesh.meshId;
        dev.nodeId = String.format("%04x", address);
        dev.name = name;
        dev.productId = productId;
        mesh.subDevs.put(dev.devId, dev);
        return dev;
    }

    static BlueMeshSubDevBean bean(SubDev dev) {
        return new BlueMeshSubDevBean(dev.devId, dev.name, dev.nodeId, dev.productId, new HashMap<>(dev.dps),
                new BlueMeshSubDevBean.ModuleMap(new BluetoothStatusBean(dev.online),
                        dev.gateway ? new WifiStatusBean(dev.online) : null));
    }

    static ArrayList<BlueMeshSubDevBean> beans(Collection<SubDev> devs) {
        ArrayList<BlueMeshSubDevBean> list = new ArrayList<>();
        for (SubDev dev : devs) {
            list.add(bean(dev));
        }
        return list;
    }

    static void removeSubDev(String meshId, String devId) {
        Mesh mesh = mesh(meshId);
        subDev(mesh, devId);
        mesh.subDevs.remove(devId);
        for (Group group : groups.values()) {
            group.devIds.remove(devId);
        }
        for (Room room : rooms.values()) {
            room.devIds.remove(devId);
        }
    }

    /** Merges the dps into the lamp at nodeId, or into every online lamp when nodeId is null, and reports them. */
    static void publishDps(String meshId, String nodeId, String json) {
        Mesh mesh = mesh(meshId);
        JSONObject dps = JSON.parseObject(json);
        boolean found = false;
        for (SubDev dev : mesh.subDevs.values()) {
            if (dev.gateway || (nodeId != null && !dev.nodeId.equalsIgnoreCase(nodeId))) {
                continue;
            }
            if (!dev.online) {
                if (nodeId != null) {
                    throw new Failure("DEVICE_OFFLINE", "The device is offline");
                }
                continue;
            }
            found = true;
            dev.dps.putAll(dps);
            String id = dev.nodeId;
            String report = JSON.toJSONString(dev.dps);
            report(mesh, l -> l.onDpUpdate(id, report));
        }
        if (nodeId != null && !found) {
            throw new Failure("DEVICE_NOT_EXIST", "The device does not exist");
        }
    }

    // ---- groups

    static long addGroup(String meshId, String name, String localId) {
        mesh(meshId);
        Group group = new Group();
        group.id = ++lastId;
        group.meshId = meshId;
        group.name = name;
        group.localId = localId;
        groups.put(group.id, group);
        return group.id;
    }

    static Group group(long id) {
        Group group = groups.get(id);
        if (group == null) {
            throw new Failure("GROUP_NOT_EXIST", "The group does not exist");
        }
        return group;
    }

    static List<BlueMeshGroupBean> groupBeans(String meshId) {
        mesh(meshId);
        List<BlueMeshGroupBean> list = new ArrayList<>();
        for (Group group : groups.values()) {
            if (group.meshId.equals(meshId)) {
                list.add(new BlueMeshGroupBean(group.id, group.localId, group.name));
            }
        }
        return list;
    }

    static void addToGroup(long id, String devId) {
        Group group = group(id);
        subDev(mesh(group.meshId), devId);
        if (!group.devIds.contains(devId)) {
            group.devIds.add(devId);
        }
    }

    static void removeFromGroup(long id, String devId) {
        if (!group(id).devIds.remove(devId)) {
            throw new Failure("DEVICE_NOT_EXIST", "The device is not in the group");
        }
    }

    static List<BlueMeshSubDevBean> groupDevs(long id) {
        Group group = group(id);
        Mesh mesh = mesh(group.meshId);
        List<BlueMeshSubDevBean> list = new ArrayList<>();
        for (String devId : group.devIds) {
            list.add(bean(mesh.subDevs.get(devId)));
        }
        return list;
    }

    // ---- rooms (BlueMeshService; the caller holds the lock)

    static Room room(long id) {
        signedIn();
        Room room = rooms.get(id);
        if (room == null) {
            throw new Failure("ROOM_NOT_EXIST", "The room does not exist");
        }
        return room;
    }

    static List<BlueMeshRoomBean> roomBeans(String meshId) {
        mesh(meshId);
        List<BlueMeshRoomBean> list = new ArrayList<>();
        for (Room room : rooms.values()) {
            if (room.meshId.equals(meshId)) {
                list.add(new BlueMeshRoomBean(room.id, room.name));
            }
        }
        return list;
    }

    public static boolean dismissRoom(long id) {
        return rooms.remove(room(id).id) != null;
    }

    public static boolean renameRoom(long id, String name) {
        room(id).name = name;
        return true;
    }

    /** The group must be of the room's mesh. */
    public static boolean addGroupToRoom(long id, long groupId) {
        Room room = room(id);
        if (!group(groupId).meshId.equals(room.meshId)) {
            throw new Failure("GROUP_NOT_EXIST", "The group is not in the room's mesh");
        }
        if (!room.groupIds.contains(groupId)) {
            room.groupIds.add(groupId);
        }
        return true;
    }

    public static boolean removeGroupFromRoom(long id, long groupId) {
        if (!room(id).groupIds.remove(groupId)) {
            throw new Failure("GROUP_NOT_EXIST", "The group is not in the room");
        }
        return true;
    }

    /** The device must be of the room's mesh. */
    public static boolean addDeviceToRoom(long id, String devId) {
        Room room = room(id);
        subDev(mesh(room.meshId), devId);
        if (!room.devIds.contains(devId)) {
            room.devIds.add(devId);
        }
        return true;
    }

    public static boolean removeDeviceFromRoom(long id, String devId) {
        if (!room(id).devIds.remove(devId)) {
            throw new Failure("DEVICE_NOT_EXIST", "The device is not in the room");
        }
        return true;
    }

    /** The room parentId names (parentType ROOM); its groups and devices that still exist. */
    public static Room roomContent(long parentId, int parentType) {
        if (parentType != BizParentTypeEnum.ROOM.getType()) {
            throw new Failure("PARAM_ERROR", "Not a room: parent type " + parentType);
        }
        Room room = room(parentId);
        Mesh mesh = mesh(room.meshId);
        room.groupIds.removeIf(groupId -> !groups.containsKey(groupId));
        room.devIds.removeIf(devId -> !mesh.subDevs.containsKey(devId));
        return room;
    }

    // ---- pairing

    static String meshToken(String meshId) {
        mesh(meshId);
        String token = String.format("%08x", random.nextInt());
        tokens.put(token, meshId);
        return token;
    }

    /** A gateway paired with the token joins the token's mesh (Bluetooth and Wi-Fi online) at the next free address. */
    static BlueMeshSubDevBean bindGateway(String token) {
        String meshId = tokens.get(token);
        if (meshId == null) {
            throw new Failure("TOKEN_INVALID", "Unknown pairing token");
        }
        Mesh mesh = mesh(meshId);
        int address = 1;
        for (SubDev dev : mesh.subDevs.values()) {
            address = Math.max(address, Integer.parseInt(dev.nodeId, 16) + 1);
        }
        SubDev gateway = newSubDev(mesh, address, "Gateway", "");
        gateway.gateway = true;
        return bean(gateway);
    }

    /** The maker offers a new firmware for a device that runs version (version null keeps the one it runs). */
    public static synchronized void releaseFirmware(String devId, String version, String latest) {
        Firmware fw = firmware.computeIfAbsent(devId, id -> new Firmware());
        fw.version = version != null ? version : fw.version;
        fw.latest = latest;
    }

    // ---- shares

    /** The signed-in account shares its devices and meshes with the account named; returns how many were added. */
    public static int share(String countryCode, String account, List<String> devIds, List<String> meshIds) {
        Account from = signedIn(), to = account(countryCode, account);
        int added = 0;
        for (Mesh mesh : meshes.values()) {
            if (from.uid.equals(mesh.ownerUid)) {
                if (meshIds != null && meshIds.contains(mesh.meshId)) {
                    added += addShare(from.uid, to.uid, null, mesh.meshId);
                }
                for (String devId : mesh.subDevs.keySet()) {
                    if (devIds != null && devIds.contains(devId)) {
                        added += addShare(from.uid, to.uid, devId, null);
                    }
                }
            }
        }
        if (added == 0) {
            throw new Failure("SHARE_NOTHING", "Nothing new of yours to share with " + account);
        }
        return added;
    }

    private static int addShare(String fromUid, String toUid, String devId, String meshId) {
        for (Share share : shares) {
            if (share.fromUid.equals(fromUid) && share.toUid.equals(toUid) && Objects.equals(share.devId, devId)
                    && Objects.equals(share.meshId, meshId)) {
                return 0;
            }
        }
        Share share = new Share();
        share.fromUid = fromUid;
        share.toUid = toUid;
        share.devId = devId;
        share.meshId = meshId;
        shares.add(share);
        return 1;
    }

    /** The accounts the signed-in account shares the device with (devId), or shares anything with (devId null). */
    public static List<Account> sharedWith(String devId) {
        String uid = signedIn().uid;
        List<Account> list = new ArrayList<>();
        for (Share share : shares) {
            Account to = byUid(share.toUid);
            if (share.fromUid.equals(uid) && (devId == null || devId.equals(share.devId)) && !list.contains(to)) {
                list.add(to);
            }
        }
        return list;
    }

    private static Account byUid(String uid) {
        for (Account account : accounts.values()) {
            if (account.uid.equals(uid)) {
                return account;
            }
        }
        throw new Failure("USER_NOT_EXIST", "The account does not exist");
    }

    /** Ends the signed-in account's shares with user userId: of devId, of meshId, or all (both null). */
    public static boolean unshare(long userId, String devId, String meshId) {
        String from = signedIn().uid, to = byUid("u" + userId).uid;
        boolean all = devId == null && meshId == null;
        if (!shares.removeIf(s -> s.fromUid.equals(from) && s.toUid.equals(to)
                && (all || Objects.equals(s.devId, devId) && Objects.equals(s.meshId, meshId)))) {
            throw new Failure("SHARE_NOT_EXIST", "No such share");
        }
        return true;
    }

    // ---- firmware

    /** The firmware the device runs and the newest offered; a device without firmware info is unknown. */
    public static Firmware firmwareOf(String devId) {
        signedIn();
        Firmware fw = firmware.get(devId);
        if (fw == null) {
            throw new Failure("DEVICE_NOT_EXIST", "No firmware info for " + devId);
        }
        return fw;
    }

    /** Records the upgrade request and the device then runs the newest version. */
    public static boolean upgrade(String devId) {
        Firmware fw = firmwareOf(devId);
        if (fw.latest == null || fw.latest.equals(fw.version)) {
            throw new Failure("NO_UPGRADE", devId + " already runs the newest firmware");
        }
        fw.upgrades++;
        fw.version = fw.latest;
        return true;
    }

    // ---- key-value store (TuyaSmartRequest)

    static Object request(String apiName, Map<String, Object> params) {
        Object key = params == null ? null : params.get("key");
        if (key == null) {
            throw new Failure("PARAM_ERROR", "No key");
        }
        switch (apiName) {
            case "tuya.m.kv.storage.put":
                Object value = params.get("value");
                kv.put(key.toString(), value instanceof String ? value : JSON.parse(JSON.toJSONString(value)));
                return Boolean.TRUE;
            case "tuya.m.kv.storage.get":
                if (!kv.containsKey(key.toString())) {
                    return Boolean.FALSE;
                }
                JSONObject answer = new JSONObject();
                answer.put("value", kv.get(key.toString()));
                return answer;
            default:
                throw new Failure("API_NOT_FOUND", "Unknown api " + apiName);
        }
    }
}
