/*
 * Counts reloads per URL in one lazily created instance, letting callers log a reload, reset one
 * URL or all of them, and ask whether a URL is still below the limit of 30.
 */
package com.q2.app.core.online;

import java.util.HashMap;
import java.util.Map;

public class WebConnectionReloadCounter {
  private static final int MAX_RELOADS_PER_URL = 30;

  private static WebConnectionReloadCounter INSTANCE;
  private Map<String, Integer> reloadCountMap = new HashMap<>();

  private WebConnectionReloadCounter() {
  }

  public static WebConnectionReloadCounter getInstance() {
    if (INSTANCE == null) {
      INSTANCE = new WebConnectionReloadCounter();
    }
    return INSTANCE;
  }

  public int getReloadCount(String url) {
    // A URL never logged, or one that was cleared, counts as 0.
    return reloadCountMap.containsKey(url) ? reloadCountMap.get(url) : 0;
  }

  public void logReload(String url) {
    int currentCount = getReloadCount(url) + 1;
    reloadCountMap.put(url, currentCount);
  }

  public void resetCount(String url) {
    reloadCountMap.put(url, 0);
  }

  public void resetCounts() {
    reloadCountMap.clear();
  }

  /**
   * With 29 logged reloads a URL may reload once more. After the 30th, this returns false until
   * the count is reset.
   */
  public boolean shouldReload(String url) {
    return getReloadCount(url) < MAX_RELOADS_PER_URL;
  }
}
