/*
 * A shared one-argument function that checks its argument is a Context, then always returns
 * NotSet.INSTANCE.
 */
package app.context;

import android.content.Context;

import kotlin.jvm.internal.Lambda;

import core.NotSet;

import kotlin.jvm.functions.Function1;

public final class ContextFunction extends Lambda implements Function1 {

    public static final ContextFunction instance = new ContextFunction(1);

    public ContextFunction(int arity){
        super(arity);
    }

    @Override
    public final Object invoke(Object argument) {
        ((Context)argument).getClass();
        return NotSet.INSTANCE;
    }
}
