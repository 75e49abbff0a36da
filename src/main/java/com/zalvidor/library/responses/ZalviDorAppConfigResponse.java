/*
 * Extends the shared app config response with six content strings: history, rules, statistics,
 * records, maps and terms. Gson fills each one from the super_rugby_ prefixed JSON key named in
 * its annotation.
 */
package com.zalvidor.library.responses;

import com.galvezo.shared.remote.webapi.galvezo.requests.AppConfigCall;
import com.google.gson.annotations.SerializedName;

public class ZalviDorAppConfigResponse extends AppConfigCall.Response {
        @SerializedName("super_rugby_history")
        public String history;

        @SerializedName("super_rugby_rules")
        public String rules;

        @SerializedName("super_rugby_statistics")
        public String statistics;

        @SerializedName("super_rugby_records")
        public String records;

        @SerializedName("super_rugby_maps")
        public String maps;

        @SerializedName("super_rugby_terms")
        public String terms;
}
