/*
 * Wraps an argument Bundle, treating a null one as empty, and reads typed values from it. Only
 * getString requires the key to be present.
 */
package com.zalvidor.library.util;

import android.os.Bundle;

public class ArgumentUtils {

    private final Bundle arguments;

    public ArgumentUtils(Bundle arguments) {
        if( arguments == null ){
            this.arguments = new Bundle();
        }
        else {
            this.arguments = arguments;
        }
    }

    public String getString(String key){
        String arg = arguments.getString( key );
        if( arg == null ) throw new RuntimeException( "Developer Error: You must supply an "+key+" argument" );
        return arg;
    }

    /**
     * A missing key yields 0, so callers cannot tell an absent value from a stored zero.
     */
    public long getLong(String key) {
        return arguments.getLong(key);
    }

    public <TYPE> TYPE getSerializable(String key) {
        return (TYPE) arguments.getSerializable( key );
    }

}
