/*
 * Pairs a ViewInfo with a list of names that starts with exactly the one name passed to the
 * constructor.
 */
package app.session;

import app.monitor.ViewInfo;

import java.util.ArrayList;

public final class NameList {
  public final ArrayList names = new ArrayList();
  public final ViewInfo state;

  public NameList(ViewInfo state, String name) {
    this.state = state;
    names.add(name);
  }
}
