package com.talvaria.activityset;

import com.allevia.compatibility.client.ActivitySet;
import com.allevia.compatibility.client.ActivitySetLink;
import com.allevia.compatibility.client.ActivitySetStep;
import com.allevia.compatibility.client.ActivitySetTransition;
import com.allevia.compatibility.client.Error;
import com.allevia.compatibility.client.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Use to validate the rules for parallel branches in an ActivitySet.
 * 
 * <p>
 * <b>Usage Example:</b><br>
 * 
 * <pre><code>
 *                     ParallelValidator obj = new ParallelValidator( activitySet );
 *                     Response response     = obj.validate();
 *                     if ( 0 != response.getErrorCount() )
 *                     {
 *                         throw response.getErrors()[0].getCause();
 *                     }
 *                 
 * </code></pre>
 * 
 * </p>
 */
public class ParallelValidator
{
    /**
     * Branch labels are dotted paths rooted at BRANCH_ROOT, e.g. "1", "1.2", "1.2.1"; each split
     * creates one child label per outgoing step.
     */
    private ActivitySet set;
    /**
     * Step to the branch label it was first reached on; a step reached again on another label is
     * reported as diverged.
     */
    private Map branchMap;
    /**
     * Parent label to its live child labels; children are removed here once a join consumes them,
     * which is what lets a later join collapse back to the parent.
     */
    private Map branchTreeMap;
    /**
     * Parent label to the last child number handed out; never decremented, so a removed child's
     * number is not reused.
     */
    private Map branchCounterMap;
    /**
     * Transitions with more than one incoming link, waiting until every source step has a branch.
     */
    private Set convergeSet;
    private Set resolvedConvergenceSet;

    private static final String BRANCH_DELIM = ".";
    private static final String BRANCH_ROOT = "1";

    /**
     * Standard constructor accepts an ActivitySet to validate.
     * 
     * @param set the ActivitySet to validate.
     */
    public ParallelValidator(ActivitySet set)
    {
        this.set = set;
    }

    /**
     * Validates the ActivitySet and returns a response with any errors found in
     * the ActivitySet. Validates Solidify and Dissolve rules
     * 
     * @return Response with ActivitySet Errors
     */
    public Response validate()
    {
        // All state is rebuilt per call, so validate() can be run again on the same instance
        // without stale branches.
        branchMap = new HashMap();
        convergeSet = new HashSet();
        branchTreeMap = new HashMap();
        branchCounterMap = new HashMap();
        resolvedConvergenceSet = new HashSet();

        // start at the InitialStep, valid branch is BRANCH_ROOT
        Response response = validate(BRANCH_ROOT, set.getInitialStep());
        // Read after traversal; null here means the terminal step was never reached, which also
        // fails the root-branch check below.
        String terminalBranch = (String)branchMap.get(set.getTerminalStep());

        // iterate through unresolved sets to find join conflicts
        convergeSet.removeAll(resolvedConvergenceSet);
        Iterator ii = convergeSet.iterator();
        ActivitySetTransition transition;
        while (ii.hasNext())
        {
            transition = (ActivitySetTransition)ii.next();
            response.addError(new Error(transition, "8125", new String[]
            { "Unresolved join" }));
        }

        // find unreachable steps
        Vector steps = set.getSteps();
        ActivitySetStep step;
        for (Iterator i = steps.iterator(); i.hasNext();)
        {
            step = (ActivitySetStep)i.next();
            if (null == branchMap.get(step))
            {
                response.addError(new Error(step, "8125", new String[]
                { "Unassigned step" }));
            }
        }

        // terminal step must be on the root branch
        if (!BRANCH_ROOT.equals(terminalBranch))
        {
            response.addError(new Error(set.getTerminalStep(), "8125", new String[]
            { "Initial step and terminal step are on different branches" }));
        }
        return response;
    }

    /**
     * Depth-first walk that labels each step with its branch; returns early when a step is already
     * labelled so cycles and shared paths are not walked twice.
     */
    private Response validate(String branch, ActivitySetStep step)
    {
        Response response = new Response();

        // validate step
        String existingBranch = (String)branchMap.get(step);
        if (null == existingBranch)
        {
            // new step, set the para branch and continue traversing
            branchMap.put(step, branch);
        }
        else if (!existingBranch.equals(branch))
        {
            // existing step not reachable by the given branch
            response.addError(new Error(step, "8125", new String[]
            { "This step is connected from diverged branches" }));
            // The step keeps its first label; paths beyond it are not walked again under the
            // conflicting branch.
            return response;
        }
        else
        {
            // existing step and existing branch, abort this traverse
            return response;
        }

        // traverse forward
        Vector transitions = set.getOutgoingTransitions(step);
        for (Iterator i = transitions.iterator(); i.hasNext();)
        {
            ActivitySetTransition transition = (ActivitySetTransition)i.next();

            // determine number of steps that converge on this transition
            int iconvergeCount = set.getIncomingLinks(transition).size();
            if (0 == iconvergeCount)
            {
                // no steps
                continue;
            }
            // Joins are deferred rather than followed, because their branch can only be computed
            // once every incoming step is labelled.
            if (1 < iconvergeCount)
            {
                // multiple steps converge to this transition
                convergeSet.add(transition);
                continue;
            }

            // exactly 1 step connects to this transition
            response.addErrors(validateTransition(branch, transition).getErrors());
        }
        // Retried after every step, since each newly labelled step may complete the inputs of a
        // pending join.
        response.addErrors(resolveConvergence().getErrors());
        return response;
    }

    /**
     * Lookup the steps for a transition and validate.
     * 
     * @param branch
     * @param transition
     * @return the response.
     */
    private Response validateTransition(String branch, ActivitySetTransition transition)
    {
        Response response = new Response();
        int istepCount = set.getOutgoingLinks(transition).size();
        // A transition with no outgoing links ends the path without error.
        if (1 == istepCount)
        {
            // exactly 1 step
            response.addErrors(validate(branch, (ActivitySetStep)set.getOutgoingSteps(transition).get(0))
                    .getErrors());
        }
        else if (1 < istepCount)
        {
            // multiple steps
            response.addErrors(validateSplit(branch, transition).getErrors());
        }
        return response;
    }

    /**
     * iterate through the convergenceSet and attempt to resolve any un-resolved
     * convergence
     * 
     * @return Response with errors found.
     */
    private Response resolveConvergence()
    {
        // copy the convergeSet to allow modifying it while iterating
        Set nodupeSet = new HashSet(convergeSet);

        Iterator i = nodupeSet.iterator();
        ActivitySetTransition transition;
        Response localResponse;

        Response response = new Response();
        while (i.hasNext())
        {
            transition = (ActivitySetTransition)i.next();

            // A join is resolved at most once, so its outgoing steps are not traversed a second
            // time.
            if (resolvedConvergenceSet.contains(transition))
            {
                continue;
            }

            // attempt to resolve this convergence / join
            localResponse = validateJoin(transition);
            // Null means "not ready yet"; the transition stays pending and is retried on the next
            // pass.
            if (null != localResponse)
            {
                resolvedConvergenceSet.add(transition);
                response.addErrors(localResponse.getErrors());
            }
        }
        return response;
    }

    /**
     * Attempt to validate the join of the branches.
     * 
     * @param transition
     * @return the response, directly or else null.
     */
    private Response validateJoin(ActivitySetTransition transition)
    {
        Response response = new Response();
        Iterator i = set.getIncomingLinks(transition).iterator(); // list of links
                                                                  // that
                                                                  // join this
                                                                  // transition
        List branchList = new ArrayList(); // local list of branches that converge
                                           // on this transition
        String imergeBranch; // branch to traverse forward from the
                             // parent branches
        while (i.hasNext())
        {
            String istepBranch = (String)branchMap.get((ActivitySetStep)((ActivitySetLink)i.next()).getFrom());

            // all prior steps have to be visited
            if (null == istepBranch)
            {
                // Some source step is not yet labelled; the join is deferred, not failed.
                return null;
            }

            // all prior join steps must be on different branch
            if (branchList.contains(istepBranch))
            {
                response.addError(new Error(transition, "8125", new String[]
                { "Joining steps of the same branch" }));
                // Returning a response marks the join as resolved, so this error is reported once
                // and the path past it is not walked.
                return response;
            }
            branchList.add(istepBranch);
        }

        // check that all prior branches are lineage for parent and then determine
        // imergeBranch
        imergeBranch = joinParentBranches(transition, response, branchList);
        if (null == imergeBranch)
        {
            return null;
        }

        // continue traverse
        response.addErrors(validateTransition(imergeBranch, transition).getErrors());
        return response;
    }

    /**
     * Returns the branch to continue on after the join, or null to defer; every input must still
     * be a live child of its parent, otherwise a sibling join already consumed it.
     */
    private String joinParentBranches(ActivitySetTransition transition, Response response, List branchList)
    {
        // search the list of branches and try to join
        String parentBranch;
        String cmpBranch;
        // Empty means no common ancestor yet; getTopBranch takes the first parent as the start.
        String topBranch = "";
        for (Iterator i = branchList.iterator(); i.hasNext();)
        {
            cmpBranch = (String)i.next();
            if (BRANCH_ROOT.equals(cmpBranch))
            {
                response.addError(new Error(transition, "8125", new String[]
                { "Root branch cannot be joined" }));
                return null;
            }
            parentBranch = getParentBranch(cmpBranch);
            topBranch = getTopBranch(parentBranch, topBranch);
            if (!((List)branchTreeMap.get(parentBranch)).contains(cmpBranch))
            {
                return null;
            }
        }
        return findJoinBranch(new HashSet(branchList), topBranch);
    }

    /**
     * Prunes joined branches that have no children of their own, moving up to their parents, until
     * only the common top remains; that top is reused if it stands alone, otherwise a fresh child
     * of it is created.
     */
    private String findJoinBranch(Set branchSet, String topBranch)
    {
        /*
         * TBD: Here we simply get the parent branch of all prior branches and choose
         * "any" one branch as the first target branch to check against, since it is
         * meaningless who goes first. We need a better approach here, however, we are
         * not aware of a "good" approach.
         */
        // cleanup dead branches using the given top as guide
        Set checkSet = new HashSet();
        boolean removeHit = false;

        // If every input collapsed into the top and the top has no live children left, the join
        // continues on the top itself, e.g. {"1.1","1.2"} with top "1" ends as "1".
        branchSet.add(topBranch);
        if (1 == branchSet.size() && 0 == countChildBranches(topBranch))
        {
            return (String)branchSet.iterator().next();
        }

        if (0 == branchSet.size())
        {
            return createChildBranch(topBranch);
        }

        String branchElement;
        Iterator branchIt = branchSet.iterator();
        while (branchIt.hasNext())
        {
            branchElement = (String)branchIt.next();
            if (topBranch.equals(branchElement))
            {
                continue;
            }
            if (0 == countChildBranches(branchElement))
            {
                checkSet.add(getParentBranch(branchElement));
                removeHit = true;
                // Removing the child lets the parent count as finished on the next round, once all
                // its children are joined.
                removeBranch(branchElement);
            }
            else
            {
                checkSet.add(branchElement);
            }
        }

        // prune was hit, recalulate
        if (removeHit)
        {
            // Recurses on the parents; it stops because each round either removes a branch or ends
            // with no removals.
            return findJoinBranch(checkSet, topBranch);
        }
        return createChildBranch(topBranch);
    }

    private int countChildBranches(String branch)
    {
        List children = (List)branchTreeMap.get(branch);
        if (null == children)
        {
            return 0;
        }
        return children.size();
    }

    private void removeBranch(String branch)
    {
        String parent = getParentBranch(branch);
        List parentChildren = (List)branchTreeMap.get(parent);
        if (null != parentChildren)
        {
            parentChildren.remove(branch);
        }
    }

    /**
     * Child numbers start at 1 per parent, e.g. the first two children of "1.2" are "1.2.1" and
     * "1.2.2".
     */
    private String createChildBranch(String parentBranch)
    {
        Integer childCounter = (Integer)branchCounterMap.get(parentBranch);
        List children = (List)branchTreeMap.get(parentBranch);
        if (null == childCounter)
        {
            childCounter = new Integer(1);
        }
        else
        {
            childCounter = new Integer(childCounter.intValue() + 1);
        }

        // bump counter
        branchCounterMap.put(parentBranch, childCounter);

        // add child to children list
        String childBranch = parentBranch + BRANCH_DELIM + childCounter;
        if (null == children)
        {
            children = new ArrayList();
            branchTreeMap.put(parentBranch, children);
        }
        children.add(childBranch);

        return childBranch;
    }

    /**
     * Longest common dotted prefix of the two labels; an empty top means unset, not the root.
     */
    private String getTopBranch(String curBranch, String topBranch)
    {
        // first time setting the top
        if (0 == topBranch.length())
        {
            return curBranch;
        }

        // topBranch = 1.4.5
        // parentBranch = 1.4.5.1
        // result = 1.4.5

        // topBranch = 1.4.5
        // parentBranch = 1.4.6.3
        // result = 1.4

        if (topBranch.equals(curBranch))
        {
            return curBranch;
        }
        else
        {
            String newTopBranch = "";
            StringTokenizer topBranchtokenizer = new StringTokenizer(topBranch, BRANCH_DELIM);
            StringTokenizer branchTokenizer = new StringTokenizer(curBranch, BRANCH_DELIM);
            // Compares whole segments, so "1.1" and "1.10" share only "1", never "1.1".
            while (topBranchtokenizer.hasMoreTokens() && branchTokenizer.hasMoreTokens())
            {
                String topBranchID = topBranchtokenizer.nextToken();
                if (topBranchID.equals(branchTokenizer.nextToken()))
                {
                    if (newTopBranch.length() == 0)
                    {
                        newTopBranch = newTopBranch + topBranchID;
                    }
                    else
                    {
                        newTopBranch = newTopBranch + BRANCH_DELIM + topBranchID;
                    }
                }
                else
                {
                    break;
                }
            }
            return newTopBranch;
        }
    }

    /**
     * "1.4.5" gives "1.4"; the root "1" gives "", which has no entry in branchTreeMap.
     */
    private String getParentBranch(String branch)
    {
        int lastPeriodIndex = branch.lastIndexOf(BRANCH_DELIM);
        if (lastPeriodIndex < 0)
        {
            return "";
        }
        return branch.substring(0, lastPeriodIndex);
    }

    private Response validateSplit(String branch, ActivitySetTransition transition)
    {
        Response response = new Response();
        Iterator i = set.getOutgoingSteps(transition).iterator();
        while (i.hasNext())
        {
            response.addErrors(validate(createChildBranch(branch), (ActivitySetStep)i.next()).getErrors());
        }
        return response;
    }
}
