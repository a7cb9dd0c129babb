/*
 * Builds AppViewModel objects for Dagger by passing a DeviceStore, taken from its provider, into
 * the view model's constructor.
 */
package com.zennerex.tv.ui.navigation;

import com.zennerex.tv.core.storage.DeviceStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppViewModel_Factory implements Factory<AppViewModel> {
  private final Provider<DeviceStore> deviceStoreProvider;

  public AppViewModel_Factory(Provider<DeviceStore> deviceStoreProvider) {
    this.deviceStoreProvider = deviceStoreProvider;
  }

  @Override
  public AppViewModel get() {
    // The store is requested on every get, so whether view models share one store depends on how
    // DeviceStore is bound.
    return newInstance(deviceStoreProvider.get());
  }

  public static AppViewModel_Factory create(Provider<DeviceStore> deviceStoreProvider) {
    return new AppViewModel_Factory(deviceStoreProvider);
  }

  public static AppViewModel newInstance(DeviceStore deviceStore) {
    return new AppViewModel(deviceStore);
  }
}
