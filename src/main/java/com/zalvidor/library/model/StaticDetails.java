/*
 * Wraps one html string set by Gson through reflection; a new instance has null html.
 */
package com.zalvidor.library.model;

public class StaticDetails {
    private String html;

    public String getHtml() {
        return html;
    }
}
