/*
 * Builds a search over column definitions. The constructor passes object type code 61 and the
 * server to Filter, and each method adds one criterion as an attribute code, an operator code and
 * a value, then returns this so that calls can be chained.
 */
package com.allevia.compatibility.client;

import com.allevia.plantops.common.constants.filtering.IATColumnDefinitionFilterAttributes;

/**
 * This class is used to build searches based on filtering criteria derived
 * from ATColumnDefinition attribute values.
 */

public class ATColumnDefinitionFilter extends Filter
    implements IATColumnDefinitionFilterAttributes
{
   public ATColumnDefinitionFilter(Server server)
   {
      super((short) 61, server);
   }

   public ATColumnDefinitionFilter forATColumnDefinitionKeyEqualTo(long key)
   {
      addSearchBy((short) 2, (short) 1, key);
      return this;
   }

   public ATColumnDefinitionFilter forATColumnDefinitionNameEqualTo(String name)
   {
      // The three name methods share attribute code 3 and differ only in their operator code: 1, 8
      // or 10.
      addSearchBy((short) 3, (short) 1, name);
      return this;
   }

   public ATColumnDefinitionFilter forATColumnDefinitionNameStartingWith(String name)
   {
      addSearchBy((short) 3, (short) 8, name);
      return this;
   }

   public ATColumnDefinitionFilter forATColumnDefinitionNameContaining(String name)
   {
      addSearchBy((short) 3, (short) 10, name);
      return this;
   }

   public ATColumnDefinitionFilter orderByATColumnDefinitionName(boolean ascending)
   {
      // The sort direction is passed as 1 for ascending and 2 for descending.
      addOrderBy((short) 3, ascending ? (short) 1 : (short) 2);
      return this;
   }

   public ATColumnDefinitionFilter forATColumnDefinitionRefKeyEqualTo(long referencedKey)
   {
      addSearchBy((short) 8, (short) 1, referencedKey);
      return this;
   }

   /**
    * Takes a long, so a short type code is widened when passed in.
    */
   public ATColumnDefinitionFilter forATColumnDefinitionRefTypeEqualTo(
      long referencedType)
   {
      addSearchBy((short) 7, (short) 1, referencedType);
      return this;
   }
}
