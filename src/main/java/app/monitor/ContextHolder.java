/*
 * One shared instance holding a publicly writable Android Context field.
 */
package app.monitor;

import android.content.Context;

public final class ContextHolder {
	public static final ContextHolder instance = new ContextHolder();
	public Context context;
}
