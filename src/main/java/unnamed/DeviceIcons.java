/*
 * Maps a device's 16-bit type code to the drawable shown for it and to a localized display name.
 * Both methods split the code the same way. The high byte (code >> 8) picks a family, such as the
 * 0xa0 to 0xa6 lights, 0xa7, 0xa8, 0xc0 or 0xc1. For the light families, the low byte (code &
 * 0xff) then picks the model. The icon method also reads the device's ConnectionStatus to choose
 * an on, off or offline variant, while the name method needs only the code and a Context for
 * string lookup. Neither method keeps state between calls.
 */
package unnamed;

import android.content.Context;

import com.telink.bluetooth.light.ConnectionStatus;
import com.ws.mesh.asled.R;

/**
 * Holds only static lookups, with no fields and no cache, so each call works only from its
 * arguments.
 */
public class DeviceIcons {
    /**
     * Returns a drawable resource id chosen from deviceInfo.type and deviceInfo.status. The
     * argument is dereferenced without a null check, so it must be non-null or the call throws
     * NullPointerException.
     */
    public static int getDeviceIcon(DeviceInfo2 deviceInfo) {
        int image=R.drawable.icon_devive_mr16_offline;
        int meshAddressOffset = deviceInfo.type;
        // Example: type 0xa30d gives extendBit 0xa3 and low byte 0x0d, which reaches the light
        // branch and the MR16 icons. The shift does not mask, so a type above 0xffff, such as
        // 0x1a30d, gives 0x1a3 and falls to the default case. A negative type also falls to the
        // default case.
        int extendBit=meshAddressOffset>>8;
        switch (extendBit){
            // Family 0xb0 always gets the unknown-light on icon, whatever the status.
            case 0xb0:
                image=R.drawable.icon_device_unknow_light_on;
                break;
            case 0xc0:
                // In family 0xc0 the full code, not the low byte, picks the remote, panel or key
                // switch. Any other 0xc0xx code gets the unknown-light on icon with no status
                // variant.
                if(meshAddressOffset==0xc000){
                    // Each nested ternary follows the same rule: ON gives the on icon, OFF the off
                    // icon, and any other status, OFFLINE included, the offline icon.
                    image=deviceInfo.status== ConnectionStatus.ON?R.drawable.icon_device_remote_control_on:
                            deviceInfo.status== ConnectionStatus.OFF?R.drawable.icon_device_remote_control_off:R.drawable.icon_device_remote_control_offline;
                }else if(meshAddressOffset==0xc001){
                    image=deviceInfo.status== ConnectionStatus.ON?R.drawable.icon_device_panel_switch_on:
                            deviceInfo.status== ConnectionStatus.OFF?R.drawable.icon_device_panel_switch_off:R.drawable.icon_device_panel_switch_offline;
                }else if(meshAddressOffset==0xc002){
                    image=deviceInfo.status== ConnectionStatus.ON?R.drawable.icon_device_key_switch_on:
                            deviceInfo.status== ConnectionStatus.OFF?R.drawable.icon_device_key_switch_off:R.drawable.icon_device_key_switch_offline;
                }else{
                    image=R.drawable.icon_device_unknow_light_on;
                }

                break;
            case 0xc1:
                // Every 0xc1xx code, not only 0xc100, gets the gateway icon, and status is
                // ignored.
                image=R.drawable.icon_device_gateway_on;
                break;
            case 0xa0:
            case 0xa1:
            case 0xa2:
            case 0xa3:
            case 0xa4:
            case 0xa5:
            case 0xa6:
                // All seven light families share one model table keyed by the low byte, so 0xa00d
                // and 0xa60d both resolve to the MR16 icons.
                switch (meshAddressOffset&0xff) {
                    case 0x10:
                        image=deviceInfo.status== ConnectionStatus.ON?R.drawable.icon_device_scene_light_on:
                                deviceInfo.status== ConnectionStatus.OFF?R.drawable.icon_device_scene_light_off:R.drawable.icon_device_scene_light_offline;
                        break;
                    case 0x11:
                        image=deviceInfo.status== ConnectionStatus.ON?R.drawable.icon_device_gimbal_spot_light_on:
                                deviceInfo.status== ConnectionStatus.OFF?R.drawable.icon_device_gimbal_spot_light_off:R.drawable.icon_device_gimbal_spot_light_offline;
                        break;
                    // Low byte 0xff is listed explicitly but resolves to the same unknown-light
                    // icons as the default case below, status variants included.
                    case 0xff:
                        image=deviceInfo.status== ConnectionStatus.ON?R.drawable.icon_device_unknow_light_on:
                                deviceInfo.status== ConnectionStatus.OFF?R.drawable.icon_device_unknow_light_off:R.drawable.icon_device_unknow_light_offline;
                        break;
                    // model byte 0x12, the special-shaped light
                    case 0x12:
                        image=deviceInfo.status== ConnectionStatus.ON?R.drawable.icon_device_special_light_on:
                                deviceInfo.status== ConnectionStatus.OFF?R.drawable.icon_device_special_light_off:R.drawable.icon_device_special_light_offline;
                        break;
                    case 0x00:
                        image=deviceInfo.status== ConnectionStatus.ON?R.drawable.icon_device_lightwiths_light_on:
                                deviceInfo.status== ConnectionStatus.OFF?R.drawable.icon_device_lightwiths_light_off:R.drawable.icon_device_lightwiths_light_offline;
                        break;
                    case 0x01:
                        image= deviceInfo.status== ConnectionStatus.ON?R.drawable.icon_device_droplight_on:
                                deviceInfo.status== ConnectionStatus.OFF?R.drawable.icon_device_droplight_off:R.drawable.icon_device_droplight_offline;
                        break;
                    case 0x02:
                        image=deviceInfo.status== ConnectionStatus.ON?R.drawable.icon_device_tarck_light_on:
                                deviceInfo.status== ConnectionStatus.OFF?R.drawable.icon_device_tarck_light_off:R.drawable.icon_device_tarck_light_offline;
                        break;
                    case 0x03:
                        image=deviceInfo.status== ConnectionStatus.ON?R.drawable.icon_device_table_lamp_on:
                                deviceInfo.status== ConnectionStatus.OFF?R.drawable.icon_device_table_lamp_off:R.drawable.icon_device_table_lamp_offline;
                        break;
                    case 0x04:
                        image=deviceInfo.status== ConnectionStatus.ON?R.drawable.icon_device_pane_lamp_on:
                                deviceInfo.status== ConnectionStatus.OFF?R.drawable.icon_device_pane_lamp_off:R.drawable.icon_device_pane_lamp_offline;
                        break;
                    case 0x05:
                        image=deviceInfo.status== ConnectionStatus.ON?R.drawable.icon_device_desklamp_on:
                                deviceInfo.status== ConnectionStatus.OFF?R.drawable.icon_device_desklamp_off:R.drawable.icon_device_desklamp_offline;
                        break;
                    case 0x06:
                    // Models 0x06 and 0x07 share the ceiling-light icons, while getDeviceName
                    // gives them different strings.
                    case 0x07:
                        image=deviceInfo.status== ConnectionStatus.ON?R.drawable.icon_device_ceiling_light_on:
                                deviceInfo.status== ConnectionStatus.OFF?R.drawable.icon_device_ceiling_light_off:R.drawable.icon_device_ceiling_light_offline;
                        break;
                    case 0x08:
                        image=deviceInfo.status== ConnectionStatus.ON?R.drawable.icon_device_a_bulb_light_on:
                                deviceInfo.status== ConnectionStatus.OFF?R.drawable.icon_device_a_bulb_light_off:R.drawable.icon_device_a_bulb_light_offline;
                        break;
                    case 0x09:
                        image=deviceInfo.status== ConnectionStatus.ON?R.drawable.icon_device_candle_light_on:
                                deviceInfo.status== ConnectionStatus.OFF?R.drawable.icon_device_candle_light_off:R.drawable.icon_device_candle_light_offline;
                        break;
                    case 0x0a:
                        image=deviceInfo.status== ConnectionStatus.ON? R.drawable.icon_device_br_light_on:
                                deviceInfo.status== ConnectionStatus.OFF?R.drawable.icon_device_br_light_off:R.drawable.icon_device_br_light_offline;
                        break;
                    case 0x0b:
                        image=deviceInfo.status== ConnectionStatus.ON?R.drawable.icon_device_glamp_on:
                                deviceInfo.status== ConnectionStatus.OFF?R.drawable.icon_device_glamp_off:R.drawable.icon_device_glamp_offline;
                        break;
                    case 0x0c:
                        image=deviceInfo.status== ConnectionStatus.ON?R.drawable.icon_device_gu10_on:
                                deviceInfo.status== ConnectionStatus.OFF?R.drawable.icon_device_gu10_off:R.drawable.icon_device_gu10_offline;
                        break;
                    case 0x0d:
                        image=deviceInfo.status== ConnectionStatus.ON?R.drawable.icon_devive_mr16_on:
                                deviceInfo.status== ConnectionStatus.OFF?R.drawable.icon_devive_mr16_off:R.drawable.icon_devive_mr16_offline;
                        break;
                    case 0x0e:
                        image=deviceInfo.status== ConnectionStatus.ON?R.drawable.icon_device_par_on:
                                deviceInfo.status== ConnectionStatus.OFF?R.drawable.icon_device_par_off:R.drawable.icon_device_par_offline;
                        break;
                    case 0x20:
                        image=deviceInfo.status== ConnectionStatus.ON?R.drawable.icon_device_t5t8_light_on:
                                deviceInfo.status== ConnectionStatus.OFF?R.drawable.icon_device_t5t8_light_off:R.drawable.icon_device_t5t8_light_offline;
                        break;
                    case 0x21:
                        image=deviceInfo.status== ConnectionStatus.ON?R.drawable.icon_device_t5t8_integral_on:
                                deviceInfo.status== ConnectionStatus.OFF?R.drawable.icon_device_t5t8_integral_off:R.drawable.icon_device_t5t8_integral_offline;
                        break;
                    case 0x22:
                        image=deviceInfo.status== ConnectionStatus.ON?R.drawable.icon_device_canister_light_on:
                                deviceInfo.status== ConnectionStatus.OFF?R.drawable.icon_device_canister_light_off:R.drawable.icon_device_canister_light_offline;
                        break;
                    default:
                        image=deviceInfo.status== ConnectionStatus.ON?R.drawable.icon_device_unknow_light_on:
                                deviceInfo.status== ConnectionStatus.OFF?R.drawable.icon_device_unknow_light_off:R.drawable.icon_device_unknow_light_offline;
                        break;
                }
                break;
            case 0xa7:
                // Unlike the light branches, the switch and socket checks test OFFLINE explicitly.
                // A status that is none of ON, OFF or OFFLINE falls back to the on icon rather
                // than the offline one.
                image=deviceInfo.status== ConnectionStatus.ON?R.drawable.icon_device_switch_on:
                        deviceInfo.status== ConnectionStatus.OFF?R.drawable.icon_device_switch_off:deviceInfo.status== ConnectionStatus.OFFLINE?R.drawable.icon_device_switch_offline:R.drawable.icon_device_switch_on;
                break;
            case 0xa8:
                image=deviceInfo.status== ConnectionStatus.ON?R.drawable.icon_device_socket_on:
                        deviceInfo.status== ConnectionStatus.OFF?R.drawable.icon_device_socket_off:deviceInfo.status== ConnectionStatus.OFFLINE?R.drawable.icon_device_socket_offline:R.drawable.icon_device_socket_on;
                break;
            default:
                // Any unlisted family, for example 0x90 from code 0x9001, gets the unknown-light
                // off icon regardless of status.
                image=R.drawable.icon_device_unknow_light_off;
                break;
        }
        return image;
    }

    /**
     * Returns a localized name for a raw type code rather than a device object. It is synchronized
     * on the DeviceIcons class, so concurrent callers run one at a time. Some codes yield an empty
     * string: 0xc0 codes other than 0xc000 and 0xc001 (for example 0xc002), and 0xc1 codes other
     * than 0xc100.
     */
    public synchronized static String getDeviceName(int meshAddressOffset,Context context) {
        // This empty start value is what callers receive for the unmatched 0xc0 and 0xc1 codes. In
        // the light branch the name is still empty when appended to, so += yields just the
        // looked-up string.
        String name = "";
        // Example: 0xc001 >> 8 is 0xc0, and the exact-code test below then picks switch_panel.
        int extendBit=meshAddressOffset>>8;
        switch (extendBit){
            case 0xc0:
                if(meshAddressOffset==0xc000){
                    name=context.getString(R.string.hand_control);
                }else if(meshAddressOffset==0xc001){
                    name=context.getString(R.string.switch_panel);
                }
                break;
            case 0xc1:
                if(meshAddressOffset==0xc100){
                    // Context.getString and getResources().getString resolve the same resource,
                    // and both forms are used in this method.
                    name=context.getResources().getString(R.string.Gateway);
                }
                break;
            case 0xa0:
            case 0xa1:
            case 0xa2:
            case 0xa3:
            case 0xa4:
            case 0xa5:
            case 0xa6:
                // Same low-byte model table as the icon method, except that 0x07 has its own
                // string here. For example, 0xa10b gives light_g_bulb.
                switch (meshAddressOffset&0xff) {
                    case 0x10:
                        name+=context.getString(R.string.scene_light);
                        break;
                    case 0x11:
                        name+=context.getString(R.string.gimbal_light);
                        break;
                    // model byte 0x12, the special-shaped light
                    case 0x12:
                        name+=context.getString(R.string.special_shaped_lamp);
                        break;
                    case 0x00:
                        name+=context.getString(R.string.light_lightswith);
                        break;
                    case 0x01:
                        name+=context.getString(R.string.light_droplight);
                        break;
                    case 0x02:
                        name+=context.getString(R.string.light_track_lighting);
                        break;
                    case 0x03:
                        name+=context.getString(R.string.light_floor_lamp);
                        break;
                    case 0x04:
                        name+=context.getString(R.string.light_panel_light);
                        break;
                    case 0x05:
                        name+=context.getString(R.string.light_table_lamp);
                        break;
                    case 0x06:
                        name+=context.getString(R.string.light_ceiling_lamp);
                        break;
                    case 0x07:
                        name+=context.getString(R.string.light_vlz_b);
                        break;
                    case 0x08:
                        name+=context.getString(R.string.light_a_bulb);
                        break;
                    case 0x09:
                        name+=context.getString(R.string.light_b_candle_light);
                        break;
                    case 0x0a:
                        name+=context.getString(R.string.light_br_light);
                        break;
                    case 0x0b:
                        name+=context.getString(R.string.light_g_bulb);
                        break;
                    case 0x0c:
                        name+=context.getString(R.string.light_gu10_led_spot_light);
                        break;
                    case 0x0d:
                        name+=context.getString(R.string.light_mr16_led_spot_light);
                        break;
                    case 0x0e:
                        name+=context.getString(R.string.light_par_light);
                        break;
                    case 0x20:
                        name+=context.getString(R.string.light_t5_t8_tube);
                        break;
                    case 0x21:
                        name+=context.getString(R.string.light_t5_t8_integration);
                        break;
                    case 0x22:
                        name+=context.getString(R.string.light_down_light);
                        break;
                    default:
                        // Unknown models, 0xff among them, get a hard-coded English word rather
                        // than a resource string, so it is not translated.
                        name+="light";
                        break;
                }
                break;
            case 0xa7:
                // Families 0xa7 and 0xa8 ignore the low byte, so every code in each family gets
                // the same name.
                name=context.getResources().getString(R.string.strong_switch);
                break;
            case 0xa8:
                name=context.getResources().getString(R.string.strong_socket);
                break;
            default:
                // Unlisted families, 0xb0 among them, also get the untranslated literal.
                name="light";
                break;
        }
        return name;
    }
}
