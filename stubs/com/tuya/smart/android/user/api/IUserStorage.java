package com.tuya.smart.android.user.api;

/** Stand-in for the Tuya SDK's user store hook (not the vendor's code); the stand-in keeps the user in its cloud. */
public interface IUserStorage {
}
