/*
 * Runnable that calls getGips on the static UnityPlayerActivity.sPlayerActivity instance.
 */
package com.misaza.td.strategy.merge;

final class GipsRefreshTask implements Runnable {
  @Override
  public void run() {
    UnityPlayerActivity.sPlayerActivity.getGips();
  }
}
