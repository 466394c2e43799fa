/*
 * Drives the account screens from a fresh start under Robolectric, with the cloud's accounts,
 * meshes and groups held in static TuyaCloud maps that each test seeds before acting. The Flow
 * helpers walk the screens: start, account, tap, type, idle, next and toast. seed and seedHome put
 * a cloud user and its mesh in place, and login fills the login form and returns whatever screen
 * opens next. The tests cover registration by phone and by email, and login with its copy of a
 * cloud mesh into the local stores. They also cover password reset, the country picker, the
 * account page, the about page and renaming a lamp.
 */
package com.braralor.meshlamp.accounts;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.braralor.meshlamp.Background;
import com.braralor.meshlamp.ui.activity.*;
import com.tuya.smart.sdk.TuyaCloud;
import com.ws.mesh.asled.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;

import start.StartApp;
import unnamed.*;

import static com.braralor.meshlamp.accounts.Flow.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** the account screens from the program's start, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * One phone-number account and one mail account; the tests assert that entering the first
     * leads to the phone screens and the second to the email screens.
     */
    private static final String PHONE = "13800000001", MAIL = "kim@example.com";

    /**
     * Puts a cloud user in TuyaCloud.accounts under country code, a bar, then account, e.g. "86|"
     * + MAIL; the tests read passwords back through the same key.
     */
    private static TuyaCloud.Account seed(String cc, String account, String password) {
        TuyaCloud.Account user = new TuyaCloud.Account();
        user.uid = "u-" + account;
        user.countryCode = cc;
        user.account = account;
        user.password = password;
        TuyaCloud.accounts.put(cc + "|" + account, user);
        return user;
    }

    /** Cloud mesh "Home" of the user: lamps 0x1A (on, 80 %) and 0x1B (off), a gateway, group 32769 = {0x1A}. */
    private static String seedHome(TuyaCloud.Account user) {
        // The mesh id m9 becomes the local mesh's net id after login, and ownerUid ties the mesh
        // to the seeded user.
        TuyaCloud.Mesh mesh = new TuyaCloud.Mesh();
        mesh.meshId = "m9";
        mesh.name = "Home";
        mesh.ownerUid = user.uid;
        TuyaCloud.meshes.put("m9", mesh);
        // addSubDevice returns the new device's id; only Desk's is kept, for comparison with the
        // copied lamp's device id.
        String desk = TuyaCloud.addSubDevice("m9", 0x1A, "Desk", "EyQGSwdx", true, 80);
        TuyaCloud.addSubDevice("m9", 0x1B, "Hall", "luOgRBki", false, 30);
        // The third device is flagged as a gateway after it is added, and the copy after login
        // skips it, so two lamps arrive, not three.
        mesh.subDevs.get(TuyaCloud.addSubDevice("m9", 0x1C, "Gateway", "", true, 100)).gateway = true;
        TuyaCloud.Group group = new TuyaCloud.Group();
        group.id = 77;
        group.meshId = "m9";
        group.name = "Study";
        // The local id 32769 is the key under which the copied group is found in
        // MeshManager.groups.
        group.localId = "32769";
        group.devIds.add(desk);
        // Group 77 is keyed by a long, matching the groupId later read back as 77L.
        TuyaCloud.groups.put(77L, group);
        return desk;
    }

    /** Fills in the login screen and taps login; returns the screen that follows, if any. */
    private static Activity login(Activity login, String account, String password) {
        type(login, R.id.user_account, account);
        type(login, R.id.user_password, password);
        tap(login, R.id.btn_login);
        // Login answers after a delay on the main looper; 2500 ms of idle lets a success open the
        // next screen before next() looks, while a refusal leaves next() with null.
        idle(2500);
        return next(login);
    }

    @Test
    public void registerByPhoneInTheChosenCountryFromTheLocalAccountWithTheSmsCode() {
        // With no cloud session, the account entry from the local start screen leads to login.
        Activity login = account(start());
        assertTrue(login instanceof LoginActivity);
        Activity register = tap(login, R.id.start_register);
        // With the account field empty, the next step opens nothing and only warns.
        assertNull(tap(register, R.id.register_next_step));
        assertEquals(string(R.string.account_password_empty_reminder), toast());
        // From here the country code is 81, which decides both the cloud key "81|…" and the
        // country code stored for the user.
        chooseJapan(register, tap(register, R.id.chose_country_or_area));
        type(register, R.id.register_user_account, PHONE);
        Activity auth = tap(register, R.id.register_next_step);
        assertTrue(auth instanceof PhoneAuthCodeActivity);
        // Both password fields start masked; the toggle on the code screen switches the field to
        // the visible-password input type.
        int masked = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        assertEquals(masked, ((EditText) login.findViewById(R.id.user_password)).getInputType());
        assertEquals(masked, ((EditText) auth.findViewById(R.id.user_set_password)).getInputType());
        tap(auth, R.id.show_password_change);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                ((EditText) auth.findViewById(R.id.user_set_password)).getInputType());
        type(auth, R.id.user_set_password, "pw1");
        type(auth, R.id.phone_auth_code, "x");
        // A wrong code keeps the screen open, and the cloud's message shows as the toast.
        assertNull(tap(auth, R.id.btn_confirm_password));
        assertEquals("Wrong verification code", toast());
        // TuyaCloud.code gives the code the cloud sent for this country and number.
        type(auth, R.id.phone_auth_code, TuyaCloud.code("81", PHONE));
        assertTrue(tap(auth, R.id.btn_confirm_password) instanceof MainActivity);
        assertEquals("pw1", TuyaCloud.accounts.get("81|" + PHONE).password);
        assertEquals(PHONE, AppUtils.getAccount());
        // The local store keeps the new user with its own mesh table, named from the account, and
        // the chosen country code.
        UserAccount user = MeshManager.getAccountStore().queryUser(PHONE);
        assertEquals(Arrays.asList("mesh_" + PHONE, "81"), Arrays.asList(user.meshTable, user.countryCode));
        // Both earlier screens are finishing, so back from the main screen does not return to
        // them.
        assertTrue(login.isFinishing() && register.isFinishing());
    }

    @Test
    public void registerByEmailRefusesAnEmptyPassword() {
        Activity register = tap(account(start()), R.id.start_register);
        type(register, R.id.register_user_account, MAIL);
        Activity email = tap(register, R.id.register_next_step);
        assertTrue(email instanceof EmailRegisterActivity);
        tap(email, R.id.btn_confirm_password);
        assertEquals(string(R.string.account_password_empty_reminder), toast());
        // The empty password is refused before any cloud call, so no account exists yet.
        assertTrue(TuyaCloud.accounts.isEmpty());
        type(email, R.id.user_password, "pw2");
        assertTrue(tap(email, R.id.btn_confirm_password) instanceof MainActivity);
        // No country was chosen in this flow, and the account lands under code 86.
        assertEquals("pw2", TuyaCloud.accounts.get("86|" + MAIL).password);
        assertEquals(MAIL, MeshManager.getAccountStore().queryUser(MAIL).account);
        // A newly registered email account starts on the same default mesh that the local account
        // returns to after logout.
        assertEquals("Fulife", MeshManager.getInstance().getCurrentMesh().name);
    }

    @Test
    public void loginRefusesEmptyOrWrongPasswordThenCopiesTheCloudMeshLampsAndGroups() {
        Activity local = start(), login = account(local);
        String desk = seedHome(seed("86", MAIL, "pw2"));
        // The empty password is refused locally, and the wrong one by the cloud with its own
        // message.
        assertNull(login(login, MAIL, ""));
        assertEquals(string(R.string.account_password_empty_reminder), toast());
        assertNull(login(login, MAIL, "bad"));
        assertEquals("Wrong password", toast());
        Activity main = login(login, MAIL, "pw2");
        assertTrue(main instanceof MainActivity);
        assertTrue(local.isFinishing()); // the local account's main screen does not stay below
        assertEquals(MAIL, AppUtils.getAccount());
        assertEquals("m9", MeshManager.meshes.get("Home").netId);
        assertEquals(MeshCredentialGenerator.generatePassword("Home"), MeshManager.meshes.get("Home").password); // as it was made
        // the user picks the cloud mesh in the network list: its lamps and groups are the main screen's
        Activity networks = tap(tap(main, R.id.enter_setting), R.id.enter_network);
        idle(100);
        // Row 1 is the cloud mesh, after the local one in row 0; the idles let the list fill and
        // the change of mesh finish.
        click(((RecyclerView) networks.findViewById(R.id.network_list)).getChildAt(1), R.id.chose_current_network);
        idle(1100);
        assertEquals(2, MeshManager.devices.size()); // the gateway is no lamp
        DeviceInfo2 lamp = MeshManager.devices.get(0x1A);
        // Lamps are keyed by mesh address, 0x1A here, and keep the cloud name, brightness and
        // device id.
        assertEquals(Arrays.asList("Desk", 0xA000, 80, desk), Arrays.asList(lamp.name, lamp.type, lamp.brightness, lamp.deviceId));
        // Hall was seeded off with brightness 30, and an off lamp is copied with brightness 0.
        assertEquals(0, MeshManager.devices.get(0x1B).brightness);
        GroupInfo study = MeshManager.groups.get(32769);
        // The group keeps its cloud id 77, and its member map holds address 0x1A under itself.
        assertEquals(Arrays.asList("Study", 77L, 0x1A), Arrays.asList(study.name, study.groupId, study.deviceAddresses.get(0x1A)));
    }

    @Test
    public void aCloudAccountWithoutSessionStartsAtLoginAndItsMeshIsNotCopiedTwice() {
        Activity login = account(start());
        seedHome(seed("86", MAIL, "pw2"));
        login(login, MAIL, "pw2");
        // With the session cleared, the next run has a stored cloud account but no session, so it
        // opens at login.
        TuyaCloud.session = null;
        login = StartApp.run("later run, session gone");
        assertTrue(login instanceof LoginActivity);
        assertTrue(login(login, MAIL, "pw2") instanceof MainActivity);
        // Two meshes are stored, the local one and Home: the second login did not add Home again.
        assertEquals(2, DatabaseHelper.getInstance().loadMeshes().size());
        // Home's device table holds just the two lamps, not a second copy from the repeated login.
        assertEquals(2, DatabaseUtils.queryNumEntries(MeshSessionManager.getInstance().getDatabase(), "device_Home"));
    }

    /** Forgot password: the code the cloud sends to the account, a new password; returns the reset screen. */
    private static Activity reset(String account, Class<?> screen) {
        Activity login = account(start());
        seed("86", account, "old");
        // Forgot password reuses the register screen; the form of the account decides which reset
        // screen follows, checked by its class.
        Activity register = tap(login, R.id.forget_password);
        type(register, R.id.register_user_account, account);
        Activity reset = tap(register, R.id.register_next_step);
        assertEquals(screen, reset.getClass());
        // No country is chosen here, so the code is asked for under 86, the code the account was
        // seeded with.
        type(reset, R.id.phone_auth_code, TuyaCloud.code("86", account));
        type(reset, R.id.user_set_password, "new");
        tap(reset, R.id.btn_confirm_password);
        assertEquals("new", TuyaCloud.accounts.get("86|" + account).password);
        return reset;
    }

    @Test
    public void resetPasswordByEmailReturnsToLogin() {
        Activity reset = reset(MAIL, ResetEmailPasswordActivity.class);
        idle(1000);
        // The email reset returns to login after a delay, and the register screen is no longer
        // listed in MeshManager.activities.
        assertTrue(next(reset) instanceof LoginActivity);
        assertNull(MeshManager.activities.get(RegisterActivity.class.getSimpleName()));
    }

    @Test
    public void resetPasswordByPhoneLogsIn() {
        reset(PHONE, PhoneResetPasswordActivity.class);
        // The phone reset signs in at once: the cloud session holds the account.
        assertEquals(PHONE, TuyaCloud.session.account);
        assertEquals(string(R.string.modify_password_success), toast());
    }

    /** Picks the one country that has code +81 in the open picker; the asking screen gets it back. */
    private static void chooseJapan(Activity asking, Activity picker) {
        // Searching by +81 leaves exactly one row, so row 0 is the choice.
        type(picker, R.id.country_et_search, "+81");
        ListView list = picker.findViewById(R.id.country_lv_list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The picker finishes with result code 10; Robolectric does not route results by itself,
        // so the same code and the picker's intent are handed to the asking screen.
        assertEquals(10, shadowOf(picker).getResultCode());
        shadowOf(asking).receiveResult(shadowOf(asking).getNextStartedActivityForResult().intent, 10,
                shadowOf(picker).getResultIntent());
        idle(0);
        assertEquals("Japan +81", text(asking, R.id.country_name_code));
    }

    @Test
    public void countryPickerListsFiltersJumpsByLetterAndReturnsTheChoice() {
        Activity login = account(start());
        seed("81", PHONE, "pw");
        Activity picker = tap(login, R.id.chose_country_or_area);
        ListView list = picker.findViewById(R.id.country_lv_list);
        int all = list.getAdapter().getCount();
        // More than 200 rows is the full list, which the filter narrows to one and an empty filter
        // restores.
        assertTrue(all > 200);
        type(picker, R.id.country_et_search, "japan");
        assertEquals(1, list.getAdapter().getCount());
        type(picker, R.id.country_et_search, "");
        assertEquals(all, list.getAdapter().getCount());
        View bar = picker.findViewById(R.id.country_sidebar);
        // The sidebar is split into 27 equal slots, A to Z then #; J has index 9, so 9.5 slots
        // down is the middle of its slot, e.g. a 540 px bar gives y = 9.5 × 540 / 27 = 190.
        float letterJ = 9.5f * bar.getHeight() / 27; // A..Z, #
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, letterJ, 0));
        idle(100);
        // The touch shows the letter in the dialog and scrolls the list so the first country under
        // J is at the top.
        assertEquals("J", text(picker, R.id.country_dialog));
        assertEquals("Jamaica", ((NamedDevice) list.getAdapter().getItem(list.getFirstVisiblePosition())).name);
        chooseJapan(login, picker);
        assertTrue(login(login, PHONE, "pw") instanceof MainActivity);
        UserAccount user = MeshManager.getAccountStore().queryUser(PHONE);
        // The chosen country is saved with the user on login, and the account type stays empty for
        // this phone account.
        assertEquals(Arrays.asList("Japan", "81", ""), Arrays.asList(user.countryName, user.countryCode, user.accountType));
    }

    @Test
    public void accountPageChangesNicknameAndAvatarThenLogsOutToTheLocalAccount() throws Exception {
        Activity login = account(start());
        TuyaCloud.Account cloud = seed("86", PHONE, "pw");
        // On a cloud user's main screen, account() opens the account page rather than login.
        Activity page = account(login(login, PHONE, "pw"));
        Background.settle(); // the page's look for a cloud avatar (none yet)
        assertTrue(page instanceof ThirdContentActivity);
        assertEquals(PHONE, text(page, R.id.tv_user_info_account));

        page.findViewById(R.id.user_info_name).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(dialog.findViewById(R.id.new_user_name), "Kim");
        click(dialog, R.id.change_user_name_confirm);
        Background.until(() -> "Kim".equals(text(page, R.id.tv_user_info_icon))); // the rename goes from a background thread
        // The new nickname is in the cloud account and in the local user row, as well as on the
        // page.
        assertEquals("Kim", cloud.nickName);
        assertEquals("Kim", MeshManager.getAccountStore().queryUser(PHONE).nickName);
        assertEquals("Kim", text(page, R.id.tv_user_info_icon));

        page.findViewById(R.id.user_info_img).performClick();
        // The avatar menu is a popup window; choosing photos starts a GET_CONTENT request for a
        // result.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                R.id.chose_user_img_from_photos);
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 300 by 300 PNG is served at a content URI so the page can read the picked image.
        Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picture = Uri.parse("content://media/external/images/1");
        shadowOf(page.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        idle(1000);
        // the upload runs on OkHttp's thread
        Background.until(() -> string(R.string.avatar_save_success).equals(toast()));
        // The uploaded file has the same size as the icon the page saved locally.
        assertEquals(GroupImageLoader.getUserIconPath().length(), new File(cloud.headPic).length());
        ImageView avatar = page.findViewById(R.id.iv_user_info_icon);
        // The shown avatar is 160 px wide rather than the 300 px picked, so the page scales it
        // before display.
        assertEquals(160, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());

        // Logging out goes through the launcher and back to a main screen of the local account.
        tap(page, R.id.exit_login);
        idle(2000);
        Activity launcher = next(page);
        assertTrue(launcher instanceof LauncherActivity);
        idle(1000);
        assertTrue(next(launcher) instanceof MainActivity);
        assertNull(TuyaCloud.session);
        assertEquals("MeshLamp", AppUtils.getAccount());
        // The cloud user's local row is removed, and the current mesh is the default one again.
        assertNull(MeshManager.getAccountStore().queryUser(PHONE));
        assertEquals("Fulife", MeshManager.getInstance().getCurrentMesh().name);
    }

    @Test
    public void aboutUsShowsTheVersionAndOpensWebMailAndCall() {
        // The about page is reached from the local start through settings.
        Activity about = tap(tap(start(), R.id.enter_setting), R.id.about_us);
        assertEquals("V 1.0", text(about, R.id.app_info_version));
        click(about, R.id.rl_websites);
        // Each row only starts an intent; the mail row wraps its mailto intent in a chooser, read
        // back from EXTRA_INTENT.
        assertEquals(Intent.ACTION_VIEW, nextIntent(about).getAction());
        click(about, R.id.rl_email);
        Intent mail = nextIntent(about).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", mail.getData().getScheme());
        click(about, R.id.rl_iphone);
        assertEquals(Intent.ACTION_CALL, nextIntent(about).getAction());
    }

    @Test
    public void aLampIsRenamedOnItsInfoPageWithinTheNameRules() {
        Activity main = start();
        // The 3000 ms idle lets the start finish loading its lamps before the control screen for
        // address 1 opens.
        idle(3000);
        Activity control = open(new Intent(main, ContentActivity.class).putExtra("mCurrMeshAddress", 1));
        Activity info = tap(control, R.id.iv_device_info_change);
        click(info, R.id.rl_change_device_name);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(dialog.findViewById(R.id.edt_change_group_name_input), "A very long lamp name");
        // The long name is refused with a toast and the dialog stays, so the second name goes into
        // the same field.
        click(dialog, R.id.btn_confirm);
        assertEquals(string(R.string.name_too_long), toast());
        type(dialog.findViewById(R.id.edt_change_group_name_input), "Desk");
        click(dialog, R.id.btn_confirm);
        // The rename reaches the in-memory lamp, the device store and the info page.
        assertEquals("Desk", MeshManager.devices.get(1).name);
        assertEquals("Desk", MeshManager.getDeviceStore().queryDevices().get(1).name);
        assertEquals("Desk", text(info, R.id.tv_device_name));
    }
}
