/*
 * Fills the updateManager field of an UpdateInstallReceiver after the receiver already exists,
 * rather than through its constructor.
 */
package com.zennerex.tv.update;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpdateInstallReceiver_MembersInjector implements MembersInjector<UpdateInstallReceiver> {
  private final Provider<UpdateManager> updateManagerProvider;

  public UpdateInstallReceiver_MembersInjector(Provider<UpdateManager> updateManagerProvider) {
    this.updateManagerProvider = updateManagerProvider;
  }

  public static MembersInjector<UpdateInstallReceiver> create(
      Provider<UpdateManager> updateManagerProvider) {
    return new UpdateInstallReceiver_MembersInjector(updateManagerProvider);
  }

  @Override
  public void injectMembers(UpdateInstallReceiver instance) {
    // Each call takes one value from the provider, so injecting the same receiver twice asks the
    // provider twice.
    injectUpdateManager(instance, updateManagerProvider.get());
  }

  public static void injectUpdateManager(UpdateInstallReceiver instance,
      UpdateManager updateManager) {
    // Writes the field directly, so updateManager must stay non-private, and it is unset until
    // this method runs.
    instance.updateManager = updateManager;
  }
}
