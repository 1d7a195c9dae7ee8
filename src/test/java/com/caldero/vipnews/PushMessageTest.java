/*
 * Checks what the app's messaging service logs under the "FCM Service" tag for a notification
 * message and for a data-only message. deliver resolves the MESSAGING_EVENT intent against the
 * manifest to find the service class. It builds that service with Robolectric and calls
 * onMessageReceived directly. It then returns the tag's log messages in order. No server or
 * network is involved.
 */
package com.caldero.vipnews;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /**
     * Delivers a message as FCM does: to the service the manifest registers for MESSAGING_EVENT.
     */
    private static List<String> deliver(Bundle bundle) throws Exception {
        // setPackage keeps resolution to services this app's manifest declares.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage("com.caldero.vipnews");
        List<ResolveInfo> services = RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(event, 0);
        // Exactly one match is required; with more, taking the first would pick a service
        // arbitrarily.
        assertEquals(1, services.size());
        @SuppressWarnings("unchecked")
        Class<? extends FirebaseMessagingService> serviceClass =
                (Class<? extends FirebaseMessagingService>) Class.forName(services.get(0).serviceInfo.name);
        // create() runs the service's onCreate before the message is handed to it.
        Robolectric.buildService(serviceClass).create().get().onMessageReceived(new RemoteMessage(bundle));
        List<String> messages = new ArrayList<>();
        // Only message texts are collected, so log levels and other tags do not affect the
        // comparison.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FCM Service")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void notificationMessageLogsSenderAndBody() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("from", "/topics/news");
        // RemoteMessage builds its notification part from the gcm.n.* keys, so this bundle carries
        // a notification with the body below.
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.body", "Breaking: markets open higher");
        assertEquals(Arrays.asList("From: /topics/news",
                "Notification Message Body: Breaking: markets open higher"), deliver(bundle));
    }

    @Test
    public void dataOnlyMessageLogsSenderAlone() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("from", "1234567890");
        // With no gcm.n.* keys the message has no notification part; "story" is plain data, so
        // only the sender line is expected.
        bundle.putString("story", "42");
        assertEquals(Collections.singletonList("From: 1234567890"), deliver(bundle));
    }
}
