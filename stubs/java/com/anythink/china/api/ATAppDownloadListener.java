// Stand-in for the AnyThink ad SDK (com.anythink): listener for app downloads started from ads; no ad loads, so it is never called.
package com.anythink.china.api;

public interface ATAppDownloadListener {
}
