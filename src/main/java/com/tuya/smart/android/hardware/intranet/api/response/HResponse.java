/*
 * Holds one reply tied to a gateway and a device: a type, a sequence number, a return code and a
 * payload that is either text or bytes. It can pass through Android Parcels. writeToParcel and the
 * Parcel constructor must handle the fields in the same order, and CREATOR rebuilds instances from
 * that stream.
 */
package com.tuya.smart.android.hardware.intranet.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.tuya.smart.android.mvp.bean.IResponse;

public class HResponse implements Parcelable, IResponse {

    public String gwId;
    public String devId;
    public int    type;
    public int    seq;
    public int    code;
    public String data;
    /**
     * Set only by the byte-array constructor or by setDataBinary; the text constructor leaves it
     * null.
     */
    public byte[] dataBinary;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public byte[] getDataBinary() {
        return dataBinary;
    }

    public String getDevId() {
        return devId;
    }

    public String getGwId() {
        return gwId;
    }

    public int getSeq() {
        return seq;
    }

    public int getType() {
        return type;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDataBinary(byte[] dataBinary) {
        this.dataBinary = dataBinary;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setType(int type) {
        this.type = type;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the layout the Parcel constructor reads back, so adding or
        // reordering a field needs the same change there.
        dest.writeString(this.gwId);
        dest.writeString(this.devId);
        dest.writeInt(this.type);
        dest.writeInt(this.seq);
        dest.writeInt(this.code);
        dest.writeString(this.data);
        dest.writeByteArray(this.dataBinary);
    }

    public HResponse() {
    }

    public HResponse(Parcel in) {
        this.gwId = in.readString();
        this.devId = in.readString();
        this.type = in.readInt();
        this.seq = in.readInt();
        this.code = in.readInt();
        this.data = in.readString();
        // createByteArray gives null when a null array was written, so a text-only response keeps
        // a null dataBinary after the round trip.
        this.dataBinary = in.createByteArray();
    }

    /**
     * Required by the Parcelable contract; newArray only allocates an array of nulls.
     */
    public static final Creator<HResponse> CREATOR = new Creator<HResponse>() {
        @Override
        public HResponse createFromParcel(Parcel source) {
            return new HResponse(source);
        }

        @Override
        public HResponse[] newArray(int size) {
            return new HResponse[size];
        }
    };

    /**
     * returnCode is stored in code, and dataBinary stays null.
     */
    public HResponse(String gwId, String devId, int type, int seq, int returnCode, String data) {
        this.gwId = gwId;
        this.devId = devId;
        this.type = type;
        this.seq = seq;
        this.code = returnCode;
        this.data = data;
    }

    public HResponse(String gwId, String devId, int type, int seq, int returnCode, byte[] datBinary) {
        this.gwId = gwId;
        this.devId = devId;
        this.type = type;
        this.seq = seq;
        this.code = returnCode;
        this.dataBinary = datBinary;
    }

}
