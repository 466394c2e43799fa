/*
 * Keeps one MQTT client together with its handle, client id, host, port, SSL flag, options and a
 * status value that callers move through the ConnectionStatus states with changeConnectionStatus.
 * The status is only stored here. The is... and noError queries read it, and toString turns it
 * into text. The client handle is the identity: equals and isHandle both compare on it.
 */
package com.tuya.smart.android.device.mqtt;

import android.content.Context;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

/**
 * Holds an MQTT client together with its connection details and status.
 */
public class Connection {
    // Connection variables
    private String clientHandle = null;
    private String clientId = null;
    private String host = null;
    private int port = 0;
    /**
     * Starts as NONE, so a new connection counts as neither connected nor in error until a status
     * is set.
     */
    private ConnectionStatus status = ConnectionStatus.NONE;
    /**
     * Null until addConnectionOptions is called; getConnectionOptions returns whatever was last
     * stored.
     */
    private MqttConnectOptions conOpt;
    private MqttAndroidClient client = null;
    private Context context = null;
    private boolean sslConnection = false;

    /**
     * Connection constructor
     */
    public Connection(String clientHandle, String clientId, String host,
                      int port, Context context, MqttAndroidClient client, boolean ssl) {
        this.clientHandle = clientHandle;
        this.clientId = clientId;
        this.host = host;
        this.port = port;
        this.context = context;
        this.client = client;
        this.sslConnection = ssl;
    }

    public void addConnectionOptions(MqttConnectOptions opt) {
        conOpt = opt;
    }

    public MqttConnectOptions getConnectionOptions() {
        return conOpt;
    }

    /**
     * Updates the status the Connection
     */
    public void changeConnectionStatus(ConnectionStatus connectionStatus) {
        status = connectionStatus;
    }

    /**
     * Two connections are equal when their client handles are equal.
     */
    public boolean equals(Object connection) {
        // Host, id and status play no part, so two connections to different hosts with the same
        // handle are equal; this connection's handle must not be null or the comparison throws
        // NullPointerException.
        if (!(connection instanceof Connection)) {
            return false;
        }
        Connection conn = (Connection) connection;
        return clientHandle.equals(conn.clientHandle);
    }


    public MqttAndroidClient getClient() {
        return client;
    }

    public String getHostName() {
        return host;
    }

    public String getId() {
        return clientId;
    }


    public int getPort() {
        return port;
    }

    public String handle() {
        return clientHandle;
    }

    public boolean isConnected() {
        return status == ConnectionStatus.CONNECTED;
    }

    public boolean isConnectedOrConnecting() {
        // True for CONNECTED and CONNECTING, false for the other four states including NONE.
        return (status == ConnectionStatus.CONNECTED || status == ConnectionStatus.CONNECTING);
    }

    public boolean isHandle(String handleId) {
        return clientHandle.equals(handleId);
    }

    public int isSSL() {
        // Reports the SSL flag as an int, 1 for SSL and 0 otherwise, rather than as a boolean.
        return sslConnection ? 1 : 0;
    }

    public boolean noError() {
        // True for every state but ERROR, so NONE and DISCONNECTED also count as no error.
        return status != ConnectionStatus.ERROR;
    }

    /**
     * Describes the client id, the connection status and the host.
     */
    public String toString() {
        // Example: client id c1 on host h with status CONNECTED gives c1, a newline, a space, then
        // Connected to h.
        StringBuffer sb = new StringBuffer();
        sb.append(clientId + "\n ");

        // Set the status string
        switch (status) {

            case CONNECTED:
                sb.append("Connected to");
                break;

            case DISCONNECTED:
                sb.append("Disconnected from");
                break;

            case NONE:
                sb.append("Unknown connection status to");
                break;

            case CONNECTING:
                sb.append("Connecting to");
                break;

            case DISCONNECTING:
                sb.append("Disconnecting from");
                break;

            case ERROR:
                sb.append("An error occurred connecting to");
                break;
        }

        sb.append(" ").append(host);


        return sb.toString();
    }

    /**
     * An enumeration of the connection Status
     */
    public static enum ConnectionStatus {
        /**
         * connecting
         */
        CONNECTING,
        /**
         * connected
         */
        CONNECTED,
        /**
         * disconnecting
         */
        DISCONNECTING,
        /**
         * disconnected
         */
        DISCONNECTED,
        /**
         * error
         */
        ERROR,
        /**
         * none
         */
        NONE;
    }

}
