// Stand-in for the LitePal ORM's query built by LitePal.where(...): finds the rows of a model
// class that match the where clause, its values bound as parameters.
package org.litepal;

import java.util.List;

public final class FluentQuery {
    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return LitePal.find(modelClass, conditions);
    }
}
