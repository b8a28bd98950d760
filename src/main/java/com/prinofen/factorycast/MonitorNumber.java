package com.prinofen.factorycast;

import com.ghgande.j2mod.modbus.Modbus;
import com.ghgande.j2mod.modbus.ModbusException;
import com.ghgande.j2mod.modbus.facade.ModbusTCPMaster;
import com.ghgande.j2mod.modbus.procimg.InputRegister;
import com.ghgande.j2mod.modbus.util.BitVector;
import com.prinofen.dt.DT;
import com.prinofen.namespace.VarLookupInterface;
import com.prinofen.vars.VarInfo;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/****************************************************************
  MonitorNumber

  Watches one point for a CommBean.

  ADDRESS is a 5-digit address (0xxxx coil, 1xxxx discrete
  input, 3xxxx input register, 4xxxx holding register, all
  1-based) or a symbol of the name space (%M, %I, %IW, %MW,
  %MD, %MF n, 0-based).  32-bit types span two registers,
  low word first.

  Fires "value" (a Number) when the value changes, and
  "subscribeStatus" ("" when fine, else the reason) when the
  status changes.

****************************************************************/

public class MonitorNumber
{
   // Modbus tables, by the first digit of a 5-digit address:
   private static final int COILS = 0, INPUTS = 1, INPUT_REGS = 3;

   private static final Pattern SYMBOL_ADDR =
      Pattern.compile("%(MW|MD|MF|IW|M|I)\\s*(\\d+)", Pattern.CASE_INSENSITIVE);

   private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
   private final CommBean.Adaptor adaptor;

   private short idDataType = 0;   // 0: none given
   private short idValType;
   private int unitId = Modbus.DEFAULT_UNIT_ID;
   private String address = "";
   private int table;
   private int ref;
   private Number value;
   private String status;

   public MonitorNumber(CommBean.Adaptor adaptor)
   {
      this.adaptor = adaptor;
   }

   public void addPropertyChangeListener(PropertyChangeListener l)
   {
      changes.addPropertyChangeListener(l);
   }

   public void removePropertyChangeListener(PropertyChangeListener l)
   {
      changes.removePropertyChangeListener(l);
   }

   public void setDatatype(short id)
   {
      idDataType = id;
   }

   // the Modbus unit id; empty or not a number keeps the default:
   public void setNetAddr(String netAddr)
   {
      try {
         unitId = Integer.parseInt(netAddr.trim());
      } catch (NumberFormatException e) {
         unitId = Modbus.DEFAULT_UNIT_ID;
      }
   }

   public void setAddress(String address)
   {
      this.address = address.trim();
   }

   public short getValueType()
   {
      return idValType;
   }

   // resolves the address and joins the polled points:
   public void register()
   {
      String error = resolve();
      if (error == null) {
         adaptor.monitors.addElement(this);
         if (adaptor.master == null)
            error = "not connected";
      }
      if (error != null)
         setStatus(error);
   }

   public void deregister()
   {
      adaptor.monitors.removeElement(this);
   }

   // returns the reason the address can't be polled, or null:
   private String resolve()
   {
      idValType = idDataType;
      if (address.matches("\\d{5}")) {
         table = address.charAt(0) - '0';
         ref = Integer.parseInt(address.substring(1)) - 1;
         if (ref < 0 || table == 2 || table > 4)
            return "bad address " + address;
      } else {
         VarLookupInterface symbols = adaptor.symbols;
         if (symbols == null)
            return "unknown variable " + address + " (no name space)";
         VarInfo var = symbols.get(address);
         if (var == null)
            return "unknown variable " + address;
         Matcher m = SYMBOL_ADDR.matcher(String.valueOf(var.getAddress()));
         if (!m.matches())
            return "bad address " + var.getAddress() + " of " + address;
         String region = m.group(1).toUpperCase();
         table = region.equals("M") ? COILS : region.equals("I") ? INPUTS
               : region.equals("IW") ? INPUT_REGS : 4;
         ref = Integer.parseInt(m.group(2));
         if (idValType == 0)
            idValType = var.getDataType();
      }
      if (idValType == 0)
         idValType = (short)((table == COILS || table == INPUTS) ? 1 : 2);   // BOOL : INT
      return null;
   }

   // reads the point once; called by the CommBean's poll thread:
   void poll()
   {
      ModbusTCPMaster master = adaptor.master;
      if (master == null) {
         setStatus("not connected");
         return;
      }
      Number v;
      try {
         if (table == COILS || table == INPUTS) {
            BitVector bits = (table == COILS) ? master.readCoils(unitId, ref, 1)
                                              : master.readInputDiscretes(unitId, ref, 1);
            v = Integer.valueOf(bits.getBit(0) ? 1 : 0);
         } else {
            int n = DT.width(idValType) / 16;
            InputRegister[] regs = (table == INPUT_REGS) ? master.readInputRegisters(unitId, ref, n)
                                                         : master.readMultipleRegisters(unitId, ref, n);
            long raw = regs[0].toUnsignedShort();
            if (n > 1)
               raw |= (long)regs[1].toUnsignedShort() << 16;
            if (idValType == 8)
               v = Float.valueOf(Float.intBitsToFloat((int)raw));
            else if (DT.isUnsigned(idValType))
               v = Long.valueOf(raw);
            else
               v = Integer.valueOf(n > 1 ? (int)raw : (short)raw);
         }
      } catch (ModbusException e) {
         setStatus(e.getMessage());
         return;
      }
      setStatus("");
      Number old = value;
      value = v;
      changes.firePropertyChange("value", old, v);
   }

   private void setStatus(String msg)
   {
      String old = status;
      status = msg;
      changes.firePropertyChange("subscribeStatus", old, msg);
   }
}
