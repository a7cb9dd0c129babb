/*
 * Builds UpdateManager objects for Dagger from a Context and an OkHttpClient, both taken from
 * their providers on every get call.
 */
package com.zennerex.tv.update;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class UpdateManager_Factory implements Factory<UpdateManager> {
  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> httpProvider;

  public UpdateManager_Factory(Provider<Context> contextProvider,
      Provider<OkHttpClient> httpProvider) {
    this.contextProvider = contextProvider;
    this.httpProvider = httpProvider;
  }

  @Override
  public UpdateManager get() {
    // The context is requested before the HTTP client, following the UpdateManager constructor's
    // order, and each call constructs a new manager.
    return newInstance(contextProvider.get(), httpProvider.get());
  }

  public static UpdateManager_Factory create(Provider<Context> contextProvider,
      Provider<OkHttpClient> httpProvider) {
    return new UpdateManager_Factory(contextProvider, httpProvider);
  }

  public static UpdateManager newInstance(Context context, OkHttpClient http) {
    return new UpdateManager(context, http);
  }
}
