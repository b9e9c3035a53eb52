// Stand-in for LitePal's FluentQuery: a query built from where(...) and order(...), run by find/findLast/count.
package org.litepal;

import java.util.List;

public class FluentQuery {
    String[] conditions;
    String orderBy;

    public <T> List<T> find(Class<T> modelClass) {
        return Operator.find(modelClass, conditions, orderBy);
    }

    public <T> T findLast(Class<T> modelClass) {
        List<T> list = find(modelClass);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public int count(Class<?> modelClass) {
        return Operator.count(modelClass, conditions);
    }
}
