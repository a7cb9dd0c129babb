/*
 * Entry point that ActivityC implements to inject a MainActivity instance.
 */
package com.zennerex.tv;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
