/*
 * Receiver that keeps the camera link in step with the phone's network. While the camera is
 * operable, losing Wi-Fi, hotspot or connectivity starts a reset, status or refresh task on a new
 * thread. A new Wi-Fi connection either advances an in-progress switch dialog or starts a camera
 * switch. An RSSI change refreshes a playing live view.
 */
package com.zenlavik;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.zenlavik.camera.CameraState;

class NetworkStateReceiver extends BroadcastReceiver
{
  final MainActivity activity;

  NetworkStateReceiver(MainActivity mainActivity)
  {
    this.activity = mainActivity;
  }

  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    if(action.equals("android.net.wifi.WIFI_STATE_CHANGED"))
    {
      // A missing extra defaults to disabled, so any state other than enabled, while the camera is
      // operable, starts recovery.
      int wifiState = intent.getIntExtra("wifi_state", WifiManager.WIFI_STATE_DISABLED);
      if(CameraState.canOperate(false, false) && wifiState != WifiManager.WIFI_STATE_ENABLED)
        new Thread(new WifiRecoveryTask(this)).start();
    }
    else if(action.equals("android.net.wifi.WIFI_AP_STATE_CHANGED"))
    {
      int apState = intent.getIntExtra("wifi_state", 14);
      if(CameraState.canOperate(false, false) && apState != 13)
        new Thread(new StatusUpdateTask(this)).start();
    }
    else if(action.equals("android.net.conn.CONNECTIVITY_CHANGE"))
    {
      NetworkInfo networkInfo = intent.getParcelableExtra("networkInfo");
      // networkInfo is read without a null check, so the broadcast must carry that extra.
      if(CameraState.canOperate(false, false) && networkInfo.getState() != NetworkInfo.State.CONNECTED)
      {
        new Thread(new RefreshTask(this)).start();
      }
      else if(networkInfo.getTypeName().equals("WIFI") && networkInfo.getState() == NetworkInfo.State.CONNECTED)
      {
        // While the activity is paused, both the dialog update and the camera switch are skipped.
        if(this.activity.paused)
          return;
        // A switch counts as in progress only while the dialog is showing with the Wi-Fi switching
        // subtitle.
        if(this.activity.switchDialog != null && this.activity.switchDialog.isViewShown() && this.activity.subtitleText != null && this.activity.subtitleText.getText().equals(this.activity.getString(StringResources.msg_wifi_switching)))
        {
          // After a cancelled switch, configuring resumes only if the dialog title equals the
          // device manager's current SSID; otherwise nothing happens.
          if(this.activity.switchCancelled)
          {
            String ssid = this.activity.titleText.getText().toString();
            if(ssid.equals(this.activity.deviceManager.getSsid()))
              this.activity.showConfiguring(this.activity.switchDialog, ssid);
          }
          else
          {
            this.activity.showConfiguring(this.activity.switchDialog, null);
          }
        }
        else if(!CameraState.canOperateWithToast(false))
        {
          // Outside a switch, a Wi-Fi connection with no operable camera starts a new camera
          // switch.
          this.activity.switchCamera(null, false);
        }
      }
      else if(networkInfo.getTypeName().equals("mobile") && networkInfo.getState() == NetworkInfo.State.CONNECTED)
      {
      }
    }
    else if(action.equals("android.net.wifi.RSSI_CHANGED"))
    {
      LiveFragment.refreshIfPlaying();
    }
  }
}
