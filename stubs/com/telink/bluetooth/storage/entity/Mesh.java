// Stand-in for the Telink SDK's stored Mesh entity: only named as a type, so empty.
package com.telink.bluetooth.storage.entity;

public class Mesh {
}
