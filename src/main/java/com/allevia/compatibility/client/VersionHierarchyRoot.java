/*
 * Wraps one versioned root object with the tree of its versioned parents and children, and caches
 * a client wrapper for each node under a string built from its type and key. Callers either queue
 * change requests with addChangeRequest and send them with applyChanges, or pass ready-made
 * VersioningStateChangeRequest objects. proposeTransition works on shadow copies of the nodes
 * instead. It records a proposed change for the root, and when the VERSIONING_ENGAGE global
 * property is Boolean.TRUE it walks the vertical rules outward from each copy, adding further
 * proposed changes and violations as it goes. cleanQueue resets the proposal collections at the
 * start of each proposal, while the node cache and the queued requests persist for the object's
 * lifetime.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.utility.FlexibleStateModelUtility;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DSemanticPropertyOverride;
import com.allevia.plantops.common.dataobjects.DState;
import com.allevia.plantops.common.dataobjects.DStateChangeRequest;
import com.allevia.plantops.common.dataobjects.DStateChangeResponse;
import com.allevia.plantops.common.dataobjects.DTimestamp;
import com.allevia.plantops.common.dataobjects.DVersionedObject;
import com.allevia.plantops.common.dataobjects.DVersionedRelationShipNode;
import com.allevia.plantops.common.dataobjects.DVersioningViolation;
import com.allevia.plantops.common.dataobjects.DViolationDetail;
import com.allevia.plantops.common.utility.ISO8601CalendarFormat;
import com.allevia.plantops.common.utility.VersioningRulesCheckingUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Analyzes a versionable node and the hierarchy of its parents and children.
 */
public class VersionHierarchyRoot extends AbstractClient {

    /**
     * Data object of the hierarchy's root; every lookup of the root wrapper goes through its type
     * and key.
     */
    private DVersionedObject m_root;
    //m_treeInfo caches the VersionedObject wrappers of the hierarchy, keyed by type and key.
    //fakeNodesCollections holds the proposed copies of the nodes, used when building a proposal.
    private HashMap m_treeInfo = new HashMap(); 
    /**
     * Requests queued by the public addChangeRequest overloads; applyChanges(Time, String,
     * AccessPrivilege) sends the whole list.
     */
    private ArrayList m_changeReq = new ArrayList();
    /**
     * Holds the server reply from the last successful applyChange_ call; a failed call leaves it
     * unchanged.
     */
    private DStateChangeResponse m_resp;

    /**
     * Proposed DStateChangeRequest objects, one per private proposeTransition call, so the same
     * node can appear more than once.
     */
    private ArrayList proposedChangeList = new ArrayList(); 
    /**
     * Violations found while checking rules during the current proposal, in the order they were
     * found.
     */
    private ArrayList proposedErrors = new ArrayList(); 

    //the fakeVersionedObject holds the proposed copies of all nodes touched by a proposal,
    //including those changed to resolve rule violations.
    private ArrayList fakeVersionedObject = new ArrayList();
    /**
     * Keys here use the getKey format, so each node has at most one shadow copy per proposal.
     */
    private HashMap fakeNodesCollections = new HashMap();

    /**
     * Builds the hierarchy over a fresh, empty DVersionedObject, so the cache starts with just
     * that empty root.
     */
    protected VersionHierarchyRoot(Server server) {
        this(new DVersionedObject(), server);
        this.markNew();
        this.buildTreeInfo(m_root);
        this.buildTreeInfo(m_root);
    }

    /**
     * Finds the cached wrapper for the object named in the violation, or null when that type and
     * key were never reached by buildTreeInfo.
     */
    public VersionedObject getVersionedObject(ViolationDetail violationDetail) {
        return getNode(((DViolationDetail)violationDetail.getInnerData()).getObjectType(), ((DViolationDetail)violationDetail.getInnerData()).getObjectKey());
    }

    /**
     * The root and everything reachable from it are cached here, so later getNode calls find any
     * node of the tree without going back to the server.
     */
    protected VersionHierarchyRoot(DVersionedObject root, Server server) {
        super (root, server);
        m_root = root;
        this.buildTreeInfo(m_root);
        this.buildTreeInfo(m_root);
    }


    /**
     * Returns null for any node outside the cached tree; proposal code that casts the result would
     * then fail with a NullPointerException.
     */
    private VersionedObject getNode(short type, long key) {
        return (VersionedObject)m_treeInfo.get(this.getKey(type, key));
    }
	
    /**
     * Both effectivity times may be null, because toTimestamp maps null to null; the request is
     * only queued here and is sent later by applyChanges.
     */
    public void addChangeRequest(VersionedObject node, Time effStartTime, 
                                 Time effEndTime, String transitionName, String revision)
    {
        DStateChangeRequest change = new DStateChangeRequest();
        change.setKey(node.getObjectKey());
        change.setEffectivityEndTime(this.toTimestamp(effEndTime));
        change.setType(node.getObjectType());
        change.setEffectivityStartTime(this.toTimestamp(effStartTime));
        change.setTransactionName(transitionName);
        m_changeReq.add(change);
    }

    /**
     * The root was cached by the constructor, so this returns its wrapper rather than building a
     * new one.
     */
    public VersionedObject getRootVersionObject()
    {
        return this.getNode(m_root.getType(), m_root.getKey());
    }
	
    /**
     * Maps a client class to the numeric type code used in requests; getClientObject maps the same
     * five codes back to their managers, and any other class yields -1.
     */
    private short getType(Keyed node) {
        short nodeType = -1;
        if (node instanceof Part)
            nodeType = 21;
        else if (node instanceof MasterRecipe)
            nodeType = 107;
        else if (node instanceof Route)
            nodeType = 30;
        else if (node instanceof ActivitySet)
            nodeType = 123;
        else if (node instanceof ProcessBillOfMaterials)
            nodeType = 109;
        return nodeType;
    }
	
    /**
     * Same as the VersionedObject overload, except the type code comes from getType, so a node of
     * an unmapped class is queued with type -1.
     */
    public void addChangeRequest(Keyed node, Time effStartTime, 
                                 Time effEndTime, String transitionName, String revision) 
    {
        DStateChangeRequest change = new DStateChangeRequest();
        change.setKey(node.getKey());
        change.setEffectivityEndTime(this.toTimestamp(effEndTime));
        change.setType(this.getType(node));
        change.setEffectivityStartTime(this.toTimestamp(effStartTime));
        change.setTransactionName(transitionName);
        m_changeReq.add(change);
    }	

    //apply all changes
    public StateChangeResponse applyChanges(Time effDate, String note,AccessPrivilege privilege) {
        // Sends every queued request in one server call.
        DStateChangeRequest[] req = (DStateChangeRequest[]) m_changeReq.toArray(new DStateChangeRequest[0]);
        return applyChange_( req, effDate, note, privilege);
    }
	
    /**
     * Each element must be a VersioningStateChangeRequest; its inner data is passed on unchanged,
     * in the same order.
     */
    public StateChangeResponse applyChanges(java.util.Vector changeRequests,Time effDate, 
                                            String note,com.allevia.compatibility.client.AccessPrivilege privilege) 
    {
        DStateChangeRequest[] changes = new DStateChangeRequest[changeRequests.size()];
        for(int i = 0; i < changeRequests.size(); i ++)
            changes[i] = (DStateChangeRequest)((VersioningStateChangeRequest)changeRequests.get(i)).getInnerData();
        return applyChange_(changes, effDate, note, privilege);
    }

    /**
     * Recursively caches a wrapper for the node and for every node reachable through its parent
     * and child relationships.
     */
    private void buildTreeInfo(DVersionedObject node) {
        //check if it is already built
        short type = node.getType();
        long key = node.getKey();
        // The early return is what ends the recursion, because parents and children refer back to
        // each other.
        if (m_treeInfo.containsKey(this.getKey(type, key)))
            return;
        //add node to m_treeInfo
        m_treeInfo.put(this.getKey(type, key), ManagerSupport.createVersionedObject(node, this.getServer()));
		
        // The wrapper is stored before the neighbours are visited, so a cycle back to this node
        // hits the early return above.
        DVersionedRelationShipNode[] parentNode = node.getRelationshipParents();
        if (parentNode != null) {
            for (int i = 0; i < parentNode.length; i++) {
                DVersionedObject[] dnodes = parentNode[i].getNodes();
                for (int j = 0; j < dnodes.length; j ++)
                    if (dnodes[j].getKey() <= 0) {
                        // A node with a key of zero or less is a link to another node: if its
                        // linked type and key are already cached, the array slot is replaced in
                        // place by the cached node's data; if not, the placeholder stays as it is.
                        if (m_treeInfo.containsKey(this.getKey(dnodes[j].getLinkedType(), dnodes[j].getLinkedKey())))
                            dnodes[j] = (DVersionedObject)((VersionedObject)m_treeInfo.get(this.getKey(dnodes[j].getLinkedType(), dnodes[j].getLinkedKey()))).getInnerData();
                    }
                    else 
                        this.buildTreeInfo(dnodes[j]);
            }
        }

        // Children are walked after parents, so a link whose target is first reached later,
        // through a child, stays unresolved in the parent arrays.
        DVersionedRelationShipNode[] childNode = node.getRalationShipChildren();
        if (childNode != null) {
           for (int i = 0; i < childNode.length; i++) {
                DVersionedObject[] dnodes = childNode[i].getNodes();
                for (int j = 0; j < dnodes.length; j ++)                                            
                    if (dnodes[j].getKey() <= 0) {
                        if (m_treeInfo.containsKey(this.getKey(dnodes[j].getLinkedType(), dnodes[j].getLinkedKey())))
                            dnodes[j] = (DVersionedObject)((VersionedObject)m_treeInfo.get(this.getKey(dnodes[j].getLinkedType(), dnodes[j].getLinkedKey()))).getInnerData();
                    }
                    else 
                        this.buildTreeInfo(dnodes[j]);
            }

        }
                                                                
    }

    /**
     * Builds the cache and lookup key, for example type 21 and key 5 give "TYPE _21KEY_5".
     */
    private static String getKey(short type, long key) {
        return "TYPE _" + type + "KEY_" + key;
    }

    //Checks the vertical rules of the given node against its unchecked parents and children,
    //records its violation and proposes changes to resolve it.
    private void checkCurrentHierarchyRules(DVersionedObject currentObject, HashSet checkedObject) throws Exception
    {
        // Each node is checked once per proposal; checkedObject is shared across the whole walk
        // started by proposeTransition.
        if(checkedObject.contains(this.getKey(currentObject.getType(), currentObject.getKey())))
            return;
        DVersionedRelationShipNode[] childrenNode = currentObject.getRalationShipChildren();

        // newStuff collects the results of every validateVerticalRule call for this node; its
        // errors map is read after both loops.
        HashMap newStuff = new HashMap();
        if (childrenNode != null) {
            for (int i = 0; i < childrenNode.length; i++) {
                DVersionedObject[] dnode = childrenNode[i].getNodes();
                if (dnode == null)
                    continue;
                for (int j = 0; j < dnode.length; j ++) {
                    // A neighbour already checked is skipped, so each parent–child pair is
                    // validated from only one side.
                    if(checkedObject.contains(this.getKey(dnode[j].getType(), dnode[j].getKey())))
                        continue;
                    // For children this node is passed as the parent (flag true); in the parents
                    // loop below the roles swap and the flag is false.
                    VersioningRulesCheckingUtil.validateVerticalRule(true,currentObject, dnode[j],newStuff, childrenNode[i].getRelationShipKey());
                }
            }
        }
        DVersionedRelationShipNode[] parentsNode = currentObject.getRelationshipParents();
        if (parentsNode != null) {
            for (int i = 0; i < parentsNode.length; i++) {
                DVersionedObject[] dnode = parentsNode[i].getNodes();
                if (dnode == null)
                    continue;
                for (int j = 0; j < dnode.length; j ++) {
                    if(checkedObject.contains(this.getKey(dnode[j].getType(), dnode[j].getKey())))
                        continue;
                    VersioningRulesCheckingUtil.validateVerticalRule(false, dnode[j], currentObject,newStuff, parentsNode[i].getRelationShipKey());
                }
            }
        }
        // Marked only after both loops, so the node's own neighbours are still validated even if
        // they reach back to it.
        checkedObject.add(this.getKey(currentObject.getType(), currentObject.getKey()));
        Object comparingResult;
        comparingResult = null;
        DVersioningViolation node1;
        // Violations are stored in a map under VERSION_ERROR_STORE_STRING and keyed by getKey, so
        // only this node's own entry is picked up here.
        HashMap errors = (HashMap)newStuff.get(VersioningRulesCheckingUtil.VERSION_ERROR_STORE_STRING);
        String objectKey = this.getKey(currentObject.getType(), currentObject.getKey());
        if (errors != null && (node1 =(DVersioningViolation)errors.get(objectKey)) != null) {
            this.proposedErrors.add(node1);
            DViolationDetail[] details = node1.getViolationDetails();
            if (details != null) {
                // Resolving the violation can call proposeTransition, which appends more copies to
                // fakeVersionedObject; the caller's loop then checks those too.
                this.buildNewProposal(details);					
            }
        }
    }

    private void refactorParent(DVersioningViolation parentViolation) {
        DViolationDetail[] details = parentViolation.getViolationDetails();
        if (details == null)
            return;
        DViolationDetail[] newDetails = new DViolationDetail[details.length];
        for (int i = 0; i < newDetails.length; i ++) {
            newDetails[i].setObjectKey(parentViolation.getViolationingVersionedObject().getKey());
            newDetails[i].setObjectType(parentViolation.getViolationingVersionedObject().getType());
            newDetails[i].setViolatingId(getParentViolationId(details[i].getViolatingId()));
            newDetails[i].setRequiredValue(details[i].getPresentValue());
            newDetails[i].setPresentValue(details[i].getRequiredValue());
        }
        parentViolation.setViolationDetails(newDetails);
    }

    /**
     * Maps a child-side vertical rule id to its parent-side counterpart; any id outside these four
     * pairs gives -1.
     */
    private int getParentViolationId(int violationID) {
        if (violationID == VersioningRulesCheckingUtil.VERTICAL_RULE_PARENT_EFFECTIVE_CHILD_INEFFECTIVE)
            return VersioningRulesCheckingUtil.VERTICAL_RULE_CHILD_INEFFECTIVE_PARENT_EFFECTIVE;
        if (violationID == VersioningRulesCheckingUtil.VERTICAL_RULE_PARENT_EFFECTIVE_CHILD_RANK_TOOHIGH)
            return VersioningRulesCheckingUtil.VERTICAL_RULE_PARENT_EFFECTIVE_PARENT_RANK_TOOLOW;
        if (violationID == VersioningRulesCheckingUtil.VERTICAL_RULE_CHILD_EFFECTIVITY_START_TOO_LATE)
            return VersioningRulesCheckingUtil.VERTICAL_RULE_PARENT_EFFECTIVITY_START_TOO_EARLIER;
        if (violationID == VersioningRulesCheckingUtil.VERTICAL_RULE_CHILD_EFFECTIVITY_END_TOO_EARLY)
            return VersioningRulesCheckingUtil.VERTICAL_RULE_PARENT_EFFECTIVITY_END_TOO_LATE;
        return -1;
    }

    private void buildProposalForParent(DVersioningViolation parentViolationObject) throws AlleviaException, ParseException
    {
        if (parentViolationObject == null)
            return;
        // get new details for transition candidate
        long objectID = parentViolationObject.getViolationingVersionedObject().getKey();
        short objectType = parentViolationObject.getViolationingVersionedObject().getType();

        this.refactorParent(parentViolationObject);
        DViolationDetail[] details = parentViolationObject.getViolationDetails();
        if(details == null)
            return;
        
        for (int i = 0; i < details.length; i++) {
            int errorType = details[i].getViolatingId();
            VersionedObject object = this.getNode(objectType, objectID);
            if(errorType ==VersioningRulesCheckingUtil.VERTICAL_RULE_CHILD_INEFFECTIVE_PARENT_EFFECTIVE) {
                String transition = this.getTransitionForNonEffectiveState((DVersionedObject)object.getInnerData());
                if (transition == null) {
                    details[i].setFatalErrorId(VersioningRulesCheckingUtil.FATAL_ERROR_CAN_NOT_MOVE_TO_INEFFECTIVE_STAGE);
                    continue;
                }
                this.proposeTransition((DVersionedObject)object.getInnerData(), null,null, null, transition);
            }
            else if(errorType ==VersioningRulesCheckingUtil.VERTICAL_RULE_PARENT_EFFECTIVE_PARENT_RANK_TOOLOW) {
                String transition = this.getTransition((DVersionedObject)object.getInnerData(), Integer.parseInt(details[i].getRequiredValue()));
                if (transition == null) {
                    details[i].setFatalErrorId(VersioningRulesCheckingUtil.FATAL_ERROR_CAN_NOT_FIND_TRANSATION_TO_THE_DESIRED_STAGE_WITH_THE_REQUIRED_RANK);
                    continue;
                }
                this.proposeTransition((DVersionedObject)object.getInnerData(), null,null, null, transition);					
            }
            else if(errorType ==VersioningRulesCheckingUtil.VERTICAL_RULE_PARENT_EFFECTIVITY_START_TOO_EARLIER)
                this.proposeTransition((DVersionedObject)object.getInnerData(), null,
                                       this.toTime(details[i].getRequiredValue()), null, null);
            else if(errorType ==VersioningRulesCheckingUtil.VERTICAL_RULE_PARENT_EFFECTIVITY_END_TOO_LATE)
                this.proposeTransition((DVersionedObject)object.getInnerData(), null,null,
                                       this.toTime(details[i].getRequiredValue()), null);
		
        }
    }
	
    private void buildNewProposal(DViolationDetail[] details) throws AlleviaException, ParseException
    {
        VersionedObject object;

        // Each detail names the node to change and a required value; the violation id chooses
        // whether the fix is a state transition or a new effectivity start or end.
        for (int i = 0; i < details.length; i++) {
            long objectID = details[i].getObjectKey();
            short objectType = details[i].getObjectType();
            int errorType = details[i].getViolatingId();
            // The node is looked up in the cache built by buildTreeInfo, so the object named by a
            // detail must be part of this hierarchy.
            object = this.getNode(objectType, objectID);
            // Required values for rank rules are numeric strings, for example "2";
            // Integer.parseInt throws NumberFormatException on anything else.
            if(errorType ==VersioningRulesCheckingUtil.VERTICAL_RULE_PARENT_INEFFECTIVE_CHILD_RANK_TOO_LOW)	//child rank too low
            {
                String transition = this.getTransition((DVersionedObject)object.getInnerData(), Integer.parseInt(details[i].getRequiredValue()));
                if (transition == null) {
                    details[i].setFatalErrorId(VersioningRulesCheckingUtil.FATAL_ERROR_CAN_NOT_FIND_TRANSATION_TO_THE_DESIRED_STAGE_WITH_THE_REQUIRED_RANK);
                    // In this branch and the next two, a missing transition sets a fatal error id
                    // and stops processing the remaining details; the later branches use continue
                    // and go on to the next detail.
                    return;
                }
                this.proposeTransition((DVersionedObject)object.getInnerData(), null,null, null, transition);
            }
            else if(errorType ==VersioningRulesCheckingUtil.VERTICAL_RULE_PARENT_EFFECTIVE_CHILD_INEFFECTIVE) {
                String transition = this.getTransitionForNextEffectiveState((DVersionedObject)object.getInnerData());
                if (transition == null) {
                    details[i].setFatalErrorId(VersioningRulesCheckingUtil.FATAL_ERROR_CAN_NOT_MOVE_TO_EFFECTIVE_STAGE);
                    return;
                }
                
                this.proposeTransition((DVersionedObject)object.getInnerData(), null,null, null, transition);
            }
            else if(errorType ==VersioningRulesCheckingUtil.VERTICAL_RULE_PARENT_EFFECTIVE_CHILD_RANK_TOOHIGH)	//child rank too high
 {
     String transition = this.getTransition((DVersionedObject)object.getInnerData(), Integer.parseInt(details[i].getRequiredValue()));
     if (transition == null) {
         details[i].setFatalErrorId(VersioningRulesCheckingUtil.FATAL_ERROR_CAN_NOT_FIND_TRANSATION_TO_THE_DESIRED_STAGE_WITH_THE_REQUIRED_RANK);
         return;
     }
     this.proposeTransition((DVersionedObject)object.getInnerData(), null,null, null, transition);
 }
            else if(errorType ==VersioningRulesCheckingUtil.VERTICAL_RULE_CHILD_EFFECTIVITY_START_TOO_LATE)	//childEffStart is too late
 				
 {
     // Only the effectivity start is proposed; rank and state stay as they are on the shadow copy.
     this.proposeTransition((DVersionedObject)object.getInnerData(), null,
                            this.toTime(details[i].getRequiredValue()), null, null);
 }				
            else if(errorType ==VersioningRulesCheckingUtil.VERTICAL_RULE_CHILD_EFFECTIVITY_END_TOO_EARLY)	//childEffEnd is too early

 {
     this.proposeTransition((DVersionedObject)object.getInnerData(), null,null,
                            this.toTime(details[i].getRequiredValue()), null);
 }				
				
            else if(errorType ==VersioningRulesCheckingUtil.VERTICAL_RULE_CHILD_INEFFECTIVE_PARENT_EFFECTIVE)  //child ineffective
 {
     // Finds a transition out of an effective state; if none exists, the detail is marked fatal
     // and the other details are still handled.
     String transition = this.getTransitionForNonEffectiveState((DVersionedObject)object.getInnerData());
     if (transition == null) {
         details[i].setFatalErrorId(VersioningRulesCheckingUtil.FATAL_ERROR_CAN_NOT_MOVE_TO_INEFFECTIVE_STAGE);
         continue;
     }
     this.proposeTransition((DVersionedObject)object.getInnerData(), null,null, null, transition);
 }				
            else if(errorType ==VersioningRulesCheckingUtil.VERTICAL_RULE_PARENT_EFFECTIVE_PARENT_RANK_TOOLOW) {
                String transition = this.getTransition((DVersionedObject)object.getInnerData(), Integer.parseInt(details[i].getRequiredValue()));
                if (transition == null) {
                    details[i].setFatalErrorId(VersioningRulesCheckingUtil.FATAL_ERROR_CAN_NOT_FIND_TRANSATION_TO_THE_DESIRED_STAGE_WITH_THE_REQUIRED_RANK);
                    continue;
                }
                this.proposeTransition((DVersionedObject)object.getInnerData(), null,null, null, transition);					
            }
            else if(errorType ==VersioningRulesCheckingUtil.VERTICAL_RULE_PARENT_EFFECTIVITY_START_TOO_EARLIER)
                this.proposeTransition((DVersionedObject)object.getInnerData(), null,
                                       this.toTime(details[i].getRequiredValue()), null, null);

            else if(errorType ==VersioningRulesCheckingUtil.VERTICAL_RULE_PARENT_EFFECTIVITY_END_TOO_LATE)
                this.proposeTransition((DVersionedObject)object.getInnerData(), null,null,
                                       this.toTime(details[i].getRequiredValue()), null);

            else if(errorType ==VersioningRulesCheckingUtil.VERTICAL_RULE_PARENT_EFFECTIVE_PARENT_RANK_TOOHIGH)
 {
     String transition = this.getTransition((DVersionedObject)object.getInnerData(), Integer.parseInt(details[i].getRequiredValue()));
     if (transition == null) {
         details[i].setFatalErrorId(VersioningRulesCheckingUtil.FATAL_ERROR_CAN_NOT_FIND_TRANSATION_TO_THE_DESIRED_STAGE_WITH_THE_REQUIRED_RANK);
         continue;
     }
     this.proposeTransition((DVersionedObject)object.getInnerData(), null,null, null, transition);
 }				
	
        }
    }
	

    @Override
    public String getClassType() {
        return null;
    }

    @Override
    public boolean isAudit() {
        return false;
    }

    @Override
    public boolean isHistorical() {
        return false;
    }

    @Override
    protected Object getInnerData() {
        return null;
    }

    @Override
    public String getName() {
        return null;
    }

    /**
     * Loads the client object for a type code from its manager; an unknown code returns null.
     */
    private Categorical getClientObject(short type, long key) throws AlleviaException
    {
        if(type == 21)
            return (Part)this.getServerImpl().getPartManager().getObject(key);
        if(type == 107)
            return (MasterRecipe)this.getServerImpl().getMasterRecipeManager().getObject(key);
        if(type == 30)
            return (Route)this.getServerImpl().getRouteManager().getObject(key);
        if(type == 123)
            return (ActivitySet)this.getServerImpl().getActivitySetManager().getObject(key);
        if(type == 109)
            return (ProcessBillOfMaterials)this.getServerImpl().getProcessBomManager().getObject(key);
        return null;
    }
	
    /**
     * Predicts the rank a node would have after the named transition, or -1 when it cannot tell.
     */
    private int getRank(DVersionedObject node, String transitionName) throws AlleviaException
    {
        try{
            Categorical object;
            object = this.getClientObject(node.getType(), node.getKey());
            //get the versioning state in the versioning fsm
            State s = object.getCurrentState(VersioningRulesCheckingUtil.VERSIONING_RESERVED_RELATIONSHIP_NAME).getState();
            //get the destination state after apply transition;
            FlexibleStateModelUtility fsmUtility = new FlexibleStateModelUtility();
            // If the transition name does not lead anywhere from the current state, the current
            // state is used, so the result is the node's present rank.
            State destState = fsmUtility.getNextStateForTransition(s, transitionName);
            if(destState == null) //there may be no transition with such name otherwise, putting current state as the destination in order to find the rank
                destState = s;
            // The rank is not read from the property itself but from the state's override list,
            // matched by the property's key; for example an override with value "3" gives 3.
            SemanticProperty sp = destState.getSemanticPropertyByName("sys.value.versioning.rank");
            DSemanticPropertyOverride[] overRides = ((DState)destState.getInnerData()).getOverrideValues();
            for(int i = 0; i < overRides.length; i ++) {
                DSemanticPropertyOverride sp1 = overRides[i];
                if(sp1.getSemanticPropertyKey() == sp.getKey())
                    return Integer.parseInt(sp1.getOverrideDataValue());
            }
            // No override for the rank property on that state gives -1, as does any exception,
            // including a null property or a non-numeric override value.
            return -1;
        }
        catch(Exception ex){
            return -1;
        }
    }

    /**
     * Tells whether the state reached by the transition counts as effective, falling back to the
     * current state as getRank does.
     */
    private boolean getEffectiveInfo(DVersionedObject node, String transitionName) throws AlleviaException
    {
        try{
            Categorical object;
            object= this.getClientObject(node.getType(), node.getKey());
            //get the versioning state in the versioning fsm
            State s = object.getCurrentState(VersioningRulesCheckingUtil.VERSIONING_RESERVED_RELATIONSHIP_NAME).getState();
            //get the destination state after apply transition;
            FlexibleStateModelUtility fsmUtility = new FlexibleStateModelUtility();
            State destState = fsmUtility.getNextStateForTransition(s, transitionName);
            if(destState == null) //there may be no transition with such name otherwise, putting current state as the destination
                destState = s;
            SemanticProperty spEffective = destState.getSemanticPropertyByName("sys.versioning.stateIsEffective");
            // Only the presence of the property matters, not its value; any exception also gives
            // false.
            return spEffective != null;
        }
        catch(Exception ex){return false;}
    }
	
    /**
     * Returns the name of the first transition the FSM utility finds from the current versioning
     * state to a state without the effective property, or null.
     */
    private String getTransitionForNonEffectiveState(DVersionedObject node) throws AlleviaException
    {
        Categorical object;
			
        object= this.getClientObject(node.getType(), node.getKey());
        State s = object.getCurrentState(VersioningRulesCheckingUtil.VERSIONING_RESERVED_RELATIONSHIP_NAME).getState();
        FlexibleStateModelUtility fsmUtility = new FlexibleStateModelUtility();
        Vector tran = fsmUtility.findTransitionToStateWithoutProperty(s, "sys.versioning.stateIsEffective");
        if(tran == null || !(tran.get(0) instanceof Transition))
            return null;
        return ((Transition)tran.get(0)).getName();
    }
	
    /**
     * Searches for a transition into a state that has the effective property, passing an empty
     * required value; an empty or null result gives null.
     */
    private String getTransitionForNextEffectiveState(DVersionedObject node) throws AlleviaException
    {
        Categorical object;
			
        object= this.getClientObject( node.getType(),node.getKey());
        State s = object.getCurrentState(VersioningRulesCheckingUtil.VERSIONING_RESERVED_RELATIONSHIP_NAME).getState();
        FlexibleStateModelUtility fsmUtility = new FlexibleStateModelUtility();
        Vector tran = fsmUtility.findTransitionToState(s, "sys.versioning.stateIsEffective", "");
        if(tran == null || tran.size() == 0 || !(tran.get(0) instanceof Transition))
            return null;
        return ((Transition)tran.get(0)).getName();
    }
	
	
    /**
     * Unlike the other transition lookups, this one starts from the state stored on the data
     * object, loaded through the flexible state model manager, not from the client object's
     * current state.
     */
    private String getTransition(DVersionedObject node, int rank) throws AlleviaException
    {
        //find the transition that moves the object to the desired rank
        short type = node.getType();
        long key = node.getKey();
			
        DState state = node.getState();
        State s = ((FlexibleStateModel)this.getServerImpl().getFlexibleStateModelManager().getObject(state.getFSMKey())).getStateByKey(state.getKey());
			
        FlexibleStateModelUtility fsmUtility = new FlexibleStateModelUtility();
        // The wanted rank is matched as a string, for example rank 2 is searched as "2".
        Vector tran = fsmUtility.findTransitionToState(s, "sys.value.versioning.rank", String.valueOf(rank));
        if(tran == null || tran.size() == 0 || !(tran.get(0) instanceof Transition))
            return null;
        return ((Transition)tran.get(0)).getName();
    }
		
	
    /**
     * Only non-null arguments are set, so a request that only moves the effectivity end carries no
     * transition name or start time.
     */
    private void addProposeChangeRequest(DVersionedObject node,Time effStartTime, 
                                         Time effEndTime, String transitionName, String revision) 
    {
        DStateChangeRequest change = new DStateChangeRequest();
        change.setKey(node.getKey());
        change.setType(node.getType());
        if(effEndTime != null)
            change.setEffectivityEndTime(this.toTimestamp(effEndTime));
        if(effStartTime != null)
            change.setEffectivityStartTime(this.toTimestamp(effStartTime));
        if(transitionName != null)
            change.setTransactionName(transitionName);
        if(revision != null)
            change.setExtendedRevision(revision);
        this.proposedChangeList.add(change);
    }
    
    /**
     * New collections replace the old ones, so results handed out by an earlier proposal are not
     * changed by the next one.
     */
    private void cleanQueue()
    {
        this.fakeVersionedObject = new ArrayList();
        this.proposedChangeList = new ArrayList();
        this.fakeNodesCollections = new HashMap();
        this.proposedErrors = new ArrayList(); 
    }

    /**
     * Order matters: the queues are reset, the root change is proposed, and only then are the
     * rules checked starting from the root copy.
     */
    public ProposalResult proposeTransition(String revision, Time effStartTime, Time effEndTime, String transitionName) throws Exception
    {
        cleanQueue();
        ProposalResult result = ManagerSupport.createProposalResult(this.m_root, this.getServer());
        // The root's copy is the first entry of fakeVersionedObject, so the rule walk starts from
        // it.
        this.proposeTransition(m_root, revision, effStartTime, effEndTime, transitionName);
		
        HashSet checkedObject = new HashSet();   //nodes whose rules have already been checked
        // With versioning not engaged, the result holds just the root's request and no violations.
        if(this.isVersionEngage())	{
            // size() is read on every pass, so copies appended while checking are checked too;
            // repeats of the same node are skipped through checkedObject.
            for(int i = 0; i < fakeVersionedObject.size(); i ++)
                this.checkCurrentHierarchyRules((DVersionedObject)fakeVersionedObject.get(i), checkedObject);
        }
			
        // Proposed requests are wrapped as client objects in the order they were proposed.
        Vector changes = new Vector();
        for(int i = 0; i < proposedChangeList.size(); i ++)
            changes.add(ManagerSupport.createVersioningStateChangeRequest((DStateChangeRequest) proposedChangeList.get(i), this.getServer()));
        result.setVersioningStateChangeRequest(changes);
			
        Vector violations = new Vector();
        for(int i = 0; i < proposedErrors.size(); i ++)
            violations.add(ManagerSupport.createVersioningViolation((DVersioningViolation)proposedErrors.get(i), this.getServer()));	
        result.setVersioningViolations(violations);
        return result;
    }

    /**
     * Records a proposed request and updates the node's shadow copy so later rule checks see the
     * proposed values.
     */
    private void proposeTransition(DVersionedObject currentObject,String revision,  Time effStartTime, Time effEndTime, String transitionName) throws AlleviaException
    {
        this.addProposeChangeRequest(currentObject, effStartTime, effEndTime, transitionName, revision);
        DVersionedObject temp = null;
        String objectKey = this.getKey(currentObject.getType(), currentObject.getKey());
        // A copy made earlier in this proposal is reused, so values proposed by earlier calls are
        // kept unless overwritten here.
        if(this.fakeNodesCollections.containsKey(objectKey))
            temp = (DVersionedObject)this.fakeNodesCollections.get(objectKey);
        else {
            temp = new DVersionedObject();
            temp.setCurrentStateEffective(currentObject.isCurrentStateEffective());
            temp.setName(currentObject.getName());
            temp.setRevision(currentObject.getRevision());
            temp.setRank(currentObject.getRank());
            temp.setType(currentObject.getType());
            temp.setKey(currentObject.getKey());
            this.fakeNodesCollections.put(objectKey, temp);
        }
        // A null argument means "keep": for example, a first call with start T1 and a later call
        // with only a transition name leaves the copy's start at T1.
        if(revision != null)
            temp.setExtendedRevision(revision);
        if(effStartTime != null)
            temp.setEffectivityStart(this.toTimestamp(effStartTime));
        else if(temp.getEffectivityStart() == null)
            temp.setEffectivityStart(currentObject.getEffectivityStart());
        if(effEndTime != null)
            temp.setEffectivityEnd(this.toTimestamp(effEndTime));
        else if(temp.getEffectivityEnd() == null)
            temp.setEffectivityEnd(currentObject.getEffectivityEnd());
        // A transition recomputes both rank and effectiveness from the destination state, so the
        // rank can become -1 when getRank cannot find it.
        if(transitionName != null)
        {
            temp.setRank(this.getRank(currentObject, transitionName));
            temp.setCurrentStateEffective(this.getEffectiveInfo(currentObject, transitionName));
        }
        else if(temp.getRank() < 0)
            temp.setRank(currentObject.getRank());
        // The copy takes its parents and children from the original node, so rule checks on the
        // copy walk the real neighbours.
        temp.setRalationShipChildren(currentObject.getRalationShipChildren());
        temp.setRelationshipParents(currentObject.getRelationshipParents());
        
        // The copy is appended on every call, even when reused, so the same copy can appear
        // several times in the list.
        this.fakeVersionedObject.add(temp);
    }

    /**
     * Parses the stored ISO 8601 string in the stored time zone and returns it as a Time in the
     * server's time zone.
     */
    @Override
    protected Time toTime(DTimestamp timestamp)	{
        // A missing timestamp or timestamp string means no time.
        if (timestamp == null || timestamp.getTimestamp() == null) return null;
        try {
            Calendar calendar = ISO8601CalendarFormat.parse(timestamp.getTimestamp(), timestamp.getTimezone());
            return calendar != null ? new Time(calendar, getTimeZone()) : null;
        }
        catch (Exception ex) {
            // The log entry shows the raw text and zone joined by ";" before null is returned.
            String ds = (timestamp.getTimestamp() != null ? timestamp.getTimestamp() : "");
            ds += ";" + timestamp.getTimezone();
            EventLog.logException(ex, this, "toTime(" + ds + ")");
        }
        return null;
    }

    /**
     * Formats the time in the server's time zone and stores that zone's ID beside it, so toTime
     * reads it back in the same zone.
     */
    @Override
    protected DTimestamp toTimestamp(Time time) {
        if (time == null) return null;
        DTimestamp temp = new DTimestamp();
        temp.setTimestamp(ISO8601CalendarFormat.format(time.getCalendar(getTimeZone())));
        temp.setTimezone(getTimeZone().getID());
        return temp;
    }

    /**
     * Both conversions use the server's time zone, read on each call.
     */
    private TimeZone getTimeZone(){
        return getServerImpl().getTimeZone();
    }
	
    /**
     * A response object is returned even when the server call fails, so callers must check it for
     * an error response.
     */
    private StateChangeResponse applyChange_(DStateChangeRequest[] change, Time effDate, String note,com.allevia.compatibility.client.AccessPrivilege access) {
        // Starts with an empty DStateChangeResponse as inner data; it is replaced only on success.
        StateChangeResponse resp = ManagerSupport.createStateChangeResponse(new DStateChangeResponse(), this.getServer());
        try {
					// The whole array goes to the server in one call together with the effective
					// date, note and access privilege.
					m_resp = this.getServerImpl().getFlexibleStateModelManager().applyVersioningTransition(change, effDate, note, access);
					resp.setInnerData(m_resp);
        }
        catch (AlleviaException ex) {
					// On failure the exception's Response is attached, and the inner data keeps
					// the empty response set above.
					Response response = new Response();
					response = ex.getResponse();
					resp.setResponse(response);
        }
        return resp;
    }

    /**
     * True only when the first returned property's value equals Boolean.TRUE; a String value
     * "true", for example, gives false.
     */
    private boolean isVersionEngage() {
        Object object = null; 
        String[] strArray = new String[1]; 
        strArray[0] = "VERSIONING_ENGAGE"; 

        try {
            // Reads the first value returned for VERSIONING_ENGAGE. A lookup failure or a missing
            // property is ignored, and the value stays null.
            Vector properties = ((ServerImpl)this.getServer()).getGlobalPropertyConfigManager().getGlobalProperties(strArray);
            Object property = properties.isEmpty() ? null : properties.get(0); 
            if (property instanceof GlobalPropertyConfig) {
                object = ((GlobalPropertyConfig)property).getValue();
            }
        }
        catch (AlleviaException ex1) {
        }

        // A null value, from a lookup failure or a missing property, gives false.
        return Boolean.TRUE.equals(object);
    }
    /**
     * Passes the requests to the server's fillOutSameNameObjects and wraps each returned request
     * as a client object.
     */
    public Vector fillOutSameNameObjects(Vector requests, boolean success)
    {
        try{
            // A null or empty vector is handed back as the same object without a server call.
            if(requests == null || requests.size() == 0)
                return requests;
            Vector result = new Vector();
            DStateChangeRequest[] changeRequests = new DStateChangeRequest[requests.size()];
            for(int i = 0; i < changeRequests.length; i ++)
                changeRequests[i] = (DStateChangeRequest)((VersioningStateChangeRequest)requests.get(i)).getInnerData();
            // The server returns its own array, so the result can differ in length from the input.
            changeRequests = this.getServerImpl().getFlexibleStateModelManager().fillOutSameNameObjects(changeRequests, success);
            for(int i = 0; i < changeRequests.length; i ++)
                result.add(ManagerSupport.createVersioningStateChangeRequest(changeRequests[i], this.getServer()));
            return result;
        }
        catch(AlleviaException ex){
            EventLog.logException(ex, this, "fillOutSameNameObjects");
            // On a server error the failure is logged and null is returned, unlike the empty-input
            // case, so callers must tell null from an empty vector.
            return null;
        }
    }
}
