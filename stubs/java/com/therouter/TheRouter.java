// Stand-in for the TheRouter library: init keeps the application context and reads the route table the program
// ships as the asset therouter/routeMap.json (a JSON array of {path, className, action, description, params});
// build(path) gives a Navigator for a route; inject fills a target's fields through its generated
// <Class>__TheRouter__Autowired class and the parsers.
package com.therouter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.therouter.router.Navigator;
import com.therouter.router.autowired.DefaultObjectParser;
import com.therouter.router.interceptor.AutowiredParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class TheRouter {
    static Context context;
    private static final Map<String, JSONObject> ROUTES = new HashMap<>();
    private static final LinkedList<AutowiredParser> PARSERS = new LinkedList<>();

    static {
        PARSERS.add(new DefaultObjectParser());
    }

    public static void init(Context context) {
        TheRouter.context = context.getApplicationContext();
        try (InputStream in = context.getAssets().open("therouter/routeMap.json")) {
            JSONArray routes = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            synchronized (ROUTES) {
                for (int i = 0; i < routes.length(); i++) {
                    JSONObject route = routes.getJSONObject(i);
                    ROUTES.put(route.getString("path"), route);
                }
            }
        } catch (IOException | JSONException e) {
            Log.e("TheRouter", "no route table", e);
        }
    }

    public static JSONObject getRoute(String path) {
        synchronized (ROUTES) {
            return ROUTES.get(path);
        }
    }

    public static Context getApplicationContext() {
        return context;
    }

    public static Navigator build(String url) {
        return new Navigator(url);
    }

    public static void inject(Object any) {
        if (any == null) return;
        try {
            Class.forName(any.getClass().getName() + "__TheRouter__Autowired")
                    .getMethod("autowiredInject", Object.class).invoke(null, any);
        } catch (ClassNotFoundException e) {
            // the class has no autowired fields
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("TheRouter cannot inject " + any.getClass().getName(), e);
        }
    }

    public static List<AutowiredParser> getParserList() {
        return PARSERS;
    }

    public static boolean isDebug() {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
