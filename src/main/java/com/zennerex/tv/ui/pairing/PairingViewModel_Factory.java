/*
 * Builds PairingViewModel objects for Dagger by pulling a RegistroRepository and a
 * DeviceRepository from their providers each time one is requested.
 */
package com.zennerex.tv.ui.pairing;

import com.zennerex.tv.data.repository.DeviceRepository;
import com.zennerex.tv.data.repository.RegistroRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PairingViewModel_Factory implements Factory<PairingViewModel> {
  private final Provider<RegistroRepository> registroRepoProvider;

  private final Provider<DeviceRepository> deviceRepoProvider;

  public PairingViewModel_Factory(Provider<RegistroRepository> registroRepoProvider,
      Provider<DeviceRepository> deviceRepoProvider) {
    this.registroRepoProvider = registroRepoProvider;
    this.deviceRepoProvider = deviceRepoProvider;
  }

  @Override
  public PairingViewModel get() {
    // Arguments follow the PairingViewModel constructor, registro repository first and device
    // repository second; both providers are queried on every call, so each get yields a new view
    // model.
    return newInstance(registroRepoProvider.get(), deviceRepoProvider.get());
  }

  public static PairingViewModel_Factory create(
      Provider<RegistroRepository> registroRepoProvider,
      Provider<DeviceRepository> deviceRepoProvider) {
    return new PairingViewModel_Factory(registroRepoProvider, deviceRepoProvider);
  }

  public static PairingViewModel newInstance(RegistroRepository registroRepo,
      DeviceRepository deviceRepo) {
    return new PairingViewModel(registroRepo, deviceRepo);
  }
}
