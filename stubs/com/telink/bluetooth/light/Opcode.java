// Stand-in for the Telink SDK's command opcodes (those the app names).
package com.telink.bluetooth.light;

public enum Opcode {
    BLE_GATT_OP_CTRL_D0(0xD0), BLE_GATT_OP_CTRL_D2(0xD2), BLE_GATT_OP_CTRL_D7(0xD7), BLE_GATT_OP_CTRL_DA(0xDA),
    BLE_GATT_OP_CTRL_DD(0xDD), BLE_GATT_OP_CTRL_E2(0xE2), BLE_GATT_OP_CTRL_E5(0xE5), BLE_GATT_OP_CTRL_EA(0xEA),
    BLE_GATT_OP_CTRL_FF(0xFF);

    private final byte value;

    Opcode(int value) {
        this.value = (byte) value;
    }

    public byte getValue() {
        return value;
    }
}
