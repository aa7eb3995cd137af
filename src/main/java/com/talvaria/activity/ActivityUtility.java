/*
 * Static helpers: putItem turns a null value into removal of the key, and createErrorResponse
 * wraps a throwable as the one error of a new Response, or returns null when no environment is
 * given.
 */
package com.talvaria.activity;

import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.pnuts.Environment;

import java.util.Hashtable;

public class ActivityUtility
{
  public static void putItem(Hashtable h, String key, Object value)
  {
    // Hashtable does not accept null values, hence the removal.
    if (null == value)
      h.remove(key);
    else
      h.put(key, value);
  }
  
  public static Response createErrorResponse(Environment env, Throwable ex)
  {
    if (null == env)
      return null;

    Response response = new Response();
    com.allevia.compatibility.client.Error error = new com.allevia.compatibility.client.Error(ex, env.getServer());
    response.addError(error);
    return response;
  }

}
