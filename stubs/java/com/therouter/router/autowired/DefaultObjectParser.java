// Stand-in for TheRouter's default autowired parser: reads the field's key from the target activity's intent
// extras (or a fragment's arguments), turning a withObject key back into its object and a text route param into
// the boolean or int the field wants.
package com.therouter.router.autowired;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.therouter.router.AutowiredItem;
import com.therouter.router.Navigator;
import com.therouter.router.interceptor.AutowiredParser;

public class DefaultObjectParser implements AutowiredParser {

    @SuppressWarnings("unchecked")
    @Override
    public <T> T parse(String type, Object target, AutowiredItem item) {
        Bundle extras = target instanceof Activity ? ((Activity) target).getIntent().getExtras()
                : target instanceof Fragment ? ((Fragment) target).getArguments() : null;
        if (extras == null || item == null || !extras.containsKey(item.getKey())) return null;
        Object value = extras.get(item.getKey());
        if (value instanceof String) {
            synchronized (Navigator.OBJECTS) {
                if (Navigator.OBJECTS.containsKey(value)) return (T) Navigator.OBJECTS.get(value);
            }
            if ("boolean".equals(type) || "java.lang.Boolean".equals(type)) return (T) Boolean.valueOf((String) value);
            if ("int".equals(type) || "java.lang.Integer".equals(type)) return (T) Integer.valueOf((String) value);
        }
        return (T) value;
    }
}
