/*
 * Builds an API URL in three steps. It appends an endpoint path to the configured base URL, adds
 * optional id query parameters set through chained setters, then adds fixed app platform, version
 * and id parameters.
 */
package com.zalvidor.library.util;

import android.net.Uri;

import com.galvezo.legacy.library.util.AppController;
import com.galvezo.legacy.library.webapi.WebApiClient;

public class EndpointUrlBuilder {

    private final String endpoint;

    /**
     * These are boxed so that null means unset. Any id that was set is sent, including 0.
     */
    private Long playerId = null;
    private Long refereeId = null;
    private Long teamId = null;

    public EndpointUrlBuilder(String endpoint){

        // Only one leading slash is removed. The rest of the endpoint is appended as already
        // encoded text.
        if( endpoint.startsWith("/") )
            this.endpoint = endpoint.substring( 1 );
        else
            this.endpoint = endpoint;

    }

    public EndpointUrlBuilder setPlayerId( long playerId ){
        this.playerId = playerId; return this;
    }

    public EndpointUrlBuilder setRefereeId( long refereeId ){
        this.refereeId = refereeId; return this;
    }

    public EndpointUrlBuilder setTeamId( long teamId ){
        this.teamId = teamId; return this;
    }

    public String build(){

        Uri.Builder urlBuilder
                = Uri.parse( AppController.getInstance().getApiUrl() )
                    .buildUpon()
                    .appendEncodedPath( endpoint );

        if( playerId != null )
            urlBuilder.appendQueryParameter("player_id", playerId.toString() );

        if( refereeId != null )
            urlBuilder.appendQueryParameter("referee_id", refereeId.toString() );

        if( teamId != null )
            urlBuilder.appendQueryParameter("team_id", teamId.toString() );

        urlBuilder
                .appendQueryParameter( "app-platform", "android" )
                .appendQueryParameter( "app-version", WebApiClient.getVersionBuildNum() )
                .appendQueryParameter( "app-id", AppController.getInstance().getGalvezoAppId() );

        // For example, endpoint /players with playerId 12 gives
        // base/players?player_id=12&app-platform=android&app-version=…&app-id=…
        return urlBuilder.build().toString();

    }

}
