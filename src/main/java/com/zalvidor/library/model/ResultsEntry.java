/*
 * Title-and-link pair that Gson fills from same-named JSON keys.
 */
package com.zalvidor.library.model;

public class ResultsEntry {
    public String title;
    public String url;
}
