/*
 * Shows saved, previously paired devices as RecyclerView rows, each with a forget button or a
 * check mark. On every bind it asks KbSoundManager for the currently selected device. The row
 * whose Bluetooth address matches that device shows the check icon and hides the forget label;
 * every other row shows the forget label. A row tap shows a spinner when no connection is in
 * progress and always calls the listener. A forget tap is passed on only while the forget label is
 * visible, so the adapter's own visibility state decides which taps get through.
 */
package com.torvovex.kbsoundirbt.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvovex.kbsoundirbt.R;
import com.torvovex.kbsoundirbt.manager.KbSoundManager;
import com.torvovex.kbsoundirbt.models.KbSoundDevice;
import com.torvovex.kbsoundirbt.sharedPreferences.savedKbSoundDevice;
import com.torvovex.kbsoundirbt.utils.CustomAppLog;

import java.util.List;

/**
 * This class  is responsible for setting up the selection of previously paired device list for the
 * bluetooth device.
 * <p/>
 */
public class PreviouslyPairedDeviceAdapter extends RecyclerView.Adapter<PreviouslyPairedDeviceAdapter.DeviceListViewHolder> {
  private static final int VIEW_TYPE_SIMPLE_ITEM = 0;
  public static String TAG = "Headset_Selection_Adapter";
  public static String TAG1 = "eiss_ble";
  private final OnItemClickListener mItemClickListener;
  private boolean didHideLoading = true;
  private List<savedKbSoundDevice> mDeviceList;
  private Activity mActivity;
  private LayoutInflater mLayoutInflater;

  /**
   * Interface to handle list action.
   */
  public interface OnItemClickListener {
    /**
     * Receives the saved device record of the tapped row and its position at bind time.
     */
    void onItemClick(savedKbSoundDevice aBleDevice, int aPosition);

    /**
     * Called only for rows whose forget label is visible when tapped.
     */
    void onForgotClicked(savedKbSoundDevice aBleDevice, int aPosition);

  }

  /**
   * This constructor is responsible for setting up the selection of previously paired device list
   * for the bluetooth device.
   */
  public PreviouslyPairedDeviceAdapter(Activity activity, List<savedKbSoundDevice> newDeviceList, OnItemClickListener itemClickListener) {
    mActivity = activity;
    mDeviceList = newDeviceList;
    mLayoutInflater = LayoutInflater.from(activity);
    mItemClickListener = itemClickListener;

  }

  /**
   * Replaces the data of the list.
   */
  public void updateDeviceList(List<savedKbSoundDevice> newDeviceList) {
    // Swaps the list reference without notifying the RecyclerView, so the caller must trigger a
    // redraw. The list must not be null, because its size is logged.
    mDeviceList = newDeviceList;
    CustomAppLog.log("e", TAG, "updateHeadsetList: " + mDeviceList.size());
  }

  @Override
  public int getItemCount() {
    CustomAppLog.log("e", TAG, "getItemCount: " + mDeviceList.size());
    return mDeviceList.size();
  }

  @Override
  public DeviceListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view;
    switch (viewType) {
      case VIEW_TYPE_SIMPLE_ITEM:
        view = mLayoutInflater.inflate(R.layout.selection_paired_list_element, parent, false);
        CustomAppLog.log("i", TAG, "onCreateViewHolder");

        return new DeviceListViewHolder(view);
      default:
        return null;
    }
  }

  @Override
  public void onBindViewHolder(final DeviceListViewHolder holder, int position) {

    holder.mDeviceName.setText(mDeviceList.get(position).getDeviceName());
    holder.mSelectedButton.setVisibility(View.INVISIBLE);

    // Read on every bind, so redrawing the list is enough to move the check mark after the
    // selected device changes.
    KbSoundDevice currentSelectedKbSoundDevice = KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice();
    // The shared row layout is relabelled with the forget string, and any spinner left from an
    // earlier tap on this recycled holder is hidden.
    holder.mForgetButtonTextView.setText(mActivity.getResources().getString(R.string.forget));
    holder.mLoadingProgressBar.setVisibility(View.GONE);
    // With no selected device, every row falls to the else branch and shows the forget label.
    if (currentSelectedKbSoundDevice != null) {
      // Matching is by Bluetooth address, not by name. For example, if the saved address at
      // position 1 equals the selected device's address, row 1 shows the check and hides the
      // forget label, and all other rows show the label. getDeviceBtAddress must not be null.
      if (mDeviceList.get(position).getDeviceBtAddress().equals(currentSelectedKbSoundDevice.getDeviceAddress())) {
        CustomAppLog.log("i", TAG1, "Connected Device : " + currentSelectedKbSoundDevice.getModelNumber() + " - " +
            currentSelectedKbSoundDevice.getDeviceAddress());
        holder.mSelectedButton.setVisibility(View.VISIBLE);
        holder.mForgetButtonTextView.setVisibility(View.GONE);
      } else {
        holder.mForgetButtonTextView.setVisibility(View.VISIBLE);
        holder.mSelectedButton.setVisibility(View.GONE);
      }
    } else {
      holder.mForgetButtonTextView.setVisibility(View.VISIBLE);
      holder.mSelectedButton.setVisibility(View.GONE);

    }

    // Passes the whole saved record, so the listener can use its stored fields without another
    // lookup.
    holder.bind(mDeviceList.get(position), position, mItemClickListener);
  }

  @Override
  public int getItemViewType(int position) {
    return VIEW_TYPE_SIMPLE_ITEM;
  }

  /**
   * View holder for a previously paired device row.
   */
  class DeviceListViewHolder extends RecyclerView.ViewHolder {
    LinearLayout mItemViewLayout;
    RelativeLayout mDeviceTitleLayout;
    RelativeLayout mForgetButton;
    ProgressBar mLoadingProgressBar;
    TextView mDeviceName;
    TextView mForgetButtonTextView;
    ImageView mSelectedButton;

    DeviceListViewHolder(View itemView) {
      super(itemView);

      mItemViewLayout = (LinearLayout) itemView.findViewById(R.id.itemview_layout);
      mLoadingProgressBar = (ProgressBar) itemView.findViewById(R.id.loading_pb);
      mDeviceTitleLayout = (RelativeLayout) itemView.findViewById(R.id.device_item_title_layout);
      mDeviceName = (TextView) itemView.findViewById(R.id.device_item_title);
      mForgetButton = (RelativeLayout) itemView.findViewById(R.id.forget_button_layout);
      mForgetButtonTextView = (TextView) itemView.findViewById(R.id.forget_button);
      mSelectedButton = (ImageView) itemView.findViewById(R.id.device_selected_iv);

    }

    /**
     * Sets the click listeners for the row and its forget button.
     */
    public void bind(final savedKbSoundDevice aSavedBleDevice, final int aPosition, final
    OnItemClickListener listener) {

      // The row layout is the tap target for selecting or connecting to the saved device.
      mItemViewLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // While the manager reports a connection in progress, the row's look is left unchanged,
          // so only one row at a time switches to the spinner. Hiding the forget label here also
          // blocks forget taps on this row until it is rebound.
          if (!KbSoundManager.getInstance().isConnecting()) {
            mLoadingProgressBar.setVisibility(View.VISIBLE);
            mForgetButtonTextView.setVisibility(View.GONE);
            mSelectedButton.setVisibility(View.GONE);
          }
          // Called whether or not a connection is in progress; the listener must decide what to do
          // while one is already running.
          listener.onItemClick(aSavedBleDevice, aPosition);
        }
      });

      mForgetButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The label's visibility acts as the gate. It is hidden on the row of the selected
          // device and on a row that is showing its connecting spinner, so taps there are ignored.
          if (mForgetButtonTextView.getVisibility() == View.VISIBLE) {
            listener.onForgotClicked(aSavedBleDevice, aPosition);
          }
        }
      });

    }
  }
}
