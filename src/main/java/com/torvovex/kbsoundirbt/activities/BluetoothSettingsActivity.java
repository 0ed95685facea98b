/*
 * Settings screen for renaming the selected KbSound device and changing its four-digit Bluetooth
 * password, sending each change through the KbSoundProtocol singleton. onCreate finds the views,
 * attaches the touch, click and text listeners, and fills the fields when a device is already
 * selected. onResume makes this activity the listener of the KbSoundManager and KbSoundProtocol
 * singletons, registers the BLE receiver and binds the service; onPause unregisters the receiver
 * and unbinds the service. Text watchers cap the name at 17 characters and the password at 4, and
 * Done or Enter validates the text, submits it and shows a message popup 500 ms later. Device
 * callbacks do their view work through runOnUiThread, refreshing the fields, the saved device list
 * or the connection popup, or moving to the unconnected screen.
 */
package com.torvovex.kbsoundirbt.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.torvovex.kbsoundirbt.PopUps.AboutPopUp;
import com.torvovex.kbsoundirbt.PopUps.ConnectionDevicesPopup;
import com.torvovex.kbsoundirbt.PopUps.MessagePopUp;
import com.torvovex.kbsoundirbt.PopUps.MessagePopUpListener;
import com.torvovex.kbsoundirbt.R;
import com.torvovex.kbsoundirbt.application.KbsoundApplication;
import com.torvovex.kbsoundirbt.bleManager.Listeners.BleConnectionListener;
import com.torvovex.kbsoundirbt.bleManager.Listeners.BleDeviceListener;
import com.torvovex.kbsoundirbt.manager.KbSoundCommandTimeoutListener;
import com.torvovex.kbsoundirbt.manager.KbSoundEventListner;
import com.torvovex.kbsoundirbt.manager.KbSoundGattCommands;
import com.torvovex.kbsoundirbt.manager.KbSoundGattCommands.ChannelEnum;
import com.torvovex.kbsoundirbt.manager.KbSoundGattCommands.EqualizerEnum;
import com.torvovex.kbsoundirbt.manager.KbSoundGattCommands.InputLevelEnum;
import com.torvovex.kbsoundirbt.manager.KbSoundGattCommands.InputModeEnum;
import com.torvovex.kbsoundirbt.manager.KbSoundGattCommands.OutputImpedanceEnum;
import com.torvovex.kbsoundirbt.manager.KbSoundGattCommands.OutputLevelEnum;
import com.torvovex.kbsoundirbt.manager.KbSoundGattCommands.OutputModeEnum;
import com.torvovex.kbsoundirbt.manager.KbSoundGattCommands.ScanLevelEnum;
import com.torvovex.kbsoundirbt.manager.KbSoundManager;
import com.torvovex.kbsoundirbt.manager.KbSoundProtocol;
import com.torvovex.kbsoundirbt.models.KbSoundDevice;
import com.torvovex.kbsoundirbt.sharedPreferences.KbSoundSavedInformations;
import com.torvovex.kbsoundirbt.utils.CustomAppLog;

public class BluetoothSettingsActivity extends BluetoothActivity implements
		MessagePopUpListener, OnClickListener, BleDeviceListener,
		BleConnectionListener, KbSoundEventListner,
		KbSoundCommandTimeoutListener {
	/**
	 * Exact length a password must have to be sent. The password watcher also trims typed text to
	 * this many digits.
	 */
	private final static int BLUETOOTH_PASSWORD_REQUIRED_DIGIT_COUNT = 4;
	/**
	 * Log tag for the device-name submit path.
	 */
	private static String TAG5 = "eiss_bt_name";
	/**
	 * Log tag for password submits and for device and protocol events.
	 */
	private static String TAG1 = "eiss_events";
	/**
	 * Static field, assigned in onCreate from the back_layout view and given this activity as its
	 * click listener.
	 */
	private static RelativeLayout back_button_layout;
	private EditText mBluetoothDeviceName;
	/**
	 * Upper bound on the device name, applied twice: the text watcher cuts the raw text to it, and
	 * submit checks the trimmed length against it.
	 */
	private static final int MAX_DEVICE_NAME_LENGTH = 17;
	private EditText mBluetoothDevicePassword;
	private TextView mAboutButton;
	private ImageView mUserManual;
	/**
	 * Set to this in onCreate so the anonymous listeners and runnables below can pass the activity
	 * to popups and to hideSoftKeyboard.
	 */
	private BluetoothSettingsActivity mActivity;
	private TextView mBtIdentifier;

	/**
	 * Used when this screen opens: the new screen slides in from the right.
	 */
	private void animationViewFromRightToLeft() {
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * Used in onPause: the transition slides the other way, left to right.
	 */
	private void animationViewFromLeftToRight() {
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	protected void onPause() {
		// Releases what onResume set up, in reverse order: unbind the service, then unregister the
		// BLE receiver. The listener registrations made in onResume are left in place.
		super.onPause();
		KbsoundApplication.activityPaused();
		KbSoundManager.getInstance().unbindService(mActivity);
		KbSoundManager.getInstance().UnRegisterBleReciver(mActivity);

		animationViewFromLeftToRight();
	}

	@Override
	protected void onResume() {
		// Registers this activity for device, connection, protocol event and command-timeout
		// callbacks before registering the receiver and binding the service.
		super.onResume();
		KbsoundApplication.activityResumed();
		KbSoundManager.getInstance().setBleDeviceListener(this);
		KbSoundManager.getInstance().setBleConnectionListener(this);
		KbSoundProtocol.getInstance().setKbSoundEventListner(this);
		KbSoundProtocol.getInstance().setKbSoundCommandTimeoutListener(this);
		KbSoundManager.getInstance().RegisterBleReciver(mActivity);
		KbSoundManager.getInstance().bindService(mActivity);

		// updateUI dereferences the selected device, so the field refresh is skipped when none is
		// selected.
		if (KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice() == null)
			return;
		updateBtIdentifierName();
		updateUI();

	}

	/**
	 * Copies the selected device's state into the two edit fields and puts each cursor at the end
	 * of its text. Requires a selected device. The name field shows the trimmed model number, and
	 * the stored password is reduced to digits, e.g. "12-34" becomes "1234".
	 */
	private void updateUI() {
		KbSoundDevice currentDevice = KbSoundManager.getInstance()
				.getCurrentSelectedKbSoundDevice();
		String btDeviceName = currentDevice.getModelNumber().trim();
		mBluetoothDeviceName.setText(btDeviceName);
		mBluetoothDeviceName.setSelection((mBluetoothDeviceName.getText()
				.length()));
		String btDevicePassword = currentDevice.getState()
				.getBluetoothPassword();
		btDevicePassword = btDevicePassword.replaceAll("[^0-9]", "");
		mBluetoothDevicePassword.setText(btDevicePassword);
		mBluetoothDevicePassword.setSelection(mBluetoothDevicePassword.getText()
				.length());
	}

	@Override
	public void onBluetoothDisabled() {
		// Turning Bluetooth off leaves this screen for the unconnected screen.
		startUnconnectedActivity();
	}

	/**
	 * finish() removes this activity from the back stack, so Back does not return to settings
	 * without a device.
	 */
	public void startUnconnectedActivity() {
		Intent tIntent = new Intent(getApplicationContext(),
				UnconnectedScreenActivity.class);
		startActivity(tIntent);
		finish();
	}

	@Override
	protected void onCreate(Bundle aSavedInstanceState) {
		// setContentView must come before any findViewById. setupUI is then run on the root view
		// so that touching outside the edit fields hides the keyboard.
		super.onCreate(aSavedInstanceState);

		animationViewFromRightToLeft();
		mActivity = this;
		setContentView(R.layout.activity_bluetooth_settings);
		setupUI(findViewById(R.id.parent));
		back_button_layout = (RelativeLayout) findViewById(R.id.back_layout);
		mAboutButton = (TextView) findViewById(R.id.about_button);
		mBtIdentifier = (TextView) findViewById(R.id.bt_identifier_button);
		mBluetoothDeviceName = (EditText) findViewById(R.id.bluetooth_device_identifier);
		mBluetoothDevicePassword = (EditText) findViewById(R.id.password_value);
		mUserManual = (ImageView) findViewById(R.id.user_manual_button);
		mUserManual.setOnClickListener(this);

		// Starts with neither field focused, so no keyboard is raised for them at launch.
		mBluetoothDeviceName.clearFocus();
		mBluetoothDevicePassword.clearFocus();
		mAboutButton.setOnClickListener(this);
		back_button_layout.setOnClickListener(this);
		mBtIdentifier.setOnClickListener(this);

		// updateUI reads the selected device, so it is skipped with none selected.
		if (KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice() != null) {
			updateUI();
		}

		mBluetoothDeviceName
				.setOnEditorActionListener(new OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// The IME_MASK_ACTION mask removes flag bits from actionId, so only the
						// Done action submits. Any other action returns false and keeps the
						// editor's default handling.
						if ((actionId & EditorInfo.IME_MASK_ACTION) != EditorInfo.IME_ACTION_DONE)
							return false;
						// Length is measured after trimming, so "  Kitchen  " counts as 7 and a
						// name of only spaces counts as 0.
						int bluRemoteNameLength = mBluetoothDeviceName
								.getText().toString().trim().length();
						CustomAppLog
								.log("i",
										TAG5,
										"Submit Bluetooth Name: before trim "
												+ mBluetoothDeviceName.getText()
														.toString());
						CustomAppLog.log("i", TAG5,
								"Submit Bluetooth Name: after trim "
										+ mBluetoothDeviceName.getText()
												.toString().trim());
						CustomAppLog.log("i", TAG5, "Device Name Length: "
								+ bluRemoteNameLength);
						// The watcher already keeps the raw text at 17 characters or fewer, and
						// trimming cannot make it longer. If the length were over 17, nothing
						// would be sent and no popup shown, yet the event would still be consumed.
						if (bluRemoteNameLength <= (MAX_DEVICE_NAME_LENGTH)) {
							if (bluRemoteNameLength > 0) {
								// Sends the trimmed name to the device. The identifier label only
								// changes later, when onBluetoothIdReceived refreshes it from the
								// selected device.
								KbSoundProtocol.getInstance().setBluetoothId(
										mBluetoothDeviceName.getText()
												.toString().trim());
								hideSoftKeyboard(mActivity);
								// The popup is posted 500 ms after the keyboard is hidden, on a
								// Handler created on this listener's thread.
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										String tInfoMsgTxt = mActivity
												.getResources()
												.getString(
														R.string.device_name_has_been_changed);
										MessagePopUp.getInstance()
												.displayMessagePopup(mActivity,
														"", tInfoMsgTxt, true);
									}
								}, 500);

							}

							else {
								// A name that is empty after trimming sends nothing and shows the
								// device_name_empty message instead.
								hideSoftKeyboard(mActivity);
								new Handler().postDelayed(new Runnable() {

									@Override
									public void run() {
										String tInfoMsgTxt = mActivity
												.getResources()
												.getString(
														R.string.device_name_empty);
										MessagePopUp.getInstance()
												.displayMessagePopup(mActivity,
														"", tInfoMsgTxt, true);
									}
								}, 500);
							}

						}
						// Done is always consumed, whichever branch ran.
						return true;
					}
				});

		// Handles a hardware or IME Enter key with the same checks, command and popups as the Done
		// action above.
		mBluetoothDeviceName.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down of Enter submits.
				if (event.getAction() != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_ENTER)
					return false;
				int bluRemoteNameLength = mBluetoothDeviceName.getText()
						.toString().trim().length();
				CustomAppLog.log("i", TAG5,
						"Submit Bluetooth Name: before trim "
								+ mBluetoothDeviceName.getText().toString());
				CustomAppLog.log("i", TAG5,
						"Submit Bluetooth Name: after trim "
								+ mBluetoothDeviceName.getText().toString()
										.trim());
				CustomAppLog.log("i", TAG5, "Device Name Length: "
						+ bluRemoteNameLength);
				if (bluRemoteNameLength <= (MAX_DEVICE_NAME_LENGTH)) {
					if (bluRemoteNameLength > 0) {
						KbSoundProtocol.getInstance().setBluetoothId(
								mBluetoothDeviceName.getText().toString()
										.trim());
						hideSoftKeyboard(mActivity);
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								String tInfoMsgTxt = mActivity.getResources()
										.getString(
												R.string.device_name_has_been_changed);
								MessagePopUp.getInstance().displayMessagePopup(
										mActivity, "", tInfoMsgTxt, true);
							}
						}, 500);

					}

					else {
						hideSoftKeyboard(mActivity);
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								String tInfoMsgTxt = mActivity.getResources()
										.getString(R.string.device_name_empty);
								MessagePopUp.getInstance().displayMessagePopup(
										mActivity, "", tInfoMsgTxt, true);
							}
						}, 500);
					}

				}
				// Reached only for Enter key-down, which is consumed. Key-up and other keys return
				// false at the guard above.
				return true;
			}
		});

		mBluetoothDeviceName.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Checks the raw, untrimmed text. For example, pasting 20 characters keeps the
				// first 17. The setText call runs this watcher again, but the text is then exactly
				// 17 long and nothing more is cut.
				if (mBluetoothDeviceName.getText().toString().length() > MAX_DEVICE_NAME_LENGTH) {
					mBluetoothDeviceName.setText(mBluetoothDeviceName.getText()
							.toString()
							.substring(0, MAX_DEVICE_NAME_LENGTH));
					// setText places the cursor at the start, so it is moved back to the end to
					// keep typing in place.
					mBluetoothDeviceName.setSelection(mBluetoothDeviceName
							.getText().length());
				}
			}
		});

		// Passwrod is just for 4 numbers
		mBluetoothDevicePassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Runs only once the text is longer than 4 characters. Non-digits are removed and
				// at most 4 digits remain: "12345" becomes "1234", and "ab12c" becomes "12". Text
				// of 4 characters or fewer is left as typed.
				if (mBluetoothDevicePassword.getText().toString().length() > BLUETOOTH_PASSWORD_REQUIRED_DIGIT_COUNT) {
					String value = mBluetoothDevicePassword.getText()
							.toString();
					value = value.replaceAll("[^0-9]", "");
					mBluetoothDevicePassword.setText(value.substring(0,
							Math.min(value.length(),
									BLUETOOTH_PASSWORD_REQUIRED_DIGIT_COUNT)));
					mBluetoothDevicePassword
							.setSelection(mBluetoothDevicePassword.getText()
									.length());
				}
			}
		});

		// Enter key-down on the password field submits it. Other keys return false and are handled
		// normally.
		mBluetoothDevicePassword.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// If the event is a key-down event on the "enter" button
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& (keyCode == KeyEvent.KEYCODE_ENTER)) {
					// Perform action on key press
					CustomAppLog.log("i", TAG1, "Submit Bluetooth Password");
					// After the watcher the text has at most 4 characters, so this check always
					// passes. The inner test then chooses between sending and the size message.
					if (mBluetoothDevicePassword.getText().toString().length() <= (BLUETOOTH_PASSWORD_REQUIRED_DIGIT_COUNT + 1)) {
						// Only text of exactly 4 characters is sent. Shorter text, e.g. "123",
						// sends nothing and shows the password_size message after the same 500 ms
						// delay.
						if (mBluetoothDevicePassword.getText().toString()
								.length() == BLUETOOTH_PASSWORD_REQUIRED_DIGIT_COUNT) {
							KbSoundProtocol.getInstance().setBluetoothPassword(
									mBluetoothDevicePassword.getText()
											.toString());
							hideSoftKeyboard(mActivity);
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									String tInfoMsgTxt = mActivity
											.getResources()
											.getString(
													R.string.password_has_been_changed);
									MessagePopUp.getInstance()
											.displayMessagePopup(mActivity, "",
													tInfoMsgTxt, true);
								}
							}, 500);

						} else {
							hideSoftKeyboard(mActivity);
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									String tInfoMsgTxt = mActivity
											.getResources().getString(
													R.string.password_size);
									MessagePopUp.getInstance()
											.displayMessagePopup(mActivity, "",
													tInfoMsgTxt, true);
								}
							}, 500);
						}
					}
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Both the view and the selected device are checked, so callbacks can call this with or
	 * without a selected device. The label shows the device's model number untrimmed, unlike the
	 * name field.
	 */
	private void updateBtIdentifierName() {
		if (mBtIdentifier != null
				&& KbSoundManager.getInstance().getCurrentSelectedKbSoundDevice() != null) {
			mBtIdentifier.setText(KbSoundManager.getInstance()
					.getCurrentSelectedKbSoundDevice().getModelNumber());
		}

	}

	// to hide the keyboard when clicking elsewhere in the same window

	public void setupUI(View aView) {

		// Every view that is not an EditText gets a listener that hides the keyboard and clears
		// focus from both fields. It returns false, so the touch still reaches the view's own
		// click handling, and buttons keep working.
		if (!(aView instanceof EditText)) {

			aView.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard(BluetoothSettingsActivity.this);
					mBluetoothDeviceName.clearFocus();
					mBluetoothDevicePassword.clearFocus();
					return false;
				}

			});
		}

		// If a layout container, iterate over children and seed recursion.
		if (aView instanceof ViewGroup) {

			// Walks the view tree depth first, so nested layouts and their children get the same
			// listener.
			for (int i = 0; i < ((ViewGroup) aView).getChildCount(); i++) {

				View innerView = ((ViewGroup) aView).getChildAt(i);

				setupUI(innerView);
			}
		}
	}

	/**
	 * hideSoftInputFromWindow needs a window token, taken here from the focused view. With no
	 * focused view there is no token, and the method returns without hiding anything.
	 */
	public static void hideSoftKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		View focusedView = activity.getCurrentFocus();
		if (focusedView == null)
			return;
		inputMethodManager.hideSoftInputFromWindow(focusedView
				.getWindowToken(), 0);
	}

	@Override
	public void onClick(View v) {
		// Dispatches the four views that onCreate gave this listener. Any other id falls through
		// the switch and does nothing.
		switch (v.getId()) {
		case R.id.about_button:
			AboutPopUp.getInstance().displayAboutPopup(this);
			break;
		case R.id.back_layout: {
			onBackPressed();
		}
			break;
		case R.id.bt_identifier_button: {
			// Opens the paired-device popup from the identifier label. The meaning of the two true
			// flags is defined by ConnectionDevicesPopup.
			ConnectionDevicesPopup.getInstance().displayPairedDevicePopup(
					mActivity, true, true);
		}
			break;
		case R.id.user_manual_button:
			ConnectionDevicesPopup.getInstance().openUserManualWebSite(mActivity);
			break;
		}
	}

	@Override
	public void onBleNoDeviceConnected() {
		CustomAppLog.log("e", TAG1, "onBleNoDeviceConnected");
		// Connection callbacks can arrive while this screen is in the background, so UI work
		// happens only while the application reports an activity as visible.
		if (!KbsoundApplication.isActivityVisible())
			return;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ConnectionDevicesPopup.getInstance().showNoDeviceConnected();
			}
		});
	}

	@Override
	public void onBleDeviceDisconnected() {
		// Registered before the runnable is posted, so this activity gets the callbacks from the
		// disconnected popup. Unlike most handlers here, this one does not check visibility.
		MessagePopUp.getInstance().setMessagePopUpListener(
				BluetoothSettingsActivity.this);
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Clears the selected device first, then closes the GATT link if one still exists.
				KbSoundManager.getInstance().unSelectKbSoundDevice();
				if (KbSoundManager.getInstance().getCurrentDeviceGatt() != null)
					KbSoundManager.getInstance().getCurrentDeviceGatt()
							.disconnect();
				// When the connection popup is not open, the disconnected popup is shown. When it
				// is open, its saved-device list is refreshed instead, unless a connection attempt
				// is running.
				if (!ConnectionDevicesPopup.getInstance().isPopUpDisplayed())
					MessagePopUp.getInstance().displayDeviceDisconnectedPopUp(
							mActivity);
				else {
					if (!KbSoundManager.getInstance().isConnecting())
						ConnectionDevicesPopup.getInstance()
								.refreshSavedDevice(mActivity);
				}

			}
		});
	}

	@Override
	public void onTorvovexSavedDeviceNameChanged(final String aNewName,
			final String aBtAddress) {
		// The visibility check also covers the saved-information update, so a rename reported
		// while this screen is hidden is not stored from here.
		if (!KbsoundApplication.isActivityVisible())
			return;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				KbSoundSavedInformations.getInstance()
						.updateSavedKbsoundDevice(aNewName, aBtAddress);
				ConnectionDevicesPopup.getInstance().updateSavedDeviceListNames(
						mActivity);

			}
		});
	}

	@Override
	public void onDabNumServicesReceived(final int aNum_services) {
		CustomAppLog.log("e", TAG1, "onDabNumServicesReceived aNum_services:"
				+ aNum_services);
		if (!KbsoundApplication.isActivityVisible())
			return;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only a count of zero closes the connection popup: pending info timeouts are
				// cancelled, the list is refreshed and the popup is dismissed. Any other count is
				// ignored here.
				if (aNum_services == 0) {
					ConnectionDevicesPopup.getInstance().cancelAllInfoTimeout();
					ConnectionDevicesPopup.getInstance().refreshSavedDevice(
							mActivity);
					ConnectionDevicesPopup.getInstance().dismissPopUp(mActivity);
				}

			}
		});
	}

	@Override
	public void onDabServiceCompleteReceived(
			final int aCurrentServiceIndex,
			final int aNextServiceIndex, final int aPreviousServiceIndex,
			final String aCurrentServiceName, final String aNextServiceName,
			final String aPreviousServiceName) {
		CustomAppLog.log("e", TAG1,
				"onDabServiceCompleteReceived:  aPreviousServiceIndex"
						+ aPreviousServiceIndex + " /aPreviousServiceName:"
						+ aPreviousServiceName + " Next Service index:"
						+ aNextServiceIndex + " /Next Service Name:"
						+ aNextServiceName + " /Current Index:"
						+ aCurrentServiceIndex + " /Current ServiceName:"
						+ aCurrentServiceName);
		if (!KbsoundApplication.isActivityVisible())
			return;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A complete-service report runs the same three steps as a zero service count:
				// cancel the info timeouts, refresh the saved devices, dismiss the popup.
				ConnectionDevicesPopup.getInstance().cancelAllInfoTimeout();
				ConnectionDevicesPopup.getInstance()
						.refreshSavedDevice(mActivity);
				ConnectionDevicesPopup.getInstance().dismissPopUp(mActivity);
			}
		});
	}

	/**
	 * This screen takes no action on command timeouts. These empty bodies only satisfy
	 * KbSoundCommandTimeoutListener.
	 */
	@Override
	public void onFirmwareTimeout() {
	}

	@Override
	public void onModelTimeout() {
	}

	@Override
	public void onModelAndFirmwareTimeout() {
	}

	@Override
	public void onRemoteIdTimeout() {
	}

	@Override
	public void onPasswordTimeout() {
	}

	@Override
	public void onEqualizerMaskTimeout() {
	}

	@Override
	public void onChannelDabTimeout() {

	}

	@Override
	public void onChannelFmTimeout() {

	}

	@Override
	public void onChannelBtTimeout() {

	}

	@Override
	public void onFmRDSTimeout() {

	}

	@Override
	public void onAllFmInfoTimeout() {

	}

	@Override
	public void onDabInfoTimeout() {

	}

	@Override
	public void onDabReadyStatusTimeout() {

	}

	@Override
	public void onDabServiceTimeout() {

	}

	@Override
	public void onDabPreviousServiceTimeout() {

	}

	@Override
	public void onDabDabNextServiceTimeout() {

	}

	@Override
	public void onLinkStatusTimeout() {

	}

	@Override
	public void onMasterStandByStateTimeOut() {

	}

	@Override
	public void onBluetoothPasswordReceived(String aPasssword) {
		// Only logged. The password field is refreshed by onAllInfoReceived through updateUI.
		CustomAppLog.log("e", TAG1, "onBluetoothPasswordReceived");
	}

	@Override
	public void onBluetoothIdReceived(String aId) {
		CustomAppLog.log("e", TAG1, "onBluetoothIdReceived: " + aId);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				updateBtIdentifierName();
				if (KbSoundManager.getInstance()
						.getCurrentSelectedKbSoundDevice() != null) {
					String modelname = KbSoundManager.getInstance()
							.getCurrentSelectedKbSoundDevice().getModelNumber();
					modelname = modelname.replaceAll("[^\\x20-\\x7e]", "");
					KbSoundSavedInformations.getInstance()
							.updateSavedKbsoundDevice(
									modelname,
									KbSoundManager.getInstance()
											.getCurrentSelectedKbSoundDevice()
											.getDeviceAddress());
				}
			}
		});
	}

	@Override
	public void onRemoteIdReceived(String aId) {
		CustomAppLog.log("e", TAG1, "onRemoteIdReceived: " + aId);
	}

	@Override
	public void onBluetoothLinkStatusReceived(boolean aStatus) {
		CustomAppLog.log("e", TAG1, "onBluetoothLinkStatusReceived: " + aStatus);
	}

	@Override
	public void onCheckBlePasswordReceived(boolean aPasswordMatches) {
		CustomAppLog.log("e", TAG1, "onCheckBlePasswordReceived: " + aPasswordMatches);
	}

	@Override
	public void onAllInfoReceived() {
		CustomAppLog.log("e", TAG1, "onAllInfoReceived");
		if (!KbsoundApplication.isActivityVisible())
			return;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Refreshes both the label and the edit fields from the selected device once the
				// full device info has arrived.
				updateBtIdentifierName();
				updateUI();

			}
		});
	}

	/**
	 * Events from here on that have empty bodies carry data this screen does not show. They exist
	 * only because the listener interfaces require them.
	 */
	@Override
	public void onPacketReceived(String aPacket) {

	}

	@Override
	public void onVolumeReceived(int aVolume) {

	}

	@Override
	public void onEqualizerMaskReceived(String aMaskPacket, String aMask1,
			String aMask2) {

	}

	@Override
	public void onChannelReceived(ChannelEnum currentChannel) {

	}

	@Override
	public void onFmScanLevelReceived(ScanLevelEnum currentScanLevel) {

	}

	@Override
	public void onFmForcedMonoReceived(boolean aForcedMono) {

	}

	@Override
	public void onFmMemoryReceived(int currentMemory) {

	}

	@Override
	public void onFmReadyStatusReceived(boolean isReady) {

	}

	@Override
	public void onFmRDSReceived(String rds) {

	}

	@Override
	public void onDabInfoReceived(int index, String serviceName) {

	}

	@Override
	public void onDabReadyStatusReceived(boolean isReady, int aServiceCount) {

	}

	@Override
	public void onDabServiceReceived(int index, String serviceName) {

	}

	@Override
	public void onTorvovexDeviceFound() {

	}

	@Override
	public void onTorvovexResetDeviceList() {

	}

	@Override
	public void onDeviceModelAndFirmwareRecived(int aFirmwareMajor, int aFirmwareMinor,
			int aFirmwareSubminor, String aModel) {

	}

	@Override
	public void onDeviceFirmwareRecived(String aFirmware) {

	}

	@Override
	public void onDeviceModelRecived(String aModel) {

	}

	@Override
	public void onDisconnectedDeviceClicked() {
		if (!KbsoundApplication.isActivityVisible())
			return;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				startUnconnectedActivity();
			}
		});
	}

	@Override
	public void onKeepSoundOnStateReceived(boolean keepSoundOn) {

	}

	@Override
	public void onOutputLevelReceived(OutputLevelEnum currentOutputLevel) {

	}

	@Override
	public void onOutputImpedanceReceived(
			OutputImpedanceEnum currentOutputImpedance) {

	}

	@Override
	public void onAuxOutputStateReceived(boolean auxOutputActive) {

	}

	@Override
	public void onAutoPowerDisabledReceived(boolean aEnabled) {

	}

	@Override
	public void onOutputModeReceived(OutputModeEnum outputMode) {

	}

	@Override
	public void onAutoPowerStateReceived(int aUnit,
			boolean aEnabled, int aVolume,
			KbSoundGattCommands.ChannelEnum aChannel, int dabServiceIndex,
			String aFmFrequency) {

	}

	@Override
	public void onA2dpCompleteStatusReceived(boolean aStatus, String aRemoteId) {

	}

	/**
	 * The BLE connection-state callbacks below take no action here. Disconnection is handled in
	 * onBleDeviceDisconnected above.
	 */
	@Override
	public void onBleConnectionFailed() {

	}

	@Override
	public void onBleGattConnected() {

	}

	@Override
	public void onBleGattDisConnected() {

	}

	@Override
	public void onBleNotificationEnabled() {

	}

	@Override
	public void onBleGattLocalHostConnectionTerminated(String aReason) {

	}

	@Override
	public void onBleServicesDiscovered() {

	}

	@Override
	public void onBothStandByStateReceived(boolean aMasterOn,
			boolean aAuxOn) {

	}

	@Override
	public void onArtistReceived(String artist) {

	}

	@Override
	public void onTrackReceived(String track) {

	}

	@Override
	public void onAlbumReceived(String album) {

	}

	@Override
	public void onFmStationReceived(String station) {

	}

	@Override
	public void onAllFmInfoReceived(String aStation, int aMemory, String aRds,
			ScanLevelEnum aScanLevel, boolean aForcedMono) {

	}

	@Override
	public void onIdealParametersReceived(boolean aState, int aVolume,
			ChannelEnum aChannel, int aServiceIndex, String aFmFrequency,
			EqualizerEnum aEqualizer) {

	}

	@Override
	public void onAllAudioInfoReceived(int volume, ChannelEnum channel,
			EqualizerEnum equalizer) {

	}

	@Override
	public void onAllAudioInfoTimeout() {

	}

	@Override
	public void onAuxStandByStateReceived(boolean isStandBy) {

	}

	@Override
	public void onMasterStandByStateReceived(boolean isStandBy) {

	}

	@Override
	public void onIRProcessReceived(int aProcessDuration) {

	}

	@Override
	public void onIRStatusReceived(boolean aEnabled) {

	}

	@Override
	public void onIROkReceived(boolean isAck) {

	}

	@Override
	public void onIRStringReceived(String text) {

	}

	@Override
	public void onIRByteReceived(int aIrByte) {

	}

	@Override
	public void onIRFrequencyReceived(String frequency) {

	}

	@Override
	public void onIRLedReceived(boolean isLed) {

	}

	@Override
	public void onIRNopReceived() {

	}

	@Override
	public void onDabNextServiceReceived(int aNextServiceIndex,
			String aNextServiceName) {

	}

	@Override
	public void onDabPreviousServiceReceived(int aPreviousServiceIndex,
			String aPreviousServiceName) {

	}

	@Override
	public void onDabNumInternalFavReceived(int aFavoriteCount) {

	}

	@Override
	public void onAllDabInfoReceived(String aInfo) {

	}

	@Override
	public void onFmNumberInternalMemoryReceived(int aMemoryCount) {

	}

	@Override
	public void onInputLabelReceived(int aInputNumberChanged,
			String aInputLabel) {

	}

	@Override
	public void onInputLevelReceived(int aInputNumberChanged,
			InputLevelEnum aInputLevel) {

	}

	@Override
	public void onInputModeReceived(int aInputNumberChanged,
			InputModeEnum aInputMode) {

	}

	@Override
	public void onNumberLineInputsReceived(int aInputCount) {

	}

	@Override
	public void onEqualizerModeReceived(EqualizerEnum aEqualizer) {

	}

}
