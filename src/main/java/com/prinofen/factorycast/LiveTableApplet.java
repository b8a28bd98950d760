package com.prinofen.factorycast;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.net.URL;

public class LiveTableApplet extends Applet
{
   private CommBean comm;
   private LiveLabelApplet[] rows = new LiveLabelApplet[0];

   public void init()
   {
      // get the # of rows:
      String param = getParameter("N_ROWS");
      if (param != null) {
         try {
            // A missing or unparsable N_ROWS leaves the table with no rows.
            rows = new LiveLabelApplet[Integer.parseInt(param)];
         } catch (NumberFormatException e) {
            System.out.println("NumberFormatException parsing N_ROWS parameter: " + e.getMessage());
         }
      }

      // stub that forwards the row applets' requests to this applet:
      final AppletStub stub = new AppletStub() {
         // Rows are sized by this table's GridBagLayout, so their resize requests are dropped.
         public void appletResize(int width, int height) {}
         public AppletContext getAppletContext()
         { return LiveTableApplet.this.getAppletContext(); }
         public URL getCodeBase()
         { return LiveTableApplet.this.getCodeBase(); }
         public URL getDocumentBase()
         { return LiveTableApplet.this.getDocumentBase(); }
         // Row applets read this table's parameters. With the "R<n>_" prefix, row 2's address
         // comes from R2_ADDRESS.
         public String getParameter(String name)
         { return LiveTableApplet.this.getParameter(name); }
         public boolean isActive()
         { return LiveTableApplet.this.isActive(); }
      };

      // create & init one LiveLabelApplet for each row:

      GridBagConstraints constraints = new GridBagConstraints();
      setLayout(new GridBagLayout());  // use grid layout
      constraints.gridx = 0;   // always start a row
      constraints.gridy = 0;   // start at top of list
      constraints.gridwidth = 1;  // always just one column wide
      constraints.gridheight = 1; // always just one row tall
      constraints.fill = GridBagConstraints.BOTH; // always stretch
      constraints.weightx = 1.0;  // always stretch
      constraints.weighty = 1.0;  // expand vertically

      // setStub must come before initParams, since getParameter goes through the stub. Common
      // parameters are read first, so row-specific ones override them.
      for (int i = 0; i < rows.length; i++) {
         LiveLabelApplet applet = new LiveLabelApplet();

         // give the row applet access to our parameters and context:
         applet.setStub(stub);

         // initialize all the applet's common parameters:
         applet.initParams("");

         // initialize all the applet's row parameters:
         applet.initParams("R"+(i+1)+"_");

         // display immediately to preserve design-time layout:
         applet.initLabels();

         // add it to the local list of rows:
         rows[i] = applet;

         // add it to the layout manager:
         add(applet, constraints);
         // Each row goes one grid line below the previous one; equal weights split the height
         // evenly.
         constraints.gridy++;
      }

   }

   public void start()
   {
      // the rows are not started on their own, so find the
      //  LiveLabelMgrApplet here and call its clientModified() routine

      // get the global flag off the <PARAM> tag:
      String param = getParameter("GLOBAL_COMM_MGR");
      boolean fUseGlobal = (param != null)
                          ? param.equalsIgnoreCase("TRUE")
                          : false;

      // find the manager applet itself:
      LiveLabelMgrApplet mgr = LiveLabelMgrApplet.findCommMgr(fUseGlobal ? null : getAppletContext());
      // The rows are never started by the browser, so this table does for them what
      // LiveLabelApplet.start() does for a standalone label.
      if (mgr == null)
         for (int i = 0; i < rows.length; i++)
            rows[i].setErrorState();
      else
      {
         // check if the CommBean has been changed:
         CommBean cb = mgr.getCommBean();
         if (comm != cb)
         {
            // All rows switch to the new CommBean before clientModified(), so one manager restart
            // covers every row.
            for (int i = 0; i < rows.length; i++)
               rows[i].start(cb);
            comm = cb;
            mgr.clientModified();
         }
      }
   }
}
