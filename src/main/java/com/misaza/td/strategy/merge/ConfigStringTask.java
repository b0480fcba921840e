/*
 * Runnable that calls UnityPlayerActivity.getConfigString with "true". MyApplication posts it 500
 * ms after a TaskRefreshEvent.
 */
package com.misaza.td.strategy.merge;

class ConfigStringTask implements Runnable {
  final MyApplication application;

  ConfigStringTask(MyApplication application) {
    this.application = application;
  }

  @Override
  public void run() {
    UnityPlayerActivity.getConfigString("true");
  }
}
