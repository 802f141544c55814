/*
 * Lists visitor voice-opening authorizations for one of the user's rooms and shares them as
 * invitations. The room list comes from Global.myRoomList into a drop-down, and choosing a room
 * reloads its authorizations through UUMS and refreshes the empty-list tip. Tapping an
 * authorization goes through the storage permission check and then through ShareHelper. An auth
 * code coming back from the share step is checked with UUMS, which leads to a graphics-code dialog
 * and finally to sendInvitation. The selected room's serial, the loaded list and the current
 * invitation text are fields shared across these steps, so a room has to be chosen before the
 * later calls make sense.
 */
package com.galnovo.tygsmart.ui.homepage.invitation;

import com.galnovo.tygsmart.constant.Global;
import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.controller.PermissionHelper;
import com.galnovo.tygsmart.controller.ShareHelper;
import com.galnovo.tygsmart.model.bean.AccreditRecordBean;
import com.galnovo.tygsmart.network.bean.MyRoom;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.adapter.VoiceOauthAdapter;
import com.galnovo.tygsmart.ui.widget.TextDropDownListView;
import com.galnovo.tygsmart.ui.widget.GetGraphicsRandomCodeDialog;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.share.SocialShareKit;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.ResponseJson;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_invitation)
public class InvitationActivity extends BaseInjectActivity {

  @ViewById(R.id.lv) ListView listView;
  @ViewById(R.id.txt_drop_list) TextDropDownListView dropDownList;
  @ViewById(R.id.btn_invite) Button inviteButton;

  GetGraphicsRandomCodeDialog graphicsCodeDialog;

  @Override public void onResume() {
    super.onResume();
    // Reloads on every resume, using whatever householdSerial is selected at that moment.
    loadVoiceOauths();
  }

  private final String tag = getClass().getSimpleName();
  /**
   * Taken from the application instance when the activity object is constructed.
   */
  UUMS uums = MerchantApp.getInstance().getUums();

  /**
   * The adapter and its click handler both use this list, so it must always be the list last
   * passed to setupListAdapter.
   */
  private List<AccreditRecordBean.VoiceOauths> voiceOauths = new ArrayList<>();
  private List<AccreditRecordBean.HouseHoldAccreditRecord> records;
  private VoiceOauthAdapter adapter;
  private AccreditRecordBean.VoiceOauths selectedVoiceOauth;
  private String householdSerial, householdAddress;
  private String invitationDetail, shareContent;
  private boolean voiceUnsupported;
  private boolean roomValid;

  @AfterViews void initViews() {
    setCustomTitle("");
    if (Global.currentCommunity.getAppOpenType() != null) {
      // Only overwritten when the community reports a type; otherwise the default stays false.
      voiceUnsupported = "".equals(Global.currentCommunity.getAppOpenType());
    }
    loadRooms();
    refreshEmptyView();
  }

  private void refreshEmptyView() {
    String tips;
    if (voiceUnsupported) {
      inviteButton.setVisibility(View.GONE);
      tips = "该小区设备暂不支持声波开门无法邀请访客";
    } else {
      inviteButton.setVisibility(View.VISIBLE);
      tips = "暂无授权访客";
    }
    // This check comes last, so its tip and button visibility override whatever the voice check
    // above chose.
    if (!roomValid) {
      inviteButton.setVisibility(View.VISIBLE);
      tips = "该住房权限已停用";
    }
    initEmptyView(listView, tips, R.drawable.ic_wufangke);
  }

  private void loadRooms() {
    List<String> roomStr = new ArrayList<>();
    // Labels are added in the same order as Global.myRoomList, which lets the click position below
    // index straight back into that list.
    for (MyRoom room : Global.myRoomList) {
      String roomAddress = room.getHouseholdAddress();
      String areaOauthType = room.getAreaOauthType();
      // Rooms whose type equals "2" get the property-authorization label in brackets before the
      // address, so a room at address A shows as "[label]A".
      String spoceAddress = areaOauthType.equals("2") ? "["
          + getString(R.string.property_authorization)
          + "]"
          + roomAddress
          : roomAddress;
      roomStr.add(spoceAddress);
    }
    dropDownList.setItems(roomStr, new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        MyRoom currentRoom = Global.myRoomList.get(position);
        if (currentRoom != null) {
          voiceUnsupported = "".equals(currentRoom.getAppOpenType());
          householdSerial = currentRoom.getHouseholdSerial();
          householdAddress = currentRoom.getHouseholdAddress();

          // Saved before the reload so the refreshed tip and the invite action see the new room's
          // state.
          roomValid = "".equals(currentRoom.getValid());
          loadVoiceOauths();
          refreshEmptyView();
        }
      }
    });
  }

  void loadVoiceOauths() {
    showProgress("");
    // The success handler runs on the UI thread; failures go through
    // UUMS.REQUEST_FAILED_CONTINUATION, and the final step hides the progress whatever the
    // outcome.
    uums.queryVoiceOauths(householdSerial)
        .onSuccess(new Continuation<AccreditRecordBean, Void>() {
          @Override public Void then(Task<AccreditRecordBean> task) throws Exception {
            AccreditRecordBean result = task.getResult();
            if (result.ok()) {
              LogUtil.debug(tag, "获取数据成功！");
              applyRecords(result);
            } else {
              showMsg(result.getReason());
            }
            return null;
          }
        }, Task.UI_THREAD_EXECUTOR)
        .continueWith(UUMS.REQUEST_FAILED_CONTINUATION)
        .continueWith(new Continuation<Object, Object>() {
          @Override public Object then(Task<Object> task) throws Exception {
            // Runs on the default executor; hidProgress is safe there because InvitationActivity_
            // posts it to the main thread.
            hidProgress();
            return null;
          }
        });
  }

  private void applyRecords(final AccreditRecordBean response) {
    records = response.getList();
    // A null list leaves the previously shown authorizations unchanged.
    if (records == null) return;
    if (records.size() != 0) {
      for (AccreditRecordBean.HouseHoldAccreditRecord record : records) {
        // Only the first record for the selected serial is applied; if none matches, the list on
        // screen stays as it was.
        if (record.getHouseholdSerial().equals(householdSerial)) {
          applyRecord(record);
          break;
        }
      }
    } else {
      // An empty response clears the shown list and rebuilds the adapter over the now-empty list.
      voiceOauths.clear();
      setupListAdapter();
    }
  }

  @Click(R.id.btn_invite) void onInviteClick() {
    // Only pass the selected room on when it supports voice opening and is still valid
    boolean roomUsable = !voiceUnsupported && roomValid;
    // Passing empty extras tells the visitor screen there is no room to preselect.
    Intent inviteIntent = new Intent(this, InvitationVisitorActivity_.class);
    inviteIntent.putExtra("householdSerial", roomUsable ? householdSerial : "");
    inviteIntent.putExtra("householdAddress", roomUsable ? householdAddress : "");
    startActivity(inviteIntent);
  }

  void setupListAdapter() {
    // A new adapter is built on each call around the current list, so the positions it reports
    // match voiceOauths.
    adapter = new VoiceOauthAdapter(mContext, voiceOauths);
    adapter.setOnVoiceOauthClickListener(new VoiceOauthAdapter.OnVoiceOauthClickListener() {
      @Override public void onItemClick(int position) {
        LogUtil.debug(tag, "position : " + position);
        selectedVoiceOauth = voiceOauths.get(position);
        // Below Android M permissions are granted at install time, so sharing goes ahead without
        // asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
          shareInvitation();
        } else {
          if (PermissionHelper.hasPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            shareInvitation();
          } else {
            // Request code 12 has to match the check in onRequestPermissionsResult, which resumes
            // sharing once the permission is granted.
            PermissionHelper.requestPermissions(mContext, new String[] {
                Manifest.permission.READ_EXTERNAL_STORAGE
            }, 12);
          }
        }
      }
    });
    listView.setAdapter(adapter);
  }

  private void applyRecord(AccreditRecordBean.HouseHoldAccreditRecord currentRecord) {
    dropDownList.setText(currentRecord.getHouseholdAddress());
    // Replaces the field, so the adapter built next shows this room's authorizations.
    voiceOauths = currentRecord.getVoiceOauths();
    if (voiceOauths != null && voiceOauths.size() > 0) {
      setupListAdapter();
    } else {
      // A null or empty result becomes a fresh empty list, so neither the adapter nor the click
      // handler sees null.
      voiceOauths = new ArrayList<>();
      setupListAdapter();
    }
  }

  private void shareInvitation() {
    AccreditRecordBean.VoiceOauths.VoiceOpenInfoBean voiceOpenInfo = selectedVoiceOauth.getVoiceOpenInfo();
    // Stored in a field because sendInvitation sends it later, after the auth-code and
    // graphics-code steps.
    invitationDetail = voiceOpenInfo.getInvitationDetail();
    shareContent = voiceOpenInfo.getShareContent();
    ShareHelper shareHelper = new ShareHelper();
    shareHelper.share(mContext, voiceOpenInfo.getTitle(), shareContent, voiceOpenInfo.getImageUrl(),
        voiceOpenInfo.getTargerLink(), selectedVoiceOauth.getPhone());
    // The listener is attached after share is called; results from the share step reach
    // checkAuthCode through onAuthCode.
    shareHelper.setShareListener(new ShareHelper.ShareListener() {
      @Override public void onAuthCode(String authCode) {
        checkAuthCode(authCode);
      }

      @Override public void onCancel() {

      }

      @Override public void onComplete() {

      }

      @Override public void onError(Throwable throwable) {
        // Errors without a message are ignored and no toast is shown.
        if (throwable.getMessage() != null) {
          String message = throwable.getMessage();
          String toastStr = "" + message;
          LogUtil.debug(tag, toastStr);
          // A "not install" message is replaced by a friendly tip: QQ when the message mentions
          // qq, WeChat otherwise; any other message is shown as it is.
          if (message.contains("not install")) {
            if (message.contains("qq")) {
              toastStr = "您还没安装QQ，无法发送邀请！";
            } else {
              toastStr = "您还没安装微信，无法发送邀请！";
            }
          }
          showMsg(toastStr);
        }
      }

      @Override public void onStart() {

      }
    });
  }

  protected void checkAuthCode(final String authCode) {
    uums.checkAuth(authCode, new UUMS.IAuthCodeCheck() {
      private void confirmCode(String authCode, DialogInterface dialog, int which) {
        String graphicsCode;
        // Without a dialog or an entered code nothing is sent and the dialog stays open for
        // another try.
        if (graphicsCodeDialog == null
            || TextUtils.isEmpty(graphicsCodeDialog.getCode())) {
          LogUtil.error(tag, "图形对话框：图形验证码获取为空");
        } else {
          graphicsCode = graphicsCodeDialog.getCode();
          sendInvitation(graphicsCode, authCode);
        }
      }

      @Override public void onStart() {
        showProgress("");
      }

      // The returned image URL is shown as a graphics code; confirming sends it along with the
      // same auth code, and cancelling just dismisses the dialog.
      @Override public void onSuccess(String imgUrl) {
        graphicsCodeDialog = showGetGraphicsRandomCodeDialog(mContext, imgUrl, authCode, false,
            (d, w) -> confirmCode(authCode, d, w), (d, w) -> dismissDialog(d, w));
      }

      private void dismissDialog(DialogInterface d, int w) {
        d.dismiss();
      }

      @Override public void onFailute() {
        Toast.makeText(mContext, "似乎已断开与互联网的连接…", Toast.LENGTH_SHORT).show();
      }

      // Hides the progress shown in onStart, whether the check succeeded or failed.
      @Override public void finish() {
        hidProgress();
      }
    });
  }

  private void sendInvitation(String graphicsCode, String authCode) {
    uums.sendInvitationMsg(graphicsCode, authCode, invitationDetail)
        .onSuccess(new Continuation<ResponseJson, Void>() {
          @Override public Void then(Task<ResponseJson> task) throws Exception {
            ResponseJson result = task.getResult();
            // Only a successful response is inspected; codes other than 0, 1 and 2 do nothing.
            if (result.ok()) {
              int code = result.getCodeInt();
              switch (code) {
                case 0:
                  showMsg("");
                  // Only result code 0 closes the graphics-code dialog; for the others it stays
                  // open.
                  DialogHelper.dismiss(graphicsCodeDialog);
                  break;
                case 1:
                  showMsg("无权限发送！");
                  break;
                case 2:
                  showMsg("");
                  break;
              }
            }
            return null;
          }
        }, Task.UI_THREAD_EXECUTOR)
        .continueWith(UUMS.REQUEST_FAILED_CONTINUATION)
        .continueWith(new Continuation<Object, Object>() {
          @Override public Object then(Task<Object> task) throws Exception {
            hidProgress();
            return null;
          }
        }, Task.UI_THREAD_EXECUTOR);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Hands the result to the share kit first so it can finish its share flow, then to the
    // superclass.
    SocialShareKit.onActivityResult(requestCode, resultCode, data);
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // An empty result array happens when the request is interrupted, and is ignored.
    if (requestCode == 12 && grantResults.length > 0) {
      LogUtil.debug(tag, "grantResults : " + grantResults[0]);
      // Zero is PackageManager.PERMISSION_GRANTED, so sharing resumes with the authorization
      // picked before the request.
      if (grantResults[0] == 0) {
        LogUtil.debug(tag, "--- 权限获取成功 ---");
        shareInvitation();
      } else {
        showAlertDialogWithBtn("", "", "", new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            try {
              // A denial offers to open this app's details screen in system settings, where
              // storage can be granted by hand; a failure to open it is only logged.
              Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
              Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
              startActivity(intent);
            } catch (Exception e) {
              LogUtil.debug(tag, e.getMessage());
            }
          }
        });
      }
    }
  }
}
