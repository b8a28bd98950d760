package com.prinofen.factorycast;

import com.prinofen.misc.GlobalConfig;

import java.applet.Applet;
import java.applet.AppletContext;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

/****************************************************************
  LiveLabelMgrApplet

  Applet to function as Communications Mgr for
  other LiveLabelApplets

    This Applet should be instantiated only once on a page,
    to monitor the Applets which just display Remote
    Variable values.

    This Applet sets up a CommBean

  NOTE: This class starts its own thread for asynchronous
        polling.  It also handles its own start() and destroy().

****************************************************************/

public class LiveLabelMgrApplet extends Applet
implements Runnable
{
   private CommBean comm;

   // manager thread: (non-standard)
   private volatile Thread engine;

   /**
    * 0 means idle. A client sets it to 1, and the poll loop counts it up once per cycle until a
    * restart fires. Each new client call resets the count, so a burst of clients causes just one
    * restart.
    */
   private int clientModified = 0;

   private boolean fInitDone = false;

   // "map" of all manager applets we've loaded:
   private static final Vector managers = new Vector();

   //--- Constructors:

   public LiveLabelMgrApplet()
   {
      // Registration happens in the constructor, so findCommMgr can see the manager even before
      // init() runs.
      managers.addElement(this);  // add ourself to the list
   }

   //--- Applet methods:

   public void init()
   {
      GlobalConfig.setFtpRoot(getParameter("FTP_ROOT"));

      // Netscape applet pruning support, if available:
      try {
         // Find Netscape Control class:
         Class nsControl = Class.forName("netscape.applet.Control");
         // Find "setAppletPruningThreshold" method:
         Class[] params = { Integer.TYPE };
         // Done by reflection so the applet still loads where this class or method is absent; any
         // failure is ignored.
         Method threshold = nsControl.getMethod("setAppletPruningThreshold", params);
         // Set Pruning Threshold to 40:
         Object[] args = { Integer.valueOf(40) };
         threshold.invoke(null, args);
      } catch (Exception e) {
         // ignore all errors, the class or method
         //  may not be available
      }

      setLocale(GlobalConfig.getLocale());

      // create a driver:
      comm = new CommBean(this.getLocale());
      try {
         String delay = getParameter("POLLING_DELAY");
         if (delay != null) {
            try {
               comm.setPollingDelay(Integer.parseInt(delay));
            } catch (NumberFormatException e) {
               System.err.println("NumberFormatException setting polling delay time: " + e.getMessage());
            }
         }
         // Connects back to the host the applet code came from. A failure here leaves the poll
         // thread unstarted, but fInitDone is still set below, so waiting clients do not block
         // forever.
         comm.connect(getCodeBase().getHost(), true);

         // start a thread to manage the driver's polling cycle:
         engine = new Thread(this);
         engine.start();
      } catch (Exception e) {
         e.printStackTrace();
      }

      // let other threads know we are initted:
      synchronized (this) {
         // Releases clients blocked in getCommBean(); they wait here whatever the outcome of the
         // connect.
         fInitDone = true;
         notifyAll();
      }
   }

   public void start()
   {
      try {
         comm.resume();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public void stop()
   {
      try {
         comm.suspend();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public void destroy()
   {
      // kill the runner thread:
      if (engine != null) {
         // Clearing engine is the signal that ends run(). join() then waits out at most one sleep
         // cycle plus any restart already under way.
         Thread t = engine;   // my only stable local handle
         engine = null;       // tell thread to exit
         // wait for thread to finish:
         try { t.join(); } catch (InterruptedException ie) { }
      }

      // disconnect the driver:
      try {
         comm.disconnect();
      } catch (Exception e) {
         e.printStackTrace();
      }

      // remove ourselves from the map of all managers:
      managers.removeElement(this);
   }

   // this is the main poll method:
   //  restarts the driver some time after a client was modified
   public void run()
   {
      // set up timing constants:
      final int CYCLE_TIME = 100;
      // 1200 / 100 = 12 cycles, so a restart happens about 1.2 s after the last clientModified()
      // call.
      final int START_TRIGGER = 1200 / CYCLE_TIME;

      // run until destroyed:
      while (engine != null) {
         // delay before attempting restart:
         try {
            Thread.sleep(CYCLE_TIME);
         } catch (InterruptedException e) { }

         // check if the client has altered their state:
         boolean fRestart = false;  // assume no restart

         synchronized (this) {
            if (clientModified > 0)
               if (++clientModified > START_TRIGGER)
               {
                  clientModified = 0;
                  fRestart = true;
               }
         }

         // stop and restart the driver if needed:
         //  (do this outside synch bloc, to allow
         //  ClientApplets to run simultaneous w/restart)
         if (fRestart)
            restart();
      }
   }

   /**
    * Runs on the poll thread, outside the lock, so clients can still call clientModified() while
    * the driver restarts.
    */
   protected void restart()
   {
      comm.stop();
      comm.start();
   }

   public final synchronized void clientModified()
   {
      clientModified = 1;
   }

   // get a safe reference to this driver component:
   public synchronized CommBean getCommBean()
   {
      // wait for init() to finish:
      while (!fInitDone) {
         try {
            // Callers block here until init() finishes, so they never receive a null CommBean from
            // a manager still initialising.
            wait();
         } catch (InterruptedException e) { }
      }

      return comm;
   }

   //------------------------------
   // Statics
   //------------------------------

   // NOTE: this routine requires that only one LiveLabelMgrApplet
   // be found anywhere by itself or another running applet.
   public static LiveLabelMgrApplet findCommMgr(AppletContext context)
   {
      int nMgr = 0;

      int nTries = 0;
      // try this calculation more than once, in case we're still loading:
      while (++nTries < 120) {
         // Sleeps before every check, including the first. With up to 119 passes at 500 ms each, a
         // caller waits at most about 60 s.
         try { Thread.sleep(500); } catch (InterruptedException e) { }
         nMgr = 0;
         LiveLabelMgrApplet mgr = null;

         // look thru the list of ALL or this CONTEXT'S Applets:
         try {
            // A null context searches every manager constructed in this class's loader, not just
            // those on this page.
            for (Enumeration applets = (context != null)
                                      ? context.getApplets()
                                      : managers.elements();
                                      applets.hasMoreElements(); )
            {
               Object applet = applets.nextElement();
               if (applet instanceof LiveLabelMgrApplet) {
                  nMgr++;
                  mgr = (LiveLabelMgrApplet)applet;
               }
            }
         } catch (Exception e) {
            // An exception while enumerating counts as "still loading" and goes round the loop
            // again.
            continue;   // retry ...
         }
         // Zero managers or more than one both lead to another try; only exactly one counts as
         // success.
         if (nMgr == 1)
            return mgr;   // success !
      }

      // nMgr holds the count from the last completed pass only.
      if (nMgr == 0)
         System.out.println("Comm Manager Applet not found!");
      else
         System.out.println("More than one Comm Manager Applet found!");

      return null;
   }
}
