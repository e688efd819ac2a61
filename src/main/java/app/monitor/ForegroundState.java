/*
 * Tracks whether the app counts as backgrounded and, once started, pushes each change to the
 * registered sessions and to the periodic scan. setForeground is the entry point: on a real change
 * it stores the flag, and only when started is true does it call notifyStates and, with a listener
 * set, start or cancel ScanScheduler.
 */
package app.monitor;

import app.observer.StateListener;
import app.observer.StateObserver;

import android.content.Context;
import android.os.Handler;

import app.bridge.JsBridge;

import java.util.Collections;
import java.util.Iterator;

import app.publisher.StatePublisher;
import app.ref.ViewReference;
import app.scan.ScanScheduler;
import app.session.Session;

public final class ForegroundState {
   public static final ForegroundState instance = new ForegroundState();
   public StateObserver stateStore;
   public Context context;
   public boolean background;
   public StateListener listener;
   public boolean started;

   public final void notifyStates() {
      // The stored flag picks the text: true sends "backgrounded", false sends "foregrounded".
      boolean leave = this.background;
      // Entries of ViewRegistry.views are cast to Session, so that list must hold only sessions.
      Iterator iterator = Collections.unmodifiableCollection(ViewRegistry.instance.views).iterator();

      while(iterator.hasNext()) {
         Session session = (Session)iterator.next();
         StatePublisher publisher = session.publisher;
         // only sessions whose view is still alive get the new state
         if (((ViewReference)publisher.viewRef).get() != null) {
            String state = leave ? "backgrounded" : "foregrounded";
            JsBridge.callMethod(publisher.getTarget(), "setState", state);
         }
      }

   }

   public static void setForeground(boolean foreground) {
      // The argument is stored straight into background, so passing true marks the app
      // backgrounded; an unchanged value returns at once without notifying anyone.
      if (instance.background != foreground) {
         ForegroundState state = instance;
         state.background = foreground;
         if (state.started) {
            state.notifyStates();
            if (state.listener != null) {
               // the periodic scan runs only while the app is in the foreground
               if (!state.background) {
                  ScanScheduler.start();
               } else {
                  Handler handler = ScanScheduler.handler;
                  if (handler != null) {
                     handler.removeCallbacks(ScanScheduler.task);
                     ScanScheduler.handler = null;
                  }
               }
            }
         }
      }

   }
}
