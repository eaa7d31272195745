// Stand-in for the AnyThink ad SDK (com.anythink): information about a shown ad (none is ever shown).
package com.anythink.core.api;

public class ATAdInfo {
}
