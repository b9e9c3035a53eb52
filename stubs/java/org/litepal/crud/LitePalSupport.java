// Stand-in for LitePal's LitePalSupport: the base of stored models. baseObjId is the row id once saved or found.
package org.litepal.crud;

import org.litepal.Operator;

public class LitePalSupport {
    long baseObjId;

    protected long getBaseObjId() {
        return baseObjId;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    public boolean save() {
        return Operator.save(this);
    }

    /**
     * Updates every row that matches the conditions (a where clause, then its ? values) with this model's values;
     * with no match, or no conditions, it saves.
     */
    public boolean saveOrUpdate(String... conditions) {
        return Operator.saveOrUpdate(this, conditions);
    }

    public int delete() {
        return Operator.delete(this);
    }
}
