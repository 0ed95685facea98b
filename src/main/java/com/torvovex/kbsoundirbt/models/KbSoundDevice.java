/*
 * Describes one Bluetooth sound device model: subclasses answer identity queries, return the
 * underlying BluetoothDevice and say through boolean methods which screens and settings the model
 * offers. Two inner classes hold the live data: KbSoundState keeps the latest values, per-input
 * maps and an equalizer list, and KbSoundInitState keeps one boolean flag per kind of data. Both
 * are non-static inner classes, so each instance is created through, and tied to, an enclosing
 * KbSoundDevice. updateEqualizerList builds the equalizer list from two 32-character bit strings,
 * and getEqualizerListString and getEqualizerMode then read that same list, so a position in the
 * shown names maps back to an EqualizerEnum.
 */
package com.torvovex.kbsoundirbt.models;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;

import com.torvovex.kbsoundirbt.R;
import com.torvovex.kbsoundirbt.manager.KbSoundGattCommands;
import com.torvovex.kbsoundirbt.manager.KbSoundGattCommands.ChannelEnum;
import com.torvovex.kbsoundirbt.manager.KbSoundGattCommands.EqualizerEnum;
import com.torvovex.kbsoundirbt.manager.KbSoundGattCommands.InputLevelEnum;
import com.torvovex.kbsoundirbt.manager.KbSoundGattCommands.InputModeEnum;
import com.torvovex.kbsoundirbt.manager.KbSoundGattCommands.OutputImpedanceEnum;
import com.torvovex.kbsoundirbt.manager.KbSoundGattCommands.OutputLevelEnum;
import com.torvovex.kbsoundirbt.manager.KbSoundGattCommands.OutputModeEnum;
import com.torvovex.kbsoundirbt.manager.KbSoundGattCommands.ScanLevelEnum;
import com.torvovex.kbsoundirbt.utils.CustomAppLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Abstract base with no fields of its own; a concrete model must implement every abstract method
 * below, and its getState and getInitState results are instances of the two inner classes defined
 * further down.
 */
public abstract class KbSoundDevice {

    /**
     * The model number accessors are abstract, so where the value is kept is up to each subclass;
     * KbSoundState also has its own model number field, which is a separate value from this one.
     */
    public abstract String getModelNumber();
    public abstract void setModelNumber(String modelNumber);
    public abstract String getDeviceName();
    public abstract String getDeviceAddress();
    /**
     * Returns the platform BluetoothDevice the subclass wraps; this class neither stores nor
     * checks it.
     */
    public abstract BluetoothDevice getBluetoothDevice();
    /**
     * getState and getInitState hand out the subclass's KbSoundState and KbSoundInitState; because
     * those are inner classes, the subclass must create them from an instance of this class, for
     * example with this.new KbSoundState().
     */
    public abstract KbSoundState getState();
    public abstract KbSoundInitState getInitState();

    // UI properties
    public abstract boolean hasBluetoothScreen();
    /**
     * Each has...Screen method is a per-model capability flag with no default in this class, so a
     * new subclass must answer every one explicitly.
     */
    public abstract boolean hasUnconnectedScreen();
    public abstract boolean hasStandByScreen();
    public abstract boolean hasAudioInScreen();
    /**
     * The four audio-input flags are separate methods from hasAudioInScreen, and nothing here ties
     * their answers to it or to one another.
     */
    public abstract boolean hasAudioIn1();
    public abstract boolean hasAudioIn2();
    public abstract boolean hasAudioIn3();
    public abstract boolean hasAudioIn4();
    public abstract boolean hasFmScreen();
    public abstract boolean hasDabScreen();

    // Settings
    public abstract boolean hasSettingsScreen();
    /**
     * One flag per settings page; nothing in this class makes these depend on the answer from
     * hasSettingsScreen.
     */
    public abstract boolean hasSettingIdealModeScreen();
    public abstract boolean hasSettingLineOutputScreen();
    public abstract boolean hasSettingSpeakersOutputScreen();
    public abstract boolean hasSettingAutoPowerOnScreen();
    public abstract boolean hasSettingBluetoothIdScreen();
    public abstract boolean hasSettingAudioInputL1Screen();
    public abstract boolean hasSettingAudioInputL2Screen();
    public abstract boolean hasEqualizerScreen();
    public abstract boolean hasSettingAudioChannelsScreen();
    public abstract boolean hasSettingDabScreen();
    /**
     * Last of the abstract capability flags; adding a flag here forces every existing subclass to
     * implement it before it compiles.
     */
    public abstract boolean hasSettingAboutScreen();

    // Constructors
    public KbSoundDevice(BluetoothDevice bluetoothDevice) {

    }

    /**
     * Like the constructor taking a BluetoothDevice above it, this one has an empty body, so
     * construction sets up nothing and all state lives in the subclass and in the inner state
     * objects.
     */
    public KbSoundDevice() {

    }

    /**
     * Holds the latest known values for one device. Every field starts at the Java default of
     * null, 0 or false, except the three input maps, which start empty, and isAuxOutPutEnabled,
     * set to false explicitly; getters return whatever was last set, so a null enum or string
     * means nothing, or null, has been stored yet.
     */
    public class KbSoundState{
        private String mModelNumber;
        private String mFirmwareNumber;
        /**
         * Master and aux standby are two separate booleans, each changed only by its own setter.
         */
        private boolean isMasterStandByOn, isAuxStandByOn;
        private int mVolume;
        /**
         * Channel, equalizer mode and scan level are enums that stay null until set;
         * getEqModeStringFormat turns mEqMode into a display string.
         */
        private KbSoundGattCommands.ChannelEnum mChannel;
        private KbSoundGattCommands.EqualizerEnum mEqMode;
        private KbSoundGattCommands.ScanLevelEnum mScanLevel;

        /**
         * FM frequency and RDS text are kept as strings exactly as given to the setters, with no
         * parsing or validation in this class.
         */
        private String mCurrentFM_RDS;
        private String mFmFrequency;
        private int mFm_MemoryNumber;
        private int mFm_InternalMemoryCount;
        private boolean isFmReady;
        private boolean isDabReady;
        /**
         * DAB counts, current, next and previous indexes and the matching names are plain fields,
         * each set on its own, so callers must keep each index in step with its name.
         */
        private int mDabNumberServices, mDabServiceIndex, mDabInternalFavoriteNumber;
        private int mDabNextServiceIndex, mDabPreviousServiceIndex, mDabServiceByte;
        private String mDabServiceInfo, mDabNextServiceName, mDabPreviousServiceName;
        private String mDabServiceName;

        // Settings
        private boolean isAutoPowerOnMasterEnabled, isAutoPowerOnSlaveEnabled;
        private int mAutopowerOnVolume;
        private ChannelEnum mAutoPowerOnChannel;
        private int mAutoPowerOnDabService;
        private String mAutoPowerOnFmFrequency;

        private boolean isIdealMode;

        /**
         * Track, album and artist text plus Bluetooth and remote identifiers, all stored as given
         * without checks.
         */
        private String mTrackTitle, mAlbumTitle, mArtistTitle;
        private String mBluetoothPassword, mBluetoothID, mRemoteID;
        private boolean isA2DP_Connected, isKeepSoundOnEnabled;
        /**
         * Output mode, level and impedance enums; each is null until its setter runs.
         */
        private OutputModeEnum mOutputMode;
        private OutputLevelEnum mOutputLevel;
        private OutputImpedanceEnum mOutputImpedance;
        /**
         * The explicit false matches Java's default for a boolean field, so removing the
         * initializer changes nothing.
         */
        private boolean isAuxOutPutEnabled = false;
        private boolean isForcedMono;
        /**
         * Line-input count as set; it is not compared with the sizes of the three input maps.
         */
        private int mNumberOfLineInput;
        /**
         * Null until updateEqualizerList or getEqualizerListString runs; after that the same list
         * object is kept and only cleared and refilled on rebuilds.
         */
        private ArrayList<KbSoundEqualizer> mEqualizerList;

        /**
         * The three maps are keyed by input number; the lint suppression allows Integer keys in a
         * HashMap where Android lint would suggest a SparseArray.
         */
        @SuppressLint("UseSparseArrays")
        private HashMap<Integer, InputModeEnum> mInputModeHashMap = new HashMap<>();
        @SuppressLint("UseSparseArrays")
        private HashMap<Integer, InputLevelEnum> mInputLevelHashMap = new HashMap<>();
        @SuppressLint("UseSparseArrays")
        private HashMap<Integer, String> mInputLabelHashMap = new HashMap<>();

        /**
         * IR flags and values, each stored as given by its setter with no relation enforced
         * between them.
         */
        private boolean isIR_Enabled, isIR_Led_On, isIR_OK;
        private String mIrString, mIrFrequency;
        private int mIrByte;
        private int mIrProcessDuration;

        /**
         * Returns the state object's own copy of the model number, set through setModelNumber
         * below.
         */
        public String getModelNumber() {
            return mModelNumber;
        }

        public void setModelNumber(String modelNumber) {
            this.mModelNumber = modelNumber;
        }

        public String getFirmwareNumber() {
            return mFirmwareNumber;
        }

        public void setFirmwareNumber(String firmwareNumber) {
            this.mFirmwareNumber = firmwareNumber;
        }

        public boolean isMasterStandByOn() {
            return isMasterStandByOn;
        }

        public void setMasterStandByOn(boolean masterStandByOn) {
            this.isMasterStandByOn = masterStandByOn;
        }

        public boolean isAuxStandByOn() {
            return isAuxStandByOn;
        }

        public void setAuxStandByOn(boolean auxStandByOn) {
            this.isAuxStandByOn = auxStandByOn;
        }

        /**
         * Volume is any int; no range is enforced when it is set.
         */
        public int getVolume() {
            return mVolume;
        }

        public void setVolume(int volume) {
            this.mVolume = volume;
        }

        /**
         * May be null before setChannel is called, so callers that switch on it must check first.
         */
        public ChannelEnum getChannel() {
            return mChannel;
        }

        public void setChannel(ChannelEnum channel) {
            this.mChannel = channel;
        }

        public EqualizerEnum getEqualizerMode() {
            return mEqMode;
        }

        /**
         * Turns the current equalizer mode into a localized label from the Activity's resources. A
         * null mode and any enum value without its own case both fall back to the eq_off string,
         * so every path returns one of the eq_* resource strings.
         */
        public String getEqModeStringFormat(Activity activity) {
            // Switching on a null enum throws NullPointerException, so null is tested before the
            // switch.
            if(mEqMode != null)
            {
                switch (mEqMode)
                {
                    case EQ_Off:
                        return activity.getResources().getString(R.string.eq_off);
                    case BASS:
                        return activity.getResources().getString(R.string.eq_bass);
                    case RNB:
                        return activity.getResources().getString(R.string.eq_rnb);
                    case JAZZ:
                        return activity.getResources().getString(R.string.eq_jazz);
                    case TREBLE:
                        return activity.getResources().getString(R.string.eq_treble);
                    case LOUDNESS:
                        return activity.getResources().getString(R.string.eq_loudness);
                    case SOFT_ROCK:
                        return activity.getResources().getString(R.string.eq_soft_rock);
                    case SOFT:
                        return activity.getResources().getString(R.string.eq_soft);
                    case TECNO:
                        return activity.getResources().getString(R.string.eq_tecno);
                    case ROCK:
                        return activity.getResources().getString(R.string.eq_rock);
                    case POP:
                        return activity.getResources().getString(R.string.eq_pop);
                    case PARTY:
                        return activity.getResources().getString(R.string.eq_party);
                    case LIVE:
                        return activity.getResources().getString(R.string.eq_live);
                    case HIP_HOP:
                        return activity.getResources().getString(R.string.eq_hiphop);
                    case CLUB:
                        return activity.getResources().getString(R.string.eq_club);
                    case CLASSICAL:
                        return activity.getResources().getString(R.string.eq_classical);
                    case DANCE:
                        return activity.getResources().getString(R.string.eq_dance);
                    case CUSTOM:
                        return activity.getResources().getString(R.string.eq_custom);
                    // Reached only for an EqualizerEnum value not listed in the cases above.
                    default:
                        return activity.getResources().getString(R.string.eq_off);
                }
            }
            else
            {
                // No mode stored yet is shown with the same label as Off.
                return activity.getResources().getString(R.string.eq_off);
            }
        }

        /**
         * The getter for this field is getEqualizerMode(), which is overloaded further down by a
         * version that looks up a list index.
         */
        public void setEqMode(EqualizerEnum eqMode) {
            this.mEqMode = eqMode;
        }

        public ScanLevelEnum getScanLevel() {
            return mScanLevel;
        }

        public void setScanLevel(ScanLevelEnum scanLevel) {
            this.mScanLevel = scanLevel;
        }

        public boolean isForcedMono() {
            return isForcedMono;
        }

        public void setForcedMono(boolean forcedMono) {
            isForcedMono = forcedMono;
        }

        /**
         * A compile-time constant, which is why a static field is allowed inside this non-static
         * inner class.
         */
        private static final String TAG1 = "KbSoundState_Rds";
        /**
         * Logs the stored RDS text under TAG1 on every call, then returns the value last given to
         * setCurrentFM_RDS, which may be null.
         */
        public String getCurrentFM_RDS(int fmRdsType) {
            CustomAppLog.log("i", TAG1, "getCurrentFM_RDS: " + mCurrentFM_RDS);
            return mCurrentFM_RDS;
        }

        public void setCurrentFM_RDS(String currentFM_RDS) {
            this.mCurrentFM_RDS = currentFM_RDS;
        }

        public String getFmFrequency() {
            return mFmFrequency;
        }

        public void setFmFrequency(String fmFrequency) {
            this.mFmFrequency = fmFrequency;
        }

        public int getFm_MemoryNumber() {
            return mFm_MemoryNumber;
        }

        public void setFm_MemoryNumber(int fm_MemoryNumber) {
            this.mFm_MemoryNumber = fm_MemoryNumber;
        }

        public boolean isFmReady() {
            return isFmReady;
        }

        public void setFmReady(boolean fmReady) {
            isFmReady = fmReady;
        }

        public boolean isDabReady() {
            return isDabReady;
        }

        /**
         * Count of FM memory entries as reported; stored separately from the current memory number
         * above.
         */
        public int getFmInternalMemoryCount() {
            return mFm_InternalMemoryCount;
        }

        public void setFmInternalMemoryCount(int fm_InternalMemoryCount) {
            this.mFm_InternalMemoryCount = fm_InternalMemoryCount;
        }

        /**
         * Setter for the DAB ready flag read by isDabReady above.
         */
        public void setDabReady(boolean dabReady) {
            isDabReady = dabReady;
        }

        public int getDabNumberServices() {
            return mDabNumberServices;
        }

        public void setDabNumberServices(int dabNumberServices) {
            this.mDabNumberServices = dabNumberServices;
        }

        /**
         * Current DAB service index; it is not checked against getDabNumberServices.
         */
        public int getDabServiceIndex() {
            return mDabServiceIndex;
        }

        public void setDabServiceIndex(int dabServiceIndex) {
            this.mDabServiceIndex = dabServiceIndex;
        }

        public String getDabServiceInfo() {
            return mDabServiceInfo;
        }

        public void setDabServiceInfo(String dabServiceInfo) {
            this.mDabServiceInfo = dabServiceInfo;
        }

        public String getDabServiceName() {
            return mDabServiceName;
        }

        public void setDabServiceName(String dabServiceName) {
            this.mDabServiceName = dabServiceName;
        }

        public int getDabInternalFavoriteNumber() {
            return mDabInternalFavoriteNumber;
        }

        public void setDabInternalFavoriteNumber(int dabInternalFavoriteNumber) {
            this.mDabInternalFavoriteNumber = dabInternalFavoriteNumber;
        }

        /**
         * Stored as an int; any byte-range limit is up to the caller.
         */
        public int getDabServiceByte() {
            return mDabServiceByte;
        }

        public void setDabServiceByte(int dabServiceByte) {
            this.mDabServiceByte = dabServiceByte;
        }

        public String getDabNextServiceName() {
            return mDabNextServiceName;
        }

        public void setDabNextServiceName(String dabNextServiceName) {
            this.mDabNextServiceName = dabNextServiceName;
        }

        public String getDabPreviousServiceName() {
            return mDabPreviousServiceName;
        }

        public void setDabPreviousServiceName(String dabPreviousServiceName) {
            this.mDabPreviousServiceName = dabPreviousServiceName;
        }

        /**
         * Next and previous indexes are set independently of the current index; nothing here
         * derives one from another.
         */
        public int getDabNextServiceIndex() {
            return mDabNextServiceIndex;
        }

        public void setDabNextServiceIndex(int dabNextServiceIndex) {
            this.mDabNextServiceIndex = dabNextServiceIndex;
        }

        public int getDabPreviousServiceIndex() {
            return mDabPreviousServiceIndex;
        }

        public void setDabPreviousServiceIndex(int dabPreviousServiceIndex) {
            this.mDabPreviousServiceIndex = dabPreviousServiceIndex;
        }

        public boolean isAutoPowerOnMasterEnabled() {
            return isAutoPowerOnMasterEnabled;
        }

        public void setAutoPowerOnMasterEnabled(boolean autoPowerOnMasterEnabled) {
            isAutoPowerOnMasterEnabled = autoPowerOnMasterEnabled;
        }

        public boolean isAutoPowerOnSlaveEnabled() {
            return isAutoPowerOnSlaveEnabled;
        }

        public void setAutoPowerOnSlaveEnabled(boolean autoPowerOnSlaveEnabled) {
            isAutoPowerOnSlaveEnabled = autoPowerOnSlaveEnabled;
        }

        /**
         * Volume used for auto power-on, stored as any int without a range check.
         */
        public void setAutoPowerOnVolume(int autopowerOnVolume) {
            mAutopowerOnVolume = autopowerOnVolume;
        }
        public int getAutoPowerOnVolume() {
            return mAutopowerOnVolume;
        }

        public void setAutoPowerOnChannel(ChannelEnum autoPowerOnChannel) {
            this.mAutoPowerOnChannel = autoPowerOnChannel;
        }

        public ChannelEnum getAutoPowerOnChannel() {
            return mAutoPowerOnChannel;
        }

        /**
         * Stored in mAutoPowerOnDabService but read back through getAutoPowerOnService.
         */
        public void setAutoPowerOnDabService(int autoPowerOnService) {
            mAutoPowerOnDabService = autoPowerOnService;
        }

        public int getAutoPowerOnService() {
            return mAutoPowerOnDabService;
        }

        /**
         * FM frequency for auto power-on kept as a string, in the same form as mFmFrequency.
         */
        public void setAutoPowerOnFmFrequency(String autoPowerOnFmFrequency) {
            this.mAutoPowerOnFmFrequency = autoPowerOnFmFrequency;
        }

        public String getAutoPowerOnFmFrequency() {
            return mAutoPowerOnFmFrequency;
        }

        public boolean isIdealMode() {
            return isIdealMode;
        }

        public void setIdealMode(boolean idealMode) {
            isIdealMode = idealMode;
        }

        public String getTrackTitle() {
            return mTrackTitle;
        }

        public void setTrackTitle(String trackTitle) {
            this.mTrackTitle = trackTitle;
        }

        public String getAlbumTitle() {
            return mAlbumTitle;
        }

        public void setAlbumTitle(String albumTitle) {
            this.mAlbumTitle = albumTitle;
        }

        public String getArtistTitle() {
            return mArtistTitle;
        }

        public void setArtistTitle(String artistTitle) {
            this.mArtistTitle = artistTitle;
        }

        /**
         * Stored as given; KbSoundInitState has a matching flag for whether this value has been
         * received.
         */
        public String getBluetoothPassword() {
            return mBluetoothPassword;
        }

        public void setBluetoothPassword(String bluetoothPassword) {
            this.mBluetoothPassword = bluetoothPassword;
        }

        public String getBluetoothID() {
            return mBluetoothID;
        }

        public void setBluetoothID(String bluetoothID) {
            this.mBluetoothID = bluetoothID;
        }

        public String getRemoteID() {
            return mRemoteID;
        }

        public void setRemoteID(String remoteID) {
            this.mRemoteID = remoteID;
        }

        /**
         * Link flag as last set; this class does not change it on its own.
         */
        public boolean isA2DP_Connected() {
            return isA2DP_Connected;
        }

        public void setA2DP_Connected(boolean a2DP_Connected) {
            isA2DP_Connected = a2DP_Connected;
        }

        public boolean isKeepSoundOnEnabled() {
            return isKeepSoundOnEnabled;
        }

        public void setKeepSoundOnEnabled(boolean keepSoundOnEnabled) {
            this.isKeepSoundOnEnabled = keepSoundOnEnabled;
        }

        public OutputModeEnum getOutputMode() {
            return mOutputMode;
        }

        public void setOutputMode(OutputModeEnum outputMode) {
            this.mOutputMode = outputMode;
        }

        public OutputLevelEnum getOutputLevel() {
            return mOutputLevel;
        }

        public void setOutputLevel(OutputLevelEnum outputLevel) {
            this.mOutputLevel = outputLevel;
        }

        public OutputImpedanceEnum getOutputImpedance() {
            return mOutputImpedance;
        }

        public void setOutputImpedance(OutputImpedanceEnum outputImpedance) {
            this.mOutputImpedance = outputImpedance;
        }

        public boolean isAuxOutPutEnabled() {
            return isAuxOutPutEnabled;
        }

        public void setAuxOutPutEnabled(boolean auxOutPutEnabled) {
            this.isAuxOutPutEnabled = auxOutPutEnabled;
        }

        /**
         * Plural accessor name over a singular field; the value is not tied to the size of any
         * input map.
         */
        public int getNumberOfLineInputs() {
            return mNumberOfLineInput;
        }

        public void setNumberOfLineInputs(int numberOfLineInput) {
            this.mNumberOfLineInput = numberOfLineInput;
        }

        /**
         * Returns the live map rather than a copy, so changes a caller makes to it are seen by
         * every other reader of this state; the same holds for the level and label map getters.
         */
        public HashMap<Integer, InputModeEnum> getInputModeHashMap() {
            return mInputModeHashMap;
        }

        /**
         * Despite the name, this adds or replaces one entry: calling it with input 1 and mode a,
         * then input 1 and mode b, leaves only 1 mapped to b; other inputs keep their entries.
         */
        public void setInputModeHashMap(int inputNumber, InputModeEnum mode) {
            this.mInputModeHashMap.put(inputNumber, mode);
        }

        public HashMap<Integer, InputLevelEnum> getInputLevelHashMap() {
            return mInputLevelHashMap;
        }

        /**
         * The parameter is named mode but holds an InputLevelEnum; the same add-or-replace rule
         * per input number applies.
         */
        public void setInputLevelHashMap(int inputNumber, InputLevelEnum mode) {
            this.mInputLevelHashMap.put(inputNumber, mode);
        }

        public HashMap<Integer, String> getInputLabelHashMap() {
            return mInputLabelHashMap;
        }

        /**
         * Adds or replaces the label for one input number; a null label is stored as a value like
         * any other.
         */
        public void setInputLabelHashMap(int inputNumber, String label) {
            this.mInputLabelHashMap.put(inputNumber, label);
        }

        /**
         * IR flags are independent booleans; setting one does not change the others.
         */
        public boolean isIR_Enabled() {
            return isIR_Enabled;
        }

        public void setIR_Enabled(boolean IR_Enabled) {
            isIR_Enabled = IR_Enabled;
        }

        public boolean isIR_Led_On() {
            return isIR_Led_On;
        }

        public void setIR_Led_On(boolean IR_Led_On) {
            isIR_Led_On = IR_Led_On;
        }

        public boolean isIR_OK() {
            return isIR_OK;
        }

        public void setIR_OK(boolean IR_OK) {
            isIR_OK = IR_OK;
        }

        public String getIrString() {
            return mIrString;
        }

        public void setIrString(String irString) {
            this.mIrString = irString;
        }

        public String getIrFrequency() {
            return mIrFrequency;
        }

        public void setIrFrequency(String irFrequency) {
            this.mIrFrequency = irFrequency;
        }

        public int getIrByte() {
            return mIrByte;
        }

        public void setIrByte(int irByte) {
            this.mIrByte = irByte;
        }

        /**
         * Stored as an int as given; this class attaches no unit or range to it.
         */
        public int getIrProcessDuration() {
            return mIrProcessDuration;
        }

        public void setIrProcessDuration(int irProcessDuration) {
            this.mIrProcessDuration = irProcessDuration;
        }

        //////////////////////////////////////////////////////
        // Equalizer Methods
        //////////////////////////////////////////////////////
        public void updateEqualizerList(String knownEqualizers, String basicEqualizers, int isCustomAllowed) {
            // Rebuilds the selectable equalizer list. knownEqualizers and basicEqualizers are each
            // read as 32 characters of '0' and '1'; only the last eight characters of each are
            // checked, last character first, and a string of any other length adds nothing.
            // isCustomAllowed equal to 1 appends CUSTOM. The order of insertion here becomes the
            // index order used by getEqualizerListString and getEqualizerMode.
            if(mEqualizerList == null)
            {
                mEqualizerList = new ArrayList<>();
            }
            else
            {
                // Clearing instead of creating a new list keeps the same object, so a reference
                // taken earlier from getEqualizerList sees the rebuilt contents.
                mEqualizerList.clear();
            }

            // Off is added before any flag is read, so index 0 is always EQ_Off and the list is
            // never empty after this method.
            mEqualizerList.add(new KbSoundEqualizer(EqualizerEnum.EQ_Off));

            // first byte
            if(knownEqualizers.length() == 32)
            {
                // Index 31 is the lowest bit of a binary string written most significant digit
                // first; a character counts as set when Character.getNumericValue gives 1, as it
                // does for '1'. Example: a 32-character string ending in 00000101 has '1' at
                // indexes 31 and 29, so CLASSICAL then DANCE are added, giving EQ_Off, CLASSICAL,
                // DANCE so far.
                boolean isClassical = Character.getNumericValue(knownEqualizers.charAt(31)) == 1;
                if(isClassical)
                {
                    mEqualizerList.add(new KbSoundEqualizer(EqualizerEnum.CLASSICAL));
                }
                boolean isClub = Character.getNumericValue(knownEqualizers.charAt(30)) == 1;
                if(isClub)
                {
                    mEqualizerList.add(new KbSoundEqualizer(EqualizerEnum.CLUB));
                }
                boolean isDance = Character.getNumericValue(knownEqualizers.charAt(29)) == 1;
                if(isDance)
                {
                    mEqualizerList.add(new KbSoundEqualizer(EqualizerEnum.DANCE));
                }
                boolean isHipHop = Character.getNumericValue(knownEqualizers.charAt(28)) == 1;
                if(isHipHop)
                {
                    mEqualizerList.add(new KbSoundEqualizer(EqualizerEnum.HIP_HOP));
                }
                boolean isLive = Character.getNumericValue(knownEqualizers.charAt(27)) == 1;
                if(isLive)
                {
                    mEqualizerList.add(new KbSoundEqualizer(EqualizerEnum.LIVE));
                }
                boolean isParty = Character.getNumericValue(knownEqualizers.charAt(26)) == 1;
                if(isParty)
                {
                    mEqualizerList.add(new KbSoundEqualizer(EqualizerEnum.PARTY));
                }
                boolean isPop = Character.getNumericValue(knownEqualizers.charAt(25)) == 1;
                if(isPop)
                {
                    mEqualizerList.add(new KbSoundEqualizer(EqualizerEnum.POP));
                }
                // Index 24 is the eighth and last flag read from this string; characters 0 to 23
                // are never examined.
                boolean isRock = Character.getNumericValue(knownEqualizers.charAt(24)) == 1;
                if(isRock)
                {
                    mEqualizerList.add(new KbSoundEqualizer(EqualizerEnum.ROCK));
                }
            }

            // Second Byte
            if(basicEqualizers.length() == 32)
            {
                // Same layout for the second string: indexes 31 down to 24 give SOFT, SOFT_ROCK,
                // TECNO, LOUDNESS, BASS, TREBLE, JAZZ and RNB. Its entries always follow the first
                // string's, so with both strings ending in 00000001 the list becomes EQ_Off,
                // CLASSICAL, SOFT.
                boolean isSoft = Character.getNumericValue(basicEqualizers.charAt(31)) == 1;
                if(isSoft)
                {
                    mEqualizerList.add(new KbSoundEqualizer(EqualizerEnum.SOFT));
                }
                boolean isSoftRock = Character.getNumericValue(basicEqualizers.charAt(30)) == 1;
                if(isSoftRock)
                {
                    mEqualizerList.add(new KbSoundEqualizer(EqualizerEnum.SOFT_ROCK));
                }
                boolean isTecno = Character.getNumericValue(basicEqualizers.charAt(29)) == 1;
                if(isTecno)
                {
                    mEqualizerList.add(new KbSoundEqualizer(EqualizerEnum.TECNO));
                }
                boolean isLoudness = Character.getNumericValue(basicEqualizers.charAt(28)) == 1;
                if(isLoudness)
                {
                    mEqualizerList.add(new KbSoundEqualizer(EqualizerEnum.LOUDNESS));
                }
                boolean isBass = Character.getNumericValue(basicEqualizers.charAt(27)) == 1;
                if(isBass)
                {
                    mEqualizerList.add(new KbSoundEqualizer(EqualizerEnum.BASS));
                }
                boolean isTreble = Character.getNumericValue(basicEqualizers.charAt(26)) == 1;
                if(isTreble)
                {
                    mEqualizerList.add(new KbSoundEqualizer(EqualizerEnum.TREBLE));
                }
                boolean isJazz = Character.getNumericValue(basicEqualizers.charAt(25)) == 1;
                if(isJazz)
                {
                    mEqualizerList.add(new KbSoundEqualizer(EqualizerEnum.JAZZ));
                }
                // Index 24 of the second string is its last flag read; as above, the first 24
                // characters are ignored.
                boolean isRnB = Character.getNumericValue(basicEqualizers.charAt(24)) == 1;
                if(isRnB)
                {
                    mEqualizerList.add(new KbSoundEqualizer(EqualizerEnum.RNB));
                }
            }

            // Custom Eq
            if(isCustomAllowed == 1)
            {
                // When allowed, CUSTOM is always the last entry; any other value, such as 0 or 2,
                // leaves it out.
                mEqualizerList.add(new KbSoundEqualizer(EqualizerEnum.CUSTOM));
            }
        }

        /**
         * Returns the live list, or null if neither updateEqualizerList nor getEqualizerListString
         * has run yet.
         */
        public ArrayList<KbSoundEqualizer> getEqualizerList() {
            return mEqualizerList;
        }

        /**
         * Builds display names in list order, so position i in the result matches index i for
         * getEqualizerMode. If no list exists yet, it creates and keeps one holding only EQ_Off,
         * so after this call getEqualizerList no longer returns null.
         */
        public ArrayList<String> getEqualizerListString(Activity activity) {
            ArrayList<String> list = new ArrayList<>();
            if(mEqualizerList == null)
            {
                mEqualizerList = new ArrayList<>();
                mEqualizerList.add(new KbSoundEqualizer(EqualizerEnum.EQ_Off));
            }
            for(int i=0; i< mEqualizerList.size(); i++)
            {
                list.add(mEqualizerList.get(i).getEqualizerName(activity));
            }
            return list;
        }

        /**
         * Maps a position in the displayed list back to an enum by taking that entry's display
         * name and matching it against the eq_* resource strings. A missing list, or an index at
         * or past the list size, gives EQ_Off; with three entries, index 3 returns EQ_Off without
         * reading the list.
         */
        public EqualizerEnum getEqualizerMode(Activity activity, int equalizerIndex)
        {
            if(mEqualizerList != null && equalizerIndex < mEqualizerList.size())
            {
                String name = mEqualizerList.get(equalizerIndex).getEqualizerName(activity);
                return convertEqualizerStringToEqualizerEnum(activity, name);
            }
            else
            {
                return EqualizerEnum.EQ_Off;
            }
        }

        /**
         * Compares the name with each eq_* resource string in the order written and returns the
         * first match. equalizerName must be non-null, because equals is called on it.
         */
        private EqualizerEnum convertEqualizerStringToEqualizerEnum(Activity activity, String equalizerName)
        {
            // Off
            if(equalizerName.equals(activity.getResources().getString(R.string.eq_off)))
            {
                // Off is tested first, so a name equal to the eq_off text returns here before any
                // other resource is loaded.
                return EqualizerEnum.EQ_Off;
            }
            // Rock
            else if(equalizerName.equals(activity.getResources().getString(R.string.eq_rock)))
            {
                return EqualizerEnum.ROCK;
            }
            // Pop
            else if(equalizerName.equals(activity.getResources().getString(R.string.eq_pop)))
            {
                return EqualizerEnum.POP;
            }
            // Dance
            else if(equalizerName.equals(activity.getResources().getString(R.string.eq_dance)))
            {
                return EqualizerEnum.DANCE;
            }
            // Classical
            else if(equalizerName.equals(activity.getResources().getString(R.string.eq_classical)))
            {
                return EqualizerEnum.CLASSICAL;
            }
            // RnB
            else if(equalizerName.equals(activity.getResources().getString(R.string.eq_rnb)))
            {
                return EqualizerEnum.RNB;
            }
            // Jazz
            else if(equalizerName.equals(activity.getResources().getString(R.string.eq_jazz)))
            {
                return EqualizerEnum.JAZZ;
            }
            // Treble
            else if(equalizerName.equals(activity.getResources().getString(R.string.eq_treble)))
            {
                return EqualizerEnum.TREBLE;
            }
            // Bass
            else if(equalizerName.equals(activity.getResources().getString(R.string.eq_bass)))
            {
                return EqualizerEnum.BASS;
            }
            // Soft
            else if(equalizerName.equals(activity.getResources().getString(R.string.eq_soft)))
            {
                return EqualizerEnum.SOFT;
            }
            // SoftRock
            else if(equalizerName.equals(activity.getResources().getString(R.string.eq_soft_rock)))
            {
                return EqualizerEnum.SOFT_ROCK;
            }
            // Club
            else if(equalizerName.equals(activity.getResources().getString(R.string.eq_club)))
            {
                return EqualizerEnum.CLUB;
            }
            // Tecno
            else if(equalizerName.equals(activity.getResources().getString(R.string.eq_tecno)))
            {
                return EqualizerEnum.TECNO;
            }
            // Loudness
            else if(equalizerName.equals(activity.getResources().getString(R.string.eq_loudness)))
            {
                return EqualizerEnum.LOUDNESS;
            }
            // Hip-Hop
            else if(equalizerName.equals(activity.getResources().getString(R.string.eq_hiphop)))
            {
                return EqualizerEnum.HIP_HOP;
            }
            // Live
            else if(equalizerName.equals(activity.getResources().getString(R.string.eq_live)))
            {
                return EqualizerEnum.LIVE;
            }
            // Party
            else if(equalizerName.equals(activity.getResources().getString(R.string.eq_party)))
            {
                return EqualizerEnum.PARTY;
            }
            // Custom
            else if(equalizerName.equals(activity.getResources().getString(R.string.eq_custom)))
            {
                // Custom is the last specific match tried; any name reaching past it matches no
                // eq_* string.
                return EqualizerEnum.CUSTOM;
            }
            else
            {
                // A name matching no resource string is treated as Off rather than raising an
                // error.
                return EqualizerEnum.EQ_Off;
            }
        }
    }

    /**
     * One boolean per kind of device data; each starts false and changes only through its own
     * setter. Nothing in this class sets flags by itself or combines them into an overall ready
     * state.
     */
    public class KbSoundInitState{
        private boolean isTrackInfoInitialized, isArtistInfoInitialized, isAlbumInfoInitialized;
        private boolean isA2dpCompleteStatusInitialized, isLinkStatusInitialized, isFmRdsInitialized;
        private boolean isAllDabInfoInitialized, isDabInfoInitialized, isDabNextServiceInitialized;
        private boolean isDabPreviousServiceInitialized, isKeepSoundOnInitialized, isOutputModeInitialized;
        private boolean isOutputLevelInitialized, isOutputAuxInitialized, isIrStatusInitialized;
        private boolean isBluetoothIdInitialized, isBluetoothPasswordInitialized, isInputLineCountInitialized;
        private boolean isInputModeInitialized, isInputLevelInitialized, isInputLabelInitialized;
        private boolean isAutoPowerStateInitialized;

        /**
         * Assigns false to every flag, the same value Java gives boolean fields by default, so a
         * new instance reports nothing as initialized.
         */
        public KbSoundInitState() {
            isTrackInfoInitialized = false;
            isArtistInfoInitialized = false;
            isAlbumInfoInitialized = false;
            isA2dpCompleteStatusInitialized = false;
            isLinkStatusInitialized = false;
            isFmRdsInitialized = false;
            isAllDabInfoInitialized = false;
            isDabInfoInitialized = false;
            isDabNextServiceInitialized = false;
            isDabPreviousServiceInitialized = false;
            isKeepSoundOnInitialized = false;
            isOutputModeInitialized = false;
            isOutputLevelInitialized = false;
            isOutputAuxInitialized = false;
            isIrStatusInitialized = false;
            isBluetoothIdInitialized = false;
            isBluetoothPasswordInitialized = false;
            isInputLineCountInitialized = false;
            isInputModeInitialized = false;
            isInputLevelInitialized = false;
            isInputLabelInitialized = false;
            isAutoPowerStateInitialized = false;
        }

        /**
         * The all-DAB-info flag is separate from the DAB info, next-service and previous-service
         * flags; setting it does not change any of them.
         */
        public boolean isAllDabInfoInitialized() {
            return isAllDabInfoInitialized;
        }

        public void setAllDabInfoInitialized(boolean allDabInfoInitialized) {
            isAllDabInfoInitialized = allDabInfoInitialized;
        }

        public boolean isDabInfoInitialized() {
            return isDabInfoInitialized;
        }

        public void setDabInfoInitialized(boolean dabInfoInitialized) {
            isDabInfoInitialized = dabInfoInitialized;
        }

        public boolean isDabNextServiceInitialized() {
            return isDabNextServiceInitialized;
        }

        public void setDabNextServiceInitialized(boolean dabNextServiceInitialized) {
            isDabNextServiceInitialized = dabNextServiceInitialized;
        }

        public boolean isDabPreviousServiceInitialized() {
            return isDabPreviousServiceInitialized;
        }

        public void setDabPreviousServiceInitialized(boolean dabPreviousServiceInitialized) {
            isDabPreviousServiceInitialized = dabPreviousServiceInitialized;
        }

        /**
         * FM RDS flag, set and cleared independently of the FM values in KbSoundState.
         */
        public boolean isFmRdsInitialized() {
            return isFmRdsInitialized;
        }

        public void setFmRdsInitialized(boolean fmRdsInitialized) {
            isFmRdsInitialized = fmRdsInitialized;
        }

        /**
         * Auto power-on flag, independent of the auto power-on values stored in KbSoundState.
         */
        public boolean isAutoPowerStateInitialized() {
            return isAutoPowerStateInitialized;
        }

        public void setAutoPowerStateInitialized(boolean autoPowerStateInitialized) {
            isAutoPowerStateInitialized = autoPowerStateInitialized;
        }

        /**
         * Track, artist and album each have their own flag, so one can be true while the others
         * are still false.
         */
        public boolean isTrackInfoInitialized() {
            return isTrackInfoInitialized;
        }

        public void setTrackInfoInitialized(boolean trackInfoInitialized) {
            isTrackInfoInitialized = trackInfoInitialized;
        }

        public boolean isArtistInfoInitialized() {
            return isArtistInfoInitialized;
        }

        public void setArtistInfoInitialized(boolean artistInfoInitialized) {
            isArtistInfoInitialized = artistInfoInitialized;
        }

        public boolean isAlbumInfoInitialized() {
            return isAlbumInfoInitialized;
        }

        public void setAlbumInfoInitialized(boolean albumInfoInitialized) {
            isAlbumInfoInitialized = albumInfoInitialized;
        }

        public boolean isA2dpCompleteStatusInitialized() {
            return isA2dpCompleteStatusInitialized;
        }

        public void setA2dpCompleteStatusInitialized(boolean a2dpCompleteStatusInitialized) {
            isA2dpCompleteStatusInitialized = a2dpCompleteStatusInitialized;
        }

        public boolean isLinkStatusInitialized() {
            return isLinkStatusInitialized;
        }

        public void setLinkStatusInitialized(boolean linkStatusInitialized) {
            isLinkStatusInitialized = linkStatusInitialized;
        }

        public boolean isKeepSoundOnInitialized() {
            return isKeepSoundOnInitialized;
        }

        public void setKeepSoundOnInitialized(boolean keepSoundOnInitialized) {
            isKeepSoundOnInitialized = keepSoundOnInitialized;
        }

        public boolean isOutputModeInitialized() {
            return isOutputModeInitialized;
        }

        public void setOutputModeInitialized(boolean outputModeInitialized) {
            isOutputModeInitialized = outputModeInitialized;
        }

        public boolean isOutputLevelInitialized() {
            return isOutputLevelInitialized;
        }

        public void setOutputLevelInitialized(boolean outputLevelInitialized) {
            isOutputLevelInitialized = outputLevelInitialized;
        }

        /**
         * Aux output flag, kept apart from the output mode and output level flags.
         */
        public boolean isOutputAuxInitialized() {
            return isOutputAuxInitialized;
        }

        public void setOutputAuxInitialized(boolean outputAuxInitialized) {
            isOutputAuxInitialized = outputAuxInitialized;
        }

        public boolean isIrStatusInitialized() {
            return isIrStatusInitialized;
        }

        public void setIrStatusInitialized(boolean irStatusInitialized) {
            isIrStatusInitialized = irStatusInitialized;
        }

        /**
         * Bluetooth ID and password each have their own flag; neither setter touches the other.
         */
        public boolean isBluetoothIdInitialized() {
            return isBluetoothIdInitialized;
        }

        public void setBluetoothIdInitialized(boolean bluetoothIdInitialized) {
            isBluetoothIdInitialized = bluetoothIdInitialized;
        }

        public boolean isBluetoothPasswordInitialized() {
            return isBluetoothPasswordInitialized;
        }

        public void setBluetoothPasswordInitialized(boolean bluetoothPasswordInitialized) {
            isBluetoothPasswordInitialized = bluetoothPasswordInitialized;
        }

        /**
         * Input line count, mode, level and label flags are independent; nothing here requires the
         * count flag before the per-input flags.
         */
        public boolean isInputLineCountInitialized() {
            return isInputLineCountInitialized;
        }

        public void setInputLineCountInitialized(boolean inputLineCountInitialized) {
            isInputLineCountInitialized = inputLineCountInitialized;
        }

        public boolean isInputModeInitialized() {
            return isInputModeInitialized;
        }

        public void setInputModeInitialized(boolean inputModeInitialized) {
            isInputModeInitialized = inputModeInitialized;
        }

        public boolean isInputLevelInitialized() {
            return isInputLevelInitialized;
        }

        public void setInputLevelInitialized(boolean inputLevelInitialized) {
            isInputLevelInitialized = inputLevelInitialized;
        }

        public boolean isInputLabelInitialized() {
            return isInputLabelInitialized;
        }

        /**
         * Last flag setter; a new kind of data needs its own field, a false assignment in the
         * constructor for consistency, and a getter and setter pair like these.
         */
        public void setInputLabelInitialized(boolean inputLabelInitialized) {
            isInputLabelInitialized = inputLabelInitialized;
        }
    }

}
