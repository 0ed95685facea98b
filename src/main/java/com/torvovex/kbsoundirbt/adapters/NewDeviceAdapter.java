/*
 * Shows newly found Bluetooth devices as RecyclerView rows with a name and a pair button. Each
 * item is a KbSoundDevice, but the listener receives its BluetoothDevice. onBindViewHolder resets
 * every visible part of a row on each bind, then bind attaches two click listeners: one for the
 * row and one for the pair button. Both hide the row's progress bar before calling the listener.
 */
package com.torvovex.kbsoundirbt.adapters;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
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
import com.torvovex.kbsoundirbt.models.KbSoundDevice;
import com.torvovex.kbsoundirbt.utils.CustomAppLog;

import java.util.List;

/**
 * This class is responsible for setting up the new device list adapter for the bluetooth device.
 * <p/>
 */
public class NewDeviceAdapter extends RecyclerView.Adapter<NewDeviceAdapter.DeviceListViewHolder> {
  private static final int VIEW_TYPE_SIMPLE_ITEM = 0;
  public static String TAG = "Headset_Selection_Adapter";
  private final OnItemClickListener mItemClickListener;
  private List<KbSoundDevice> mDeviceList;
  private Activity mActivity;
  private LayoutInflater mLayoutInflater;

  /**
   * Interface to handle list action.
   */
  public interface OnItemClickListener {
    /**
     * Called when the row itself is tapped, with the device and its position at bind time.
     */
    void onItemClick(BluetoothDevice aBleDevice, int aPosition);

    /**
     * Called when the pair button area of the row is tapped.
     */
    void onPairClicked(BluetoothDevice aBleDevice, int aPosition);

  }

  /**
   * This constructor is responsible for setting up the new device adapter for the bluetooth device.
   */
  public NewDeviceAdapter(Activity activity, List<KbSoundDevice> newDeviceList,
                          OnItemClickListener itemClickListener) {
    mActivity = activity;
    mDeviceList = newDeviceList;
    mLayoutInflater = LayoutInflater.from(activity);
    mItemClickListener = itemClickListener;

  }

  /**
   * Replaces only the reference and does not notify the RecyclerView, so the caller must refresh
   * the view. The list must not be null, because its size is logged.
   */
  public void updateDeviceList(List<KbSoundDevice> newDeviceList) {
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
    // Every state is set again here because holders are reused. INVISIBLE keeps the icon's space
    // in the row, while GONE on the progress bar removes it.
    holder.mSelectedButton.setVisibility(View.INVISIBLE);
    // The layout is shared with the previously paired list, so the button label is set to the pair
    // string here.
    holder.mPairButtonTextView.setText(mActivity.getResources().getString(R
                                                                              .string.pair));
    holder.mPairButtonTextView.setVisibility(View.VISIBLE);
    holder.mLoadingProgressBar.setVisibility(View.GONE);
    // The BluetoothDevice is captured for the click callbacks, and the position is captured as
    // bound; if the list changes without a rebind, the callback still gets the old position.
    holder.bind(mDeviceList.get(position).getBluetoothDevice(), position, mItemClickListener);
  }

  @Override
  public int getItemViewType(int position) {
    return VIEW_TYPE_SIMPLE_ITEM;
  }

  /**
   * View holder for a new bluetooth device row.
   */
  class DeviceListViewHolder extends RecyclerView.ViewHolder {

    LinearLayout mItemViewLayout;
    RelativeLayout mDeviceTitleLayout;
    RelativeLayout mPairButton;
    ProgressBar mLoadingProgressBar;
    TextView mDeviceName;
    TextView mPairButtonTextView;
    ImageView mSelectedButton;

    DeviceListViewHolder(View itemView) {
      super(itemView);

      mItemViewLayout = (LinearLayout) itemView.findViewById(R.id.itemview_layout);
      mLoadingProgressBar = (ProgressBar) itemView.findViewById(R.id.loading_pb);
      mDeviceTitleLayout = (RelativeLayout) itemView.findViewById(R.id.device_item_title_layout);
      mDeviceName = (TextView) itemView.findViewById(R.id.device_item_title);
      // The pair button reuses the forget button's view ids from the shared row layout.
      mPairButton = (RelativeLayout) itemView.findViewById(R.id.forget_button_layout);
      mPairButtonTextView = (TextView) itemView.findViewById(R.id.forget_button);
      mSelectedButton = (ImageView) itemView.findViewById(R.id.device_selected_iv);

    }

    /**
     * Sets the click listeners for the row and its pair button.
     */
    public void bind(final BluetoothDevice aBleDevice, final int aPosition, final
    OnItemClickListener listener) {

      // Row and button taps both hide the progress bar first, so the spinner is not left showing
      // when the listener starts pairing or selection.
      mItemViewLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          mLoadingProgressBar.setVisibility(View.GONE);
          listener.onItemClick(aBleDevice, aPosition);
        }
      });

      mPairButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          mLoadingProgressBar.setVisibility(View.GONE);
          listener.onPairClicked(aBleDevice, aPosition);
        }
      });

    }
  }

}
