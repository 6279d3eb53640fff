// Bridge: greenDAO's WhereCondition under the shrunk name org.greenrobot.a.d.i. It is a real
// org.greenrobot.greendao.query.WhereCondition 3.3.0 that hands each call on to the one greenDAO made.
package org.greenrobot.a.d;

import org.greenrobot.greendao.query.WhereCondition;

import java.util.List;

public class i implements WhereCondition {

    private final WhereCondition condition;

    public i(WhereCondition condition) {
        this.condition = condition;
    }

    @Override
    public void appendTo(StringBuilder builder, String tableAlias) {
        condition.appendTo(builder, tableAlias);
    }

    @Override
    public void appendValuesTo(List<Object> values) {
        condition.appendValuesTo(values);
    }
}
