package app.context;

import android.content.Context;

import a2.i_2;

import core.NotSet;

import app.functions.l_2;

public final class ContextFunction extends i_2 implements l_2 {

    public static final ContextFunction instance = new ContextFunction(1);

    public ContextFunction(int arity){
        super(arity);
    }

    @Override
    public final Object j(Object argument) {
        ((Context)argument).getClass();
        return NotSet.INSTANCE;
    }
}
