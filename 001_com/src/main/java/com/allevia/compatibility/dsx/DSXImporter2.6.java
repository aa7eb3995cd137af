package com.allevia.compatibility.dsx;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.dataobjects.DATColumnDefinition;
import com.allevia.plantops.common.dataobjects.DATDefinition;
import com.allevia.plantops.common.dataobjects.DATIndexDefinition;
import com.allevia.plantops.common.dataobjects.DAbstractClassItem;
import com.allevia.plantops.common.dataobjects.DAlternateBomItem;
import com.allevia.plantops.common.dataobjects.DAlternatePart;
import com.allevia.plantops.common.dataobjects.DAlternatePartGroup;
import com.allevia.plantops.common.dataobjects.DApplicationItem;
import com.allevia.plantops.common.dataobjects.DApplicationLogItem;
import com.allevia.plantops.common.dataobjects.DBomItem;
import com.allevia.plantops.common.dataobjects.DConfigurationProperty;
import com.allevia.plantops.common.dataobjects.DConnection;
import com.allevia.plantops.common.dataobjects.DConsumptionPlan;
import com.allevia.plantops.common.dataobjects.DDataDictionaryElement;
import com.allevia.plantops.common.dataobjects.DESignatureDefinition;
import com.allevia.plantops.common.dataobjects.DFSMConfiguration;
import com.allevia.plantops.common.dataobjects.DFSMConfigurationItem;
import com.allevia.plantops.common.dataobjects.DKeyed;
import com.allevia.plantops.common.dataobjects.DProductionPlan;
import com.allevia.plantops.common.dataobjects.IDConnectable;
import com.allevia.plantops.common.dataobjects.IHasWorkInstructions;
import java.util.ArrayList;

public class DSXImporter2
{
	/**
	 * Merges the items from the import file (current) with the items already stored (updates).
	 * Here no item is matched, so every stored item is flagged 3 (the value this file treats as
	 * deleted) and every imported item is re-flagged 0 with key -1. The result lists the stored
	 * items first and the imported items after them; it is null when both sides end up empty.
	 */
	private DAbstractClassItem[] merge( DAbstractClassItem[] current, DAbstractClassItem[] updates, boolean import_only )
	{
		if ( current != null )
		{
				// Reset the current items as new ones; drop those marked deleted.
			for (int i = (current.length - 1); i >= 0; --i)
			{
				// Items already flagged 3 are dropped, not re-flagged. All other items get key -1
				// so that they no longer carry a key from the source of the import.
				if ( current[i].getModificationFlag()!=3 )
				{
					current[i].setKey(-1);
					current[i].setModificationFlag( (short) 0 );
				}
				else
				{
					current = (DAbstractClassItem[])Utility.remove(current,i);
				}
			}


			// it's possible all the current items were marked for delete, so we'll
			// want to null-out the current[] if that's the case.

			if (current.length == 0)
				current = null;
		}

		if (updates != null)
		{
			// Every existing item is marked as deleted, whichever branch is taken.

			if (import_only)
			{
				for (int i=(updates.length - 1); i>=0; --i)
				{
					updates[i].setModificationFlag( (short) 3 );
				}
			}
			else
			{
				for (int i=(updates.length - 1); i>=0; --i)
				{
					updates[i].setModificationFlag( (short) 3 );
				}
			}

			// Empty arrays are turned into null so that the return checks below treat empty and
			// null the same way.
			if (updates.length == 0)
				updates = null;
		}


		if (updates == null)
		{
			return current;     // updates is null, so just return current with any deleted items stripped away
		}
		if (current == null)
		{
			return updates;     // current is null, so just updates array
		}
		else
		{
			// need to merge these 2 arrays
			DAbstractClassItem[] result;

			// Stored items come first in the result, and the imported ones follow.
			result = (DAbstractClassItem[]) Utility.add(updates, current);
			return result;
		}
	}

	/**
	 * Matches each stored group against the imported groups. On a match, the imported group takes
	 * over the stored key and is flagged 2. The stored group is then removed from update, so it is
	 * not deleted. Unmatched stored groups stay in the result flagged 3.
	 */
	private DAlternatePartGroup[] merge(DAlternatePartGroup[] group, DAlternatePartGroup[] update) throws Exception
	{
		DAlternatePartGroup result[];

		if (group != null)
		{
			// Both removeDeleted and markNew must run before matching, so that find only sees live
			// items that have been reset.
			group = (DAlternatePartGroup[])removeDeleted(group);   // deleted items should no longer even exist in the DB, so get rid of them
			markNew(group);

			if (group.length == 0)
				group = null;
		}

		if (update != null)
		{
			// match up part.
			// this is not commuitative -- if there's a match we'll grab the primary key from the previous object
			// and write over the existing object with the imported object
			for (int i=(update.length - 1); i >= 0; --i)
			{
				// This is not symmetric. The stored item supplies the key and the imported object
				// x is the one that is kept.
				DAlternatePartGroup x = (DAlternatePartGroup)find(update[i], group);
				if (x != null)
				{
					// Found a match, so update current with update[i];
					x.setKey(update[i].getKey());
					x.setModificationFlag((short) 2);
					// The true flag makes the generic DKeyed merge match alternate parts one by
					// one and keep the keys of matching parts, instead of deleting them all.
					DAlternatePart merged_parts[] = (DAlternatePart[])merge(x.getAlternateParts(), update[i].getAlternateParts(),true,null);
					x.setAlternateParts(merged_parts);
					// The stored entry is removed at the same index the loop is on. This is safe
					// only because i counts down.
					update = (DAlternatePartGroup[])Utility.remove(update,i);
				}
				else
				{
					// no match so mark the existing item as deleted
					update[i].setModificationFlag((short) 3);
				}
			}

			if (update.length == 0)
				update = null;
		}

		if (update == null)
		{
			return group;
		}
		else if (group == null)
		{
			return update;
		}
		else
		{
			result = (DAlternatePartGroup[])Utility.add(update, group);
		}

		return result;
	}

	/**
	 * Same matching scheme as the alternate part group merge, but child items are merged with
	 * update_existing false. In that case every stored child is flagged 3 and every imported child
	 * is inserted fresh.
	 */
	private DApplicationItem[] merge(DApplicationItem[] item, DApplicationItem[] update) throws Exception
	{
		DApplicationItem result[];
		if (item != null)
		{
			item = (DApplicationItem[])removeDeleted(item);   // deleted items should no longer even exist in the DB, so get rid of them
			markNew(item);

			// it's possible all the current items were marked for delete, so we'll
			// want to null-out the current[] if that's the case.

			if (item.length == 0)
				item = null;
		}

		if (update != null)
		{
			// match up part

			// this is not commuitative -- if there's a match we'll grab the primary key from the previous object
			// and write over the 'existing' object with the imported object
			for (int i=(update.length - 1); i >= 0; --i)
			{
				DApplicationItem x = (DApplicationItem)find(update[i], item);

				if (x != null)
				{
					// Found a match, so update current with update[i];
					x.setKey(update[i].getKey());
					x.setModificationFlag((short) 2);
					DApplicationItem merged_parts[] = (DApplicationItem[])merge(x.getDApplicationItems(), update[i].getDApplicationItems(),false,null);
					x.setDApplicationItems(merged_parts);
					update = (DApplicationItem[])Utility.remove(update,i);
				}
				else
				{
					// no match so mark the existing item as deleted
					update[i].setModificationFlag((short) 3);
				}
			}

			if (update.length == 0)
				update = null;
		}


		if (update == null)
		{
			return item;
		}
		else if (item == null)
		{
			return update;
		}
		else
		{
			result = (DApplicationItem[])Utility.add(update, item);
		}

		return result;
	}

	/**
	 * Same matching scheme as the application item merge, applied to log items and their children.
	 */
	private DApplicationLogItem[] merge(DApplicationLogItem[] item, DApplicationLogItem[] update) throws Exception
	{
		DApplicationLogItem result[];
		if (item != null)
		{
			item = (DApplicationLogItem[])removeDeleted(item);   // deleted items should no longer even exist in the DB, so get rid of them
			markNew(item);

			// it's possible all the current items were marked for delete, so we'll
			// want to null-out the current[] if that's the case.

			if (item.length == 0)
				item = null;
		}

		if (update != null)
		{
			// match up part

			// this is not commuitative -- if there's a match we'll grab the primary key from the previous object
			// and write over the 'existing' object with the imported object
			for (int i=(update.length - 1); i >= 0; --i)
			{
				DApplicationLogItem x = (DApplicationLogItem)find(update[i], item);

				if (x != null)
				{
					// Found a match, so update current with update[i];
					x.setKey(update[i].getKey());
					x.setModificationFlag((short) 2);
					DApplicationLogItem merged_parts[] = (DApplicationLogItem[])merge(x.getDApplicationLogItems(), update[i].getDApplicationLogItems(),false,null);
					x.setDApplicationLogItems(merged_parts);
					update = (DApplicationLogItem[])Utility.remove(update,i);
				}
				else
				{
					// no match so mark the existing item as deleted
					update[i].setModificationFlag((short) 3);
				}
			}

			if (update.length == 0)
				update = null;
		}


		if (update == null)
		{
			return item;
		}
		else if (item == null)
		{
			return update;
		}
		else
		{
			result = (DApplicationLogItem[])Utility.add(update, item);
		}

		return result;
	}
	/**
	 * Column definitions are matched with leaveRowData passed on to find. Matched imported columns
	 * take the stored key and are flagged 2. setValueforArray is then applied against the imported
	 * set.
	 */
	private DKeyed[] merge(DATColumnDefinition[] current, DATColumnDefinition[] updates, boolean update_existing, boolean leaveRowData )
	{
		if ( current != null )
		{
				// Reset the current items as new ones; drop those marked deleted.
			for (int i = (current.length - 1); i >= 0; --i)
			{
				if ( current[i].getModificationFlag()!=3 )
				{
					current[i].setKey(-1);
					current[i].setModificationFlag( (short) 0 );
				}
				else
				{
					current = (DATColumnDefinition[])Utility.remove(current,i);
				}
			}


			// it's possible all the current items were marked for delete, so we'll
			// want to null-out the current[] if that's the case.

			if (current.length == 0)
				current = null;
		}

		if (updates != null)
		{
			// Matched existing items hand their key to the imported item and are
			// dropped; otherwise all existing items are marked as deleted.

			if (update_existing)  // do this only when overwrite the current with imported object
			{
				for (int i=(updates.length - 1); i>=0; --i)
				{
					// The row-data flag is handed to find, so whether stored rows exist can change
					// what counts as a match.
					DATColumnDefinition x = find( updates[i], current, leaveRowData );
					if (x!=null)
					{
						x.setKey( updates[i].getKey() );
						x.setModificationFlag( (short) 2 );
						setValueforArray(x, current);
						updates = (DATColumnDefinition[])Utility.remove( updates, i );
					}
				}
			}
			else // append
			{
				for (int i=updates.length-1; i >= 0; --i)
				{
					updates[i].setModificationFlag( (short) 3 );
				}
			}

			if (updates.length == 0)
				updates = null;
		}


		if (updates == null)
		{
			return current;     // updates is null, so just return current with any deleted items stripped away
		}
		if (current == null)
		{
			return updates;     // current is null, so just updates array
		}
		else
		{
			// need to merge these 2 arrays
			DKeyed[] result;
			result = (DKeyed[]) Utility.add(updates, current);
			return result;
		}
	}

	/**
	 * floor_key becomes the parent key of every imported definition that is kept. It therefore has
	 * to be the key of the destination floor that the definitions belong to.
	 */
	private DATDefinition[] merge( DATDefinition[] current, DATDefinition[] updates, long floor_key, boolean import_only ) throws Exception
	{
		if ( current != null )
		{
				// Reset the current items as new ones; drop those marked deleted.
			for (int i = (current.length - 1); i >= 0; --i)
			{
				if ( current[i].getModificationFlag()!=3 )
				{
					current[i].setKey(-1);
					// The parent key is replaced here even for definitions that later match a
					// stored one, because matching only replaces the own key.
					current[i].setParentKey( floor_key );    // set parent key to floor key
					current[i].setModificationFlag( (short) 0 );
				}
				else
				{
					current = (DATDefinition[])Utility.remove(current,i);
				}
			}


			// it's possible all the current items were marked for delete, so we'll
			// want to null-out the current[] if that's the case.

			if (current.length == 0)
				current = null;
		}

		if (updates != null)
		{
			// Matched existing items hand their key to the imported item and are
			// dropped; otherwise all existing items are marked as deleted.

			if (import_only)
			{
				for (int i=(updates.length - 1); i >= 0; --i)
				{

					DATDefinition x = (DATDefinition)find(updates[i], current);
					if ( x != null )
					{
						boolean hasATRowData;
						// hasATRowData is asked by the stored name of the matched definition. The
						// result is unboxed straight away and fed to the column merge.
						Boolean isImported = getObjectRetrievalProxy().hasATRowData(x.getName(), null);
						hasATRowData = isImported.booleanValue();
						x.setKey( updates[i].getKey() );
						x.setModificationFlag( (short) 2 );
						// Columns and indexes are merged with update_existing true, so their
						// matching stored keys are kept rather than recreated.
						DATColumnDefinition temp[] = (DATColumnDefinition[])merge( x.getAtColumnDefinitions(), updates[i].getAtColumnDefinitions(), true, hasATRowData);
						x.setAtColumnDefinitions( temp );
						DATIndexDefinition tempx[] = (DATIndexDefinition[])merge( x.getAtIndexDefinitions(), updates[i].getAtIndexDefinitions(), true, null );
						x.setAtIndexDefinitions( tempx );
						updates = (DATDefinition[])Utility.remove( updates, i );
					}
				}
			}
			else  //append or not to do anything
			{
				for (int i = updates.length -1; i >= 0; --i)
					updates[i].setModificationFlag((short) 3);
			}

			if (updates.length == 0)
				updates = null;
		}


		if (updates == null)
		{
			return current;     // updates is null, so just return current with any deleted items stripped away
		}
		if (current == null)
		{
			return updates;     // current is null, so just updates array
		}
		else
		{
			// need to merge these 2 arrays
			DATDefinition[] result;

			result = (DATDefinition[]) Utility.add(updates, current);

			return result;
		}
	}

	/**
	 * Same scheme as the column merge, without the row-data flag. Matched imported items take the
	 * stored key and setValueforArray2 is applied against the imported set.
	 */
	private DKeyed[] merge(DFSMConfigurationItem[] current, DFSMConfigurationItem[] updates, boolean update_existing)
	{
		if ( current != null )
		{
				// Reset the current items as new ones; drop those marked deleted.
			for (int i = (current.length - 1); i >= 0; --i)
			{
				if ( current[i].getModificationFlag()!=3 )
				{
					current[i].setKey(-1);
					current[i].setModificationFlag( (short) 0 );
				}
				else
				{
					current = (DFSMConfigurationItem[])Utility.remove(current,i);
				}
			}


			// it's possible all the current items were marked for delete, so we'll
			// want to null-out the current[] if that's the case.

			if (current.length == 0)
				current = null;
		}

		if (updates != null)
		{
			// Matched existing items hand their key to the imported item and are
			// dropped; otherwise all existing items are marked as deleted.

			if (update_existing)   // do this only when overwrite the current with imported obejct
			{
				for (int i=(updates.length - 1); i >= 0; --i)
				{
					DFSMConfigurationItem x = find( updates[i], current );
					if (x!=null)
					{
						x.setKey( updates[i].getKey() );
						x.setModificationFlag( (short) 2 );
						setValueforArray2(x, current);
						updates = (DFSMConfigurationItem[])Utility.remove( updates, i );
					}
				}
			}
			else // append
			{
				for (int i= updates.length -1; i >= 0; --i)
					updates[i].setModificationFlag( (short) 3 );
			}

			if (updates.length == 0)
				updates = null;
		}


		if (updates == null)
		{
			return current;     // updates is null, so just return current with any deleted items stripped away
		}
		if (current == null)
		{
			return updates;     // current is null, so just updates array
		}
		else
		{
			// need to merge these 2 arrays
			DKeyed[] result;
			result = (DKeyed[]) Utility.add(updates, current);
			return result;
		}
	}

	private DFSMConfiguration[] merge(DFSMConfiguration[] current, DFSMConfiguration[] updates, boolean update_existing) throws Exception
	{
		if ( current != null )
		{
				// Reset the current items as new ones; drop those marked deleted.
			for (int i = (current.length - 1); i >= 0; --i)
			{
				if ( current[i].getModificationFlag()!=3 )
				{
					current[i].setKey(-1);
					current[i].setModificationFlag( (short) 0 );
				}
				else
				{
					current = (DFSMConfiguration[])Utility.remove(current,i);
				}
			}


			// it's possible all the current items were marked for delete, so we'll
			// want to null-out the current[] if that's the case.

			if (current.length == 0)
				current = null;
		}

		if (updates != null)
		{
			// Matched existing items hand their key to the imported item and are
			// dropped; otherwise all existing items are marked as deleted.

			if (update_existing)   // do this only when overwrite the current with imported obejct
			{
				for (int i=(updates.length - 1); i >= 0; --i)
				{
					DFSMConfiguration x = (DFSMConfiguration)find( updates[i], current );
					if (x!=null)
					{
						x.setKey( updates[i].getKey() );
						x.setModificationFlag( (short) 2 );
						// Nested items use the matching merge (true), so stored item keys survive
						// when their configuration matches.
						DFSMConfigurationItem temp[] = (DFSMConfigurationItem[])merge( x.getFSMConfigurationItems(), updates[i].getFSMConfigurationItems(), true );
						x.setFSMConfigurationItems( temp );
						updates = (DFSMConfiguration[])Utility.remove( updates, i );
					}
				}
			}
			else
			{
				for (int i= updates.length -1; i >= 0; --i)
					updates[i].setModificationFlag( (short) 3 );
			}

			if (updates.length == 0)
				updates = null;
		}


		if (updates == null)
		{
			return current;     // updates is null, so just return current with any deleted items stripped away
		}
		if (current == null)
		{
			return updates;     // current is null, so just updates array
		}
		else
		{
			// need to merge these 2 arrays
			DFSMConfiguration[] result;

			result = (DFSMConfiguration[])Utility.add(updates, current);
			return result;
		}
	}

	/**
	 * BOM items are matched one by one. For a match, the alternate BOM items, consumption plans
	 * and production plans are merged with false. That means all of their stored entries are
	 * flagged 3 and the imported ones are inserted anew.
	 */
	private DBomItem[] merge(DBomItem[] current, DBomItem[] updates) throws Exception
	{
		DBomItem result[];

		if (current != null)
		{
			current = (DBomItem[])removeDeleted(current);     // deleted items should no longer even exist in the DB, so get rid of them
			markNew(current);

			// it's possible all the current items were marked for delete, so we'll
			// want to null-out the current[] if that's the case.

			if (current.length == 0)
				current = null;
		}

		if (updates != null)
		{
			// match up bomItems

			// this is not commuitative -- if there's a match we'll grab the primary key from the previous object
			// and write over the existing object with the imported object
			for (int i=(updates.length - 1); i >= 0; --i)
			{
				// The cast is needed because find returns a wider type. The result is null when no
				// stored item matches.
				DBomItem x = (DBomItem)find(updates[i], current);
				if (x != null)
				{
					x.setKey(updates[i].getKey());
					x.setModificationFlag((short) 2);

					// 'false': the existing sub-items are not matched but all marked as deleted
					DAlternateBomItem x_alternateBomItems[] = (DAlternateBomItem[])merge(x.getAlternateBomItems(), updates[i].getAlternateBomItems(), false, null);
					x.setAlternateBomItems(x_alternateBomItems);

					DConsumptionPlan x_consumptionPlans[] = (DConsumptionPlan[])merge(x.getConsumptionPlans(), updates[i].getConsumptionPlans(), false, null);
					x.setConsumptionPlans(x_consumptionPlans);

					DProductionPlan x_productionPlans[] = (DProductionPlan[])merge(x.getProductionPlans(), updates[i].getProductionPlans(), false, null);
					x.setProductionPlans(x_productionPlans);

					updates = (DBomItem[])Utility.remove(updates,i);
				}
				else
				{
					// Not found, so mark the update item as DELETED
					updates[i].setModificationFlag((short) 3);
				}
			}

			// it's possible for all of the updated items to be matched
			// and none to be left over.
			if (updates.length == 0)
				updates = null;
		}

		if (updates == null)
		{
			return current;   // updates is null, so just return current
		}
		else if (current == null)
		{
			return updates;    // current is null, so just return updates
		}
		else
		{
			result = (DBomItem[])Utility.add(updates, current);
		}

		return result;
	}

	/**
	 * Properties are matched one by one. A matched imported property keeps the stored key with
	 * flag 2. An unmatched stored property is flagged 3.
	 */
	private DConfigurationProperty[] merge(DConfigurationProperty[] current, DConfigurationProperty[] updates)
	{
		if ( current != null )
		{
				// Reset the current items as new ones; drop those marked deleted.
			for (int i = (current.length - 1); i >= 0; --i)
			{
				if ( current[i].getModificationFlag()!=3 )
				{
					current[i].setKey(-1);
					current[i].setModificationFlag( (short) 0 );
				}
				else
				{
					current = (DConfigurationProperty[])Utility.remove(current,i);
				}
			}


			// it's possible all the current items were marked for delete, so we'll
			// want to null-out the current[] if that's the case.

			if (current.length == 0)
				current = null;
		}

		if (updates != null)
		{
			// Matched existing items hand their key to the imported item and are
			// dropped; the unmatched ones are marked as deleted.

			for (int i=(updates.length - 1); i >= 0; --i)
			{
				DConfigurationProperty x = find( updates[i], current );
				if (x!=null)
				{
					x.setKey( updates[i].getKey() );
					x.setModificationFlag( (short) 2 );
					updates = (DConfigurationProperty[])Utility.remove( updates, i );
				}
				else
				{
					updates[i].setModificationFlag( (short) 3 );
				}

			}

			// it's possible for all of the updated items to be matched
			// and none to be left over.
			if (updates.length == 0)
				updates = null;
		}


		if (updates == null)
		{
			return current;     // updates is null, so just return current with any deleted items stripped away
		}
		if (current == null)
		{
			return updates;     // current is null, so just updates array
		}
		else
		{
			// need to merge these 2 arrays
			DConfigurationProperty[] result;

			result = (DConfigurationProperty[])Utility.add(updates, current);
			return result;
		}
	}

	/**
	 * Same as the property merge, but it uses removeDeleted and markNew for the reset step.
	 */
	private DDataDictionaryElement[] merge(DDataDictionaryElement[] current, DDataDictionaryElement[] updates)
	{
		DDataDictionaryElement result[];

		if (current != null)
		{
			current = (DDataDictionaryElement[])removeDeleted(current);     // deleted items should no longer even exist in the DB, so get rid of them
			markNew(current);

			// it's possible all the current items were marked for delete, so we'll
			// want to null-out the current[] if that's the case.

			if (current.length == 0)
				current = null;
		}

		if (updates != null)
		{

			for (int i=(updates.length - 1); i >= 0; --i)
			{
				DDataDictionaryElement x = (DDataDictionaryElement)find(updates[i], current);
				if (x != null)
				{
					x.setKey(updates[i].getKey());
					x.setModificationFlag((short) 2);

					updates = (DDataDictionaryElement[])Utility.remove(updates,i);
				}
				else
				{
					// Not found, so mark the update item as DELETED
					updates[i].setModificationFlag((short) 3);
				}
			}

			// it's possible for all of the updated items to be matched
			// and none to be left over.
			if (updates.length == 0)
				updates = null;
		}

		if (updates == null)
		{
			return current;   // updates is null, so just return current
		}
		else if (current == null)
		{
			return updates;    // current is null, so just return updates
		}
		else
		{
			result = (DDataDictionaryElement[])Utility.add(updates, current);
		}

		return result;
	}

	/**
	 * Single-object form of the merge. If an import is present, it takes the stored key (flag 2),
	 * or is flagged 0 when nothing is stored. If only a stored object exists, it is flagged 3 and
	 * returned. If both are null, the result is null.
	 */
	private DESignatureDefinition merge(DESignatureDefinition current, DESignatureDefinition updates)
	{
		if (current!=null)
		{
			if (updates!=null)
			{
				current.setModificationFlag( (short) 2 );
				current.setKey( updates.getKey() );
			}
			else
				current.setModificationFlag( (short) 0 );

			return current;
		}

		else if (updates!=null)
		{
			updates.setModificationFlag( (short) 3 );
			return updates;
		}

		else
			return null;
	}

 	/**
 	 * Generic keyed merge used for children. With update_existing false, every stored entry is
 	 * flagged 3. With true, entries are matched, and connections get an extra check on their
 	 * ports.
 	 */
 	private DKeyed[] merge(DKeyed[] current, DKeyed[] updates, boolean update_existing, IDConnectable object) throws Exception
	{
		if ( current != null )
		{
				// Reset the current items as new ones; drop those marked deleted.
			for (int i = (current.length - 1); i >= 0; --i)
			{
				if ( current[i].getModificationFlag()!=3 )
				{
					current[i].setKey(-1);
					current[i].setModificationFlag( (short) 0 );
					// clear the work instruction list key
					if(current[i] instanceof IHasWorkInstructions){
						((IHasWorkInstructions)current[i]).setWorkInstructionKeysChanged(true);
						((IHasWorkInstructions)current[i]).setWorkInstructionListKey(-1L);
					}
				}
				else
				{
					// toss out the items marked deleted
					current = (DKeyed[]) Utility.remove( current, i );

				}
			}
			if (current.length == 0)
				current = null;
		}


		if (updates != null)
		{
			// Matched existing items hand their key to the imported item and are
			// dropped; unmatched ones and connections whose ports changed are
			// marked as deleted.

			if (update_existing)   // do this when overwrite the current with imported object
			{
				// Collects the keys of stored connections that are about to be deleted, so that
				// named paths which reference them can be checked afterwards.
				ArrayList deleted = new ArrayList();
				for (int i=(updates.length - 1); i>=0; --i)
				{
					DKeyed x = find( updates[i], current );

					// A matched connection keeps its stored key only if the source and destination
					// port keys of its first direction are both equal. Otherwise the stored
					// connection is flagged 3 and the imported one stays new.
					if((x != null )&&(x instanceof DConnection)){
						// A stored connection already flagged 3 is skipped here. It is neither
						// removed nor given to x, so x keeps key -1.
						if(updates[i].getModificationFlag() != 3){
							long curr_src_port		= ((DConnection)x).getDirections()[0].getSourcePortKey();
							long curr_dest_port	= ((DConnection)x).getDirections()[0].getDestinationPortKey();
							long new_src_port		= ((DConnection)updates[i]).getDirections()[0].getSourcePortKey();
							long new_dest_port	= ((DConnection)updates[i]).getDirections()[0].getDestinationPortKey();
							if(!(curr_src_port==new_src_port && curr_dest_port == new_dest_port)){
								updates[i].setModificationFlag( (short) 3 );
								deleted.add(updates[i].getKey());
							}else{
								x.setKey( updates[i].getKey() );
								x.setModificationFlag( (short) 2 );
								// The stored connection is removed so it does not also appear in
								// the result as a delete.
								updates = (DKeyed[]) Utility.remove( updates, i );
							}
						}
					}else if((x==null) && (updates[i] instanceof DConnection)){
						updates[i].setModificationFlag( (short) 3 );
						deleted.add(updates[i].getKey());
					}else if (x!=null)
					{
						x.setKey( updates[i].getKey() );
						x.setModificationFlag( (short) 2 );
						updates = (DKeyed[]) Utility.remove( updates, i );
					}
					else
					{
						updates[i].setModificationFlag( (short) 3 );
					}

				}
				// The list holds boxed keys, which are unboxed into a long[] for the reference
				// check against object. The check is skipped when nothing was deleted.
				if(deleted.size()>0){
					long[] deleted_keys = new long[deleted.size()];
					for(int i=0; i<deleted.size(); i++){
						deleted_keys[i] = ((Long)deleted.get(i)).longValue();
					}
					detectNamedPathBeReference(deleted_keys,object);
				}
			}

			else
			{   //update_existing=false, for appending or delete existing object,just let them be
				// With update_existing false, every stored entry is deleted and the imported ones
				// are added as new.
				for (int i= updates.length -1; i >= 0; --i)
					updates[i].setModificationFlag( (short) 3 );
			}



			if (updates.length == 0)
				updates = null;
		}


		if (updates == null)
		{
			return current;     // updates is null, so just return current with any deleted items stripped away
		}
		if (current == null)
		{
			return updates;     // current is null, so just updates array
		}
		else
		{
			// need to merge these 2 arrays
			DKeyed[] result;
			// Stored entries come first in the result, followed by the imported ones.
			result = (DKeyed[]) Utility.add(updates, current);
			return result;
		}
	}
}
