/*
 * Orders objects by the Integer each returns from a named no-argument method, found by reflection
 * on each object's own class. For results 3 and 5 compare gives -1, or 1 when descending; if
 * either result is not an Integer or the reflective call throws, it gives 0.
 */
package com.allevia.compatibility.client;

import java.util.Comparator;

public class IntegerComparison implements Comparator {
  private String m_methodName;
  private boolean m_ascending;

  public IntegerComparison(String methodName) {
    m_methodName = methodName;
    m_ascending = true;
  }

  public IntegerComparison(String methodName, boolean ascending) {
    m_methodName = methodName;
    m_ascending = ascending;
  }

  public int compare(Object o1, Object o2) {
    int result = 0;

    try {
      Object firstMethodResult = o1.getClass().getMethod(m_methodName, null).invoke(o1, null);
      Object secondMethodResult = o2.getClass().getMethod(m_methodName, null).invoke(o2, null);
      if((firstMethodResult instanceof Integer) &&
        (secondMethodResult instanceof Integer)){
        if (((Integer) firstMethodResult).intValue() < ((Integer) secondMethodResult).intValue()) {
          result = -1;
        } else if (((Integer) firstMethodResult).intValue() > ((Integer) secondMethodResult).intValue()) {
          result = 1;
        } else {
          result = 0;
        }
      }

      if(m_ascending == false) {
        result *= -1;
      }
    } catch(Exception e) {
    }
    return result;
  }

  /**
   * Equality is identity, so two comparators on the same method and direction are not equal.
   */
  public boolean equals(Object o) {
    return this == o;
  }
}
