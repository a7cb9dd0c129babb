/*
 * Registers PairingViewModel with Hilt's view-model lookup: BindsModule adds it to a class-keyed
 * map of ViewModel, and KeyModule lists the class in the matching key set.
 */
package com.zennerex.tv.ui.pairing;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PairingViewModel_HiltModules {
  private PairingViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PairingViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(PairingViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * LazyClassKey keys both entries by class name, so the map and key set match without loading
     * the class early.
     */
    @Provides
    @IntoMap
    @LazyClassKey(PairingViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
