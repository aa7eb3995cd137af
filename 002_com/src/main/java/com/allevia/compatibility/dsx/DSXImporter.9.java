package com.allevia.compatibility.dsx;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.utility.Utility;
import com.allevia.plantops.common.dataobjects.DATDefinition;
import com.allevia.plantops.common.dataobjects.DATRow;
import com.allevia.plantops.common.dataobjects.DActivitySet;
import com.allevia.plantops.common.dataobjects.DApplication;
import com.allevia.plantops.common.dataobjects.DApplicationItem;
import com.allevia.plantops.common.dataobjects.DBom;
import com.allevia.plantops.common.dataobjects.DBomItem;
import com.allevia.plantops.common.dataobjects.DConfigurationProperty;
import com.allevia.plantops.common.dataobjects.DKeyed;
import com.allevia.plantops.common.dataobjects.DLabelDataDefinition;
import com.allevia.plantops.common.dataobjects.DMasterRecipe;
import com.allevia.plantops.common.dataobjects.DParameter;
import com.allevia.plantops.common.dataobjects.DProcessBom;
import com.allevia.plantops.common.dataobjects.DResourceRoute;
import com.allevia.plantops.common.dataobjects.DRoute;
import com.allevia.plantops.common.dataobjects.DSpecification;
import com.allevia.plantops.common.dataobjects.DTask;
import com.allevia.plantops.common.dataobjects.DUDAInstance;
import com.allevia.plantops.common.dataobjects.DUDAInstanceItem;
import com.allevia.plantops.common.dataobjects.IExtendable;

public class DSXImporter {

    private void checkAllDepentATDefinition(DKeyed self)
    {
        DATDefinition dAtDefinition = (DATDefinition)self;
        // The length is read with no null check, so getDependentATDefinitions must return an
        // array, even if empty.
        DATDefinition dependentDefinitions[] = dAtDefinition.getDependentATDefinitions();
        for(int i = 0; i < dependentDefinitions.length; i++)
        {
	    // Only the definition itself is changed here, and only once at least one dependent exists;
	    // a definition with no dependents keeps its data management type.
	    if (dAtDefinition.isStaticData()){
	        dAtDefinition.setDataManagementType((short)1);	    
	    }
            dependentDefinitions[i].setAtIndexDefinitionsChanged(true);
            dependentDefinitions[i].setAtColumnDefinitionsChanged(true);
            // Each dependent is given the default server's site number, and both index and column
            // definitions are flagged as changed.
            dependentDefinitions[i].setSiteNumber(ServerImpl.getDefaultServer().getDBInfo().getSiteNumber());
        }

    }

    private void checkAllDepentATRow(DKeyed self)
    {
        DATRow dAtRow = (DATRow)self;
        DATRow dependentDATRow[] = dAtRow.getDependentATRows();
        // Unlike the definition case, a null dependent-row array is allowed and skipped.
        if(dependentDATRow != null)
        {
            for(int i = 0; i < dependentDATRow.length; i++)
                dependentDATRow[i].setSiteNumber(ServerImpl.getDefaultServer().getDBInfo().getSiteNumber());

        }
    }

    private void checkAllUDAInstances(DKeyed src, DKeyed dest)
        throws Exception
    {
        if(src instanceof IExtendable)
        {
            DUDAInstance udaInstance = ((IExtendable)src).getUserDefinedAttributes();
            // dest is cast without a type check, so a non-null dest is assumed to be of the same
            // kind as src.
            DUDAInstance udaInstanceDest = dest != null ? ((IExtendable)dest).getUserDefinedAttributes() : null;
            markUDAInstance(udaInstance, udaInstanceDest);
        }
        // These checks are not an else-chain: an IExtendable that is also a DActivitySet has both
        // its own attributes and its children marked.
        if(src instanceof DActivitySet)
        {
            // Links, steps, variables and transitions have no counterpart passed in, so each of
            // their instances is treated as having an empty target.
            checkAllUDAInstances(((DActivitySet)src).getLinks(), null);
            checkAllUDAInstances(((DActivitySet)src).getSteps(), null);
            checkAllUDAInstances(((DActivitySet)src).getVariables(), null);
            checkAllUDAInstances(((DActivitySet)src).getTransitions(), null);
        }
        if(src instanceof DBom)
            checkAllUDAInstances(((DBom)src).getBomItems(), dest != null ? ((DBom)dest).getBomItems() : null);
        else
        if(src instanceof DBomItem)
        {
            checkAllUDAInstances(((DBomItem)src).getAlternateBomItems(), null);
            checkAllUDAInstances(((DBomItem)src).getConsumptionPlans(), null);
            checkAllUDAInstances(((DBomItem)src).getProductionPlans(), null);
        } else
        if(src instanceof DLabelDataDefinition)
        {
            checkAllUDAInstances(((DLabelDataDefinition)src).getDLabelVariables(), null);
        } else
        {
            // The early returns end the method once one owner type matches, so later types in this
            // block are never checked for it.
            if(src instanceof DRoute)
            {
                checkAllUDAInstances(((DRoute)src).getRouteSteps(), dest != null ? ((DRoute)dest).getRouteSteps() : null);
                return;
            }
            if(src instanceof DMasterRecipe)
            {
                checkAllUDAInstances(((DMasterRecipe)src).getMfc(), dest != null ? ((DMasterRecipe)dest).getMfc() : null);
                return;
            }
            if(src instanceof DProcessBom)
            {
                checkAllUDAInstances(((DProcessBom)src).getBomItems(), dest != null ? ((DProcessBom)dest).getBomItems() : null);
                return;
            }
            if(src instanceof DResourceRoute)
            {
                checkAllUDAInstances(((DResourceRoute)src).getResourceSteps(), dest != null ? ((DResourceRoute)dest).getResourceSteps() : null);
                return;
            }
        }
    }

    /**
     * Each child is paired with its counterpart in dest by find; a null src array does nothing.
     */
    private void checkAllUDAInstances(DKeyed src[], DKeyed dest[])
        throws Exception
    {
        if(src != null)
        {
            for(int i = 0; i < src.length; i++)
                checkAllUDAInstances(src[i], find(src[i], dest));

        }
    }

    // True when the instance holds no value in any of its data items.
    private boolean isNull(DUDAInstance uda)
    {
        if(uda != null)
        {
            DUDAInstanceItem dataItems[] = uda.getDataItems();
            if(dataItems != null)
            {
                for(int i = 0; i < dataItems.length; i++)
                    if(dataItems[i] != null)
                    {
                        // For an item with list support only a non-empty list counts as a value;
                        // for other items any non-null value counts.
                        if(dataItems[i].isListSupport())
                        {
                            if(dataItems[i].getListValue() != null && dataItems[i].getListValue().length > 0)
                                return false;
                        } else
                        if(dataItems[i].getValue() != null)
                            return false;
                    }

            }
        }
        // A null instance, a null item array, or items that all lack values all count as empty.
        return true;
    }

    private void markUDAInstance(DUDAInstance uda, DUDAInstance udaDest)
    {
        if(uda == null)
            return;
        // Flags are reset only when the matching target instance is missing or holds no values; a
        // target with data leaves the imported flags as they are.
        if(isNull(udaDest))
        {
            uda.setModificationFlag((short)0);
            DUDAInstanceItem dataItems[] = uda.getDataItems();
            if(dataItems != null)
            {
                // items whose name starts with "#" get flag 1, all others flag 0
                for(int i = 0; i < dataItems.length; i++)
                    if(dataItems[i].getName().startsWith("#"))
                        dataItems[i].setModificationFlag((short)1);
                    else
                        dataItems[i].setModificationFlag((short)0);

            }
        }
    }

    private void checkAllParameters(DKeyed self)
        throws Exception
    {
        DParameter parameters[] = self.getParameters();
        if(self.getModificationFlag() == 0)
        {
            if(parameters != null)
            {
                // parameters flagged 3 are dropped, the rest are reset with key -1
                for(int i = parameters.length - 1; i >= 0; i--)
                    if(parameters[i].getModificationFlag() != 3)
                    {
                        parameters[i].setKey(-1L);
                        parameters[i].setModificationFlag((short)0);
                        DSpecification spec = parameters[i].getSpecifiction();
                        if(spec != null)
                            if(spec.getModificationFlag() != 3)
                            {
                                spec.setKey(-1L);
                                spec.setModificationFlag((short)0);
                            } else
                            {
                                parameters[i].setSpecifiction(null);
                            }
                    } else
                    {
                        // Utility.remove returns a new, shorter array, so the loop walks
                        // backwards: removing index i leaves the indexes below i, which are still
                        // to be visited, in place.
                        parameters = (DParameter[])(DParameter[])Utility.remove(parameters, i);
                    }

                // An array left empty after removals is stored as null rather than as a
                // zero-length array.
                self.setParameters(parameters.length <= 0 ? null : parameters);
            }
        } else
        {
            // For an owner with a nonzero flag, the parameters already stored under its key are
            // fetched and merged with the imported ones; a DTask is looked up by its task type,
            // any other owner by the type from ObjectReferenceMappings.
            DParameter parametersArr[] = null;
            if(self instanceof DTask)
            {
                DTask task = (DTask)self;
                parametersArr = getObjectRetrieval2Proxy().getParametersForParent(self.getKey(), task.getTaskType(), null);
            } else
            {
                parametersArr = getObjectRetrieval2Proxy().getParametersForParent(self.getKey(), ObjectReferenceMappings.objectToObjectType(self), null);
            }
            self.setParameters(merge(parameters, parametersArr));
        }
        // Read back from self because either branch may have replaced the array; the owner key is
        // set after the reset so that it matches the owner's current key.
        parameters = self.getParameters();
        if(parameters != null)
        {
            for(int i = 0; i < parameters.length; i++)
            {
                parameters[i].setOwnerKey(self.getKey());
                parameters[i].setSiteNumber(ServerImpl.getDefaultServer().getDBInfo().getSiteNumber());
            }

        }
        // Only the first matching type is followed, so a type further down this chain is never
        // reached for an object that also matches an earlier type.
        if(self instanceof DActivitySet)
        {
            checkAllParameters(((DActivitySet)self).getSteps());
            checkAllParameters(((DActivitySet)self).getLinks());
            checkAllParameters(((DActivitySet)self).getTransitions());
            checkAllParameters(((DActivitySet)self).getVariables());
        } else
        if(self instanceof DBom)
            checkAllParameters(((DBom)self).getBomItems());
        else
        if(self instanceof DBomItem)
        {
            checkAllParameters(((DBomItem)self).getAlternateBomItems());
            checkAllParameters(((DBomItem)self).getConsumptionPlans());
            checkAllParameters(((DBomItem)self).getProductionPlans());
        } else
        if(self instanceof DMasterRecipe)
            checkAllParameters(((DMasterRecipe)self).getMfc());
        else
        if(self instanceof DProcessBom)
            checkAllParameters(((DProcessBom)self).getBomItems());
        else
        if(self instanceof DResourceRoute)
            checkAllParameters(((DResourceRoute)self).getResourceSteps());
        else
        if(self instanceof DRoute)
            checkAllParameters(((DRoute)self).getRouteSteps());
    }

    private void checkAllConfigurationProperty(DKeyed self, boolean isApplication)
        throws Exception
    {
        DConfigurationProperty configProperties[] = null;
        if(isApplication)
            configProperties = ((DApplication)self).getDConfigurationProperties();
        else
            configProperties = ((DApplicationItem)self).getDConfigurationProperties();
        if(self.getModificationFlag() == 0)
        {
            if(configProperties != null)
            {
                // Same backward walk as for parameters: Utility.remove shifts later entries, so
                // removing from the end keeps the remaining indexes valid.
                for(int i = configProperties.length - 1; i >= 0; i--)
                    if(configProperties[i].getModificationFlag() != 3)
                    {
                        configProperties[i].setKey(-1L);
                        configProperties[i].setModificationFlag((short)0);
                    } else
                    {
                        configProperties = (DConfigurationProperty[])(DConfigurationProperty[])Utility.remove(configProperties, i);
                    }

                if(isApplication)
                    ((DApplication)self).setDConfigurationProperties(configProperties.length <= 0 ? null : configProperties);
                else
                    ((DApplicationItem)self).setDConfigurationProperties(configProperties.length <= 0 ? null : configProperties);
            }
        } else
        if(isApplication)
        {
            DApplication parent = getObjectRetrieval2Proxy().getApplicationByKey(self.getKey(), null);
            DConfigurationProperty parentConfigProperties[] = parent.getDConfigurationProperties();
            ((DApplication)self).setDConfigurationProperties(merge(configProperties, parentConfigProperties));
        } else
        {
            ((DApplicationItem)self).setDConfigurationProperties(configProperties == null || configProperties.length <= 0 ? null : configProperties);
        }
    }

    private void checkAllParameters(DKeyed self[])
        throws Exception
    {
        if(self != null)
        {
            for(int i = 0; i < self.length; i++)
                checkAllParameters(self[i]);

        }
    }

}
