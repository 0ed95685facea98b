package com.torvovex.kbsoundirbt.sharedPreferences;

/**
 * A remembered device. The Bluetooth address is fixed when the object is built, and only the name
 * can change later.
 */
public class savedKbSoundDevice
{
    //region Properties


    private String mDeviceName       ;
    private String mDeviceModel      ; //not used
    private String mDeviceBtAddress  ;


    //endregion

    //region Getters

    public String getDeviceName()
    {
        return this.mDeviceName;
    }

    //endregion

    //region Getters

    public String getDeviceModel()
    {
        return "NO MODEL";
    }

    //endregion

    //region Getters

    public String getDeviceBtAddress()
    {
        return this.mDeviceBtAddress;
    }

    //endregion

    //region Setters

    public void setDeviceName(String deviceName)
    {
        this.mDeviceName = deviceName;
    }

    //endregion


    //region Constructor

    public savedKbSoundDevice(String mDeviceModel, String mDeviceBtAddress, String name)
    {
        this.mDeviceModel = mDeviceModel;
        this.mDeviceBtAddress = mDeviceBtAddress;
        this.mDeviceName = name;
    }

    //endregion

}
