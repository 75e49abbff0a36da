package com.galvezo.shared.remote.webapi.galvezo.response;

import java.io.Serializable;

/**
 * The details of one event: its match report and match centre pages.
 */
public class EventDetailsResponseEventItem implements Serializable {
    public String id;
    public String zalviDorReportURL;
    public String zalviDorMatchURL;
}
