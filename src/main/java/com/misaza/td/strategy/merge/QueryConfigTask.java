/*
 * Runnable that calls UnityPlayerActivity.queryConfig(true). MyApplication posts it five seconds
 * after a TaskRefreshEvent.
 */
package com.misaza.td.strategy.merge;

class QueryConfigTask implements Runnable {
  final MyApplication application;

  QueryConfigTask(MyApplication application) {
    this.application = application;
  }

  @Override
  public void run() {
    UnityPlayerActivity.queryConfig(true);
  }
}
