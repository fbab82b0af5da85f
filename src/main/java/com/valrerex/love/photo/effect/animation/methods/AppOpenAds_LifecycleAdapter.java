/*
 * Relays lifecycle events to AppOpenAds, calling owner.onStart() only for ON_START. The onAny pass
 * and all other events return without a call. When a MethodCallsLogger is supplied, its
 * approveCall must allow onStart first, which keeps one event from triggering it twice.
 */
package com.valrerex.love.photo.effect.animation.methods;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenAds_LifecycleAdapter implements GeneratedAdapter {
  public final AppOpenAds owner;

  public AppOpenAds_LifecycleAdapter(AppOpenAds owner) {
    this.owner = owner;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      if (!hasLogger || logger.approveCall("onStart", 1)) {
        this.owner.onStart();
      }
      return;
    }
  }
}
