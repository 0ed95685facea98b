/*
 * Callback interface through which received device data is delivered, one method per kind of
 * value. It covers FM and DAB tuning, audio settings, input and output configuration, standby and
 * auto power states, IR data and Bluetooth link details. Several methods bundle values that are
 * also reported one at a time, so an implementation should keep both paths in step. Typed values
 * use the enums in KbSoundGattCommands; the rest arrive as raw strings, ints or booleans.
 */
package com.torvovex.kbsoundirbt.manager;

public interface KbSoundEventListner {

    void onFmReadyStatusReceived(boolean ready);

    void onDeviceFirmwareRecived(String firmware);

    void onDeviceModelRecived(String model);

    void onAlbumReceived(String album);

    void onTrackReceived(String track);

    void onArtistReceived(String artist);

    void onDeviceModelAndFirmwareRecived(int firmwareMajor, int firmwareMinor, int firmwareSubminor, String model);

    void onFmNumberInternalMemoryReceived(int memoryCount);

    void onDabNumInternalFavReceived(int favoriteCount);

    /**
     * Carries the service count together with the ready flag, while onDabNumServicesReceived
     * reports the count alone.
     */
    void onDabReadyStatusReceived(boolean ready, int serviceCount);

    /**
     * The current, next and previous DAB services: their indexes, then their names.
     */
    void onDabServiceCompleteReceived(int currentServiceIndex, int nextServiceIndex, int previousServiceIndex, String currentServiceName, String nextServiceName, String previousServiceName);

    /**
     * The previous-service counterpart of onDabNextServiceReceived; onDabServiceCompleteReceived
     * carries both of these along with the current service.
     */
    void onDabPreviousServiceReceived(int previousServiceIndex, String previousServiceName);

    void onInputModeReceived(int input, KbSoundGattCommands.InputModeEnum inputMode);

    /**
     * Delivers the packet as text, apart from the decoded callbacks.
     */
    void onPacketReceived(String packet);

    void onInputLevelReceived(int input, KbSoundGattCommands.InputLevelEnum inputLevel);

    void onOutputLevelReceived(KbSoundGattCommands.OutputLevelEnum outputLevel);

    void onInputLabelReceived(int input, String label);

    void onBluetoothIdReceived(String bluetoothId);

    void onChannelReceived(KbSoundGattCommands.ChannelEnum channel);

    void onNumberLineInputsReceived(int inputCount);

    /**
     * The frequency is a String, as in the device state that FavoriteFmFragment compares with
     * equals, so the two formats must match for a favorite to be selected.
     */
    void onFmStationReceived(String fmFrequency);

    void onFmMemoryReceived(int memory);

    void onDabNumServicesReceived(int serviceCount);

    void onBluetoothLinkStatusReceived(boolean linked);

    void onFmRDSReceived(String rds);

    void onFmScanLevelReceived(KbSoundGattCommands.ScanLevelEnum scanLevel);

    void onVolumeReceived(int volume);

    void onEqualizerModeReceived(KbSoundGattCommands.EqualizerEnum equalizer);

    void onAllAudioInfoReceived(int volume, KbSoundGattCommands.ChannelEnum channel, KbSoundGattCommands.EqualizerEnum equalizer);

    /**
     * Takes no values; the data itself arrives through the other callbacks.
     */
    void onAllInfoReceived();

    /**
     * Bundles what onFmStationReceived, onFmMemoryReceived, onFmRDSReceived, onFmScanLevelReceived
     * and onFmForcedMonoReceived report separately.
     */
    void onAllFmInfoReceived(String fmFrequency, int memory, String rds, KbSoundGattCommands.ScanLevelEnum scanLevel, boolean forcedMono);

    void onFmForcedMonoReceived(boolean forcedMono);

    /**
     * Auto power on of one unit (0 master, 1 aux, 2 both): on or off, then the volume, channel,
     * DAB service and FM frequency it starts with.
     */
    void onAutoPowerStateReceived(int unit, boolean enabled, int volume, KbSoundGattCommands.ChannelEnum channel, int dabService, String fmFrequency);

    /**
     * Carries only the flag, without the unit and start values of onAutoPowerStateReceived.
     */
    void onAutoPowerDisabledReceived(boolean enabled);

    void onRemoteIdReceived(String remoteId);

    void onDabServiceReceived(int serviceIndex, String serviceName);

    void onMasterStandByStateReceived(boolean masterOn);

    /**
     * Reports the master and aux flags at once, while onMasterStandByStateReceived reports only
     * the master flag.
     */
    void onBothStandByStateReceived(boolean masterOn, boolean auxOn);

    void onAllDabInfoReceived(String allDabInfo);

    void onDabInfoReceived(int serviceIndex, String serviceName);

    void onAuxStandByStateReceived(boolean auxOn);

    /**
     * Passes the raw packet text along with the two mask strings.
     */
    void onEqualizerMaskReceived(String maskPacket, String mask1, String mask2);

    void onDabNextServiceReceived(int nextServiceIndex, String nextServiceName);

    void onCheckBlePasswordReceived(boolean passwordMatches);

    void onIRStringReceived(String irString);

    /**
     * Combines the link state with the remote id, which onBluetoothLinkStatusReceived and
     * onRemoteIdReceived also report separately.
     */
    void onA2dpCompleteStatusReceived(boolean connected, String remoteId);

    void onIRNopReceived();

    void onIRLedReceived(boolean ledOn);

    void onBluetoothPasswordReceived(String password);

    void onIRStatusReceived(boolean enabled);

    void onIRFrequencyReceived(String frequency);

    void onIRByteReceived(int irByte);

    void onIRProcessReceived(int processDuration);

    void onKeepSoundOnStateReceived(boolean enabled);

    void onIROkReceived(boolean ok);

    void onOutputModeReceived(KbSoundGattCommands.OutputModeEnum outputMode);

    void onAuxOutputStateReceived(boolean enabled);

    void onOutputImpedanceReceived(KbSoundGattCommands.OutputImpedanceEnum impedance);

    /**
     * The stored ideal mode in a single call: whether one is set, then its volume, channel, DAB
     * service, FM frequency and equalizer.
     */
    void onIdealParametersReceived(boolean hasIdealMode,
                                   int volume,
                                   KbSoundGattCommands.ChannelEnum channel,
                                   int dabService,
                                   String fmFrequency,
                                   KbSoundGattCommands.EqualizerEnum equalizer);
}
