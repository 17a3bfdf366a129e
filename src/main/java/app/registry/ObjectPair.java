/*
 * Two-slot holder whose contents depend on the constructor: a new AtomicReference and CacheMap, a
 * Request alone, a Response with a string, or a Result with an AlertDialog. Only first can be
 * reassigned afterwards.
 */
package app.registry;

import android.app.AlertDialog;

import service.Request;
import service.Response;

import java.util.concurrent.atomic.AtomicReference;

import ui.Result;

import collection.CacheMap;

public final class ObjectPair {

    public Object first;
    public final Object second;

    public ObjectPair() {
        first = new AtomicReference<>();
        second = new CacheMap();
    }

    public ObjectPair(Request request) {
        second = request;
    }

    public ObjectPair(Response response, String str) {
        second = response;
        first = str;
    }

    public ObjectPair(Result CONTINUE, AlertDialog dialog) {
        second = CONTINUE;
        first = dialog;
    }
}
