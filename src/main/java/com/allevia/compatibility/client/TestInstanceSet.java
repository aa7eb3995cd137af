/*
 * Groups TestInstance objects that share one TestDefinition so they can be created, gathered and
 * saved together. The create methods ask a saved Equipment, Lot, Step or Unit to make an instance
 * for the definition's name and keep it; the add methods accept only saved instances of an equal
 * definition. save collects the instances that need writing, stamps them with the current user's
 * crew ID and sends them to the test definition manager in one call. getTestInstances hands out
 * copies of each instance's data, results and repair entries.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DDefectRepairEntry;
import com.allevia.plantops.common.dataobjects.DTestInstance;
import com.allevia.plantops.common.dataobjects.DTestResult;
import com.allevia.plantops.common.utility.DataObjectCopier;

import java.util.Iterator;
import java.util.Vector;

public class TestInstanceSet
{
    /**
     * Fixed at construction. It supplies the name for created instances, the definition that added
     * instances must equal, and the server through getServerImpl.
     */
    private TestDefinition m_testDefinition;

    /**
     * getInstancesToSave and getTestInstances cast every element to TestInstance without checking.
     */
    private Vector m_tis; // of TestInstance objects

    /**
     * A null definition is rejected here because the create, add and save paths all dereference
     * it.
     */
    protected TestInstanceSet(TestDefinition td)
            throws IllegalArgumentException
    {
        if (td == null)
        {
            throw new IllegalArgumentException("TestDefinition is null.");
        }

        m_testDefinition = td;
        m_tis = new Vector();
    }

    public TestInstance createTestInstance(Equipment equipment)
            throws IllegalArgumentException

    {
        if (equipment == null)
        {
            throw new IllegalArgumentException("Equipment is null.");
        }

        // An owner that reports isNew is rejected before anything is created, so a failed check
        // leaves the set unchanged.
        if (equipment.isNew())
        {
            throw new IllegalArgumentException("Equipment has not been saved.");
        }

        // The owner builds the instance from the definition name alone; the set only records what
        // it returns.
        TestInstance ti = equipment.createTestInstance(m_testDefinition.getName());
        m_tis.add(ti);

        return ti;
    }

    public TestInstance createTestInstance(Lot lot)
            throws IllegalArgumentException

    {
        if (lot == null)
        {
            throw new IllegalArgumentException("Lot is null.");
        }

        if (lot.isNew())
        {
            throw new IllegalArgumentException("Lot has not been saved.");
        }

        TestInstance ti = lot.createTestInstance(m_testDefinition.getName());
        m_tis.add(ti);

        return ti;
    }

    public TestInstance createTestInstance(Step step)
            throws IllegalArgumentException

    {
        if (step == null)
        {
            throw new IllegalArgumentException("Step is null.");
        }

        if (step.isNew())
        {
            throw new IllegalArgumentException("Step has not been saved.");
        }

        TestInstance ti = step.createTestInstance(m_testDefinition.getName());
        m_tis.add(ti);

        return ti;
    }

    public TestInstance createTestInstance(Unit unit)
            throws IllegalArgumentException

    {
        if (unit == null)
        {
            throw new IllegalArgumentException("Unit is null.");
        }

        if (unit.isNew())
        {
            throw new IllegalArgumentException("Unit has not been saved.");
        }

        // Same checks and steps as the Equipment, Lot and Step versions; only the owner type
        // differs.
        TestInstance ti = unit.createTestInstance(m_testDefinition.getName());

        m_tis.add(ti);

        return ti;
    }

    public Vector createTestInstances(Vector objects)
            throws IllegalArgumentException
    {
        // A null vector returns null rather than throwing, while an empty vector returns the set's
        // vector unchanged.
        if (objects == null)
        {
            return null;
        }

        // The whole vector is validated before anything is created, so one bad entry throws
        // without adding any instance. An element that is not Keyed fails the cast with
        // ClassCastException.
        for (int i = 0; i < objects.size(); i++)
        {
            Keyed obj = (Keyed) objects.get(i);

            if (obj == null)
            {
                throw new IllegalArgumentException(
                        "At least one object in the vector is null.");
            }

            if (obj.isNew())
            {
                throw new IllegalArgumentException(
                        "At least one object in the vector has not been saved.");
            }

            if (!(obj instanceof Equipment) && !(obj instanceof Lot)
                    && !(obj instanceof Unit) && !(obj instanceof Step))
            {
                throw new IllegalArgumentException(
                        "At least one object in the vector is not an Equipment, Step, Lot, or Unit.");
            }
        }

        // The type checks above ensure the final else branch only ever receives a Step.
        for (int i = 0; i < objects.size(); i++)
        {
            Keyed obj = (Keyed) objects.get(i);

            if (obj instanceof Equipment)
            {
                createTestInstance((Equipment) obj);
            }
            else if (obj instanceof Lot)
            {
                createTestInstance((Lot) obj);
            }
            else if (obj instanceof Unit)
            {
                createTestInstance((Unit) obj);
            }
            else
            // Step
            {
                createTestInstance((Step) obj);
            }
        }

        // Returns the set's own vector, holding every instance in the set, not just those created
        // by this call. Changing the returned vector changes the set.
        return m_tis;
    }

    public void addTestInstance(TestInstance ti) throws IllegalArgumentException
    {
        if (ti == null)
        {
            throw new IllegalArgumentException("TestInstance is null.");
        }

        if (ti.isNew())
        {
            throw new IllegalArgumentException("TestInstance must have been saved.");
        }

        // contains relies on TestInstance equals; a match throws rather than adding the same
        // instance twice.
        if (m_tis.contains(ti))
        {
            throw new IllegalArgumentException("TestInstance is already in the set.");
        }

        // Compares with equals, so the definition only has to equal the one this set was built
        // with, not be the same object.
        if (!ti.getTestDefinition().equals(m_testDefinition))
        {
            throw new IllegalArgumentException(
                    "TestInstance does not have the same TestDefinition.");
        }

        m_tis.add(ti);
    }

    public void addTestInstances(Vector tis) throws IllegalArgumentException
    {
        if (tis == null)
        {
            throw new IllegalArgumentException("Vector of TestInstance objects is null.");
        }

        // Every element is checked before addAll runs, so one failing element leaves the set
        // unchanged.
        for (int i = 0; i < tis.size(); i++)
        {
            TestInstance ti = (TestInstance) tis.get(i);

            if (ti == null)
            {
                throw new IllegalArgumentException(
                        "At least one TestInstance in the vector is null.");
            }

            if (ti.isNew())
            {
                throw new IllegalArgumentException(
                        "At least one TestInstance in the vector has not been saved.");
            }

            if (m_tis.contains(ti))
            {
                throw new IllegalArgumentException(
                        "At least one TestInstance in the vector is already in the set.");
            }

            if (!ti.getTestDefinition().equals(m_testDefinition))
            {
                throw new IllegalArgumentException(
                        "At least one TestInstance in the vector does not have the same TestDefinition.");
            }
        }

        m_tis.addAll(tis);
    }

    public boolean removeTestInstance(TestInstance ti)
    {
        // Vector.remove(Object) drops the first equal element and returns false when none is
        // present. A removed instance is no longer considered by save.
        return m_tis.remove(ti);
    }

    /**
     * AlleviaException is turned into its Response; any other exception passes on to the caller.
     * A fresh Response means success.
     */
    public Response save(Time expirationTime)
    {
        Response status = new Response();
        try
        {
            save_(expirationTime);
        }
        catch (AlleviaException e)
        {
            status = e.getResponse();
        }

        return status;
    }

    public Response save()
    {
        // A null expiration time is passed through unchanged to the manager's saveTestInstances.
        return save(null);
    }

    protected ServerImpl getServerImpl()
    {
        // The server comes from the definition, so the whole set is saved through that
        // definition's server.
        return m_testDefinition.getServerImpl();
    }

    // Collects the instances that are new, changed or deleted themselves
    // or have a new, changed or deleted test result or repair entry
    protected Vector getInstancesToSave()
    {
        Vector tis = new Vector();

        // An empty set yields an empty vector, which makes save_ skip the manager call.
        if (m_tis == null || m_tis.size() == 0)
        {
            return tis;
        }

        // The current user is fetched once per call. When it is null, instances are still
        // collected but their user name is left unchanged.
        User currentUser = getServerImpl().getUserManager()
                .getCurrentUser();

        for (int i = 0; i < m_tis.size(); i++)
        {

            TestInstance ti = (TestInstance) m_tis.get(i);
            Vector trs = ti.getTestResults();
            Vector repairs = ti.getDefectRepairEntries();

            // An instance that is itself new, changed or deleted is always collected. Otherwise it
            // is collected only when one of its results or repair entries is. Example: an
            // unchanged instance with two changed results and one new repair entry is added once,
            // because of the contains checks, but its user name is set three times.
            if (!ti.isNew() && !ti.isChanged() && !ti.isDeleted())
            {
                for (int j = 0; j < trs.size(); j++)
                {
                    TestResult tr = (TestResult) trs.get(j);
                    if (tr.isNew() || tr.isChanged() || tr.isDeleted())
                    {
                        if (currentUser != null)
                        {
                            ti.setUserName(currentUser.getCrewId());
                        }
                        if (!tis.contains(ti))
                        {
                            tis.add(ti);
                        }
                    }
                }

                for (int j = 0; j < repairs.size(); j++)
                {
                    DefectRepairEntry dre = (DefectRepairEntry) repairs.get(j);
                    if (dre.isNew() || dre.isChanged() || dre.isDeleted())
                    {
                        if (currentUser != null)
                        {
                            ti.setUserName(currentUser.getCrewId());
                        }
                        if (!tis.contains(ti))
                        {
                            tis.add(ti);
                        }
                    }
                }
            }
            else
            {
                if (currentUser != null)
                {
                    ti.setUserName(currentUser.getCrewId());
                }
                tis.add(ti);
            }
        }
        return tis;
    }

    protected void save_(Time expirationTime) throws AlleviaException
    {
        // When no instance qualifies, nothing is sent, so saving an unchanged set makes no manager
        // call.
        Vector tis = getInstancesToSave();

        if (tis.size() > 0)
        {
            for (int i = 0; i < m_tis.size(); i++)
            {
                TestInstance ti = (TestInstance) m_tis.get(i);
            }

            // Only the collected instances are sent, with the given expiration time. An
            // AlleviaException raised here reaches save, which returns its Response.
            getServerImpl().getTestDefinitionManager().saveTestInstances(expirationTime,
                    tis);
        }
    }

    // Returns deep copies of the test instances, including their results and repair entries
    public Vector getTestInstances()
    {
        Vector vect = new Vector();

        // Any exception while copying is logged and ends the loop. The caller then gets only the
        // instances copied before the failure instead of an exception.
        try
        {
            Iterator itr = m_tis.iterator();
            while (itr.hasNext())
            {
                TestInstance ti = (TestInstance) itr.next();
                DTestInstance dti = (DTestInstance) ti.getInnerData();
                DTestInstance dtiCopy = new DTestInstance();
                // The top-level data is copied first. Its result and repair arrays are then
                // replaced with arrays of freshly copied entries; when an original array is null
                // or empty, the copy keeps whatever DataObjectCopier set.
                DataObjectCopier.copy(dti, dtiCopy);

                DTestResult[] dtrs = dti.getTestResults();
                if (dtrs != null && dtrs.length > 0)
                {
                    DTestResult[] newdtrs = new DTestResult[dtrs.length];
                    for (int i = 0; i < dtrs.length; i++)
                    {
                        newdtrs[i] = new DTestResult();
                        DataObjectCopier.copy(dtrs[i], newdtrs[i]);
                    }
                    dtiCopy.setTestResults(newdtrs);
                }

                DDefectRepairEntry[] ddres = dti.getDefectRepairEntries();
                if (ddres != null && ddres.length > 0)
                {
                    DDefectRepairEntry[] newddres = new DDefectRepairEntry[ddres.length];
                    for (int i = 0; i < ddres.length; i++)
                    {
                        newddres[i] = new DDefectRepairEntry();
                        DataObjectCopier.copy(ddres[i], newddres[i]);
                    }
                    dtiCopy.setDefectRepairEntries(newddres);
                }

                // The definition is looked up by the instance's own definition name rather than
                // reusing m_testDefinition, so each copy gets the manager's object for that name.
                TestDefinition td = (TestDefinition) getServerImpl()
                        .getTestDefinitionManager().getObject(ti.getTestDefinitionName());

                vect.add(new TestInstance(dtiCopy, ti.getServerImpl(), td));
            }
        }
        catch (Exception ex)
        {
            EventLog.logException(ex, this, "getTestInstances()");
        }

        return vect;
    }
}
