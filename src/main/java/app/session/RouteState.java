/*
 * Holds a readiness flag, initially false, and four maps and three sets, all untyped and empty at
 * construction; this class itself never fills or reads them.
 */
package app.session;

import java.util.HashMap;
import java.util.HashSet;

public final class RouteState {
  public boolean ready = false;
  public final HashMap entries = new HashMap();

  public final HashMap values = new HashMap();
  public final HashMap counts = new HashMap();
  public final HashSet ids = new HashSet();
  public final HashSet tags = new HashSet();
  public final HashSet keys = new HashSet();
  public final HashMap extras = new HashMap();
}
