/*
 * Shared singleton with two raw lists; ForegroundState reads the views list as Session entries.
 */
package app.monitor;

import java.util.ArrayList;

public final class ViewRegistry {
	public static final ViewRegistry instance = new ViewRegistry();
	public final ArrayList views = new ArrayList();
	public final ArrayList pendingViews = new ArrayList();
}
