/*
 * Handles callbacks from the push SDK and turns each transmitted message into local actions. The
 * payload is parsed as JSON into a PushDataVo. If a stored login user has autoPrintTicket 0, the
 * order detail is sent to a Bluetooth printer on the main thread. A notification is then posted
 * that opens AggregateWebActivity with the message's redirectURL, and the broadcast text is spoken
 * unless the ringer is silent. The client id from the SDK is kept on the application instance, and
 * the speech-synthesis callbacks only log.
 */
package com.ixvavan.aggregate.web.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.ixvavan.aggregate.web.R;
import com.ixvavan.aggregate.web.activity.AggregateWebActivity;
import com.ixvavan.aggregate.web.application.AggregateWebApplication;
import com.ixvavan.aggregate.web.bridge.vo.JsonVoParser;
import com.ixvavan.aggregate.web.printer.BluetoothPrinter;
import com.ixvavan.aggregate.web.service.data.PushDataVo;
import com.ixvavan.aggregate.web.service.data.UserInfoVo;
import com.ixvavan.aggregate.web.util.VoiceUtil;
import com.ixvavan.aggregate.web.util.shared.MSharedPreferences;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.brateria.android.toolkit.log.LogUtil;

public class PushIntentService extends GTIntentService implements SynthesizerListener {
    /**
     * Stays null until the first message arrives; speak dereferences it, so speak is only
     * reachable after the lazy setup in onReceiveMessageData.
     */
    private AudioManager audioManager = null;
    private int maxVolume;

    /**
     * 推送服务启动时自动触发的接口
     */
    @Override
    public void onReceiveServicePid(Context context, int pid) {
        LogUtil.d("onReceiveServicePid -> " + pid);
    }

    /**
     * 接收到透传消息触发的接口
     * @param gtTransmitMessage gtTransmitMessage.getPayload()是后台“透传内容”的内容
     */
    @Override
    public void onReceiveMessageData(final Context context, GTTransmitMessage gtTransmitMessage) {
        LogUtil.d("onReceiveMessageData -> " + gtTransmitMessage);

        // Fetched once and reused by this service instance for every later message.
        if(audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        byte[] payload = gtTransmitMessage.getPayload();
        if(payload != null) {
            // Decodes the bytes with the platform default charset before JSON parsing.
            String data = new String(payload);
            LogUtil.d("receiver payload = " + data);
            final PushDataVo pushDataVo = JsonVoParser.getJsonObject(data, PushDataVo.class);

            // A null parse result skips printing, the notification and speech alike.
            if(pushDataVo != null) {
                // Printing needs stored login info and its autoPrintTicket equal to 0; UserInfoVo
                // initialises that field to 1, so a missing value means no print.
                if (!TextUtils.isEmpty(MSharedPreferences.getLoginUserInfo())) {
                    if (JsonVoParser.getJsonObject(
                        MSharedPreferences.getLoginUserInfo(),
                        UserInfoVo.class
                    ).getAutoPrintTicket() == 0) {
                        try {
                            // Only the posting is inside this try; the Runnable runs later on the
                            // main looper, so anything it throws is not caught here.
                            new Handler(getMainLooper()).post(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        // An empty or null order detail means nothing is printed,
                                        // while the notification below is still shown.
                                        if (pushDataVo.getOrderDetail1() != null && pushDataVo.getOrderDetail1().length() > 0) {
                                            LogUtil.d("--------------------------------------------wait" + pushDataVo.getOrderDetail1());
                                            BluetoothPrinter bluetoothPrinter = new BluetoothPrinter();
                                            bluetoothPrinter.setPrintData(pushDataVo.getOrderDetail1());
                                            // Zero means the printer is ready; codes 1 to 4 are
                                            // only logged with their reason, and any other value
                                            // is silently ignored.
                                            int state = bluetoothPrinter.initPrinter();
                                            if(state == 0) {
                                                bluetoothPrinter.doPrint();
                                            } else if(state == 1) {
                                                LogUtil.d("蓝牙设备不可用");
                                            } else if(state == 2) {
                                                LogUtil.d("未检测到蓝牙设备，请打开蓝牙");
                                            } else if(state == 3) {
                                                LogUtil.d("暂无设备可以打印");
                                            } else if(state == 4) {
                                                LogUtil.d("蓝牙连接失败");
                                            }
                                            LogUtil.d("--------------------------------------------end");
                                        }
                                    }
                                });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Reached for every parsed message, whether or not printing was attempted.
                NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
                Notification.Builder builder = new Notification.Builder(this);
                builder.setSmallIcon(R.mipmap.ic_launcher);
                builder.setTicker(pushDataVo.getTitle());
                builder.setLargeIcon(
                    BitmapFactory.decodeResource(
                        getResources(),
                        R.mipmap.ic_launcher
                    )
                );
                builder.setContentTitle(pushDataVo.getTitle());
                builder.setContentText(pushDataVo.getBody());
                builder.setAutoCancel(true);
                Intent intent = new Intent(PushIntentService.this, AggregateWebActivity.class);
                intent.putExtra("redirectURL", pushDataVo.getRedirectURL());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The request code is the hash of String.valueOf(redirectURL), so a null URL
                // hashes the text "null"; messages with the same URL share a request code, and
                // FLAG_ONE_SHOT lets the intent fire once.
                builder.setContentIntent(
                    PendingIntent.getActivity(
                        PushIntentService.this,
                        String.valueOf(pushDataVo.getRedirectURL()).hashCode(),
                        intent,
                        PendingIntent.FLAG_ONE_SHOT
                    )
                );
                // The id comes from the hashCode of one built Notification, while a second build()
                // result is the one posted.
                notificationManager.notify(builder.build().hashCode(), builder.build());

                // Only the exact string "0" triggers speech, and the spoken text is a fixed prefix
                // followed by the broadcast content.
                if ("0".equals(pushDataVo.getBroadcast())) {
                    speak("示例支付" + pushDataVo.getBroadcastContent());
                }
            }
        }
    }

    /**
     * 接收到cid
     */
    @Override
    public void onReceiveClientId(Context context, String clientId) {
        LogUtil.d("onReceiveClientId -> " + "clientid = " + clientId);
        // Later readers of the application's appId get this client id once the SDK has delivered
        // it.
        AggregateWebApplication.getInstance().appId = clientId;
    }

    /**
     * cid离线上线通知
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
    }

    @Override
    public void onSpeakBegin() {
    }

    @Override
    public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
    }

    @Override
    public void onSpeakPaused() {
    }

    @Override
    public void onSpeakResumed() {
    }

    @Override
    public void onSpeakProgress(int percent, int beginPos, int endPos) {
        // Progress is only logged; playback itself is handled by VoiceUtil.
        LogUtil.d("onSpeakProgress -> percent is : " + percent);
    }

    @Override
    public void onCompleted(SpeechError speechError) {
        LogUtil.d("onCompleted -> " + "");
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
    }

    /**
     * 朗读
     */
    private void speak(String speakContent) {
        // In vibrate or normal mode the text is queued; in silent mode nothing is spoken.
        if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT) { // 不为静音模式下才读播报
            VoiceUtil.getInstance().addSounds(speakContent, audioManager);
        }
    }
}
