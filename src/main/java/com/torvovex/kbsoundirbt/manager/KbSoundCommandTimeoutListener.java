/*
 * Declares argument-free callbacks, one per timed-out kind of request: firmware and model, DAB
 * channel and services, Bluetooth and FM channels, RDS, link status, readiness, grouped FM, DAB
 * and audio info, equalizer mask, remote id, standby and password.
 */
package com.torvovex.kbsoundirbt.manager;

public interface KbSoundCommandTimeoutListener {
    void onFirmwareTimeout();

    void onModelTimeout();

    void onModelAndFirmwareTimeout();

    void onChannelDabTimeout();

    void onDabServiceTimeout();

    void onDabPreviousServiceTimeout();

    void onDabDabNextServiceTimeout();

    void onChannelBtTimeout();

    void onChannelFmTimeout();

    void onFmRDSTimeout();

    void onLinkStatusTimeout();

    void onDabReadyStatusTimeout();

    void onAllFmInfoTimeout();

    void onDabInfoTimeout();

    void onAllAudioInfoTimeout();

    void onEqualizerMaskTimeout();

    void onRemoteIdTimeout();

    void onMasterStandByStateTimeOut();

    void onPasswordTimeout();
}
