/*
 * Hands RealtimeClient instances to Dagger; the factory is a single shared object, while every get
 * call builds a fresh client that needs no dependencies.
 */
package com.zennerex.tv.realtime;

import dagger.internal.Factory;

public final class RealtimeClient_Factory implements Factory<RealtimeClient> {
  @Override
  public RealtimeClient get() {
    return newInstance();
  }

  public static RealtimeClient_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RealtimeClient newInstance() {
    return new RealtimeClient();
  }

  /**
   * The JVM initializes this holder only on the first create call, so INSTANCE is built once, on
   * demand.
   */
  private static final class InstanceHolder {
    private static final RealtimeClient_Factory INSTANCE = new RealtimeClient_Factory();
  }
}
