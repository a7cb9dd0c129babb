/*
 * Entry point that SingletonC implements to inject a ZenneRexApp instance.
 */
package com.zennerex.tv;

public interface ZenneRexApp_GeneratedInjector {
  void injectZenneRexApp(ZenneRexApp zenneRexApp);
}
