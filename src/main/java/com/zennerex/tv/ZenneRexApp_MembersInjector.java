/*
 * Injects a DeviceStore into ZenneRexApp. injectMembers pulls one value from the stored Provider
 * on each call and passes it to injectDeviceStore, the static setter that assigns the field.
 * create is a static factory that does the same as the constructor.
 */
package com.zennerex.tv;

import com.zennerex.tv.core.storage.DeviceStore;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets ZenneRexApp.deviceStore after construction, since the application instance is not built by
 * the injector.
 */
public final class ZenneRexApp_MembersInjector implements MembersInjector<ZenneRexApp> {
  /**
   * A Provider is held instead of a DeviceStore, so the value is resolved only when injectMembers
   * runs.
   */
  private final Provider<DeviceStore> deviceStoreProvider;

  public ZenneRexApp_MembersInjector(Provider<DeviceStore> deviceStoreProvider) {
    this.deviceStoreProvider = deviceStoreProvider;
  }

  public static MembersInjector<ZenneRexApp> create(Provider<DeviceStore> deviceStoreProvider) {
    return new ZenneRexApp_MembersInjector(deviceStoreProvider);
  }

  @Override
  public void injectMembers(ZenneRexApp instance) {
    injectDeviceStore(instance, deviceStoreProvider.get());
  }

  public static void injectDeviceStore(ZenneRexApp instance, DeviceStore deviceStore) {
    instance.deviceStore = deviceStore;
  }
}
