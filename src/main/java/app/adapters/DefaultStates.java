/*
 * Holds one static value, created during class initialization from an AlbumLambdaDispatcher of
 * kind 0.
 */
package app.adapters;

import u2.o3_2;

public abstract class DefaultStates {
    public static final o3_2 defaultState;

    static {
        AlbumLambdaDispatcher dispatcher = new AlbumLambdaDispatcher(0);
        defaultState = new o3_2(dispatcher);
    }

    public static Boolean cachedFlag;
}
