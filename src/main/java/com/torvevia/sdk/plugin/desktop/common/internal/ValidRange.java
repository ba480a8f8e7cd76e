package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.sdk.plugin.desktop.common.IValidRange;

/**
 * A valid range of values either a integer range or a double range
 */
public class ValidRange
   implements IValidRange
{
   /**
    * Constructor for integer ranges
    * @param min minimum value
    * @param max maximum value
    */
   public ValidRange(int min, int max)
   {
      setRange(min, max);
      // setRange already sets this flag; the assignment repeats it.
      m_isDouble = false;
   }
   /**
    * Constructor for double ranges
    * @param min minimum value
    * @param max maximum value
    */
   public ValidRange(double min, double max)
   {
      setRange(min, max);
      m_isDouble = true;
   }
   /**
    *  Returns the minimum limit of this range for integers
    *  Means [m_minimum,...
    */
   public int getMinInteger()
   {
      // Bounds are stored as doubles, so for a double range this truncates toward zero, e.g. 2.9
      // gives 2.
      return (int) m_min;
   }
   /**
    *  Returns the minimum limit of this range for double values
    *  means [m_minimum,...
    */
   public double getMinDouble()
   {
      return m_min;
   }
   protected void setMin(int min)
   {
      m_min = min;
   }
   protected void setMin(double min)
   {
      m_min = min;
   }
   /**
    *  Returns the maximum limit of this range for integers
    *  Means ...,m_maximum]
    */
   public int getMaxInteger()
   {
      return (int) m_max;
   }
   /**
    *  Returns the maximum limit of this range for double values
    *  means ...,m_maximum]
    */
   public double getMaxDouble()
   {
      return m_max;
   }
   protected void setMax(int max)
   {
      m_max = max;
   }
   protected void setMax(double max)
   {
      m_max = max;
   }
   /**
    * sets the range of integers represented by
    * this object
    */
   public void setRange(int min, int max)
   {
      setMin(min);
      setMax(max);
      m_isDouble = false;
   }
   /**
    * sets the range of doubles represented by
    * this object
    */
   public void setRange(double min, double max)
   {
      setMin(min);
      setMax(max);
      m_isDouble = true;
   }

   public boolean isDouble() 
   {
      return m_isDouble;
   }
   /**
    *  Compares two ValidRange objects
    */
   public boolean equals(Object valRange)//$JL-EQUALS$
   {
      if (valRange instanceof IValidRange)
      {
         ValidRange locValRange = (ValidRange) valRange;
         
         // Ranges of different kinds are never equal, even with the same bounds.
         if (m_isDouble && locValRange.isDouble())
         {
            return (locValRange.m_min == m_min) &&
               (locValRange.m_max == m_max);
         }
         else if ( (!m_isDouble) && (!locValRange.isDouble()) )
         {
            // Integer ranges compare the bounds truncated to int.
            return ((int)locValRange.m_min == (int)m_min) &&
               ((int)locValRange.m_max == (int)m_max);  
         }
      }
      return false;
   }
   /**
    * Hash code
    */
   public int hashCode()
   {
      String value = String.valueOf(m_min) + "." + String.valueOf(m_max);
      return value.hashCode();
   }
   /**
    * Member variables, min and max values
    */
   protected double m_min;
   protected double m_max;
   protected boolean m_isDouble = false;
}
