package com.zalvidor.library.util;

import android.os.Bundle;

import java.io.Serializable;

public class ArgumentUtils {

    private final Bundle arguments;

    /**
     * A null bundle becomes an empty one, so the getters never see null. A missing string then
     * fails loudly instead.
     */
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

    public long getLong(String key) {
        // A missing key returns 0 without error, unlike getString.
        long arg = arguments.getLong(key);
        return arg;
    }

    public <TYPE> TYPE getSerializable(String key) {
        Serializable object = arguments.getSerializable( key );
        // Unchecked cast. A wrong type only fails where the caller uses the result, and a missing
        // key gives null.
        TYPE arg = (TYPE)object;
        return arg;
    }

}
