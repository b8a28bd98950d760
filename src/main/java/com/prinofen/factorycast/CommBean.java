package com.prinofen.factorycast;

import com.ghgande.j2mod.modbus.facade.ModbusTCPMaster;
import com.prinofen.namespace.NameSpace;
import com.prinofen.namespace.VarLookupInterface;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Locale;
import java.util.Vector;

/****************************************************************
  CommBean

  Driver for the live applets: talks Modbus TCP to the
  controller, and polls the points its monitors registered.

  NOTE: start() takes the monitors registered at that moment;
        a client that registers later needs a stop()/start().

****************************************************************/

public class CommBean implements Runnable
{
   /****************************************************************
      Adaptor

      What monitors subscribe through: the connection, the name
      space for symbol lookups, and the registered monitors.
   ****************************************************************/
   public static class Adaptor
   {
      volatile ModbusTCPMaster master;      // null while not connected
      volatile VarLookupInterface symbols;  // null if no name space was read
      final Vector monitors = new Vector();
   }

   private final Adaptor adaptor = new Adaptor();
   private final Locale locale;
   private int pollingDelay = 1000;

   // poll thread, and the monitors it polls:
   private Thread poller;
   private Vector points = new Vector();
   private boolean fSuspended = false;

   public CommBean(Locale locale)
   {
      this.locale = locale;
   }

   public void setPollingDelay(int ms)
   {
      pollingDelay = ms;
   }

   public Adaptor getAdaptor()
   {
      return adaptor;
   }

   /****************************************************************
      connect(host, fReadSymbols)
      -reads the name space when asked; points by address still
       poll if it can't be read
      -opens Modbus TCP to the host's port 502
   ****************************************************************/
   public void connect(String host, boolean fReadSymbols) throws Exception
   {
      if (fReadSymbols) {
         NameSpace ns = new NameSpace(locale);
         try {
            ns.init(InetAddress.getByName(host));
            adaptor.symbols = ns;
         } catch (IOException e) {
            System.err.println("Name space not read from " + host + ": " + e.getMessage());
         }
      }
      ModbusTCPMaster master = new ModbusTCPMaster(host, 502);
      master.connect();
      adaptor.master = master;
   }

   public void disconnect()
   {
      stop();
      ModbusTCPMaster master = adaptor.master;
      adaptor.master = null;
      if (master != null)
         master.disconnect();
   }

   public synchronized void start()
   {
      if (poller == null) {
         points = (Vector)adaptor.monitors.clone();
         poller = new Thread(this, "CommBean");
         poller.start();
      }
   }

   public void stop()
   {
      Thread t;
      synchronized (this) {
         t = poller;
         poller = null;   // tell thread to exit
         notifyAll();
      }
      // wait out a poll under way:
      if (t != null && t != Thread.currentThread()) {
         try { t.join(); } catch (InterruptedException e) { }
      }
   }

   public synchronized void suspend()
   {
      fSuspended = true;
   }

   public synchronized void resume()
   {
      fSuspended = false;
      notifyAll();
   }

   // the poll loop: every monitor once per cycle
   public void run()
   {
      Thread me = Thread.currentThread();
      while (true) {
         boolean fPoll;
         synchronized (this) {
            if (poller != me)
               return;
            fPoll = !fSuspended;
         }
         for (int i = 0; fPoll && i < points.size(); i++)
            ((MonitorNumber)points.elementAt(i)).poll();
         synchronized (this) {
            if (poller != me)
               return;
            try { wait(pollingDelay); } catch (InterruptedException e) { }
         }
      }
   }
}
