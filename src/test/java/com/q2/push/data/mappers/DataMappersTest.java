package com.q2.push.data.mappers;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.q2.sdk_interfaces.PushReceiverModule.Q2RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataMappersTest {

    @Test
    public void sacDataMessageKeepsCodeAndSessionAndDefaultsTheRest() {
        Bundle data = new Bundle();
        data.putString("tag", "SAC_VIA_PUSH");
        data.putString("body", "Approve the sign-in from a new browser?");
        data.putString("authentication_code", "482913");
        data.putString("session_guid", "guid-7");
        data.putString("device_id", "a1b2c3");
        data.putString("channel_id", "");

        Q2RemoteMessage message = DataMappersKt.mapQ2DataMessageFor2FA(new RemoteMessage(data));

        assertEquals("SAC_VIA_PUSH", message.getTag());
        assertEquals("Approve the sign-in from a new browser?", message.getBody());
        assertEquals("482913", message.getAuthenticationCode());
        assertEquals("guid-7", message.getSessionGuid());
        assertEquals("", message.getTitle());
        assertEquals("SAC_NOTIFY_CH", message.getChannelId());
        assertEquals("PRIORITY_MAX", message.getNotificationPriority());
        assertEquals("SAC_ACTIVITY", message.getClickAction());
        assertEquals("a1b2c3", message.getData().get("device_id"));
    }
}
