// Stand-in for the LitePal ORM, over Android's SQLite: initialize keeps the context the database is opened with;
// the static calls find, count and delete rows of the table named after a model class.
package org.litepal;

import android.content.Context;

import java.util.List;

public class LitePal {
    static Context context;

    public static void initialize(Context context) {
        LitePal.context = context.getApplicationContext();
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return Operator.find(modelClass, null, null);
    }

    /**
     * conditions: a where clause, then the values of its ? marks.
     */
    public static FluentQuery where(String... conditions) {
        FluentQuery query = new FluentQuery();
        query.conditions = conditions;
        return query;
    }

    public static FluentQuery order(String column) {
        FluentQuery query = new FluentQuery();
        query.orderBy = column;
        return query;
    }

    public static int count(Class<?> modelClass) {
        return Operator.count(modelClass, null);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return Operator.deleteAll(modelClass, conditions);
    }

    public static int delete(Class<?> modelClass, long id) {
        return Operator.deleteAll(modelClass, new String[]{"id = ?", String.valueOf(id)});
    }
}
