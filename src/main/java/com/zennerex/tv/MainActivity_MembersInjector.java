/*
 * Fills MainActivity's updateManager field from a Provider. injectMembers fetches an UpdateManager
 * on each call and hands it to the static setter, which can also be called directly with an
 * instance the caller already holds.
 */
package com.zennerex.tv;

import com.zennerex.tv.update.UpdateManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<UpdateManager> updateManagerProvider;

  public MainActivity_MembersInjector(Provider<UpdateManager> updateManagerProvider) {
    this.updateManagerProvider = updateManagerProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<UpdateManager> updateManagerProvider) {
    return new MainActivity_MembersInjector(updateManagerProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // get() runs on every injection, so whether repeated calls share one UpdateManager depends on
    // how the Provider is bound.
    injectUpdateManager(instance, updateManagerProvider.get());
  }

  public static void injectUpdateManager(MainActivity instance, UpdateManager updateManager) {
    // Assigns the field directly, so the field must stay visible to this package; a second
    // injection overwrites the first value.
    instance.updateManager = updateManager;
  }
}
