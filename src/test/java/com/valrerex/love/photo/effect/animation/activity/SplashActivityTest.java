package com.valrerex.love.photo.effect.animation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.valrerex.love.photo.effect.animation.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.config.AdConfig;
import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launchRegistersTheDeviceAndOpensTheHomeScreen() throws Exception {
        ContentServer server = AppHost.server();
        AppHost.device(true, false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        AppHost.waitFor("the home screen", 10000, () -> shadowOf(splash).peekNextStartedActivity() != null);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, server.registrations().size());
        assertEquals("device-1", server.registrations().get(0).get("android_id"));
        assertEquals("google", AdConfig.getInstance().getString("ad_type"));
        assertTrue(AdConfig.getInstance().getString("token").length() > 0);
        assertEquals(View.GONE, splash.layoutUpdate.getVisibility());
    }
}
