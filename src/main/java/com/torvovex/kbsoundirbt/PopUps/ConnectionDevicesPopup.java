/*
 * Shows one shared dialog where the user can reconnect to a saved speaker device or scan for and
 * pair a new one. displayPairedDevicePopup inflates the layout, starts a BLE scan, fills the list
 * from saved devices and sets up the pair, close, info and back-key handlers. The dialog then
 * moves between a saved-device view, a scan view and a message view by changing the pair button's
 * label and swapping the RecyclerView adapter. The current view is read back from that label,
 * while isMessageView marks the message view. Outside callers push scan results and saved-list
 * changes in, and a 10 s handler timeout undoes a connection attempt unless cancelAllInfoTimeout
 * runs first.
 */
package com.torvovex.kbsoundirbt.PopUps;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvovex.kbsoundirbt.R;
import com.torvovex.kbsoundirbt.activities.UnconnectedScreenActivity;
import com.torvovex.kbsoundirbt.adapters.NewDeviceAdapter;
import com.torvovex.kbsoundirbt.adapters.PreviouslyPairedDeviceAdapter;
import com.torvovex.kbsoundirbt.bleManager.GattUpdateReceiver;
import com.torvovex.kbsoundirbt.manager.KbSoundManager;
import com.torvovex.kbsoundirbt.manager.KbSoundPairListner;
import com.torvovex.kbsoundirbt.models.KbSoundDevice;
import com.torvovex.kbsoundirbt.sharedPreferences.KbSoundSavedInformations;
import com.torvovex.kbsoundirbt.sharedPreferences.savedKbSoundDevice;
import com.torvovex.kbsoundirbt.utils.CustomAppLog;
import com.torvovex.kbsoundirbt.utils.SimpleDividerItemDecoration;

import java.util.ArrayList;

public class ConnectionDevicesPopup {
    private static final String TAG1 = "eiss_popup";
    private static final String TAG2 = "eiss_device_click";
    private static final String TAG3 = "eiss_back";
    private static final String TAG4 = "eiss_btName";
    private static final String TAG6 = "eiss_cmd_timeout";

    /**
     * Debounce flag for the back key; a delayed runnable in the key listener clears it.
     */
    private boolean isBackClicked;
    private KbSoundPairListner mKbSoundPairListner;
    private Activity mActivity;
    /**
     * The dialog itself, not a builder. It is null until the first displayPairedDevicePopup and
     * replaced on each call; dismissPopUp, setupPopUpCancelable and isPopUpDisplayed null-check
     * it.
     */
    private AlertDialog mHelpBuilder;

    private PreviouslyPairedDeviceAdapter mPreviouslyPairedAdapter;
    private ProgressBar mLoading;

    private NewDeviceAdapter mNewDeviceAdapter;
    private TextView mPopUpTitle;
    private Button mPairButton;
    private RelativeLayout mClosePopUpButton;
    private RecyclerView mRecyclerView;

    /**
     * Created lazily by startAllInfoTimeout; cancelAllInfoTimeout clears every pending callback on
     * it.
     */
    private Handler mInitAllInfoHandler;
    /**
     * Milliseconds (10 s) a connection attempt may take before the timeout runnable disconnects
     * it.
     */
    private final int INIT_ALL_INFO_TIMEOUT = 10000;

    private ImageButton mInfoButton;

    /**
     * Eagerly created single instance. All state lives in its fields, so opening the popup from
     * another activity replaces the views and mActivity that earlier handlers read.
     */
    private static final ConnectionDevicesPopup ourInstance = new ConnectionDevicesPopup();


    private TextView mPopUpMessage;
    /**
     * True only from showNoDeviceConnected until the next hideMessageView. It makes the close
     * button return to the saved list instead of routing by the pair-button label.
     */
    boolean isMessageView = false;
    /**
     * Mirrors the dialog's cancelable state so showSavedDeviceList can decide whether the close
     * button shows. Each caller of setupPopUpCancelable also sets this field by hand.
     */
    private boolean isPopUpCancelable;


    public static ConnectionDevicesPopup getInstance() {
        return ourInstance;
    }



    /**
     * @description: To dismiss the popup
     */
    public void dismissPopUp(Activity activity) {
        // Only the activity that opened the dialog can close it, so a call from any other activity
        // has no effect.
        if (activity.equals(mActivity)) {
            if (mHelpBuilder != null) {
                mHelpBuilder.dismiss();
            }
        }
    }

    /**
     * @param mKbSoundPairListner listener notified when a new device is to be paired
     */
    public void setKbSoundPairListner(KbSoundPairListner mKbSoundPairListner){
        this.mKbSoundPairListner = mKbSoundPairListner;
    }


    private ConnectionDevicesPopup() {
    }
/**
     * @description : it checks if saved device name different of device name send by BLE device
     *                if it is true use directly name from BLE device . It allows to update name in case it has been changed by rename button.
     * @param devicesSaved
     * @return the same array modified with new name BLE device name if it has changed.
     */
    private ArrayList<savedKbSoundDevice> checkForDeviceNameModification(ArrayList<savedKbSoundDevice> devicesSaved)
    {

        // Batches the persist step: the list is written back once, and only if at least one name
        // differed.
        boolean needSaveUpdate = false;
        for(int i=0; i<devicesSaved.size(); i++)
        {
            CustomAppLog.log("e", TAG4, "BT saved name:"+devicesSaved.get(i).getDeviceName());
            // getRemoteDevice builds a BluetoothDevice from the stored address without scanning.
            // Entries are renamed in place, so anyone holding this list sees the new names too.
            BluetoothDevice device = KbSoundManager.getInstance().getBluetoothAdapter().getRemoteDevice(devicesSaved.get(i).getDeviceBtAddress());
            if (device != null)
            {
                // CHECK NAME
                if(device.getName().equals(devicesSaved.get(i).getDeviceName()) == false)
                {
                    devicesSaved.get(i).setDeviceName(device.getName());
                    CustomAppLog.log("i", TAG4, "BT new name:"+device.getName());
                    needSaveUpdate = true;
                }
            }
        }
        if(needSaveUpdate)
        {
            KbSoundSavedInformations.getInstance().updateSavedKbsoundDeviceList(devicesSaved);
        }
        return devicesSaved;
    }




    /**
     * @description : Show device previously paired (restored from SharedPrefenrences)
     */
    private void showSavedDeviceList()
    {
        // Returning to the saved list clears the manager's connecting flag. This re-enables every
        // handler gated on isConnecting().
        KbSoundManager.getInstance().setConnecting(8,false);

        hideLoader();
        hideMessageView();

        // The close button follows the lock state chosen by the caller of displayPairedDevicePopup
        // or by refreshSavedDevice.
        if(isPopUpCancelable){
            mClosePopUpButton.setVisibility(View.VISIBLE);
        }else {
            mClosePopUpButton.setVisibility(View.GONE);
        }

        ArrayList<savedKbSoundDevice> devicesSaving = KbSoundSavedInformations.getInstance().getSavedKbsoundDevices();

        // The title depends on whether any saved device exists. An empty list gets the plain
        // device-list text.
        if (devicesSaving.isEmpty())
        {
            mPopUpTitle.setText(mActivity.getResources().getString(R.string.list_of_devices));
        }
        else {
            mPopUpTitle.setText(mActivity.getResources().getString(R.string.select_previous_paired_device));
        }

        mPairButton.setText(mActivity.getResources().getString(R.string.pair_new_device));

        // Builds a fresh adapter but does not attach it. Every caller follows with
        // mRecyclerView.setAdapter(mPreviouslyPairedAdapter).
        mPreviouslyPairedAdapter = new PreviouslyPairedDeviceAdapter(mActivity, devicesSaving,  new PreviouslyPairedDeviceAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(savedKbSoundDevice item, int position) {
                // Taps are ignored while a connection is in progress, so repeated taps cannot
                // start a second attempt.
                if(KbSoundManager.getInstance().isConnecting() == false) {
                    CustomAppLog.log("e", TAG2, "----> Connect by click to device" + item.getDeviceName());

                    // An existing GATT link is dropped and the service and receiver are detached
                    // from mActivity before the new attempt, so it does not run alongside the old
                    // one.
                    if(KbSoundManager.getInstance().getCurrentDeviceGatt()!= null)
                    {
                        // close current connection
                        KbSoundManager.getInstance().getCurrentDeviceGatt().disconnect();

                        KbSoundManager.getInstance().unbindService(mActivity);
                        KbSoundManager.getInstance().UnRegisterBleReciver(mActivity);

                    }

                    // The popup is locked during the attempt: not cancelable and the close button
                    // hidden. refreshSavedDevice, which the timeout also calls, unlocks it once a
                    // device is selected.
                    setupPopUpCancelable(mActivity, false);
                    isPopUpCancelable = false;
                    mClosePopUpButton.setVisibility(View.GONE);


                    // Order matters: clear the selection, stop scanning, then connect by the saved
                    // address. The 10 s timeout is armed last so it covers the whole attempt.
                    KbSoundManager.getInstance().unSelectKbSoundDevice();
                    KbSoundManager.getInstance().stopBleScaningDevices();
                    KbSoundManager.getInstance().bluetoothConnectByDevice(mActivity, item.getDeviceBtAddress());

                    // Start connection time-out
                    startAllInfoTimeout(mActivity);
                }
            }

            @Override
            public void onForgotClicked(savedKbSoundDevice item, int position) {
                if(KbSoundManager.getInstance().isConnecting() == false) {
                    CustomAppLog.log("e", TAG2, "----> Forgot device by click" + item.getDeviceName());
                    // The device is disconnected before its saved entry is deleted. The adapter
                    // then gets the shorter list and the title is chosen again; for example,
                    // forgetting the last saved device switches to the plain device-list title.
                    KbSoundManager.getInstance().bluetoothDisconnectDevice(item);
                    // FORGET DEVICE

                    KbSoundSavedInformations.getInstance().deleteSavedKnsoundDevice(item);
                    ArrayList<savedKbSoundDevice> devicesSaving = KbSoundSavedInformations.getInstance().getSavedKbsoundDevices();

                    mPreviouslyPairedAdapter.updateDeviceList(KbSoundSavedInformations.getInstance().getSavedKbsoundDevices());
                    mPreviouslyPairedAdapter.notifyDataSetChanged();

                    if (devicesSaving.isEmpty())
                    {
                        mPopUpTitle.setText(mActivity.getResources().getString(R.string.list_of_devices));
                    }
                    else {
                        mPopUpTitle.setText(mActivity.getResources().getString(R.string.select_previous_paired_device));
                    }


                }
            }
        });

    }

    /**
     * Reloads the saved list into the existing adapter and sets the lock from whether the manager
     * has a selected device. With none selected, the popup is locked and the BLE listener is told
     * no device is connected; otherwise it becomes closable. Does nothing before the first
     * showSavedDeviceList.
     */
    public void refreshSavedDevice(Activity activity) {


        if (mPreviouslyPairedAdapter != null) {
            mPreviouslyPairedAdapter.updateDeviceList(KbSoundSavedInformations.getInstance().getSavedKbsoundDevices());
            mPreviouslyPairedAdapter.notifyDataSetChanged();

            if (KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice() == null) {
                setupPopUpCancelable(activity, false);
                isPopUpCancelable = false;
                mClosePopUpButton.setVisibility(View.GONE);


                GattUpdateReceiver gattUpdateReceiver = KbSoundManager.getInstance().getGattUpdateReceiver();
                // The receiver or its listener may be null, in which case no notification is sent.
                if (gattUpdateReceiver != null && gattUpdateReceiver.getBleConnectionListener() != null) {
                    gattUpdateReceiver.getBleConnectionListener().onBleNoDeviceConnected();
                }
            }
            else{
                setupPopUpCancelable(activity, true);
                isPopUpCancelable = true;
                mClosePopUpButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same reload as refreshSavedDevice, but it leaves cancelability alone and notifies no one.
     */
    public void updateSavedDeviceListNames(Activity activity) {

        if (mPreviouslyPairedAdapter != null) {
            mPreviouslyPairedAdapter.updateDeviceList(KbSoundSavedInformations.getInstance().getSavedKbsoundDevices());
            mPreviouslyPairedAdapter.notifyDataSetChanged();


        }
    }





    /**
     * @description : Show New Device (just scanned)
     */
    private void showSelectNewDeviceToPairList()
    {
        mPopUpTitle.setText(mActivity.getResources().getString(R.string.select_new_device_to_pair));
        // The re-scan label is what isInScanPopUpView reads to recognise the scan view.
        mPairButton.setText(mActivity.getResources().getString(R.string.re_scan));
        mClosePopUpButton.setVisibility(View.VISIBLE);

        hideMessageView();

        // The adapter starts with the manager's current scan list; later results arrive through
        // updateNewTorvovexDeviceList.
        final ArrayList<KbSoundDevice> devicesScanned = KbSoundManager.getInstance().getKbSoundDeviceList();
        for(int i = 0; i<devicesScanned.size(); i++)
        {
            CustomAppLog.log("e", TAG1, "Device:"+devicesScanned.get(i).getModelNumber());
        }

        mNewDeviceAdapter = new NewDeviceAdapter(mActivity, devicesScanned,  new NewDeviceAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BluetoothDevice item, int position) {
                CustomAppLog.log("e", TAG1, "----> Device Clicked:"+item.getName());
            }

            @Override
            public void onPairClicked(BluetoothDevice item, int position) {
                CustomAppLog.log("e", TAG1, "----> onPairClicked:"+item.getName());
                // Pairing is handed to the listener from setKbSoundPairListner, which must be set
                // before the user taps pair.
                mKbSoundPairListner.onPairDevice(item);
            }
        });


    }




    /**
     * @description : Show List of Devices previously paired (saved into sharedpreferences)
     */
    private void showPreviouslyPairedDeviceList()
    {
        // Sets only the title and button label; the adapter and view visibility stay as they are.
        mPopUpTitle.setText(mActivity.getResources().getString(R.string.select_previous_paired_device));
        mPairButton.setText(mActivity.getResources().getString(R.string.pair_new_device));
    }




    /**
     * False before the first popup and after it is dismissed.
     */
    public boolean isPopUpDisplayed() {
        if (mHelpBuilder != null && mHelpBuilder.isShowing()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Controls back-cancel and outside-touch cancel together, and is ignored for any activity
     * other than the one that opened the popup. It does not update isPopUpCancelable.
     */
    public void setupPopUpCancelable(Activity activity, boolean isCancelable) {
        if (activity.equals(mActivity)) {
            if (mHelpBuilder != null) {
                mHelpBuilder.setCancelable(isCancelable);
                mHelpBuilder.setCanceledOnTouchOutside(isCancelable);
            }
        }
    }
    /**
     * @param anActivity
     * @param isPopUpCancelable
     * @param animation
     * @description: to show pop-up with list of devices.
     */
    public void displayPairedDevicePopup (final Activity anActivity, boolean isPopUpCancelable, boolean animation) {

        // Every later handler, and the activity checks in dismissPopUp and setupPopUpCancelable,
        // use the activity stored here.
        mActivity = anActivity;
        this.isPopUpCancelable = isPopUpCancelable;

        AlertDialog.Builder helpBuilder = new AlertDialog.Builder(mActivity, R.style.TorvovexPopUpStyle);

        // Get the layout inflater
        LayoutInflater inflater = mActivity.getLayoutInflater();

        // Scanning starts while the saved list is still shown. The close and back handlers stop it
        // when leaving the scan view.
        KbSoundManager.getInstance().startBleScaningDevices();

        View builderView = inflater.inflate(R.layout.list_device_popup, null);

        mPopUpTitle          = (TextView) builderView.findViewById(R.id.pop_up_title);
        mPopUpMessage        = (TextView) builderView.findViewById(R.id.pop_up_message);
        mLoading        = (ProgressBar) builderView.findViewById(R.id.loading);

        mInfoButton     = (ImageButton) builderView.findViewById(R.id.info_button);
        mPairButton     = (Button)    builderView.findViewById(R.id.pair_button);
        mClosePopUpButton  = (RelativeLayout) builderView.findViewById(R.id.close_pop_up_button);
        mRecyclerView   = (RecyclerView)    builderView.findViewById(R.id.selection_list);

        mRecyclerView.addItemDecoration(
                new SimpleDividerItemDecoration(mActivity));

        // These calls and showSavedDeviceList dereference the view fields, so they must come after
        // the findViewById block.
        hideLoader();
        hideMessageView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));

        showSavedDeviceList();

        // showSavedDeviceList built this adapter, so it can only be attached after that call.
        mRecyclerView.setAdapter(mPreviouslyPairedAdapter);


        mPairButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both labels, "pair new device" and "re-scan", lead here. The loader shows, the
                // view switches to the scan list with a rebuilt adapter, and a new scan starts.
                if (KbSoundManager.getInstance().isConnecting() == false) {
                    String newDevice = mActivity.getResources().getString(R.string.pair_new_device);
                    String rescan = mActivity.getResources().getString(R.string.re_scan);

                    showLoader();
                    updateScanningPopUpUI(mActivity);

                    KbSoundManager.getInstance().startBleScaningDevices();
                }

            }
        });

        mClosePopUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Three cases. From the message view, go back to the saved list. From the scan
                // view, stop scanning and go back. From the saved list, when not connecting, leave
                // through UnconnectedScreenActivity's home menu or dismiss the dialog.
                if(isMessageView){

                    showSavedDeviceList();
                    mRecyclerView.setAdapter(mPreviouslyPairedAdapter);

                }else {

                    if (isInScanPopUpView()) {
                        CustomAppLog.log("e", TAG3, "Back Pressed in Scan View Popup");

                        KbSoundManager.getInstance().stopBleScaningDevices();
                        showSavedDeviceList();
                        mRecyclerView.setAdapter(mPreviouslyPairedAdapter);
                    } else if (isInDeviceSelectionPopUpView()) {
                        if (KbSoundManager.getInstance().isConnecting() == false) {
                            CustomAppLog.log("e", TAG3, "Back Pressed in Selection ViewPopup");

                            if (mActivity instanceof UnconnectedScreenActivity) {
                                ((UnconnectedScreenActivity) mActivity).displayPhoneHomeMenu();
                            } else {
                                dismissPopUp(anActivity);
                            }
                        }
                    }
                }
            }
        });

        mInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (KbSoundManager.getInstance().isConnecting() == false) {
                    openUserManualWebSite(mActivity);
                }
            }
        });


        helpBuilder.setView(builderView);
        mHelpBuilder = helpBuilder.create();
        mHelpBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // A back press is handled once, on its key-up; back events arriving within 100 ms
                // of a handled one are not consumed
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !isBackClicked) {
                    isBackClicked = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override public void run() {
                            isBackClicked = false;
                        }
                    }, 100);

                    // Same routing as the close button, with three differences: the message view
                    // gets no special case, isConnecting is not checked, and outside
                    // UnconnectedScreenActivity the dialog closes only if a device is selected.
                    if (isInScanPopUpView()) {
                        CustomAppLog.log("e", TAG3, "Back Pressed in Scan View Popup");

                        KbSoundManager.getInstance().stopBleScaningDevices();
                        showSavedDeviceList();
                        mRecyclerView.setAdapter(mPreviouslyPairedAdapter);
                    } else if (isInDeviceSelectionPopUpView()) {
                        CustomAppLog.log("e", TAG3, "Back Pressed in Selection ViewPopup");

                        if (mActivity instanceof UnconnectedScreenActivity) {
                            ((UnconnectedScreenActivity) mActivity).displayPhoneHomeMenu();
                        } else {
                            if (KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice() != null) {
                                dismissPopUp(anActivity);
                            }
                        }
                    }
                    // Consuming the handled key-up stops the dialog's own back-to-cancel from also
                    // running; key-down events fall through.
                    return true;
                }
                return false;
            }
        });

        if (animation) {
            // The window animation is set on the attributes before show so the dialog opens with
            // it.
            mHelpBuilder.getWindow().getAttributes().windowAnimations  = R.style.Torvovex_PopUp_Animations;
        }
        if (isPopUpCancelable){
            mHelpBuilder.setCancelable(true);
            mHelpBuilder.setCanceledOnTouchOutside(true);
        }else{
            mHelpBuilder.setCancelable(false);
            mHelpBuilder.setCanceledOnTouchOutside(false);
        }
        mHelpBuilder.show();
    }


    public void updateScanningPopUpUI(Activity aActivity)
    {
        // The nested checks make this a no-op until the popup's views exist. Otherwise it switches
        // to the scan view and attaches the adapter built there.
        if(mPopUpTitle != null)
        if(mPairButton != null)
        if(mRecyclerView != null) {
            mActivity = aActivity;
            showSelectNewDeviceToPairList();

            mRecyclerView.setAdapter(mNewDeviceAdapter);
        }
    }

    public void openUserManualWebSite (final Activity aActivity) {

        // The manual URL comes from string resources and is opened with an ACTION_VIEW intent, so
        // the system picks the app.
        String url = aActivity.getResources().getString(R.string.user_manual_url);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        aActivity.startActivity(i);
    }

    /**
     * showLoader and hideLoader need the views bound by displayPairedDevicePopup.
     */
    public void showLoader() {
        mLoading.setVisibility(View.VISIBLE);
    }
    public void hideLoader() {
        mLoading.setVisibility(View.GONE);
    }

    /**
     * Restores the list controls hidden by showNoDeviceConnected. The close button and title are
     * left for the caller to set.
     */
    public void hideMessageView() {
        isMessageView = false;
        mPopUpMessage.setVisibility(View.GONE);
        mPairButton.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mInfoButton.setVisibility(View.VISIBLE);
    }
    public void showNoDeviceConnected() {
        // Only the message and close button stay visible and the title is cleared. isMessageView
        // then makes the close button return to the saved list.
        isMessageView = true;
        mPopUpMessage.setVisibility(View.VISIBLE);
        mPairButton.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mInfoButton.setVisibility(View.GONE);
        mClosePopUpButton.setVisibility(View.VISIBLE);
        mPopUpTitle.setText("");
    }
    /**
     * @return : true if currently we're in scanning UI View
     */
    private boolean isInScanPopUpView()
    {
        // The view state is not stored but read from the pair button label. Changing those label
        // strings or which view sets them changes the close and back routing.
        String rescan = mActivity.getResources().getString(R.string.re_scan);

        if(mPairButton.getText().toString().equals(rescan))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * @return : true if currently we're in device selection UI View
     */
    private boolean isInDeviceSelectionPopUpView()
    {
        // True in the saved-list view, where showSavedDeviceList sets this label. If the label is
        // anything else, neither check is true and back does nothing.
        String newDevice = mActivity.getResources().getString(R.string.pair_new_device);

        if(mPairButton.getText().toString().equals(newDevice))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public void updateNewTorvovexDeviceList(Activity mActivity) {
        // Runs only once the scan view's adapter exists. With zero results the loader keeps
        // spinning, and the first device found hides it.
        if (mNewDeviceAdapter != null) {
            this.mActivity = mActivity;
            hideMessageView();
            if(KbSoundManager.getInstance().getKbSoundDeviceList().isEmpty()) {
                showLoader();
            } else {
                hideLoader();
            }
            mNewDeviceAdapter.updateDeviceList(KbSoundManager.getInstance().getKbSoundDeviceList());
            mNewDeviceAdapter.notifyDataSetChanged();
        }

    }


    public void cancelAllInfoTimeout()
    {
        if(mInitAllInfoHandler!= null) {
            CustomAppLog.log("i", TAG6, "Cancel ALL INFO TIMEOUT");

            // Passing null removes every pending callback and message on this handler, not only
            // the timeout runnable.
            mInitAllInfoHandler.removeCallbacksAndMessages(null);
        }
    }
    public void startAllInfoTimeout(final Activity anActivity)
    {
        if(mInitAllInfoHandler == null)
        {
            mInitAllInfoHandler = new Handler();
        }

        // Re-arming cancels any earlier timeout first, so only the latest attempt's 10 s window
        // counts.
        cancelAllInfoTimeout();

        mInitAllInfoHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                CustomAppLog.log("e", TAG6, "ALL INFO TIMEOUT");

                // On expiry the device is disconnected, the connecting flag cleared and the saved
                // list refreshed. That refresh locks or unlocks the popup depending on whether a
                // device was selected.
                KbSoundManager.getInstance().bluetoothDisconnectDevice(mActivity,4);
                KbSoundManager.getInstance().setConnecting(3,false);
                refreshSavedDevice(anActivity);
            }
        }, INIT_ALL_INFO_TIMEOUT);
    }


}
