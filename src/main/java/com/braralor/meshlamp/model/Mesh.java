/*
 * Serializable holder for a mesh network's credentials, display name, table names, creation time,
 * id and gateway map. saveOrUpdate exports only the name and password as a shareNetwork command
 * written to a file.
 */
package com.braralor.meshlamp.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.Map;

import unnamed.FileUtils;
import unnamed.MeshGatewayInfo;

public class Mesh implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;//网络名称
    public String password;//网络密码
    public String factoryName;//工厂名称
    public String factoryPassword;//工厂密码

    public String showName;//展示名称

    public String deviceTable;//设备表表名
    public String groupTable;//分组表表名

    public String createTime;//当前网络创建时间

    public String netId;//网络唯一标识

    public String mAlarmStr;

    /**
     * Java serialization succeeds only if this map instance and each MeshGatewayInfo in it are
     * serializable.
     */
    public Map<String, MeshGatewayInfo> gatewayData; //网关列表

    // 以分享网络命令的格式将网络名称和密码写入文件
    public boolean saveOrUpdate() {
        JSONObject cmd = new JSONObject();
        cmd.put("meshNetName", name);
        cmd.put("meshNetPassword", password);
        cmd.put("meshNetVersion", 2);
        cmd.put("meshNetCommand", "shareNetwork");
        // Returns whatever FileUtils.writeFile reports. No other field is written.
        return FileUtils.writeFile("doonne.txt", cmd.toJSONString());

    }


}
