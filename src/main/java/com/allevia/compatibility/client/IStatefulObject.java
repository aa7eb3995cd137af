/*
 * Declares the state-model operations a stateful client object offers: state changes, transition
 * codes, switching its flexible state model, reading current states and managing transition
 * listeners. changeState, applyTransition and testPreTransitionEventListeners each come as a pair
 * whose second form adds an STAInstance argument; changeFSM has only one form.
 */
package com.allevia.compatibility.client;

import com.allevia.compatibility.event.ITransitionEventListener;
import com.allevia.compatibility.ui.Time;

import java.util.Vector;

/**
 * Objects that can be put into states of a flexible state model.
 */
public interface IStatefulObject {

  //-----------------------------------------------------------------------------------------------

  public Response changeState(Time createTime, String stateChangeName, String recMsg, String sendMsg, AccessPrivilege privilege);


  public Response changeState(Time createTime, String stateChangeName, String recMsg, STAInstance sta, String sendMsg, AccessPrivilege privilege);

  public Response applyTransition(Time createTime, String transitionCode, String recMsg, String sendMsg, AccessPrivilege privilege);

  public Response applyTransition(Time createTime, String transitionCode, String recMsg, STAInstance sta, String sendMsg, AccessPrivilege privilege);

  public Response changeFSM(Time createTime, String sendState, FlexibleStateModel sendFSM, String sendMsg, AccessPrivilege privilege);

  public Vector getCurrentStates();

  /**
   * Selects one current state by state-model code, whereas getCurrentStates returns them all in an
   * untyped Vector whose element type the signature does not fix.
   */
  public ObjectState getCurrentState(String fsmCode);

  public void addTransitionEventListener(ITransitionEventListener to);

  public void removeTransitionEventListener(ITransitionEventListener to);

  /**
   * Performs the validation checks of a transition between two states.
   */
  public Response testPreTransitionEventListeners(String fromStatus, String toState);

  public Response testPreTransitionEventListeners(String fromStatus, String toState, STAInstance sta);
}
