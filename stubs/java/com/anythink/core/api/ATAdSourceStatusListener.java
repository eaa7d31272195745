// Stand-in for the AnyThink ad SDK (com.anythink): listener for ad source states; the stand-in has no ad sources, so it never calls it.
package com.anythink.core.api;

public interface ATAdSourceStatusListener {
}
