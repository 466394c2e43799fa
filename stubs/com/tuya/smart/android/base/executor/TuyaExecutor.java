package com.tuya.smart.android.base.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Stand-in for the Tuya SDK's shared executor (not the vendor's code). */
public class TuyaExecutor {

    private static final TuyaExecutor instance = new TuyaExecutor();
    private final ExecutorService service = Executors.newCachedThreadPool();

    public static TuyaExecutor getInstance() {
        return instance;
    }

    public ExecutorService getTuyaExecutorService() {
        return service;
    }
}
