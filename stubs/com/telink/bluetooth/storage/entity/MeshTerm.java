// Stand-in for the Telink SDK's stored MeshTerm entity: only named as a type, so empty.
package com.telink.bluetooth.storage.entity;

public class MeshTerm {
}
