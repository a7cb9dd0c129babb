/*
 * Builds PlayerViewModel objects for Dagger from six providers: the content, device and playback
 * repositories, the realtime client, the device store and the update manager. The providers are
 * stored at construction, and each one is asked for a value on every get call, so every view model
 * receives whatever each binding yields at that moment.
 */
package com.zennerex.tv.ui.player;

import com.zennerex.tv.core.storage.DeviceStore;
import com.zennerex.tv.data.repository.ContenidoRepository;
import com.zennerex.tv.data.repository.DeviceRepository;
import com.zennerex.tv.data.repository.ReproduccionRepository;
import com.zennerex.tv.realtime.RealtimeClient;
import com.zennerex.tv.update.UpdateManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlayerViewModel_Factory implements Factory<PlayerViewModel> {
  private final Provider<ContenidoRepository> contenidoRepoProvider;

  private final Provider<DeviceRepository> deviceRepoProvider;

  private final Provider<ReproduccionRepository> reproduccionRepoProvider;

  private final Provider<RealtimeClient> realtimeProvider;

  private final Provider<DeviceStore> deviceStoreProvider;

  private final Provider<UpdateManager> updateManagerProvider;

  /**
   * The constructor only stores providers and resolves nothing until get runs, so the factory can
   * exist before any of its dependencies have been created.
   */
  public PlayerViewModel_Factory(Provider<ContenidoRepository> contenidoRepoProvider,
      Provider<DeviceRepository> deviceRepoProvider,
      Provider<ReproduccionRepository> reproduccionRepoProvider,
      Provider<RealtimeClient> realtimeProvider, Provider<DeviceStore> deviceStoreProvider,
      Provider<UpdateManager> updateManagerProvider) {
    this.contenidoRepoProvider = contenidoRepoProvider;
    this.deviceRepoProvider = deviceRepoProvider;
    this.reproduccionRepoProvider = reproduccionRepoProvider;
    this.realtimeProvider = realtimeProvider;
    this.deviceStoreProvider = deviceStoreProvider;
    this.updateManagerProvider = updateManagerProvider;
  }

  @Override
  public PlayerViewModel get() {
    // Java evaluates these provider calls left to right, so if building an earlier dependency
    // throws, the later providers are never asked.
    return newInstance(contenidoRepoProvider.get(), deviceRepoProvider.get(),
        reproduccionRepoProvider.get(), realtimeProvider.get(), deviceStoreProvider.get(), updateManagerProvider.get());
  }

  public static PlayerViewModel_Factory create(
      Provider<ContenidoRepository> contenidoRepoProvider,
      Provider<DeviceRepository> deviceRepoProvider,
      Provider<ReproduccionRepository> reproduccionRepoProvider,
      Provider<RealtimeClient> realtimeProvider, Provider<DeviceStore> deviceStoreProvider,
      Provider<UpdateManager> updateManagerProvider) {
    return new PlayerViewModel_Factory(contenidoRepoProvider, deviceRepoProvider, reproduccionRepoProvider, realtimeProvider, deviceStoreProvider, updateManagerProvider);
  }

  /**
   * Static so callers can build a view model from ready-made dependencies without going through
   * any providers.
   */
  public static PlayerViewModel newInstance(ContenidoRepository contenidoRepo,
      DeviceRepository deviceRepo, ReproduccionRepository reproduccionRepo, RealtimeClient realtime,
      DeviceStore deviceStore, UpdateManager updateManager) {
    return new PlayerViewModel(contenidoRepo, deviceRepo, reproduccionRepo, realtime, deviceStore, updateManager);
  }
}
