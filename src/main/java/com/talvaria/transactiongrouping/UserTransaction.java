/*
 * Wraps a proxy transaction session and reports failures as Response errors instead of exceptions.
 * The constructor obtains the session from the server's proxy factory. The lifecycle calls begin,
 * commit, rollback, suspend and resume each delegate to it and return a Response that holds no
 * error when the call succeeds. begin alone maps an AlleviaException to its server message id;
 * every other failure becomes error "0022" with the exception text as its single token. getStatus
 * and setTransactionTimeout only log failures, while setRollbackOnly logs and rethrows.
 */
package com.talvaria.transactiongrouping;

import com.allevia.compatibility.client.Error;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.manager.ServerImpl;
import com.allevia.core.eventlog.EventLog;
import com.allevia.plantops.common.dataobjects.DError;
import com.allevia.plantops.common.exceptions.AlleviaException;
import com.allevia.plantops.proxies.ProxyFactory;

public class UserTransaction 
{
  ServerImpl server = null;
  
  ProxyFactory.TransactionSession trxSession = null;

  public UserTransaction(ServerImpl serv) throws Exception 
  {
    server = serv;
    // Any exception while obtaining the session propagates, so no instance exists without one.
    trxSession = server.getProxyFactory().getUserTransaction();
  }

  public Response begin() 
  {
    Response response = new Response();
    try {
      trxSession.begin();
    } 
    catch(Exception e) {
      // The DError's message id becomes the error code with no tokens, and the localized message
      // is logged through writeError rather than logException.
      if (e instanceof AlleviaException) 
      {
        DError derror = ((AlleviaException)e).getDError();
        Error error = new Error(derror.getMessageId(), null, server);
        response.addError(error);
        EventLog.writeError( error.getLocalizedErrorMessage() ) ;
      }
      else {
        EventLog.logException(e ,this, "begin()");
        String[] token = new String [1];
        token[0] = e.toString();
        // The fallback error carries code "0022" and the exception's toString as its only token.
        response.addError(new Error ("0022", token, server));
      }
    }
    return response;
  }

  public Response commit() 
  {
    Response response = new Response();
    try {
      trxSession.commit();
    } 
    catch (Exception e) {
      EventLog.logException(e ,this,"commit()");
      String[] token = new String [1];
      token[0] = e.toString();
      // Every failure type takes the same "0022" path here; there is no AlleviaException mapping
      // as in begin.
      response.addError(new Error ("0022", token, server));
    }
    return response;
  }

  public Response rollback() 
  {
    Response response = new Response();
    try {
      trxSession.rollback();
    } 
    catch (Exception e) {
      EventLog.logException(e ,this,"rollback()");
      String[] token = new String [1];
      token[0] = e.toString();
      response.addError(new Error ("0022", token, server));
    }
    return response;
  }

  public Response suspend() 
  {
    Response response = new Response();
    try {
      trxSession.suspend();
    } 
    catch (Exception e) {
      EventLog.logException(e ,this,"suspend()");
      String[] token = new String [1];
      token[0] = e.toString();
      response.addError(new Error ("0022", token, server));
    }
    return response;
  }

  public Response resume() 
  {
    Response response = new Response();
    try {
      trxSession.resume();
    } 
    catch (Exception e) {
      EventLog.logException(e ,this,"resume()");
      String[] token = new String [1];
      token[0] = e.toString();
      response.addError(new Error ("0022", token, server));
    }
    return response;
  }

  public int getStatus() throws Exception 
  {
    try {
      return trxSession.getStatus();
    } 
    catch (Exception e) {
      EventLog.logException(e ,this,"getStatus()");
    }
    // After a logged failure this returns STATUS_NO_TRANSACTION, so a failed lookup looks the same
    // as having no transaction, and no Exception escapes despite the throws clause.
    return javax.transaction.Status.STATUS_NO_TRANSACTION;
  }

  /**
   * Failures are logged and then thrown on to the caller.
   */
  public void setRollbackOnly() throws Exception 
  {
    try {
      trxSession.setRollbackOnly();
    } 
    catch (Exception e) {
      EventLog.logException(e ,this,"setRollbackOnly()");
      // Rethrowing lets callers learn that the transaction could not be marked for rollback.
      throw e;
    }
  }

  /**
   * Unlike setRollbackOnly, a failure to set the timeout is logged and not raised, despite the
   * throws clause.
   */
  public void setTransactionTimeout(int seconds) throws Exception 
  {
    try {
      trxSession.setTransactionTimeout(seconds);
    } 
    catch (Exception e) {
      EventLog.logException(e ,this,"setTransactionTimeout(int seconds)");
    }
  }

}
