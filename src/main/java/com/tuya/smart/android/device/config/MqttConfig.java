/*
 * Shared MQTT connection settings and protocol version numbers, exposed as static constants.
 * Topics, quality of service, session flags, timeouts and retry intervals are kept in one place,
 * so a change here applies wherever the fields are read.
 */
package com.tuya.smart.android.device.config;

public class MqttConfig {
    public static final String upTopicSuffix = "smart/mb/in/";
    public static final String downTopicSuffix = "smart/mb/out/";


    public static final String willTopic = "tuya/smart/will";
    public static final int qos = 1;

    public static final boolean retained = false;
    public static final int timeout = 15;
    public static final int keepalive = 60;

    public static final boolean cleanSession = true;

    public static final int port = 1883;
    public static final String ssl_key = "";
    public static final String ssl_password = "";

    public static final boolean ssl = false;
    public static final String PV_STR_1_1 = "1.1";
    public static final float PV_1_1 = 1.1f;
    public static final float PV_2_1 = 2.1f;
    public static final float PV = 2.0f;
    public static final float PV_2_2 = 2.2f;

    /**
     * Bound to PV_2_2 (2.2), the highest of the float version constants declared here.
     */
    public static final float LAST_PV = PV_2_2;

    public static final int retryPeriod = 1500;
    public static final int retryPeriod_network = 30000;
}
