/*
 * Holds an activity set on the client side: a graph of steps and transitions joined by directed
 * links, plus typed variables, a message pack and a tag set definition, all backed by one
 * DActivitySet data object. Nested list supports wrap the data object's step, transition, link and
 * variable arrays as client objects, and getInnerData writes them back into the data object before
 * the activity set manager saves it. Link creation allows only step-to-transition or
 * transition-to-step links, never into the initial step or out of the terminal step. New names
 * come from NameValidationSupport, which tracks persisted and pending names until refresh_ or
 * save_ resets it. Access control and check-in/out calls go to the server's activity set manager
 * first, then update the local cache and fire events.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.event.ITransitionEventListener;
import com.allevia.compatibility.ui.MessageIdHolder;
import com.allevia.compatibility.ui.Time;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DActivitySet;
import com.allevia.plantops.common.dataobjects.DActivitySetLink;
import com.allevia.plantops.common.dataobjects.DActivitySetStep;
import com.allevia.plantops.common.dataobjects.DActivitySetTransition;
import com.allevia.plantops.common.dataobjects.DActivitySetVariable;
import com.allevia.plantops.common.dataobjects.DKeyed;
import com.allevia.plantops.common.dataobjects.IUDAccessControlled;
import com.allevia.plantops.common.utility.VersioningRulesCheckingUtil;
import com.talvaria.activity.IActivity;
import com.talvaria.activityset.ActivitySetUtility;
import com.talvaria.activityset.ParallelValidator;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class ActivitySet extends Categorical
   implements
      IAccessControl,
      IChildren,
      ILinkObject,
      INamedUDA,
      IUpdateDeleteAccessControlled,
      IStatefulObject,
      IVPVersionObject {

   /**
    * The backing data object. Property getters and setters here read or write it directly, and
    * getInnerData refreshes its arrays from the supports before handing it out.
    */
   private DActivitySet dActivitySet;
   private UDAInstance udaSupport;
   private AccessControlSupport accessCtrlSupport;
   /**
    * Wraps the data object's steps as ActivitySetStep objects. When initialize runs again it is
    * refreshed, not replaced.
    */
   private ActivitySetStepSupport stepSupport;
   private ActivitySetLinkSupport linkSupport;
   private ActivitySetTransitionSupport
      transSupport;
   private ActivitySetVariableSupport varSupport;
   /**
    * Cached reference to the step of type 1, set by the no-data constructor or found by
    * initialize; remove(ActivitySetStep) refuses to delete it.
    */
   private ActivitySetStep initialStep;
   private ActivitySetStep terminalStep;
   /**
    * Transient and created lazily by getGridSize, so a deserialized instance falls back to the 20
    * by 20 default.
    */
   private transient Dimension gridSize;
   /**
    * Lazily built cache from variable name to persistence class; see getPersistenceClassMap.
    */
   private Map persistenceClassMap;
   /**
    * Recreated on every initialize from the names currently held in the data object.
    */
   private NameValidationSupport nameValidationSupport;
   private DsMessagesSupport messagesSupport;
   private TagSetDefinitionSupport tagSetDefinitionSupport;
   /**
    * Starts true and is set true again by refresh_; other code can lower it through setFullLoaded.
    */
   boolean fullLoaded = true;

   
   /**
    * Builds an empty set with its two mandatory steps. With the default 20 by 20 grid the start
    * step sits at (220, 20) and the end step at (220, 220), eleven cells right and ten cells apart
    * vertically. markNew runs last, so the object is flagged as unsaved after the setup changes.
    */
   protected ActivitySet(Server impl) {
      this(new DActivitySet(), impl);
      initialStep = addStep(1); // initial step type
      terminalStep = addStep(2); // terminal step type
      initialStep.setName("start"); //$NON-NLS-1$
      initialStep.setLocation(
         getGridSize().width * 11,
         getGridSize().height);
      terminalStep.setName("end"); //$NON-NLS-1$
      terminalStep.setLocation(
         getGridSize().width * 11,
         getGridSize().height * 11);
      markNew();
   }

   
   /**
    * Wraps an existing data object; initialize builds the supports from its arrays and finds the
    * initial and terminal steps among the loaded steps.
    */
   protected ActivitySet(DActivitySet assembly, Server impl) {
      super(assembly, impl);
      dActivitySet = assembly;
      initialize(dActivitySet);
   }

   
   /**
    * Applies the transition without a state-transition instance by passing null to the full
    * overload.
    */
   public Response applyTransition(com.allevia.compatibility.ui.Time time,
      String name, String target, String comment, AccessPrivilege ctx) {
      return applyTransition(time, name, target, null, comment, ctx);
   }


   
   public Response applyTransition(com.allevia.compatibility.ui.Time time,
      String name, String target, STAInstance instance, String comment,
         AccessPrivilege ctx) {
      return super.applyTransition(time, name, target, instance, comment, ctx);
   }


   
   /**
    * Same as the full overload with a null instance.
    */
   public Response changeState(com.allevia.compatibility.ui.Time time,
      String name, String target, String comment, AccessPrivilege ctx) {
      return changeState(time, name, target, null, comment, ctx);      
   }


   
   public Response changeState(com.allevia.compatibility.ui.Time time,
      String name, String target, STAInstance instance, String comment,
         AccessPrivilege ctx) {
      return super.changeState(time, name, target, instance, comment, ctx);      
   }


   
   public Response changeFSM(com.allevia.compatibility.ui.Time time,
      String name, FlexibleStateModel flex, String comment,
         AccessPrivilege ctx) {
      return super.changeFSM(time, name, flex, comment, ctx);
   }


   
   public Vector getCurrentStates() {
      return super.getCurrentStates();
   }


   
   public ObjectState getCurrentState(String fsmName) {
      return super.getCurrentState(fsmName);
   }


   
   public void addTransitionEventListener(ITransitionEventListener listener) {
      super.addTransitionEventListener(listener);
   }


   
   public void removeTransitionEventListener(ITransitionEventListener listener){
      super.removeTransitionEventListener(listener);
   }


   
   /**
    * Passes a null instance to the superclass check.
    */
   public Response testPreTransitionEventListeners(
      String transition, String state){
      return super.testPreTransitionEventListeners(transition, state, null);
   }

   
   public Response testPreTransitionEventListeners(
      String transition, String state, STAInstance instance) {
      return super.testPreTransitionEventListeners(
         transition, state, instance);
   }


  /**
    * Gets the step specified by a GUID.
    * @return a listed step specified by a GUID, otherwise null.
    */
   public ActivitySetStep getStepByGuid(String guid) {
      // Searches only steps, so a transition with the same GUID is not found here.
      return (ActivitySetStep)
         getElementByGuid(guid, stepSupport.getAllObjects());
   }

   /**
    * Gets the transition specified by a GUID.
    * @return a listed transition specified by a GUID, otherwise null.
    */
   public ActivitySetTransition getTransitionByGuid(String guid) {
      return (ActivitySetTransition)
         getElementByGuid(guid, transSupport.getAllObjects());
   }

   /**
    * Gets the element specified by a GUID.
    * @return a listed element specified by a GUID, otherwise null.
    */
    public ActivitySetElement getElementByGuid(String guid){
       // Steps are searched before transitions, so if a step and a transition share a GUID the
       // step is returned.
       ActivitySetElement element = getStepByGuid(guid);
       if(null == element){
          element =  getTransitionByGuid(guid);
       }
       return element;
  }

    /**
     * Gets the element specified by a GUID.
     * @return a listed element specified by a GUID, otherwise null.
     */
   protected ActivitySetElement getElementByGuid(String guid, List list){
      ActivitySetElement element = null;
      // A null GUID returns null without scanning, since guid.equals would otherwise throw.
      if(null == guid){
         return element;
      }
      Iterator elements = list.iterator();
      while(elements.hasNext()){
         element = (ActivitySetElement)elements.next();
         if(guid.equals(element.getGuid())){
            return element;
         }
         // Cleared after each mismatch, so an exhausted scan returns null rather than the last
         // element looked at.
         element = null;
      }
      return element;
   }

   /**
    * Gets the step specified by a name.
    * @return a listed step specified by a name, otherwise null.
    */
   public ActivitySetStep getStepByName(String name) {
      return (ActivitySetStep)
         getElementByName(name, stepSupport.getAllObjects());
   }


  /**
    * Gets the transition specified by a name.
    * @return a listed transition specified by a name, otherwise null.
    */
   public ActivitySetTransition getTransitionByName(String name) {
      return (ActivitySetTransition)
         getElementByName(name, transSupport.getAllObjects());
   }

    /**
     * Gets the element specified by a name.
     * @return a listed element specified by a name, otherwise null.
     */
   protected ActivitySetElement getElementByName(String name, List list){
      // Unlike the GUID lookup there is no null check. With a non-empty list, a null name throws
      // NullPointerException at the first equals call. The first match in list order wins.
      ActivitySetElement element = null;
      Iterator elements = list.iterator();
      while(elements.hasNext()){
         element = (ActivitySetElement)elements.next();
         if(name.equals(element.getName())){
            return element;
         }
         element = null;
      }
      return element;
   }


   public ActivitySetVariable getVariableByName(String name) {
      // The lookup is left to the variable support's own keyed retrieval.
      return (ActivitySetVariable)varSupport.getObject(name);
   }


   public Vector getVariables() {
      return (Vector)varSupport.getAllObjects();
   }


   public Vector getSteps() {
      return (Vector)stepSupport.getAllObjects();
   }


   public Vector getTransitions() {
      return (Vector)transSupport.getAllObjects();
   }


   public Vector getLinks() {
      return (Vector)linkSupport.getAllObjects();
   }


   public Vector getElements() {
      // Steps come first, followed by all transitions, in the order the supports hold them.
      Vector elements = getSteps();
      elements.addAll(getTransitions());
      return elements;
   }


   public ActivitySetStep getInitialStep() {
      return initialStep;
   }


   public ActivitySetStep getTerminalStep() {
      return terminalStep;
   }


   /**
    * True only when validate reports no errors.
    */
   public boolean isValid() {return validate().isOk();}


   public Response validate() {
      Response response = new Response();
      // A missing or empty name adds error "8125". Because the response is then not ok, this also
      // stops the ParallelValidator check further down.
      if (getName() == null || getName().length() == 0) {
         response.addError(
            new Error(this, "8125", new String[]{"Invalid name"}));
      }
      // delegate validation to the elements first
      for (Iterator elementIt = getElements().iterator();
            elementIt.hasNext();) {
         ActivitySetElement element =
            (ActivitySetElement)elementIt.next();
         // Each step's and transition's own validation result is merged into the response.
         response.addResponse(element.validate());
      }
      // ParallelValidator runs only when the name and every element passed, so its structural
      // checks never see an invalid element. Only the errors of its response are added.
      if (response.isOk()) {
         // activity set specific checks are done when there's
         // elements validation success
         ParallelValidator altv = new ParallelValidator(this);
         response.addErrors(altv.validate().getErrors());
      }
      // test the variables after the elements
      for (Iterator it = getVariables().iterator(); it.hasNext();) {
         ActivitySetVariable element = (ActivitySetVariable)it.next();
         response.addResponse(element.validate());
      }

      return response;
   }


   /**
    * Creates a regular step (type 3) with no add-on.
    */
   public ActivitySetStep addStep() {
      return addStep(3); // regular step type
   }


   public ActivitySetStep addStep(AddOn addOn) {
      ActivitySetStep step = addStep(3); // regular step type
      // A null add-on leaves the new step as a plain regular step.
      if (addOn != null) step.setAddOn(addOn);
      return step;
   }

   
   public ActivitySetStep addStep(ActivitySet set) {
      // Type 4 marks a sub activity set step. A null set yields such a step with no set attached.
      ActivitySetStep step = addStep(4); // sub activity set step type
      if (set != null) step.setActivitySet(set);
      return step;
   }

   
   protected ActivitySetStep addStep(int stepType) {
      // Names the step from its class prefix plus the first counter value that
      // NameValidationSupport reports as unused among steps, transitions and variables, then adds
      // the step to the step support.
      ActivitySetStep step = new ActivitySetStep(this, stepType);
      step.setName(
         getUniqueName(ClassUtility.getPrefix(step.getClass())));
      stepSupport.addObject(step);
      return step;
   }


   public ActivitySetTransition addTransition() {
      // Uses the same naming scheme as addStep, so a transition name never collides with a tracked
      // step or variable name.
      ActivitySetTransition trans = new ActivitySetTransition(this);
      trans.setName(getUniqueName(ClassUtility.getPrefix(trans.getClass())));      
      transSupport.addObject(trans);
      return trans;
   }


   public ActivitySetTransition addTransition(
         ActivitySetStep fromStep, ActivitySetStep toStep) {
      // The transition is created even if canLink refuses either link. In that case addLink
      // returns null and the transition stays partly or fully unconnected.
      ActivitySetTransition trans = addTransition();
      addLink(fromStep, trans);
      addLink(trans, toStep);
      return trans;
   }


   /**
    * Checks whether a link may be created between a step and a transition.
    * @return true if the two elements can be connected
    */
   public boolean canLink(ActivitySetElement from,
   ActivitySetElement to) {
      // Membership is tested against the supports, so elements of another activity set, or
      // elements already removed, can never be linked.
      boolean fromIsStep = stepSupport.contains(from);
      boolean toIsStep = stepSupport.contains(to);
      boolean fromIsTrans = transSupport.contains(from);
      boolean toIsTrans = transSupport.contains(to);
      // Exactly one end must be a step and the other a transition. Step-to-step,
      // transition-to-transition and unknown elements fall through to false.
      if((fromIsStep && toIsTrans) || (fromIsTrans && toIsStep)){
         ActivitySetStep step = fromIsStep ?
               (ActivitySetStep) from : (ActivitySetStep) to;
         ActivitySetTransition trans = fromIsTrans ?
               (ActivitySetTransition) from : (ActivitySetTransition) to;
         // Refuses links ending at the initial step (type 1) and links starting at the terminal
         // step (type 2).
         if( ( toIsStep
               && (step.getType() == 1) )
                     || ( fromIsStep
                           && (step.getType() == 2 ) ) ){
            // Initial Step has no input connection
            // Terminal  Step has no output connection
            return false;
         }
         /*
          * A link between the same two elements in the same direction
          * must not be created twice.
          */
         Vector outTransitions =  getOutgoingLinks(from);
         ActivitySetLink link = null;
         // Scans only links leaving from, so a link in the reverse direction between the same pair
         // is still allowed.
         for(Iterator it = outTransitions.iterator(); it.hasNext(); ){
            link = (ActivitySetLink)it.next();
            if(to.equals(link.getTo())){
               return false;
        }
      }
      return true;
      }
      return false;
   }

   
   public ActivitySetLink addLink(
         ActivitySetElement from, ActivitySetElement to){
      // Returns null when canLink refuses, so callers must check the result.
      if (canLink(from, to)) {
         ActivitySetLink link = new ActivitySetLink(from, to);
         // Link names come from generateName, which compares only against the existing links'
         // toString values, not against NameValidationSupport.
         link.setName(generateName(link.getClass(), ClassUtility.getPrefix(link.getClass())));
         linkSupport.addObject(link);
         return link;
      }
      return null;
   }

   
   public ActivitySetVariable addVariable() {
      return addVariable(String.class);
   }


   public ActivitySetVariable addVariable(Class dataType) {
      ActivitySetVariable variable = new ActivitySetVariable(this);
      // A null data type defaults to String. The prefix of the generated name comes from the data
      // type's class rather than from the variable class.
      Class actualDataType = null != dataType ? dataType : String.class;
      variable.setDataType(null != actualDataType ?
            actualDataType : String.class );
      variable.setName(
            generateName(ActivitySetVariable.class,
                  ClassUtility.getPrefix(actualDataType)));
      // ActivitySetUtility picks the default persistence type from the server and the actual data
      // type.
      variable.setPersistenceType(ActivitySetUtility.getDefaultVariablePersistenceType(
            getServerImpl(), actualDataType));
      varSupport.addObject(variable);
      return variable;
   }


   public void remove(ActivitySetStep step) {
      // Initial and terminal steps are silently kept; the caller gets no error.
      if (1 == step.getType()) return; // Do not remove the initial step
      if (2 == step.getType()) return; // Do not remove the terminal step
      // Connected links go first, so no link is left pointing at a removed step. getIncomingLinks
      // builds a new Vector, so removing from linkSupport does not change the list being iterated.
      // The name entry is released last, which frees the name for getUniqueName.
      remove(getIncomingLinks(step));
      remove(getOutgoingLinks(step));
      stepSupport.removeObject(step);
      nameValidationSupport.removeStepName(step.getKey(),
            step.getName());
   }


   public void remove(ActivitySetTransition transition) {
      // Same order as for steps: links, then the transition, then its tracked name.
      remove(getIncomingLinks(transition));
      remove(getOutgoingLinks(transition));
      transSupport.removeObject(transition);
      nameValidationSupport.removeTransitionName(transition.getKey(),
            transition.getName());
      
   }


   /**
    * Links have no tracked name, so only the support changes.
    */
   public void remove(ActivitySetLink link) {
      linkSupport.removeObject(link);
   }


   public void remove(ActivitySetVariable variable) {
      varSupport.removeObject(variable);
      nameValidationSupport.removeVariableName(variable.getKey(),
            variable.getName());

   }


   /**
    * Dispatches by runtime type. Variables and any other objects in the list are skipped, and
    * removing a step or transition also removes its links.
    */
   public void remove(List objects){
      Object object = null;
      for(Iterator it = objects.iterator(); it.hasNext(); ){
         object = it.next();
         if(object instanceof ActivitySetStep){
            remove((ActivitySetStep) object);
         } else if(object instanceof ActivitySetLink){
            remove((ActivitySetLink) object);
         } else  if(object instanceof ActivitySetTransition){
            remove((ActivitySetTransition) object);
         }
      }
      
   }
   
   /**
    * Linear scan over all links comparing getTo with equals. Each call returns a new Vector.
    */
   public Vector getIncomingLinks(ActivitySetElement target) {
      Vector links = new Vector();
      for (ListIterator it = getLinks().listIterator(); it.hasNext();) {
         ActivitySetLink link = (ActivitySetLink)it.next();
         if (link.getTo().equals(target)) {
            links.addElement(link);
         }
      }
      return links;
   }


   public Vector getOutgoingLinks(ActivitySetElement source) {
      Vector links = new Vector();
      for (ListIterator it = getLinks().listIterator(); it.hasNext();) {
         ActivitySetLink link = (ActivitySetLink)it.next();
         if (link.getFrom().equals(source)) {
            links.addElement(link);
         }
      }
      return links;
   }


   /**
    * Collects the source of each incoming link. For links made through addLink these are
    * transitions, since canLink joins only steps and transitions.
    */
   public Vector getIncomingTransitions(ActivitySetStep step) {
      Vector transitions = new Vector();
      for (Iterator it = getIncomingLinks(step).iterator(); it.hasNext();) {
         transitions.add(((ActivitySetLink)it.next()).getFrom());
      }
      return transitions;
   }


   public Vector getOutgoingTransitions(ActivitySetStep step) {
      Vector transitions = new Vector();
      for (Iterator it = getOutgoingLinks(step).iterator(); it.hasNext();) {
         transitions.add(((ActivitySetLink)it.next()).getTo());
      }
      return transitions;
   }


   public Vector getOutgoingSteps(ActivitySetTransition transition) {
      Vector steps = new Vector();
      for (Iterator it = getOutgoingLinks(transition).iterator();
            it.hasNext();) {
         steps.add(((ActivitySetLink)it.next()).getTo());
      }
      return steps;
   }
   
   public Vector getIncomingSteps(ActivitySetTransition transition) {
      Vector steps = new Vector();
      for (Iterator it = getIncomingLinks(transition).iterator();
            it.hasNext();) {
         steps.add(((ActivitySetLink)it.next()).getFrom());
      }
      return steps;
   }


   /**
    * Follows each outgoing transition to its target steps. The HashSet drops duplicates when
    * several transitions reach the same step, so the order of the result is not defined.
    */
   public Vector getOutgoingSteps(ActivitySetStep step) {
      Set set = new HashSet();
      for (Iterator it = getOutgoingTransitions(step).iterator();
            it.hasNext();) {
         set.addAll(getOutgoingSteps((ActivitySetTransition)it.next()));
      }
      return new Vector(set);
   }


   public Rectangle getBounds() {
      // Steps and transitions are measured separately, then merged.
      Rectangle rect = getBounds(getSteps());
      rect.add(getBounds(getTransitions()));
      return rect;
   }


   /**
    * Computes the union of the bounds of the steps and transitions in the list and ignores other
    * objects. An empty list, or one with no bounds, yields a new zero-size Rectangle at the
    * origin.
    */
   public Rectangle getBounds(List elements) {
      Rectangle rect = null;
      for (ListIterator iterator = elements.listIterator();
            iterator.hasNext();) {
         Object object = iterator.next();
         Rectangle objectRect = null;
         if (object instanceof ActivitySetStep) {
            objectRect = ((ActivitySetStep)object).getBounds();
         } else if (object instanceof ActivitySetTransition) {
            objectRect = ((ActivitySetTransition)object).getBounds();
         }
         if (objectRect != null) {
            // The first rectangle found becomes the accumulator, and later ones are merged into it
            // with Rectangle.add.
            if (rect == null) {rect = objectRect;}
            else {rect.add(objectRect);}
         }
      }
      return rect != null ? rect : new Rectangle();
   }


   public Dimension getGridSize() {
      // The default grid cell is 20 by 20.
      if (gridSize == null) gridSize = new Dimension(20,20);
      return gridSize;
   }


   public void setGridSize(Dimension gridSize) {
      // The old value is read through getGridSize, so listeners never see null. Setting null makes
      // the next read recreate the default, and listeners receive that default as the new value.
      Dimension oldGridSize = getGridSize();
      this.gridSize = gridSize;
      firePropertyChange(
         "gridSize",
         oldGridSize, getGridSize());
   }


   public int getPersistenceType() {
      return dActivitySet.getPersistenceType();
   }


   public void setPersistenceType(int persistenceType) {
      // Old and new values are read back from the data object, so listeners see what was actually
      // stored.
      int oldPersistenceType = getPersistenceType();
      dActivitySet.setPersistenceType(persistenceType);
      firePropertyChange("persistenceType",
         oldPersistenceType, getPersistenceType());
   }


   public String getText() {return dActivitySet.getText();}


   public void setText(String text) {
      String oldText = getText();
      dActivitySet.setText(text);
      firePropertyChange("text", oldText, getText());
   }


   public String getTextID() {return dActivitySet.getTextID();}


   public void setTextID(String textID) {
      // Null clears the ID without checks, and an empty string is treated as null. A non-empty ID
      // must exist in the current message pack; otherwise IllegalArgumentException is thrown and
      // nothing changes.
      if (textID != null) {
         if (textID.length() == 0) {
            textID = null;
         } else {
            if (getMessagePack() == null) {
               throw new IllegalArgumentException(
                  "No message pack associated with this object");
            } else if (!getMessagePack().getMessageIDs().contains(textID)) {
               throw new IllegalArgumentException(
                  "Text ID '" + textID + "' not found in '" +
                     getMessagePack().getName() + "'");
            }
         }
      }
      String oldTextID = getTextID();
      dActivitySet.setTextID(textID);
      firePropertyChange("textID", oldTextID, getTextID());
   }


   public DsMessages getMessagePack() {
      return (DsMessages)messagesSupport.getObject();
   }


   public void setMessagePack(DsMessages messages) {
      // After the new pack is set, the set's own text ID and each step's text ID that the new pack
      // lacks are cleared. A null pack clears all of them.
      messagesSupport.setObject(messages);
      // reset the text ID if it becomes invalid
      if ((getTextID() != null) && ((getMessagePack() == null) ||
            ((getMessagePack() != null) &&
                  !getMessagePack().getMessageIDs().contains(getTextID())))) {
         setTextID(null);
      }
      // same for the step text IDs
      for (ListIterator li = getSteps().listIterator(); li.hasNext();) {
         ActivitySetStep step = (ActivitySetStep)li.next();
         if ((step.getTextID() != null) && ((getMessagePack() == null) ||
               ((getMessagePack() != null) &&
                     !getMessagePack().getMessageIDs().contains(
                        step.getTextID())))) {
            step.setTextID(null);
         }
      }
   }


   public boolean hasMessagePack() {
      return (getMessagePack() != null);
   }


   public long getMessagePackKey() {
      return messagesSupport.getInnerData();
   }


   public void setMessagePackKey(long messagesKey) {
      try {
         // A key of zero or below clears the pack. A lookup failure is logged and swallowed,
         // leaving the previous pack in place.
         setMessagePack((messagesKey > 0) ?
            _getDsMessages(messagesKey): null);
      } catch (Exception e) {
         EventLog.logException(e, this, "setMessagePackKey(" +
            messagesKey + ")");
      }
   }


   public MessageIdHolder getMessageId() {
      // Pairs the message pack name (null if there is no pack) with the text ID.
      DsMessages messages = getMessagePack();
      MessageIdHolder result = new MessageIdHolder();
      result.setMessagesName((messages != null) ?
            messages.getName() : null);
      result.setMessageId(getTextID());
      return result;
   }


   public void setMessageId(MessageIdHolder messageId) {
      Thread.dumpStack();
      // A null holder clears the text ID; otherwise the ID goes through setTextID's checks.
      setTextID((messageId != null) ?
            messageId.getMessageId() : null);
   }


   /**
    * Returns the display name of the activity set. If
    * textID/MessagePack is specified, this is used first,
    * otherwise this method returns the 'text' property.
    * @return the name of the ActivitySet
    */
   protected String getDisplayName() {
      String displayName = null;
      // Needs both a pack and a text ID. A pack with no value for the ID also falls back to the
      // text.
      if ((getMessagePack() != null) && (getTextID() != null)) {
         displayName = getMessagePack().getValue(getTextID());
      }
      return (displayName != null) ? displayName : getText();
   }


   public Point snapToGrid(int x, int y) {
      // Rounds each coordinate to the nearest grid line; ties go up and negatives clamp to zero.
      // With width 20, x=27 gives x1=20 and x2=40, and 7 < 13 returns 20. x=30 gives 10 < 10
      // false, so 40. x=-5 gives x1=0 and returns 0.
      int x1 = Math.max(x - (x % getGridSize().width), 0);
      int x2 = x1 + getGridSize().width;
      int y1 = Math.max(y - (y % getGridSize().height), 0);
      int y2 = y1 + getGridSize().height;
      return new Point((x - x1) < (x2 - x) ? x1 : x2,
         (y - y1) < (y2 - y) ? y1 : y2);
   }


   public void DeleteWithCUDSupport(Time fpd, String reason)
      throws AlleviaException {
      // Deletes with the privilege returned by getDeletePrivilegeWithCUDSupport.
      Delete(fpd, reason, getDeletePrivilegeWithCUDSupport());
   }


   public void Delete(
         com.allevia.compatibility.ui.Time fpd,
         String reason, AccessPrivilege privilege) throws AlleviaException {
      // The deleted event fires only after the manager call returns; an exception from delete_
      // skips it.
      delete_(fpd, reason, privilege);
      fireDeleted();
   }


   protected void delete_(com.allevia.compatibility.ui.Time fpd,
            String reason, AccessPrivilege privilege) throws AlleviaException {
      getServerImpl().getActivitySetManager()
         .delete(this, fpd, reason, privilege);
   }


   protected void refresh_() throws AlleviaException {
      // After the manager reloads this object, name tracking is reset to the reloaded names and
      // the object counts as fully loaded again.
      getServerImpl().getActivitySetManager().refresh(this);
      nameValidationSupport.reset();
      fullLoaded = true;
   }


   protected void save_(com.allevia.compatibility.ui.Time fpd,
      String reason, AccessPrivilege privilege)
            throws AlleviaException {
      getServerImpl().getActivitySetManager().save(this, fpd, reason, privilege);
      // Resetting after a save makes the just-saved names the database baseline for later
      // duplicate checks.
      nameValidationSupport.reset();
   }


   public String getClassType() {return "ActivitySet";}  //$NON-NLS-1$


   private void initialize(DActivitySet innerData) {
      // Access control, user-defined attributes, and the tag set and message references are
      // rebuilt on every call. The four list supports are created once and only refreshed
      // afterwards.
      accessCtrlSupport = new AccessControlSupport(
         this, innerData.getAccessControlInfo());
      udaSupport = new UDAInstance(this,
         innerData.getUserDefinedAttributes());
      tagSetDefinitionSupport = new TagSetDefinitionSupport(this,
         dActivitySet.getTagSetDefinitionKey());
      if (stepSupport == null) {
         stepSupport = new ActivitySetStepSupport(
            this, dActivitySet.getSteps());
      } else {stepSupport.refresh(dActivitySet.getSteps());}
      if (transSupport == null) {
         transSupport = new ActivitySetTransitionSupport(
            this, dActivitySet.getTransitions());
      } else {transSupport.refresh(dActivitySet.getTransitions());}
      if (linkSupport == null) {
         linkSupport = new ActivitySetLinkSupport(
            this, dActivitySet.getLinks());
      } else {linkSupport.refresh(dActivitySet.getLinks());}
      if (varSupport == null) {
         varSupport = new ActivitySetVariableSupport(
            this, dActivitySet.getVariables());
      } else {varSupport.refresh(dActivitySet.getVariables());}
      nameValidationSupport = new NameValidationSupport(dActivitySet);
      messagesSupport = new DsMessagesSupport(
            this, innerData.getMessagePackKey());
      // If the data holds several steps of one of these types, the last one found wins. If it
      // holds none, the previous reference is kept.
      for (Iterator it = getSteps().iterator(); it.hasNext();) {
         ActivitySetStep step = (ActivitySetStep)it.next();
         if (1 == step.getType()) {
            initialStep = step;
         } else if (2 == step.getType()) {
            terminalStep = step;
         }
      }
   }
   
   
   public void checkIn(boolean reassign) throws Exception {
      checkIn(reassign, null);
   }

   
   /**
    * The server check-in runs first. Only if it succeeds is the local checked-out user cleared and
    * access event code 2 (checked in) fired with the reassign flag.
    */
   public void checkIn(boolean reassign, AccessPrivilege accessPrivilege)
      throws Exception {
      // call method in manager
      getServerImpl().getActivitySetManager()
         .checkIn(this, reassign, accessPrivilege);

      // update local cache
      accessCtrlSupport.setCheckedOutUserKey(0);

      fireAccessChanged(2, reassign); // checked in
   }


   public void checkOut(boolean computeNewVersion, AccessPrivilege privilege)
         throws Exception { 
    // On success the logged-in user's key is recorded as the checked-out user, and event code 4
    // fires with the computeNewVersion flag.
    getServerImpl().getActivitySetManager()
         .checkOut(this, computeNewVersion, privilege);
     
     accessCtrlSupport.setCheckedOutUserKey(getServerImpl().getLoggedUser().getKey());
       
     fireAccessChanged(4, computeNewVersion); // checked out
   }

   
   public void checkOut(boolean computeNewVersion)
      throws Exception {
      checkOut(computeNewVersion, null);
   }

   
   public void undoCheckOut() throws Exception {
      undoCheckOut(null);
   }

   
   public void undoCheckOut(AccessPrivilege privilege) throws Exception {
      // Clears the checked-out user as check-in does, but fires code 8 without a flag.
      getServerImpl().getActivitySetManager()
         .undoCheckOut(this, privilege);
      accessCtrlSupport.setCheckedOutUserKey(0);
      fireAccessChanged(8); // check out undone
   }


   public boolean isCheckedOut() {
      return accessCtrlSupport.isCheckedOut();
   }


   public void setAccessLevel(short accessLevel) throws Exception {
      setAccessLevel(accessLevel, null);
   }


   public void setAccessLevel(short accessLevel, AccessPrivilege privilege)
         throws Exception {
      // The server change comes first. The local level and the event, which carries the new level,
      // follow only if the call does not throw.
      getServerImpl().getActivitySetManager()
         .changeAccessLevel(this, accessLevel, privilege);
      accessCtrlSupport.setAccessLevel(accessLevel);
      fireAccessChanged(accessLevel);
   }


   public User getCheckedOutBy() {return accessCtrlSupport.getCheckedOutUser();}
   public int getVersion() {return accessCtrlSupport.getVersion();}
   public void setVersion(int version) {accessCtrlSupport.setVersion(version);}
   public short getAccessLevel() { return accessCtrlSupport.getAccessLevel();}


   public void setUpdatePrivilege(AccessPrivilege updatePrivilege) {
      // Both privilege setters store -1 for a null privilege and fire the change with the raw old
      // and new keys.
      long oldValue =
         ((IUDAccessControlled)getInnerData()).getUpdatePrivilegeKey();
      long newValue = 
         updatePrivilege == null ?
            -1 : updatePrivilege.getKey();
      ((IUDAccessControlled)getInnerData()).setUpdatePrivilegeKey(
         newValue);
      fireAccessPrivilegeChanged(
         "updatePrivilegeKey", oldValue, newValue);
   }


   public void setDeletePrivilege(AccessPrivilege deletePrivilege) {
      long oldValue =
         ((IUDAccessControlled)getInnerData()).getDeletePrivilegeKey();
      long newValue = 
         deletePrivilege == null ?
            -1 : deletePrivilege.getKey();
      ((IUDAccessControlled)getInnerData()).setDeletePrivilegeKey(
         newValue);
      fireAccessPrivilegeChanged(
         "deletePrivilegeKey", oldValue, newValue);
   }


   public AccessPrivilege getUpdatePrivilege() {
      AccessPrivilege accessPriv = null;
      try {
         // Looks the privilege up by its stored key. A lookup failure is logged and null returned,
         // so a null result can also come from a failed lookup.
         accessPriv =
            (com.allevia.compatibility.client.AccessPrivilege)
               getServerImpl().getAccessPrivilegeManager()
                  .getObject(
                     ((IUDAccessControlled)getInnerData())
                        .getUpdatePrivilegeKey());
      } catch (AlleviaException de) {
         EventLog.logException(de, this, "getUpdatePrivilege()"); //$NON-NLS-1$
      }
      return accessPriv;
   }


   public AccessPrivilege getDeletePrivilege() {
      AccessPrivilege accessPriv = null;
      try {
         accessPriv =
            (AccessPrivilege)
               getServerImpl().getAccessPrivilegeManager()
                  .getObject(
                     ((IUDAccessControlled)getInnerData())
                        .getDeletePrivilegeKey());
      } catch (AlleviaException de) {
         EventLog.logException(de, this, "getDeletePrivilege()"); //$NON-NLS-1$
      }
      return accessPriv;
   }


   public boolean equals(Object obj) {
      boolean equals = false;
      if (obj instanceof ActivitySet) {
         // An unsaved set (key zero or below) equals only itself. Saved sets compare by key, so
         // two instances loaded for the same key are equal.
         if (dActivitySet.getKey() <= 0) {
            equals = (this == (ActivitySet)obj);
         } else {
            equals =
               (dActivitySet.getKey() == ((ActivitySet)obj).getKey());
         }
      }
      return equals;
   }


   protected UDAInstance getUDA() {return udaSupport;}


   public Object getUDA(String id) throws AlleviaException {
      return udaSupport.getUDA(id);
   }


   public void setUDA(Object value, String id)
      throws AlleviaException {
      udaSupport.setUDA(value, id);
   }


   protected void setInnerData(DActivitySet newInnerData) {
      // The old UDA support is cleaned up and dropped before switching data objects. With a null
      // new object the access and UDA supports stay null; otherwise everything is rebuilt and a
      // refreshed event fires.
      super.setInnerData(newInnerData);
      if (dActivitySet != null) {
         udaSupport.cleanup();
         accessCtrlSupport = null;
         udaSupport = null;
      }
      dActivitySet = newInnerData;
      if (dActivitySet != null) {
         initialize(dActivitySet);
         fireRefreshed();
      }
   }
   
   
    /**
     * Generates a name for a specific object type in this activity set
     * using the object class and a prefix.
     * @return the generated name that never is the same as any other name
     * in this activity set. 
     */
   private String generateName(Class clazz, String prefix) {
      int index;
      boolean isDuplicate;
      String candidateName;
      Vector elements = new Vector();
      // The class picks the list to compare against. Any other class compares against an empty
      // list and always gets index 1.
      if(clazz == ActivitySetStep.class){
         elements = getSteps();
      } else  if(clazz == ActivitySetTransition.class){
         elements = getTransitions();
      } else if(clazz == ActivitySetVariable.class){
         elements = getVariables();
      } else if(clazz == ActivitySetLink.class){
         elements = getLinks();
      }    
      index = 1;
      // Tries prefix1, prefix2 and so on, comparing each with the elements' toString values. With
      // P1 and P2 already in the list, prefix P returns P3.
      do {
         candidateName = prefix + index++;
         isDuplicate = false;
         for (Enumeration varNames = elements.elements();
               !isDuplicate && varNames.hasMoreElements();) {
            if (candidateName.equals(varNames.nextElement().toString())) {
               isDuplicate = true;
            }
         }
         
      } while (isDuplicate);
     return candidateName;
   }

   /**
    * Generates an unique name for an object of type specified with the prefix.
    * @param prefix prefix to use in the name, e.g. 'Step1'
    * @return generated name that never is the same as any other object name
    * in this activity set. 
    */
   public String getUniqueName(String prefix) {
      // Unlike generateName, this checks NameValidationSupport across steps, transitions and
      // variables, covering both persisted names and pending renames, but not links.
      int index = 0;
      String candidateName = null;
      do {
         index++;
         candidateName = prefix + index;
      } while (!nameValidationSupport.isUniqueName(candidateName));
      return candidateName;
   }
   
   
   protected Object getInnerData() {
      // Writes each support's current contents into the data object before returning it, so saving
      // and other callers get the edited state.
      super.getInnerData();
      dActivitySet.setAccessControlInfo(accessCtrlSupport.getInnerData());
      dActivitySet.setUserDefinedAttributes(
         udaSupport.getInnerData());
      dActivitySet.setSteps(
         (DActivitySetStep[])stepSupport.getInnerData());
      dActivitySet.setTransitions(
         (DActivitySetTransition[])transSupport.getInnerData());
      dActivitySet.setLinks(
         (DActivitySetLink[])linkSupport.getInnerData());
      dActivitySet.setVariables(
         (DActivitySetVariable[])varSupport.getInnerData());
      dActivitySet.setMessagePackKey(messagesSupport.getInnerData());
      dActivitySet.setTagSetDefinitionKey(
         tagSetDefinitionSupport.getInnerData());
      return dActivitySet;
   }


   public List getChildren() {
      // Returns six entries in fixed order: steps, transitions, links and variables as nested
      // lists, then the message pack and the tag set definition, either of which may be null.
      List children = new Vector();
      children.add(getSteps());
      children.add(getTransitions());
      children.add(getLinks());
      children.add(getVariables());
      children.add(getMessagePack());
      children.add(getTagSetDefinition());
      return children;
   }


   public void getLinkedObject(List result) {
      // Covers the same groups as getChildren plus the current states, each passed to appendLinks.
      appendLinks(result, getSteps());
      appendLinks(result, getTransitions());
      appendLinks(result, getLinks());
      appendLinks(result, getVariables());
      appendLinks(result, getCurrentStates());
      appendLinks(result, getMessagePack());
      appendLinks(result, getTagSetDefinition());
   }


   /**
    * Gets the activity type of this activity set.
    *
    * @param visited        List of visited objects
    * @return               1 if a referenced activity has type 1, otherwise 2.
    */
   protected int getActivityType(List visited) {
      // Returns 1 as soon as any step refers to an unvisited activity of type 1. The visited list
      // is shared across calls, so each activity is checked only once. A step with no referenced
      // activity is skipped.
      for (Iterator i = getSteps().iterator(); i.hasNext();) {
         ActivitySetStep step = (ActivitySetStep)i.next();
         IActivity activity = step.getRefActivity();
         if (activity != null && !visited.contains(activity)) {
            visited.add(activity);
            if (1 == activity.getActivityType()) {
               return 1;
            }
         }
      }

      return 2;
   }

   
   /**
    * Starts a fresh visited list, so each top-level call rechecks every referenced activity.
    */
   public int getActivityType() {return getActivityType(new ArrayList());}


   /**
    * Built on the first call from the variables present at that moment. Nothing in this class
    * clears it, so later variable changes do not reach the map. Synchronized so that concurrent
    * first calls build it only once.
    */
   public synchronized Map getPersistenceClassMap() {
      if (persistenceClassMap == null) {
         persistenceClassMap = new HashMap();
         for (Iterator i = getVariables().iterator(); i.hasNext();) {
            ActivitySetVariable variable = (ActivitySetVariable)i.next();
            persistenceClassMap.put(variable.getName(), variable.getPersistenceClass());
         }
      }
      return persistenceClassMap;
   }
   
   public NameValidationSupport getNameValidationSupport() {
      return nameValidationSupport;
   }
   
   /**
    * Keeps three lists of NameHolder entries, for steps, transitions and variables, each pairing
    * an object key with its persisted name and its pending new name. Removed entries are only
    * flagged, not deleted, until reset rebuilds all lists from the data object.
    */
   class NameValidationSupport {

      protected List stepNames = new Vector();
      protected List transitionNames = new Vector();
      protected List variableNames = new Vector();
      /**
       * The data object whose arrays reset reads, captured at construction.
       */
      DActivitySet dActivitySet;
      
      
      protected NameValidationSupport(DActivitySet dActivitySet) {
         this.dActivitySet = dActivitySet;
         reset();
      }
      
      
      /**
       * One tracked name: the database key, the pending name, the name last loaded or saved (null
       * for objects added since), and a removed flag.
       */
      class NameHolder {
         protected long key;
         protected String newName;
         protected String dbName;
         boolean removed = false;
         
         NameHolder(long key, String newName, String dbName) {
            this.key = key;
            this.newName = newName;
            this.dbName = dbName;
         }
         
         public String getDbName() {
            return dbName;
         }

         
         public void setDbName(String dbName) {
            this.dbName = dbName;
         }

         
         public String getNewName() {
            return newName;
         }

         
         public void setNewName(String newName) {
            this.newName = newName;
         }

         
         public long getKey() {
            return key;
         }
         
         public boolean isRemoved() {
            return removed;
         }  
         
         public void setRemoved(boolean removed) {
            this.removed = removed;
         }
      }
      
      /**
       * Each loaded object starts with identical pending and database names. A null array leaves
       * the list empty.
       */
      protected void resetNameList(DKeyed[] inDbObj, List list){
         list.clear();
         if (inDbObj == null) return;
         for (int i = 0; i < inDbObj.length; i++) {
            list.add(new NameHolder(inDbObj[i].getKey(), inDbObj[i].getName(), inDbObj[i].getName()));
         }
      }
      
      
      protected void reset(){
         resetNameList(dActivitySet.getSteps(), stepNames);
         resetNameList(dActivitySet.getTransitions(), transitionNames);
         resetNameList(dActivitySet.getVariables(), variableNames);
      }
      
      
      /**
       * A name conflicts when a live entry of another key still has it as its database name or as
       * its pending name; for an unsaved key (zero or below), any live pending name counts.
       * Example: object 7 renamed from A to B keeps dbName A, so object 9 asking for A gets true
       * until the next reset.
       */
      public boolean hasName(long key, String name, String oldName, List list) {
         // Keeping the same name is never a conflict.
         if (name.equals(oldName))
            return false;

         NameHolder element;
         for (int i = 0; i < list.size(); i++) {
            element = (NameHolder)list.get(i);
            // Flagged entries are skipped, which frees the names of removed objects.
            if (!element.isRemoved()) {
               /*
                * See if there is a name in the database with the same
                * name that belongs to another object.
                */
               if ((element.getDbName() != null)
                     && element.getDbName().equals(name)
                     && element.getKey() != key) {
                  return true;
               }
               /*
                * See if there is a name in this set with the same name and
                * without a database key.
                */
               if ((key <= 0) && element.getNewName().equals(name)) {
                  return true;
               }

               /*
                * See if there is a name in this set with the same name and
                * with a database key.
                */
               if (key > 0 && element.getKey() != key
                     && element.getNewName().equals(name)) {
                  return true;
               }
            }
         }

         return false;
      }

      /**
       * Returns false on any conflict. For a saved key it updates that key's live entry and
       * returns true. An unsaved key gets a new entry and the entry holding its old name is
       * flagged removed, yet the result is false. A saved key with no live entry only flags the
       * old name.
       */
      public boolean addName(long key, String name, String oldName, List list) {
         if (hasName(key, name, oldName, list)) {
            return false;
         }

         NameHolder element;
         if (key > 0) {
            for (int i = 0; i < list.size(); i++) {
               element = (NameHolder)list.get(i);
               if (!element.isRemoved() && element.getKey() == key) {
                  element.setNewName(name);
                  return true;
               }
            }
         } else {
            list.add(new NameHolder(key, name, null));
         }

         removeName(key, oldName, list);

         return false;
      }

      /**
       * Flags the first live entry matching both key and pending name, and reports whether one was
       * found.
       */
      public boolean removeName(long key, String name, List list) {
         NameHolder element;
         for (int i = 0; i < list.size(); i++) {
            element = (NameHolder)list.get(i);
            if (!element.isRemoved() && element.getKey() == key
                  && element.getNewName().equals(name)) {
               element.setRemoved(true);
               return true;
            }
         }
         return false;
      }

      /**
       * Skips unchanged names. The result of addName is discarded, so callers learn of a conflict
       * only through hasStepName.
       */
      public void addStepName(long key, String name, String oldName) {
         if (name.equals(oldName)) return;
         addName(key, name, oldName, stepNames);
      }

      public boolean hasStepName(long key, String name, String oldName) {
         return hasName(key, name, oldName, stepNames);
      }

      public boolean removeStepName(long key, String name) {
         return removeName(key, name, stepNames);
      }

      public void addTransitionName(long key, String name, String oldName) {
         if (name.equals(oldName)) return;
         addName(key, name, oldName, transitionNames);
      }

      public boolean hasTransitionName(long key, String name, String oldName) {
         return hasName(key, name, oldName, transitionNames);
      }

      public boolean removeTransitionName(long key, String name) {
         return removeName(key, name, transitionNames);
      }


      public void addVariableName(long key, String name, String oldName) {
         if (name.equals(oldName)) return;

         addName(key, name, oldName, variableNames);
      }


      public boolean hasVariableName(long key, String name, String oldName) {
         return hasName(key, name, oldName, variableNames);
      }


      public boolean removeVariableName(long key, String name) {
         return removeName(key, name, variableNames);
      }


      /**
       * Key -1 makes the candidate count as a new object's name, so any live database or pending
       * name equal to it in the three lists makes it non-unique.
       */
      public boolean isUniqueName(String name) {
         if (hasName(-1, name, "", transitionNames))
            return false;
         if (hasName(-1, name, "", variableNames))
            return false;
         if (hasName(-1, name, "", stepNames))
            return false;
         return true;
      }
   }
   
   
   public void setEffectivityStart(com.allevia.compatibility.ui.Time effectivityStart) {
      // The old value fired is the converted Time, while the new value is the data object's stored
      // value.
      com.allevia.compatibility.ui.Time oldEffectivityStart = 
         toTime(dActivitySet.getEffectivityStart());
      dActivitySet.setEffectivityStart(toTimestamp(effectivityStart));
      firePropertyChange("effectivityStart", oldEffectivityStart,  //$NON-NLS-1$
         dActivitySet.getEffectivityStart());
      }

   public com.allevia.compatibility.ui.Time getEffectivityStart() {
      com.allevia.compatibility.ui.Time effectivityStart =
         toTime(dActivitySet.getEffectivityStart());
      // An unset start reads back as a default-constructed Time.
      return effectivityStart != null ? effectivityStart :  
         new com.allevia.compatibility.ui.Time();
   }

   public void setEffectivityEnd(com.allevia.compatibility.ui.Time effectivityEnd) {
      com.allevia.compatibility.ui.Time oldEffectivityEnd = 
         toTime(dActivitySet.getEffectivityEnd());
      dActivitySet.setEffectivityEnd(toTimestamp(effectivityEnd));
      // Listeners receive this change under "effectivityEndTime", not "effectivityEnd".
      firePropertyChange("effectivityEndTime", oldEffectivityEnd, //$NON-NLS-1$
         dActivitySet.getEffectivityEnd());
   }
   
   public com.allevia.compatibility.ui.Time getEffectivityEnd() {
      com.allevia.compatibility.ui.Time effectivityEnd = 
         toTime(dActivitySet.getEffectivityEnd());
      // An unset end reads back as the fixed far-future Time built here.
      return effectivityEnd != null ? effectivityEnd : 
         new com.allevia.compatibility.ui.Time(9999, 12, 31);
   }

   public String getRevision() {
      String revision = dActivitySet.getRevision();
      // The NOT_VERSIONED marker reads as an empty revision.
      if ("NOT_VERSIONED".equals(revision)) {
        revision = "";
      }
      
      return revision;
   }
   
   public void setRevision(String newRevision) {
      String oldRevision = dActivitySet.getRevision();
      dActivitySet.setRevision(newRevision);
      firePropertyChange("revision", oldRevision, newRevision);
   }
   
   public void setExtendedRevision(String newExtendedRevision) {
      String oldExtendedRevision = dActivitySet.getExtendedRevision();
      dActivitySet.setExtendedRevision(newExtendedRevision);
      // Fired under the property name "firstLevel".
      firePropertyChange("firstLevel", oldExtendedRevision, newExtendedRevision);
   }
   
   
   /**
    * @see com.allevia.plantops.common.dataobjects.IVersionObject#getExtendedRevision
    */
   public String getExtendedRevision() {
      String extendedRevision = dActivitySet.getExtendedRevision();
      // NOT_VERSIONED becomes empty. A null or blank extended revision falls back to the raw
      // revision, which is not filtered for the marker.
      if ("NOT_VERSIONED".equals(extendedRevision)) {
        extendedRevision = "";
      }
      else if (extendedRevision == null || 
               extendedRevision.trim().length() == 0) {
        extendedRevision = dActivitySet.getRevision();
      }
      
      return extendedRevision;
   }
   
   public String toString() {
      // Combines the name with the filtered revision through AbstractClient.Utility.format.
      return AbstractClient.Utility.format(getName(), getRevision());
   }
  
   /**
    * A reference support typed to LDTagSetDefinition, built from the key stored in the data
    * object.
    */
   class TagSetDefinitionSupport extends ReferenceObjectSupport {
      protected TagSetDefinitionSupport(AbstractClient owner,
            long tagSetDefinitionKey) {
         super(LDTagSetDefinition.class, owner, tagSetDefinitionKey);
      }
   }
   
   /**
    * @see com.allevia.compatibility.client.IStatefulObject#getCurrentVersioningState()
    */
   public ObjectState getCurrentVersioningState(){
      // The versioning state is the current state under the reserved versioning relationship name.
      return getCurrentState(VersioningRulesCheckingUtil.VERSIONING_RESERVED_RELATIONSHIP_NAME); 
   }
   
   /**
    * @see com.allevia.compatibility.client.IVPVersionObject#getVPVersionRank()
    */
   public int getVPVersionRank() {
      // Always ranks 0.
      return 0;
   }
   
   /**
    * @see com.allevia.compatibility.client.IVPVersionObject#changeVersioningState(
    * com.allevia.compatibility.ui.Time, java.lang.String, java.lang.String, 
    * com.allevia.compatibility.client.AccessPrivilege)
    */
   public Response changeVersioningState(final Time time, final String id,
                                         final String comment, AccessPrivilege ctx){
      return super.changeVersioningState(time, id, comment, ctx);
   }
   
   /**
    * @see com.allevia.compatibility.client.IVPVersionObject#removeFromVersioningFSM(
    * com.allevia.compatibility.ui.Time, com.allevia.compatibility.client.FlexibleStateModel,
    * java.lang.String, com.allevia.compatibility.client.AccessPrivilege)
    */
   public Response removeFromVersioningFSM(
         Time time, FlexibleStateModel fsm, String comment, AccessPrivilege ctx) {
      return super.removeFromVersioningFSM(time, fsm, comment, ctx);
   }

   /**
    * @see com.allevia.compatibility.client.IVPVersionObject#addToVersioningFSM(
    * java.lang.String, java.lang.String, com.allevia.compatibility.ui.Time,
    * com.allevia.compatibility.ui.Time, com.allevia.compatibility.ui.Time,
    * com.allevia.compatibility.client.FlexibleStateModel, java.lang.String,
    * com.allevia.compatibility.client.AccessPrivilege)
    */
   public Response addToVersioningFSM(
         String entryTransition, String user, Time entryTime, Time promDate,
         Time retireDate, FlexibleStateModel flex, String comment, AccessPrivilege ctx) {
      return super.addToVersioningFSM(entryTransition, user, entryTime, promDate,
            retireDate, flex, comment, ctx);
   }
   
   /**
    * @see com.allevia.compatibility.client.IVPVersionObject#applyVersioningTransition(
    * com.allevia.compatibility.ui.Time, java.lang.String, java.lang.String,
    * java.lang.String, com.allevia.compatibility.client.AccessPrivilege)
    */
   public StateChangeResponse applyVersioningTransition(
         Time time, String transitionName, String supersededNewRevision, 
         String comment, AccessPrivilege privilege) throws AlleviaException {
      // Both overloads pass the same short constant as the last argument; this one also passes a
      // null transition instance.
      return super.applyVersioningTransition(
            time, transitionName, null, supersededNewRevision, comment, privilege, 
            (short) 123);
   }
   

   /**
    * @see com.allevia.compatibility.client.IVPVersionObject#applyVersioningTransition(
    * com.allevia.compatibility.ui.Time, java.lang.String, 
    * com.allevia.compatibility.client.STAInstance, java.lang.String,
    * java.lang.String, com.allevia.compatibility.client.AccessPrivilege)
    */
   public StateChangeResponse applyVersioningTransition(
         com.allevia.compatibility.ui.Time time, String transitionName, 
         STAInstance transitionInstance, String supersededNewRevision, 
         String comment, AccessPrivilege privilege) throws AlleviaException {
            return super.applyVersioningTransition(
                  time, transitionName, transitionInstance, supersededNewRevision, comment, 
                  privilege, (short) 123);
   }
   
   public VersionHierarchyRoot getVPHierarchyTreeInfo() throws AlleviaException {
      // Passes the set's key with the same short constant used by applyVersioningTransition.
      return getServerImpl().getActivitySetManager().getVPHierarchy(getKey(), 
            (short) 123);
   }

   public String getUniqueName() {
      // Uses the raw name from the data object plus the filtered revision.
      return AbstractClient.Utility.concat(dActivitySet.getName(), getRevision());
   }
   
   public boolean isFullLoaded() {
      return fullLoaded;
   }

   
   public void setFullLoaded(boolean fullLoaded) {
      this.fullLoaded = fullLoaded;
   }

   
   public LDTagSetDefinition getTagSetDefinition() {
      return (LDTagSetDefinition)tagSetDefinitionSupport.getObject();
   }


   public void setTagSetDefinition(LDTagSetDefinition tagSetDefinition) {
      // The new definition, or null, is also pushed to every current variable.
      tagSetDefinitionSupport.setObject(tagSetDefinition);
      for (ListIterator li = getVariables().listIterator(); li.hasNext();) {
         ActivitySetVariable variable = (ActivitySetVariable)li.next();
         variable.setTagSetDefinition(tagSetDefinition);
      }
   }


   public long getTagSetDefinitionKey() {
      return tagSetDefinitionSupport.getInnerData();
   }


   public void setTagSetDefinitionKey(long tagSetDefinitionKey) {
      try {
         // Follows the setMessagePackKey pattern: keys above zero are resolved, others clear the
         // reference, and failures are logged and leave the old value.
         setTagSetDefinition((tagSetDefinitionKey > 0) ?
            (LDTagSetDefinition)_getObject(
               LDTagSetDefinition.class, tagSetDefinitionKey) : null);
      } catch (Exception e) {
         EventLog.logException(e, this, "setTagSetDefinitionKey(" +
            tagSetDefinitionKey + ")");
      }
   }


   /**
    * The key of the tag set definition for the LiveData read-write group, 0 if none.
    */
   public long getRwTagSetDefinitionKey() {
      return dActivitySet.getRwTagSetDefinitionKey();
   }


   public void setRwTagSetDefinitionKey(long rwTagSetDefinitionKey) {
      // Old and new values are read back from the data object for the event.
      long oldKey = getRwTagSetDefinitionKey();
      dActivitySet.setRwTagSetDefinitionKey(rwTagSetDefinitionKey);
      firePropertyChange("rwTagSetDefinitionKey",
         oldKey, getRwTagSetDefinitionKey());
   }


   public boolean isAutoRestart() {
      return dActivitySet.isAutoRestart();
   }


   public void setAutoRestart(boolean autoRestart) {
      boolean oldAutoRestart = isAutoRestart();
      dActivitySet.setAutoRestart(autoRestart);
      firePropertyChange("autoRestart", oldAutoRestart, isAutoRestart());
   }


   /**
    * Converts between DActivitySetVariable data and ActivitySetVariable client objects owned by
    * this set.
    */
   class ActivitySetVariableSupport extends DependentListSupport {

      protected ActivitySetVariableSupport(AbstractClient owner,
                                           Object[] inner) {
         super(owner, inner);
      }

      /**
       * Converts the object to <CODE>DActivitySetVariable</CODE>.
       * @see com.allevia.compatibility.client.DependentListSupport#toInnerData(java.lang.Object)
       */
      protected Object toInnerData(Object obj) {
         return ((ActivitySetVariable)obj).getInnerData();
      }

      /**
       * Creates a new local object.
       * @param INNERDATA is <CODE>DActivitySetVariable</CODE>.
       * @see com.allevia.compatibility.client.DependentListSupport#fromInnerData(java.lang.Object)
       */
      protected Object fromInnerData(Object INNERDATA) {
         return new ActivitySetVariable(
            (DActivitySetVariable)INNERDATA, (ActivitySet)owner);
      }

      /**
       * The inner type is <CODE>DActivitySetVariable</CODE>.
       */
      protected Class getInnerType() {
         return DActivitySetVariable.class;
      }

   }


   /**
    * Converts between DActivitySetTransition data and ActivitySetTransition client objects, and
    * relays transition moves.
    */
   class ActivitySetTransitionSupport extends DependentListSupport {

      protected ActivitySetTransitionSupport(AbstractClient owner,
            Object[] inner) {
         super(owner, inner);
      }


      /**
       * After the default handling, a transition's location change is re-fired on the activity set
       * as "bounds". The event carries the element's old and new location, not the set's bounds.
       */
      public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
         super.propertyChange(propertyChangeEvent);
         if ("location".equals(propertyChangeEvent.getPropertyName())) {  //$NON-NLS-1$
            ActivitySet.this.firePropertyChange(
               "bounds",  //$NON-NLS-1$
               propertyChangeEvent.getOldValue(),
               propertyChangeEvent.getNewValue());
         }
      }


      protected Object toInnerData(Object localActivitySetTransition) {
         return ((ActivitySetTransition)localActivitySetTransition).
            getInnerData();
      }


      protected Object fromInnerData(Object inner) {
         return new ActivitySetTransition(
            (DActivitySetTransition)inner, (ActivitySet)owner);
      }


      protected Class getInnerType() {
         return DActivitySetTransition.class;
      }

   }


   /**
    * Converts between DActivitySetLink data and ActivitySetLink client objects owned by this set.
    */
   class ActivitySetLinkSupport extends DependentListSupport {

      protected ActivitySetLinkSupport(AbstractClient owner,
                                       Object[] inner) {
         super(owner, inner);
      }

      /**
       * Converts the object to <CODE>DActivitySetLink</CODE>.
       * @see com.allevia.compatibility.client.DependentListSupport#toInnerData(java.lang.Object)
       */
      protected Object toInnerData(Object obj) {
         return ((ActivitySetLink)obj).getInnerData();
      }

      /**
       * Creates a new local object.
       * @param INNERDATA is <CODE>DActivitySetLink</CODE>.
       * @see com.allevia.compatibility.client.DependentListSupport#fromInnerData(java.lang.Object)       */
      protected Object fromInnerData(Object INNERDATA) {
         return new ActivitySetLink((DActivitySetLink)INNERDATA, (ActivitySet)owner);
      }

      /**
       * The inner type is <CODE>DActivitySetLink</CODE>.
       */
      protected Class getInnerType() {
         return DActivitySetLink.class;
      }

   }


   /**
    * Converts between DActivitySetStep data and ActivitySetStep client objects, and relays step
    * moves.
    */
   class ActivitySetStepSupport extends DependentListSupport {

      protected ActivitySetStepSupport(AbstractClient owner, Object[] inner) {
         super(owner, inner);
      }


      /**
       * Relays a step's location change as a "bounds" event on the activity set, as the transition
       * support does.
       */
      public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
         super.propertyChange(propertyChangeEvent);
         if ("location".equals(propertyChangeEvent.getPropertyName())) {  //$NON-NLS-1$
            ActivitySet.this.firePropertyChange(
               "bounds",  //$NON-NLS-1$
               propertyChangeEvent.getOldValue(),
               propertyChangeEvent.getNewValue());
         }
      }


      protected Object toInnerData(Object obj) {
         return ((ActivitySetStep)obj).getInnerData();
      }


      protected Object fromInnerData(Object inner) {
         return new ActivitySetStep((DActivitySetStep)inner, (ActivitySet)owner);
      }


      protected Class getInnerType() {
         return DActivitySetStep.class;
      }

   }


   /**
    * A reference support typed to DsMessages, built from the message pack key stored in the data
    * object.
    */
   class DsMessagesSupport extends ReferenceObjectSupport {
      protected DsMessagesSupport(AbstractClient owner, long objKey) {
         super(DsMessages.class, owner, objKey);
      }
   }

}
