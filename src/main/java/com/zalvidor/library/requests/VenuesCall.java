/*
 * Fetches the venue list for one team from the API and parses it with Gson. Callers use doGet
 * directly, or doAsyncGet, which builds a task whose getResponse calls doGet and hands the result
 * to a registered listener.
 */
package com.zalvidor.library.requests;

import com.galvezo.legacy.library.model.Response;
import com.galvezo.legacy.library.util.AppController;
import com.galvezo.legacy.library.webapi.WebApiClient;
import com.galvezo.legacy.library.webapi.WebApiResponseTask;
import com.galvezo.legacy.library.webapi.WebApiResponseTaskListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zalvidor.library.model.Venue;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class VenuesCall {


  /**
   * Returns null when the request throws, returns no body or returns an empty string. Returns an
   * empty list when parsing fails. Otherwise returns the list held in the wrapper's response
   * field.
   */
  public static List<Venue> doGet( long teamId ) {

      // The team parameter is joined with & straight after the WebApiClient suffix, so teamId 7
      // ends the URL with &team_id=7.
      String url = AppController.getInstance().getApiUrl()
              + "/attractions/team-stadium"
              + WebApiClient.getURLSuffix()
              + "&team_id=" + teamId;

      List<Venue> response = null;
      try {

          String jsonResponse = WebApiClient.getRequest( url, null );
          if( jsonResponse == null ){
              return response;
          }

          try {
              if( jsonResponse.length() > 0 ){

                  GsonBuilder builder = new GsonBuilder();
                  Gson gson = builder.create();
                  // The anonymous TypeToken subclass keeps the nested generic type, so Gson builds
                  // Venue objects rather than maps.
                  Type objType = new TypeToken<Response<List<Venue>>>(){}.getType();
                  Response<List<Venue>> responseObject = gson.fromJson( jsonResponse, objType );
                  response = responseObject.response;

              }
          }
          catch( Exception e ){
              e.printStackTrace();
              response = Collections.emptyList();
          }


      } catch (Exception e) {

          e.printStackTrace();
      }
      return response;
  }

  public static final void doAsyncGet( long teamId, WebApiResponseTaskListener<List<Venue>> listener ){

      WebApiResponseTask<List<Venue>> task
              = new WebApiResponseTask<List<Venue>>(){

          @Override
          public List<Venue> getResponse() {
              return doGet( teamId );
          }

      };

      // The listener is registered before execute, so it is already in place when the task
      // delivers doGet's result.
      task.registerListener( listener );
      task.execute();


  }

}
