// Stand-in for TheRouter's Navigator: the extras for one route, then navigation() starts the route's activity.
// withObject passes an object as is: the intent carries a key to it in an in-memory holder.
package com.therouter.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.therouter.TheRouter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class Navigator {
    public static final Map<String, Object> OBJECTS = new HashMap<>();
    private final String url;
    private final Bundle extras = new Bundle();

    public Navigator(String url) {
        this.url = url;
    }

    public Navigator withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Navigator withInt(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public Navigator withBoolean(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public Navigator withSerializable(String key, Serializable value) {
        extras.putSerializable(key, value);
        return this;
    }

    public Navigator withObject(String key, Object value) {
        String token = "TheRouter_Object_" + System.identityHashCode(value) + "_" + System.nanoTime();
        synchronized (OBJECTS) {
            OBJECTS.put(token, value);
        }
        extras.putString(key, token);
        return this;
    }

    public void navigation() {
        navigation(null);
    }

    public void navigation(Context context) {
        JSONObject route = TheRouter.getRoute(url);
        if (route == null) {
            Log.w("TheRouter", "no route for " + url);
            return;
        }
        Context from = context != null ? context : TheRouter.getApplicationContext();
        Intent intent = new Intent().setClassName(from, route.optString("className"));
        JSONObject params = route.optJSONObject("params");
        if (params != null) {
            for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                String key = keys.next();
                intent.putExtra(key, params.optString(key));
            }
        }
        intent.putExtras(extras);
        if (!(from instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        from.startActivity(intent);
    }
}
