package com.torvovex.kbsoundirbt.manager;

/**
 * Callbacks for each kind of reply parsed from the device. There are no default methods, so every
 * implementer must define all of them, even ones it ignores.
 */
public interface KbSoundEventListner {

    void onFmReadyStatusReceived(boolean status);

    void onDeviceFirmwareRecived(String firmware);

    void onDeviceModelRecived(String model);

    void onAlbumReceived(String firmware);

    void onTrackReceived(String firmware);

    void onArtistReceived(String firmware);

    void onDeviceModelAndFirmwareRecived(int totModel, int majorBuild, int minorBuild, String firmware);

    void onFmNumberInternalMemoryReceived(int size);

    void onDabNumInternalFavReceived(int size);

    void onDabReadyStatusReceived(boolean readyStatus, int readySubStatus);

    /**
     * Carries the current service id alongside the reported service and ensemble ids and their
     * labels.
     */
    void onDabServiceCompleteReceived(int curServiceID, int serviceId, int ensembleId, String serviceName, String ensembleLabel, String serviceLabel);

    void onDabPreviousServiceReceived(int id, String serviceName);

    void onInputModeReceived(int inputNumber, KbSoundGattCommands.InputModeEnum inputMode);

    /**
     * Delivers a received packet as a string rather than as a parsed value.
     */
    void onPacketReceived(String packet);

    void onInputLevelReceived(int input, KbSoundGattCommands.InputLevelEnum inputLevel);

    void onOutputLevelReceived(KbSoundGattCommands.OutputLevelEnum outputLevel);

    void onInputLabelReceived(int input, String label);

    void onBluetoothIdReceived(String id);

    void onChannelReceived(KbSoundGattCommands.ChannelEnum channel);

    void onNumberLineInputsReceived(int number);

    void onFmStationReceived(String fmStation);

    void onFmMemoryReceived(int memory);

    void onDabNumServicesReceived(int dabService);

    void onBluetoothLinkStatusReceived(boolean isBtLink);

    void onFmRDSReceived(String fmRdsName);

    void onFmScanLevelReceived(KbSoundGattCommands.ScanLevelEnum fmScanLevel);

    void onVolumeReceived(int volume);

    void onEqualizerModeReceived(KbSoundGattCommands.EqualizerEnum equalizerStatus);

    /**
     * Volume, channel and equalizer state arrive together in one callback instead of three
     * separate ones.
     */
    void onAllAudioInfoReceived(int volume, KbSoundGattCommands.ChannelEnum channel, KbSoundGattCommands.EqualizerEnum equalizerCurrentStatus);

    /**
     * Carries no data and only signals completion.
     */
    void onAllInfoReceived();

    /**
     * The complete FM state in one call: station, memory slot, RDS name, scan level and forced
     * mono.
     */
    void onAllFmInfoReceived(String station, int memory, String rdsName, KbSoundGattCommands.ScanLevelEnum scanLevel, boolean forceMono);

    void onFmForcedMonoReceived(boolean fmForceMono);

    /**
     * Auto-power schedule: hour and minute, on or off state, channel, and volume both as a number
     * and as a string.
     */
    void onAutoPowerStateReceived(int hour, boolean isOn, int minute, KbSoundGattCommands.ChannelEnum channel, int volume, String volumeCurrentValue);

    void onAutoPowerDisabledReceived(boolean powerState);

    void onRemoteIdReceived(String id);

    void onDabServiceReceived(int serviceId, String serviceName);

    void onMasterStandByStateReceived(boolean masterState);

    /**
     * Reports both standby flags at once, while onMasterStandByStateReceived reports only the
     * master flag.
     */
    void onBothStandByStateReceived(boolean bothState, boolean masterState);

    void onAllDabInfoReceived(String signalQuality);

    void onDabInfoReceived(int index, String value);

    void onAuxStandByStateReceived(boolean aux);

    void onEqualizerMaskReceived(String currentStatus, String gainString, String deviceGainString);

    void onDabNextServiceReceived(int id, String Name);

    void onCheckBlePasswordReceived(boolean state);

    void onIRStringReceived(String value);

    void onA2dpCompleteStatusReceived(boolean status, String address);

    void onIRNopReceived();

    void onIRLedReceived(boolean state);

    void onBluetoothPasswordReceived(String name);

    void onIRStatusReceived(boolean state);

    void onIRFrequencyReceived(String string);

    void onIRByteReceived(int value);

    void onIRProcessReceived(int state);

    void onKeepSoundOnStateReceived(boolean state);

    void onIROkReceived(boolean state);

    void onOutputModeReceived(KbSoundGattCommands.OutputModeEnum mode);

    void onAuxOutputStateReceived(boolean state);

    void onOutputImpedanceReceived(KbSoundGattCommands.OutputImpedanceEnum mode);

    /**
     * Several playback parameters delivered in a single call, using the same channel and equalizer
     * enums as the other callbacks.
     */
    void onIdealParametersReceived(boolean stereo1,
                                   int volume,
                                   KbSoundGattCommands.ChannelEnum currentChannel,
                                   int chTime1,
                                   String stationTuned1,
                                   KbSoundGattCommands.EqualizerEnum equalizer_file);
}
