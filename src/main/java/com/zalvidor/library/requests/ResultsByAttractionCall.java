/*
 * Reuses EventsByAttractionCall's URL building, parsing and persisting, and overrides only the
 * path, so the same group and attraction filters query results instead of events.
 */
package com.zalvidor.library.requests;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class ResultsByAttractionCall extends EventsByAttractionCall {
    public ResultsByAttractionCall(@NonNull final String groupId,
                                   @Nullable final String attractionId) {
        super(groupId, attractionId);
    }

    @Override
    protected String getMethod() {
        return "/events/results-by-attraction";
    }
}
