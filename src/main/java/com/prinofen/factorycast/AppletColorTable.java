package com.prinofen.factorycast;

import java.awt.Color;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/****************************************************************
  AppletColorTable

  Looks up colour PARAMs by the names of java.awt.Color's
  constants (red, lightGray, LIGHT_GRAY ...), in any case.

****************************************************************/

public class AppletColorTable
{
   // returns null when no constant has that name:
   public static Color lookupColor(String name)
   {
      Field[] fields = Color.class.getFields();
      for (int i = 0; i < fields.length; i++) {
         Field f = fields[i];
         if (Modifier.isStatic(f.getModifiers()) && f.getType() == Color.class
             && f.getName().equalsIgnoreCase(name)) {
            try {
               return (Color)f.get(null);
            } catch (IllegalAccessException e) { }
         }
      }
      return null;
   }
}
