/*
 * Robolectric tests for how PushIntentService turns a push payload into a notification and,
 * depending on the broadcast flag and the ringer mode, into spoken text, and for how it stores the
 * client id. receive wraps a string as payload bytes and passes null through unchanged. Speech is
 * observed only through SpeechSynthesizer log lines, which spoken counts.
 */
package com.ixvavan.aggregate.web.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.google.gson.JsonObject;
import com.igexin.sdk.message.GTTransmitMessage;
import com.ixvavan.aggregate.web.activity.AggregateWebActivity;
import com.ixvavan.aggregate.web.application.AggregateWebApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushIntentServiceTest {
    private PushIntentService service;
    private NotificationManager notifications;

    @Before
    public void startService() {
        service = Robolectric.setupService(PushIntentService.class);
        notifications = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void receive(String payload) {
        service.onReceiveMessageData(service, new GTTransmitMessage(payload == null ? null : payload.getBytes()));
    }

    private static String message(String broadcast) {
        JsonObject push = new JsonObject();
        push.addProperty("title", "收款通知");
        push.addProperty("body", "收到10.00元");
        // This URL must reach AggregateWebActivity as the redirectURL extra, which onCreate keeps
        // as the WebView tag.
        push.addProperty("redirectURL", "http://localhost:8080/mobileAP/order?id=1");
        push.addProperty("broadcast", broadcast);
        push.addProperty("broadcastContent", "收款10.00元");
        return push.toString();
    }

    private static int spoken() {
        return ShadowLog.getLogsForTag("SpeechSynthesizer").size();
    }

    @Test
    public void messagePostsNotificationThatOpensTheWebScreenWithItsRedirectUrl() {
        receive(message("1"));
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("收款通知", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("收到10.00元", posted.get(0).extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(AggregateWebActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://localhost:8080/mobileAP/order?id=1", open.getStringExtra("redirectURL"));
        // With broadcast 1 the notification is posted but nothing is spoken.
        assertEquals("broadcast 1 is not read aloud", 0, spoken());

        // A second message without redirectURL still posts, raising the count to 2, and its
        // broadcast 0 adds one spoken line.
        receive("{\"title\":\"收款通知\",\"broadcast\":\"0\",\"broadcastContent\":\"收款1元\"}");
        assertEquals("a message without a redirect URL is posted too", 2, shadowOf(notifications).getAllNotifications().size());
        assertEquals(1, spoken());
    }

    @Test
    public void broadcastZeroSpeaksUnlessTheRingerIsSilent() {
        receive(message("0"));
        assertEquals(1, spoken());
        // The spoken text is a fixed prefix followed by broadcastContent, and speaking requests
        // transient audio focus.
        assertEquals("示例支付收款10.00元", ShadowLog.getLogsForTag("SpeechSynthesizer").get(0).msg);
        AudioManager audio = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, shadowOf(audio).getLastAudioFocusRequest().durationHint);

        // A silent ringer suppresses the speech but not the notification, so the counts become 1
        // spoken and 2 posted.
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        receive(message("0"));
        assertEquals(1, spoken());
        assertEquals(2, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void payloadThatIsNotJsonOrMissingPostsNothing() {
        // Neither a non-JSON payload nor a null one may post a notification.
        receive("not json");
        receive(null);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void clientIdIsKeptAsTheAppsAppId() {
        service.onReceiveClientId(service, "client-42");
        // The client id is kept on the application singleton as appId.
        assertEquals("client-42", AggregateWebApplication.getInstance().appId);
    }
}
