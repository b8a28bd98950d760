package com.prinofen.factorycast;

import com.prinofen.dt.DT;
import com.prinofen.dt.FT;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Label;
import java.awt.LayoutManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/****************************************************************
  LiveLabelApplet

  An Applet that displays a label, value and units field
  for one Modicon point.

  PARAMETERS:
    The following parameters are supported:

    - NETADDR       contains the network address of the
                    remote device
      STATION       for backwards compatibility.  Will be
                    over-ridden by previous parameter
      UNITID        for backwards compatibility.  Will be
                    over-ridden by previous parameter

    - ADDRESS       contains the 5-digit Modicon address
                    OR variable of point to display

    - LABEL         text to display in label

    - UNITS         text to display in units field

    - ON_WORD       text to display when BOOL value TRUE

    - OFF_WORD      text to display when BOOL value FALSE

    - DATATYPE      optional datatype of address being
                    monitored

    - FORMAT        format of value
                    one of: BOOL, DEC, HEX, BIN, ASCII, TIME, DATE

    - GAIN          optional gain factor for scaling value

    - BIAS          optional bias value for scaling value

    - FOREGRND      name of foreground color

    - BACKGRND      name of background color

    - ERROR_COLOR   color to use to indicate an error

    - FONT_NAME     name of font:
                    SERIF, SANSSERIF or MONOSPACE

    - FONT_BOLD     (TRUE or FALSE)

    - FONT_ITALIC   (TRUE or FALSE)

    - FONT_SIZE     point size for font

    - LABEL_WIDTH   width for label field

    - UNITS_WIDTH   width for units field

    - LABEL_ALIGN   alignment of label
                    one of: LEFT, CENTER or RIGHT

    - VALUE_ALIGN   alignment of value
                    one of: LEFT, CENTER or RIGHT

    - UNITS_ALIGN   alignment of units
                    one of: LEFT, CENTER or RIGHT

    - GLOBAL_COMM_MGR
                    Set to TRUE to search for the Comm Manager
                    applet among all loaded applets

                    Default of FALSE only searches applets
                    within our applet context

****************************************************************/

public class LiveLabelApplet extends Applet implements PropertyChangeListener
{
   //------------------------------
   // Constants:
   //------------------------------

   // indices of available fonts:
   private static final int FONT_SERIF      = 0;
   private static final int FONT_SANSSERIF  = 1;
   private static final int FONT_MONOSPACE  = 2;
   private static final int N_FONTS         = 3;

   // indices of available label alignments:
   private static final int ALIGN_LEFT      = 0;
   private static final int ALIGN_CENTER    = 1;
   private static final int ALIGN_RIGHT     = 2;
   private static final int N_ALIGN         = 3;

   // Lookup table for DT to format translation:
   private static final int N_DTYPES = DT.typeNames.length;

   /**
    * Indexed by the type id from DT.toDT; each entry is the fmtNames index used when DATATYPE is
    * given without FORMAT. Ids not listed keep 0, which names no format, so the DEC default set by
    * the field initializer is replaced by 0 for them.
    */
   private static final int[] fmtLookupTable = new int[N_DTYPES];
   static
   {
      fmtLookupTable[1]  = 1;
      fmtLookupTable[27] = 1;
      fmtLookupTable[28] = 1;
      fmtLookupTable[2]  = 2;
      fmtLookupTable[3]  = 2;
      fmtLookupTable[4]  = 2;
      fmtLookupTable[5]  = 2;
      fmtLookupTable[26] = 2;
      fmtLookupTable[29] = 2;
      fmtLookupTable[6]  = 2;
      fmtLookupTable[7]  = 2;
      fmtLookupTable[30] = 2;
      fmtLookupTable[31] = 2;
      fmtLookupTable[8]  = 2;
      fmtLookupTable[10] = 7;
      fmtLookupTable[14] = 8;
      fmtLookupTable[15] = 8;
      fmtLookupTable[16] = 8;
   }

   // names of available display formats:
   private static final String[] fmtNames = new String[9];
   static {
      // Index 0 is never matched against FORMAT, because the lookup loop starts at 1. Index 5
      // stays null, and equalsIgnoreCase(null) is false, so no FORMAT value selects it.
      fmtNames[0] = "";
      fmtNames[1] = "BOOL";
      fmtNames[2] = "DEC";
      fmtNames[3] = "HEX";
      fmtNames[4] = "BIN";
      fmtNames[6] = "ASCII";
      fmtNames[7] = "TIME";
      fmtNames[8] = "DATE";
   }
   // names of available font styles:
   private static final String[] fontNames = new String[N_FONTS];
   static {
      fontNames[FONT_SERIF]     = "SERIF";
      fontNames[FONT_SANSSERIF] = "SANSSERIF";
      fontNames[FONT_MONOSPACE] = "MONOSPACE";
   }
   // names of font styles, for Font class:
   private static final String[] fontTable = new String[N_FONTS];
   static {
      fontTable[FONT_SERIF]     = "Serif";
      fontTable[FONT_SANSSERIF] = "SansSerif";
      fontTable[FONT_MONOSPACE] = "Monospaced";
   }
   // name of alignment styles:
   private static final String[] alignNames = new String[N_ALIGN];
   static {
      alignNames[ALIGN_LEFT]   = "LEFT";
      alignNames[ALIGN_CENTER] = "CENTER";
      alignNames[ALIGN_RIGHT]  = "RIGHT";
   }
   // values of alignment, for Label class:
   private static final int[] alignTable = new int[N_ALIGN];
   static {
      // initParams stores these Label values in labelAlign, valueAlign and unitsAlign, while
      // propertyChange compares those fields with the ALIGN_ indices. That works only while
      // Label.LEFT, CENTER and RIGHT equal 0, 1 and 2.
      alignTable[ALIGN_LEFT]   = Label.LEFT;
      alignTable[ALIGN_CENTER] = Label.CENTER;
      alignTable[ALIGN_RIGHT]  = Label.RIGHT;
   }

   //------------------------------
   // Member Variables:
   //------------------------------

   // parameter values, with their default values:
   private String netAddr = "";
   private String address = "";
   private String label = "";
   private String units = "";
   private String onWord = "ON";
   private String offWord = "OFF";
   /**
    * 0 means no datatype given; it is left in place when DATATYPE is absent.
    */
   private short idDataType = 0;
   private int idFormat = 2;        // DEC
   private boolean fScale = false;  // any scaling at all?
   private float gain = 1.0f;
   private float bias = 0.0f;
   private Color foregrnd = Color.black;
   private Color backgrnd = Color.lightGray;
   private Color error = Color.magenta;
   private String fontName = "SansSerif";
   private int fontStyle = Font.PLAIN;
   private int fontSize = 12;
   /**
    * A negative width means size the field from its label's minimum width. The layout replaces it
    * on the first layout pass and keeps that value from then on.
    */
   private int labelWidth = -1;
   private int unitsWidth = -1;
   private int labelAlign = ALIGN_LEFT;
   private int valueAlign = ALIGN_LEFT;
   private int unitsAlign = ALIGN_LEFT;

   private MonitorNumber monitor;

   private Label labelLbl = new Label();
   private Label valueLbl = new Label();
   private Label unitsLbl = new Label();

   private CommBean comm;

   //------------------------------
   // Applet methods:
   //------------------------------

   public void init()
   {
      // read all parameters:
      initParams("");

      // display immediately to preserve design-time layout:
      initLabels();
   }

   /**
    * May be called more than once on the same applet. Each call changes only the fields whose
    * parameters are present, so a later prefixed call overrides an earlier unprefixed one. A
    * malformed number or an unknown name leaves the previous value in place.
    */
   public void initParams(String prefix)
   {
      // read parameters of this Applet, using specified prefix
      //  (used to read parameters for LiveTableApplet)

      String param;

      // read the station # parameter:
      param = getParameter(prefix+"NETADDR");
      // Precedence is NETADDR, then STATION, then UNITID; the first one present wins.
      if (param == null)
         param = getParameter(prefix+"STATION");
      if (param == null)
         param = getParameter(prefix+"UNITID");
      if (param != null)
         netAddr = param;

      // read the address parameter:
      param = getParameter(prefix+"ADDRESS");
      if (param != null)
         address = param;

      // read the label parameter:
      param = getParameter(prefix+"LABEL");
      if (param != null)
         label = param;

      // read the units parameter:
      param = getParameter(prefix+"UNITS");
      if (param != null)
         units = param;

      // read the text to display for ON state:
      param = getParameter(prefix+"ON_WORD");
      if (param != null)
         onWord = param;

      // read the text to display for OFF state:
      param = getParameter(prefix+"OFF_WORD");
      if (param != null)
         offWord = param;

      // read the optional datatype parameter:
      param = getParameter(prefix+"DATATYPE");
      if (param != null) {
         // Type id 9 is handled the same as no DATATYPE at all.
         idDataType = DT.toDT(param);
         if (idDataType == 9)
            idDataType = 0;
      }
      // read the format parameter:
      param = getParameter(prefix+"FORMAT");
      // An explicit FORMAT always wins over the datatype default; an unrecognised FORMAT keeps the
      // current idFormat. The range check on the datatype guards the table index against ids that
      // toDT returns outside the table.
      if (param != null) {
         for (int ft = 1; ft < fmtNames.length; ft++) {
            if (param.equalsIgnoreCase(fmtNames[ft])) {
               idFormat = ft;
               break;
            }
         }
      } else if (idDataType > 0 && idDataType < N_DTYPES) {
         // use default format for specified datatype
         idFormat = fmtLookupTable[idDataType];
      }
      // read the gain parameter:
      // (if gain & bias are used, convert to FLOAT)
      param = getParameter(prefix+"GAIN");
      // fScale is set only when the number parses, so a bad GAIN alone does not turn scaling on.
      // Example: GAIN=0.1, BIAS=5 shows a raw 300 as 35.0.
      if (param != null) {
         try {
            gain = Float.parseFloat(param);
            fScale = true;
         } catch (NumberFormatException e) {
            e.printStackTrace();
         }
      }
      // read the bias parameter:
      // (if gain & bias are used, convert to FLOAT)
      param = getParameter(prefix+"BIAS");
      if (param != null) {
         try {
            bias = Float.parseFloat(param);
            fScale = true;
         } catch (NumberFormatException e) {
            e.printStackTrace();
         }
      }
      // read the foreground/background color parameters:
      param = getParameter(prefix+"FOREGRND");
      if (param != null) {
         Color color = AppletColorTable.lookupColor(param);
         if (color != null)
            foregrnd = color;
      }
      param = getParameter(prefix+"BACKGRND");
      if (param != null) {
         Color color = AppletColorTable.lookupColor(param);
         if (color != null)
            backgrnd = color;
      }
      param = getParameter(prefix+"ERROR_COLOR");
      if (param != null) {
         Color color = AppletColorTable.lookupColor(param);
         if (color != null)
            error = color;
      }
      // read the font parameters:
      param = getParameter(prefix+"FONT_NAME");
      if (param != null) {
         for (int fnt = 0; fnt < N_FONTS; fnt++) {
            if (param.equalsIgnoreCase(fontNames[fnt])) {
               fontName = fontTable[fnt];
               break;
            }
         }
      }
      // Font.PLAIN is 0 and BOLD and ITALIC are distinct bits, so or-ing them gives PLAIN, BOLD,
      // ITALIC or BOLD+ITALIC.
      param = getParameter(prefix+"FONT_BOLD");
      // NOTE: default is FALSE
      if (param != null && param.equalsIgnoreCase("TRUE"))
         fontStyle |= Font.BOLD;
      param = getParameter(prefix+"FONT_ITALIC");
      // NOTE: default is FALSE
      if (param != null && param.equalsIgnoreCase("TRUE"))
         fontStyle |= Font.ITALIC;
      param = getParameter(prefix+"FONT_SIZE");
      if (param != null) {
         try {
            fontSize = Integer.parseInt(param);
         } catch (NumberFormatException e) {
            e.printStackTrace();
         }
      }
      // read the label field width, if present:
      param = getParameter(prefix+"LABEL_WIDTH");
      if (param != null) {
         try {
            labelWidth = Integer.parseInt(param);
         } catch (NumberFormatException e) {
            e.printStackTrace();
         }
      }
      // read the units field width, if present:
      param = getParameter(prefix+"UNITS_WIDTH");
      if (param != null) {
         try {
            unitsWidth = Integer.parseInt(param);
         } catch (NumberFormatException e) {
            e.printStackTrace();
         }
      }
      // read the label alignment, if present:
      param = getParameter(prefix+"LABEL_ALIGN");
      // The stored value is the Label constant, not the ALIGN_ index.
      if (param != null) {
         for (int align = 0; align < N_ALIGN; align++) {
            if (param.equalsIgnoreCase(alignNames[align])) {
               labelAlign = alignTable[align];
               break;
            }
         }
      }
      // read the alignment of the value, if present:
      param = getParameter(prefix+"VALUE_ALIGN");
      if (param != null) {
         for (int align = 0; align < N_ALIGN; align++) {
            if (param.equalsIgnoreCase(alignNames[align])) {
               valueAlign = alignTable[align];
               break;
            }
         }
      }
      // read the units alignment, if present:
      param = getParameter(prefix+"UNITS_ALIGN");
      if (param != null) {
         for (int align = 0; align < N_ALIGN; align++) {
            if (param.equalsIgnoreCase(alignNames[align])) {
               unitsAlign = alignTable[align];
               break;
            }
         }
      }
   }

   /****************************************************************
      initLabels()
      -sets text into the various labels
      -sizes them as specified by parameters
   ****************************************************************/
   public void initLabels()
   {
      // set text in the labels:

      labelLbl.setAlignment(labelAlign);
      labelLbl.setText(label);

      valueLbl.setAlignment(valueAlign);
      // Placeholder until the first value event arrives.
      valueLbl.setText("???");   // default text for value field

      unitsLbl.setAlignment(unitsAlign);
      unitsLbl.setText(units);

      // Colours and font are set on the panel; the labels pick them up because they don't set
      // their own. The exception is valueLbl's foreground once an error colour has been set on it.
      setBackground(backgrnd);
      setForeground(foregrnd);
      setFont(new Font(fontName, fontStyle, fontSize));

      // Create our Layout Manager:

      setLayout(new LiveLabelLayout());

      // Add the subcomponents to the Applet panel:

      add(labelLbl);
      add(valueLbl);
      add(unitsLbl);
   }

   // default sizing methods:
   //  (if not present, may default to height of zero,
   //  and this may make component invisible in a Table)

   public Dimension getMinimumSize()
   {
      // get our major subcomponent to provide
      //  a default minimum size and scale height:
      return new Dimension(0, valueLbl.getMinimumSize().height);
   }

   /**
    * These sizing methods return width 0 so the container decides the width. Height comes from the
    * value label so a table row never collapses to zero height.
    */
   public Dimension getPreferredSize()
   {
      // get our major subcomponent to provide
      //  a default preferred size and scale height:
      return new Dimension(0, valueLbl.getPreferredSize().height);
   }


   //------------------------------
   // Applet methods:
   //------------------------------

   /****************************************************************
      start()
      -get the driver for this applet
   ****************************************************************/
   public void start()
   {
      // get the global flag off the <PARAM> tag:
      String param = getParameter("GLOBAL_COMM_MGR");
      // Only exactly "TRUE", in any case, enables the global search; anything else searches this
      // applet's context.
      boolean fUseGlobal = (param != null)
                          ? param.equalsIgnoreCase("TRUE")
                          : false;

      // find the manager applet itself:
      LiveLabelMgrApplet mgr = LiveLabelMgrApplet.findCommMgr(fUseGlobal ? null : getAppletContext());
      // findCommMgr may block for up to about a minute while it waits for the manager to load.
      if (mgr != null) {
         // check if the CommBean has been changed:
         CommBean cb = mgr.getCommBean();
         // comm starts out null, so the first start() always creates a monitor. Later starts
         // rebuild the monitor only if the manager now hands out a different CommBean.
         if (comm != cb) {
            start(cb);  // Create new Monitor when bean changes
            comm = cb;
            // Tells the manager to restart its driver, so the newly registered point is included
            // after the manager's restart delay.
            mgr.clientModified();
         }
      } else {
         // mark the value as invalid:
         setErrorState();
      }
   }

   /****************************************************************
      start(CommBean)
      -create a Monitor of the specified address

      NOTE: Called by LiveTableApplet, as well as this Applet
   ****************************************************************/
   public void start(CommBean cb)
   {
      // if this is a reset of an existing Monitor:
      if (monitor != null) {
         // The old monitor is unbound first, so its callbacks stop updating this label before the
         // new monitor exists.
         monitor.deregister();   // unbind listeners
         monitor.removePropertyChangeListener(this);  // remove self
      }

      // create the Monitor, but don't register it yet:
      monitor = new MonitorNumber(cb.getAdaptor());
      // The listener is attached before register(), so the first value or status event cannot be
      // missed.
      monitor.addPropertyChangeListener(this);

      // configure it as needed:
      monitor.setDatatype(idDataType);
      // All configuration must be complete before register(); the monitor subscribes with whatever
      // it holds at that moment.
      monitor.setNetAddr(netAddr);
      monitor.setAddress(address);

      // now register for callbacks:
      monitor.register();
   }

   /**
    * Only the value text turns to the error colour. A later empty subscribeStatus restores the
    * normal foreground.
    */
   public void setErrorState()
   {
      valueLbl.setForeground(error);
   }

   //------------------------------
   // PropertyChangeListener method:
   //------------------------------

   /****************************************************************
      propertyChange(evt)
      -- called when the value or subscription status of a point changes
   ****************************************************************/
   public void propertyChange(PropertyChangeEvent evt)
   {
      // The "value" event must carry a Number, and "subscribeStatus" a String, given the casts
      // below.
      String prop = evt.getPropertyName();

      // if the nominal value has changed:
      if (prop.equals("value"))
      {
         // convert the new value to a string and display it:

         Number val = (Number)evt.getNewValue();

         String valueText;
         // BOOL display: any nonzero value shows onWord, zero shows offWord.
         if (idFormat == 1) {
            // treat as BOOL:
            boolean fOn = (val.longValue() != 0);
            valueText = (fOn ? onWord : offWord);
         } else {
            // treat as general format:
            short idValType = monitor.getValueType();
            // Scaling applies only to DEC format; HEX, BIN and the other formats show the raw
            // value.
            if (fScale && idFormat == 2) {
               // apply any user-specified scaling to result:
               idValType = 8;
               // The value becomes a Float here, so the type id passed to the formatter is
               // replaced along with it.
               val = Float.valueOf(val.floatValue() * gain + bias);
            }
            valueText = FT.formatValue(val, idFormat, idValType);
         }

         // A single space keeps the value text from touching the label or units text when the two
         // alignments meet. The first case takes precedence if both apply.
         if (labelAlign == ALIGN_RIGHT && valueAlign == ALIGN_LEFT) {
            // add an extra space to improve alignment:
            valueText = " " + valueText;
         } else if (valueAlign == ALIGN_RIGHT && unitsAlign == ALIGN_LEFT) {
            // add an extra space to improve alignment:
            valueText += " ";
         }

         // set these into the text field:
         valueLbl.setText(valueText);
      }
      else if (prop.equals("subscribeStatus"))
      {
         // if any status was returned, report it:
         String msg = (String)evt.getNewValue();

         // An empty message means the subscription succeeded.
         if (msg.length() > 0)
         {
            // signal the error:
            printError(msg);
         }
         else
            // clear any previous error state:
            valueLbl.setForeground(foregrnd);
      }
   }

   private void printError(String msg)
   {
      setErrorState();

      // print error string to console:
      System.out.println("LiveLabelApplet "+
           label+ " (" +address+ "): " + msg);
   }

   /****************************************************************
      LiveLabelLayout

      Our private Layout Manager
   ****************************************************************/
   class LiveLabelLayout
   implements LayoutManager
   {
      // Use a simplified fixed-layout scheme:
      //  the label and units fields get their fixed widths,
      //  and the value field gets whatever width remains.

      public void layoutContainer(Container parent)
      {
         // Example: panel width 200, label width 60, units width 40. The label then sits at x=0,
         // the value at x=60 with width 100, and the units at x=160.
         Dimension size = parent.getSize();

         // get the default widths, if user didn't specify:
         if (labelWidth < 0)
            labelWidth = labelLbl.getMinimumSize().width;
         if (unitsWidth < 0)
            unitsWidth = unitsLbl.getMinimumSize().width;

         // Clamped at 0 when the panel is narrower than label plus units; the units field then
         // extends past the right edge.
         int valueWidth = Math.max(0, size.width - (labelWidth + unitsWidth));

         int x = 0;
         labelLbl.setBounds(x, 0, labelWidth, size.height);
         x += labelWidth;
         valueLbl.setBounds(x, 0, valueWidth, size.height);
         x += valueWidth;
         unitsLbl.setBounds(x, 0, unitsWidth, size.height);
      }

      public Dimension preferredLayoutSize(Container parent)
      {
         // The layout never asks the container for a different size; it keeps whatever size it was
         // given.
         return parent.getSize();
      }

      public Dimension minimumLayoutSize(Container parent)
      {
         return parent.getSize();
      }

      // required by interface, but never used:
      public void addLayoutComponent(String name, Component comp)
      { }
      public void removeLayoutComponent(Component comp)
      { }
   }
}
