package com.zennerex.tv.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;

/**
 * What Hilt's Gradle plugin generates for UpdateInstallReceiver: the first onReceive injects the
 * receiver's fields from the application's component.
 */
public abstract class Hilt_UpdateInstallReceiver extends BroadcastReceiver {
  private volatile boolean injected = false;

  @Override
  public void onReceive(Context context, Intent intent) {
    if (!injected) {
      synchronized (this) {
        if (!injected) {
          ((UpdateInstallReceiver_GeneratedInjector) BroadcastReceiverComponentManager.generatedComponent(context))
              .injectUpdateInstallReceiver((UpdateInstallReceiver) this);
          injected = true;
        }
      }
    }
  }
}
