/*
 * Declares the method through which a Hilt component fills a receiver's injected fields.
 */
package com.zennerex.tv.update;

public interface UpdateInstallReceiver_GeneratedInjector {
  void injectUpdateInstallReceiver(UpdateInstallReceiver broadcastReceiver);
}
