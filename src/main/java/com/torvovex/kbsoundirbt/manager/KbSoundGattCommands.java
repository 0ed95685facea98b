/*
 * Holds the integer codes of a device command protocol: control command IDs for writes, read
 * request IDs, event IDs for responses, the parameter values each command takes, and enums for
 * user-facing choices. The class has no state or methods. Callers pair a command ID with one or
 * more parameter values, and match incoming events against the event constants. Values such as
 * 0x00 and 0x01 recur across many groups, so a parameter only has meaning next to the command or
 * event it travels with.
 */
package com.torvovex.kbsoundirbt.manager;

public class KbSoundGattCommands {

    //Channels
    public static final int BLE_L1_Channel_Param = 1;
    /**
     * Channel selectors run from 1 to 10, with no 0 and no FM entry. ChannelEnum below has eleven
     * entries in a different order, starting with FM_CHANNEL, so an ordinal can't be sent as one
     * of these values. For example, L1_CHANNEL has ordinal 3, but BLE_L1_Channel_Param is 1.
     */
    public static final int BLE_L2_Channel_Param = 2;
    public static final int BLE_Bt_Channel_Param = 3;
    public static final int BLE_L11_Channel_Param = 4;
    public static final int BLE_L12_Channel_Param = 5;
    public static final int BLE_L21_Channel_Param = 6;
    public static final int BLE_L22_Channel_Param = 7;
    public static final int BLE_Mix1_Channel_Param = 8;
    public static final int BLE_Mix2_Channel_Param = 9;
    public static final int BLE_Dab_Channel_Param = 10;

    //IR sources
    public static final int BLE_IR_SOURCE = 2;
    /**
     * Source selectors are 0 for global, 1 for Bluetooth and 2 for IR. They are not declared in
     * numeric order, so read the values rather than the listing.
     */
    public static final int BLE_BT_SOURCE = 1;
    public static final int BLE_GLOBAL_SOURCE = 0;


    //General Constants
    public static final int BLE_Ack_Ev = 0x00;
    /**
     * With BLE_Ack_Ev at 0x00 and the IR and All events further down, the event codes run without
     * gaps from 0x00 to 0x0e.
     */
    public static final int BLE_READY = 0x01;

    /**
     * 54 is 0x36, the same number as BLE_Get_AutoPowerOn_Cmd, so a value compared against both
     * can't tell them apart.
     */
    public static final int BLE_PACKET_RECIVED = 54;

    //IdealState Enumeration
    public static final int BLE_No_Ideal_mode_Param = 0x00;


    //All Cmd boot info
    public static final int BLE_Get_All_Cmd_boot_info = 0x00;

    //DAB Readyness Parameter
    public static final int BLE_DAB_IS_READY = 0x01;

    //AutoPowerOn
    public static final int BLE_AutoPower_State_Param = 0x00;
    /**
     * The AutoPowerOn selectors are 0 for state, 1 for slave and 2 for both. The Auto_Power_On
     * pair below reuses 0 and 1.
     */
    public static final int BLE_AutoPower_Slave_State_Param = 0x01;
    public static final int BLE_AutoPower_Both_State_Param = 0x02;
    public static final int BLE_Auto_Power_On_Param = 0x00;
    public static final int BLE_Auto_Power_On_Slave_Param = 0x01;


    //EQ
    public static final int BLE_Eq_Mode_Param = 0x03;
    /**
     * EQ selector 3 picks the mode and 4 picks the mask. The mask value is then 1 for enabled and
     * 0 for disabled.
     */
    public static final int BLE_Eq_Mask_Param = 0x04;
    public static final int BLE_Eq_Mask_Enabled_EQ_Param = 0x01;
    public static final int BLE_Eq_Mask_Disabled_Eq_Param = 0x00;


    //Remote Parameter
    public static final int BLE_Memory_Param = 0x02;
    public static final int BLE_Set_Channel_Param = 0x00;


    //Aux Parameter
    public static final int BLE_Aux_StandBy_state_Param = 0x02;
    /**
     * Master, aux and both take 1, 2 and 3, the same numbers as the master/aux control values
     * below. StandByEnum ordinals run from 0 to 2, so an ordinal needs one added before it stands
     * for one of these values.
     */
    public static final int BLE_Both_state_Param = 0x03;
    public static final int BLE_Master_StandBy_state_Param = 0x01;


    //master Aux Parameter
    public static final int BLE_Master_Control_Param = 0x01;
    public static final int BLE_Aux_Control_Param = 0x02;
    public static final int BLE_Master_Aux_Control_Param = 0x03;


    //Bluetooth Parameter
    public static final int BLE_Get_Bluetooth_Id_Param = 0x01;
    /**
     * Get_Bluetooth_Id and Set_Bluetooth_Id are both 0x01, so only the command ID sent with them
     * separates a read from a write.
     */
    public static final int BLE_Get_Link_Status_Param = 0x03;
    public static final int BLE_Get_Remote_Id_Param = 0x02;
    public static final int BLE_A2DP_Disconnected_Param = 0x00;
    public static final int BLE_Set_Bluetooth_Id_Param = 0x01;

    /**
     * Discarded and Disconnected are both 0, and Accepted and Connected are both 1, so a status
     * byte of 1 reads as either one depending on the event it arrives in.
     */
    public static final int BLE_A2DP_Discarded_Param = 0x00;

    public static final int BLE_A2DP_Connected_Param = 0x01;

    /**
     * A2dp_Complete_Status and Disconnect_A2dp share the value 5.
     */
    public static final int BLE_A2dp_Complete_Status_Param = 0x05;

    public static final int BLE_A2DP_Accepted_Param = 0x01;

    public static final int BLE_Disconnect_A2dp_Param = 0x05;

    //IR Parameter
    public static final int BLE_Get_Ir_Status_Param = 0x00;
    public static final int BLE_Ir_OK_Param = 0x01;
    /**
     * The Get_Ir selectors cover 0 to 7 with each value used once (status 0, led 1, string 2, freq
     * 3, nop 4, byte 5, ok 6, process 7), though they are declared out of order.
     */
    public static final int BLE_Get_Ir_Led_Param = 0x01;
    public static final int BLE_Ir_Led_Off_Param = 0x00;
    public static final int BLE_Ir_Led_On_Param = 0x01;
    public static final int BLE_Get_Ir_Freq_Param = 0x03;
    public static final int BLE_Get_Ir_Nop_Param = 0x04;
    public static final int BLE_Get_Ir_String_Param = 0x02;
    public static final int BLE_Get_Ir_Byte_Param = 0x05;
    public static final int BLE_Get_Ir_Ok_Param = 0x06;
    public static final int BLE_Get_Ir_Process_Param = 0x07;
    public static final int BLE_Ir_Enable_Param = 0x01;
    public static final int BLE_Ir_Disable_Param = 0x00;
    public static final int BLE_Ir_Mode_Param = 0x01;
    /**
     * As an int, 0xFF is 255. Narrowed to a Java byte it becomes -1, so a received byte must be
     * masked with & 0xFF before it is compared with this value.
     */
    public static final int BLE_Ir_Reset_Param = 0xFF;
    public static final int BLE_Ir_Status_Param = 0x00;
    /**
     * Fail is 0 and OK is 1, and Status shares 0 with Fail.
     */
    public static final int BLE_Ir_Fail_Param = 0x00;
    /**
     * BLE_IR_Ev (0x0D) and BLE_All_Ev (0x0e) continue the response codes declared under Responses,
     * which stop at 0x0c.
     */
    public static final int BLE_IR_Ev = 0x0D;

    //password Parameter
    public static final int BLE_Set_Password_Param = 0x00;
    public static final int BLE_Get_Password_Param = 0x00;
    /**
     * Set and Get password both use 0, so the command ID decides the direction. The check uses 4.
     */
    public static final int BLE_Check_Ble_Password_Param = 0x04;


    //GATT and BLE Global and Info Commands

    public static final int BLE_All_Ev = 0x0e;

    public static final int BLE_All_Fm_Info_Param=0x00;

    public static final int BLE_All_Dab_Info_Param=0x00;

    public static final int BLE_All_Audio_Info_Param=0x00;

    /**
     * Selector 0 asks for model and firmware together, 1 for the model only and 2 for the firmware
     * only.
     */
    public static final int BLE_Get_Model_And_Firmware_Param=0x00;
    public static final int BLE_Get_Model_Param=0x01;
    public static final int BLE_Get_Firmware_Param=0x02;
    public static final int BLE_Get_keep_sound_on_state_Param=0x00;
    public static final int BLE_Keep_Sound_On_Param=0x00;

    public static final int BLE_Get_Ideal_Parameters_Param=0x00;

    /**
     * The input and output read selectors use the same numbers as the line input and output params
     * further down (mode 0, level 1, then label or impedance 2, and aux output 3).
     */
    public static final int BLE_Get_Input_Mode_Param=0x00;
    public static final int BLE_Get_Input_Level_Param=0x01;
    public static final int BLE_Get_Input_Label_Param=0x02;

    public static final int BLE_Get_Output_Mode_Param=0x00;
    public static final int BLE_Get_Output_Level_Param=0x01;
    public static final int BLE_Get_Output_Impedence_Param=0x02;
    public static final int BLE_Get_Aux_Output_Param=0x03;

    //Playback info parameters
    public static final int BLE_Get_Track_Param=0x01;
    /**
     * Playback info selectors start at 1: track 1, artist 2, album 3.
     */
    public static final int BLE_Get_Artist_Param=0x02;
    public static final int BLE_Get_Album_Param=0x03;



    /**
     * This is 0xFF again, so the same byte masking applies as for BLE_Ir_Reset_Param.
     */
    public static final int BLE_Get_Num_Line_Inputs_Param=0xFF;

//ID's


    public static final int BLE_Get_Standby_Cmd_ID = 0x32;
    /**
     * Read request IDs fill 0x32 to 0x3f with no gaps. That is above every control command ID (0
     * to 18), so any ID of 0x32 or more in this class is a read.
     */
    public static final int BLE_Get_Audio_Cmd = 0x33;
    public static final int BLE_Get_DAB_Cmd = 0x34;
    public static final int BLE_Get_FM_Cmd = 0x35;
    public static final int BLE_Get_AutoPowerOn_Cmd = 0x36;
    public static final int BLE_Get_Ideal_Parameters_Cmd = 0x37;
    public static final int BLE_Get_Playback_Info_Cmd = 0x38;
    public static final int BLE_Get_Bluetooth_Cmd = 0x39;
    public static final int BLE_Get_Keep_Sound_On_Cmd = 0x3a;

    public static final int BLE_Get_Device_Info_Cmd = 0x3b;
    public static final int BLE_Get_Output_Cmd = 0x3c;
    public static final int BLE_Get_Line_Input_Cmd = 0x3d;
    public static final int BLE_Get_IR_Cmd = 0x3e;
    public static final int BLE_Get_All_Cmd = 0x3f;

    //Commands

    public static final int BLE_Standby_Control_Cmd_ID = 0x00;

    public static final int BLE_Mute_Cmd_ID = 0x01;

    public static final int BLE_Volume_Control_Cmd_ID   = 0x02;

    public static final int BLE_EQ_Control_Cmd_ID = 3;

    public static final int BLE_Ideal_Control_Cmd_ID    = 5;

    public static final int BLE_Remote_Control_Cmd_ID   = 6;

    /**
     * Channel control is 4 even though it is declared after 5 and 6. The control IDs cover 0 to
     * 18, with each value used once.
     */
    public static final int BLE_Channel_Control_Cmd_ID  = 4;

    public static final int BLE_Playback_Control_Cmd_ID = 7;

    public static final int BLE_DAB_Tuner_Control_Cmd_ID  = 8;

    public static final int BLE_FM_Tuner_Control_Cmd_ID  = 9;

    public static final int BLE_DAB_Tuner_Favorites_Control_Cmd_ID  = 10;

    public static final int BLE_FM_Tuner_Memories_Control_Cmd_ID  = 11;

    public static final int BLE_AutoPowerOn_Control_Cmd_ID  = 12;

    public static final int BLE_Time_Date_Cmd_ID = 13;

    public static final int BLE_Keep_Tuner_On_Cmd_ID = 14;

    public static final int BLE_Bluetooth_Cmd_ID = 15;

    public static final int BLE_Output_Cmd_ID = 16;

    public static final int BLE_Line_Input_Cmd_ID = 17;

    public static final int BLE_IR_Cmd_ID = 18;


    //Responses

    public static final int BLE_Standby_Ev=0x01;
    /**
     * Event IDs are not a fixed offset from the read IDs. Standby, Audio, DAB and FM line up as
     * read minus 0x31 (0x32 gives 1). But AutoPowerOn is read 0x36 and event 8, while Ideal
     * parameters is read 0x37 and event 5, so match them by name, not arithmetic.
     */
    public static final int BLE_Audio_Ev=0x02;
    public static final int BLE_DAB_Ev=0x03;
    public static final int BLE_FM_Ev=0x04;
    public static final int BLE_Ideal_Parameters_Ev=0x05;
    public static final int BLE_Playback_Info_Ev=0x06;
    public static final int BLE_Bluetooth_Ev=0x07;
    public static final int BLE_AutoPowerOn_Ev=0x08;
    public static final int BLE_Keep_Sound_On_Ev = 0x09;
    public static final int BLE_Device_Info_Ev = 0x0a;
    public static final int BLE_Output_Ev=0x0b;
    public static final int BLE_Line_Input_Ev=0x0c;



    //Update Command Values

    //Set state
    public static final int BLE_Off_Cmd_Param = 0x00;
    /**
     * Off, on and toggle are 0, 1 and 2.
     */
    public static final int BLE_On_Cmd_Param = 0x01;
    public static final int BLE_Toggle_Cmd_Param = 0x02;

    //Channel Control Command Parameters
    public static final int BLE_Channel_Param = 2;
    /**
     * BLE_Channel_Param equals the decrement value 2, and BLE_Volume_Param below equals the
     * volume-up value 1. Only the position within the packet separates them.
     */
    public static final int BLE_Channel_Inc_Param = 1;
    public static final int BLE_Channel_Dec_Param = 2;

    //Volume Control Command Parameters
    public static final int BLE_Volume_Param = 1;
    public static final int BLE_Volume_Up_Param = 1;
    public static final int BLE_Volume_Down_Param = 2;
    /**
     * Setting an absolute volume uses 0; up and down are 1 and 2.
     */
    public static final int BLE_Set_Volume_Param = 0;

    //Equalizers Command Parameters

    public static final int BLE_EQ_Off_Param = 0x00;
    public static final int BLE_EQ_Classical_Param = 0x01;
    public static final int BLE_EQ_Club_Param = 0x02;
    public static final int BLE_EQ_Dance_Param = 0x03;
    public static final int BLE_EQ_HipHop_Param = 0x04;
    public static final int BLE_EQ_Live_Param = 0x05;
    public static final int BLE_EQ_Party_Param = 0x06;
    public static final int BLE_EQ_Pop_Param = 0x07;
    public static final int BLE_EQ_Rock_Param = 0x08;
    public static final int BLE_EQ_Soft_Param = 0x09;
    public static final int BLE_EQ_SoftRock_Param = 0x0A;
    public static final int BLE_EQ_Tecno_Param = 0x0B;
    public static final int BLE_EQ_Loudness_Param = 0x0C;
    public static final int BLE_EQ_Bass_Param = 0x0D;
    public static final int BLE_EQ_Treble_Param = 0x0E;
    public static final int BLE_EQ_Jazz_Param = 0x0F;
    public static final int BLE_EQ_Rnb_Param = 0x10;
    public static final int BLE_EQ_Custom_Param = 0x11;

    /**
     * 0x00 here selects setting the EQ mode; the preset value then follows from the list above.
     */
    public static final int BLE_Set_Eq_Mode_Param = 0x00;

    ///Mute / Unmute Param
    public static final int BLE_Mute_Unmute_Master_Param = 0x01;

    //Playback Control Command Parameters
    public static final int BLE_Play_Param                  = 0x05;
    /**
     * Playback actions start at 5 (play 5, pause 6, toggle 7, stop 8, next 9, previous 0x0A).
     * Values 0 to 4 are not defined in this group.
     */
    public static final int BLE_Pause_Param                 = 0x06;
    public static final int BLE_Play_Pause_Toggle_Param     = 0x07;
    public static final int BLE_Stop_Param                  = 0x08;
    public static final int BLE_Next_Track_Param            = 0x09;
    public static final int BLE_Previous_Track_Param        = 0x0A;

    //DAB Tuner Control Command Parameters
    public static final int BLE_Dab_Tune_Service_Param      = 0x00;
    /**
     * Scan down is 2 and scan up is 1, declared in that order. Ready (6) has the same value as
     * BLE_Fm_Ready_Param.
     */
    public static final int BLE_Dab_Scan_Down_Param         = 0x02;
    public static final int BLE_Dab_Scan_Up_Param           = 0x01;
    public static final int BLE_Dab_Service_Param           = 0x01;
    public static final int BLE_Dab_Reset_Dab_Param  =0x03;
    public static final int BLE_Dab_Update_Dab_Param =0x04;
    public static final int BLE_Dab_Ready_Param =0x06;
    public static final int BLE_Dab_Next_Service_Param      = 0x07;
    public static final int BLE_Dab_Previous_Service_Param  = 0x08;
    public static final int BLE_Dab_Service_Complete_Param  = 0x09;

    //DAB Tuner Favorites Command Parameters
    public static final int BLE_Dab_Select_Favorite_Param   = 0x00;
    /**
     * Select, next and previous favorite are 0, 1 and 2. The internal favorites count uses 5, the
     * same as the FM BLE_NumInternal_Mem_Param.
     */
    public static final int BLE_Dab_Next_Favorite_Param     = 0x01;
    public static final int BLE_Dab_Previous_Favorite_Param = 0x02;
    public static final int BLE_Num_Internal_Fav_Param      = 0x05;



    //Standby Response
    public static final int BLE_Save_Ideal_Param=0x00;


    //All Command Function Values.

    public static final int  BLE_Fm_Ready_Param=0x06;

    /**
     * Several ideal-state values are 0 or 1 at once, so the command they accompany decides the
     * meaning.
     */
    public static final int BLE_Ideal_Internal_ideal_Param=0x00;

    public static final int BLE_Ideal_Current_State_Param=0x00;

    public static final int BLE_Set_Ideal_Mode_Param=0x01;


    //DAB channel control response params
    public static final int  BLE_Num_Services_Param=0x02;
    /**
     * DAB responses use 2 for the number of services and 3 for service info.
     */
    public static final int  BLE_Dab_Info_Param=0x03;
    //Get Ideal parameters Response Params
    public static final int  BLE_Set_Ideal_Parameters_Param=0x01;

    public static final int BLE_Ideal_Mode_Param=0x01;
    //FM Tuner Configuration params
    public static final int  BLE_Fm_Scan_Up_Param=0x01;
    /**
     * FM settings are scan up 1, scan down 2, set scan level 3 and set forced mono 4. The scan
     * level values below then run from 1 to 3.
     */
    public static final int  BLE_Fm_Scan_Down_Param=0x02;
    public static final int  BLE_Fm_Set_Scan_Level_Param=0x03;
    public static final int  BLE_Fm_Set_Forced_Mono_Param=0x04;
    public static final int  BLE_Fm_Station_Param=0x01;
    public static final int  BLE_Fm_Memory_up_Param=0x01;
    public static final int  BLE_Fm_Memory_down_Param=0x02;
    public static final int  BLE_Fm_Channel_Param=0x00;
    public static final int  BLE_Fm_Tune_Station_Param=0x00;
    public static final int  BLE_Fm_Scan_Level_1=0x01;
    public static final int  BLE_Fm_Scan_Level_2=0x02;
    public static final int  BLE_Fm_Scan_Level_3=0x03;
    public static final int  BLE_Forced_Mono_Off=0x00;
    public static final int  BLE_Forced_Mono_On=0x01;
    /**
     * Forced mono 7, RDS 3 and sensitivity 4 reuse numbers from the FM setting selectors above and
     * are told apart only by context.
     */
    public static final int  BLE_Forced_Mono_Param=0x07;
    public static final int  BLE_Rds_Param=0x03;
    public static final int  BLE_Sensitivity_Param=0x04;
    public static final int  BLE_NumInternal_Mem_Param=0x05;

    public static final int BLE_Fm_Tune_Memory_Param=0x00;

    //Line input params
    public static final int BLE_Input_mode_Param=0x00;
    /**
     * The input selector numbers match BLE_Get_Input_Mode/Level/Label_Param (0, 1, 2).
     */
    public static final int BLE_Input_level_Param=0x01;
    public static final int BLE_Input_label_Param=0x02;
    public static final int BLE_Input_Mono_Param=0x00;
    public static final int BLE_Input_Stereo_Param=0x01;
    public static final int BLE_Input_Mix_Param=0x02;
    public static final int BLE_Input_Normal_Param=0x00;
    public static final int BLE_Input_Professional_Param=0x01;
    public static final int BLE_Input_Other_Param=0x02;

    //Output params
    public static final int BLE_Output_mode_Param=0x00;
    /**
     * The output selector numbers match the BLE_Get_Output_* values (0 to 3).
     */
    public static final int BLE_Output_level_Param=0x01;
    public static final int BLE_Output_Impedance_Param=0x02;
    public static final int BLE_Aux_Output_Param=0x03;
    public static final int BLE_Output_Mono_Param=0x00;
    public static final int BLE_Output_Stereo_Param=0x01;
    public static final int BLE_Output_Min_Param=0x00;
    public static final int BLE_Output_MedLow_Param=0x01;
    public static final int BLE_Output_MedHigh_Param=0x02;
    public static final int BLE_Output_Max_Param=0x03;
    public static final int BLE_Output_8Ohm_Param=0x00;
    public static final int BLE_Output_16Ohm_Param=0x01;
    public static final int BLE_Output_Line_Param=0x02;
    public static final int BLE_Output_Amp_Param=0x03;
    public static final int BLE_Output_Aux_Param=0x04;
    public static final int BLE_Output_Disable_Param=0x00;
    public static final int BLE_Output_Enable_Param=0x01;
    //Enumerations Behavior

    public enum StandByEnum{
       /**
        * Ordinals 0 to 2 are one lower than the master, aux and both values 1 to 3 above.
        */
       Master_Standby,
       Aux_StandBy,
       Manster_Aux_Standby
    }
    //put all parameters in enums
    public enum ChannelEnum {
        /**
         * The ordinals here don't match the channel parameter values. See the channel constants at
         * the top of the class.
         */
        FM_CHANNEL,
        BT_CHANNEL,
        DAB_CHANNEL,
        L1_CHANNEL,
        L2_CHANNEL,
        L11_CHANNEL,
        L12_CHANNEL,
        L21_CHANNEL,
        L22_CHANNEL,
        Mix1_CHANNEL,
        Mix2_CHANNEL
    }

    /**
     * The ordinals match the EQ preset values exactly, from EQ_Off 0 to CUSTOM 17 (0x11), so
     * ordinal() gives the byte to send. Reordering or inserting entries breaks that link.
     */
    public enum EqualizerEnum{
        EQ_Off,
        CLASSICAL,
        CLUB,
        DANCE,
        HIP_HOP,
        LIVE,
        PARTY,
        POP,
        ROCK,
        SOFT,
        SOFT_ROCK,
        TECNO,
        LOUDNESS,
        BASS,
        TREBLE,
        JAZZ,
        RNB,
        CUSTOM
    }
    public enum ScanLevelEnum{
        /**
         * The ordinals run from 0 to 2, but BLE_Fm_Scan_Level_1 to _3 are 1 to 3, so SCAN_LEVEL_1
         * needs one added to become its value.
         */
        SCAN_LEVEL_1,
        SCAN_LEVEL_2,
        SCAN_LEVEL_3
    }
    public enum InputModeEnum{
        /**
         * The ordinals equal BLE_Input_Mono/Stereo/Mix_Param (0, 1, 2).
         */
        INPUT_MONO,
        INPUT_STEREO,
        INPUT_MIX
    }
    public enum InputLevelEnum{
        /**
         * The ordinals equal BLE_Input_Normal/Professional/Other_Param (0, 1, 2).
         */
        INPUT_NORMAL,
        INPUT_PROFESSIONAL,
        INPUT_OTHER
    }
    public enum OutputModeEnum{
        /**
         * The ordinals equal BLE_Output_Mono/Stereo_Param (0, 1).
         */
        OUTPUT_MONO,
        OUTPUT_STEREO
    }
    public enum OutputLevelEnum{
        /**
         * The ordinals equal BLE_Output_Min to BLE_Output_Max_Param (0 to 3).
         */
        OUTPUT_MIN,
        OUTPUT_MED_LOW,
        OUTPUT_MED_HIGH,
        OUTPUT_MAX
    }
    public enum OutputImpedanceEnum{
        /**
         * The ordinals equal the impedance values, from 8 ohm 0 to aux 4.
         */
        OUTPUT_8OHM,
        OUTPUT_16OHM,
        OUTPUT_LINE,
        OUTPUT_AMP,
        OUTPUT_AUX
    }
    public enum OutputAuxEnum{
        /**
         * The ordinals run opposite to the values: OUTPUT_AUX_ENABLE has ordinal 0, while
         * BLE_Output_Enable_Param is 1. Map these explicitly rather than through ordinal().
         */
        OUTPUT_AUX_ENABLE,
        OUTPUT_AUX_DISABLE
    }
}
