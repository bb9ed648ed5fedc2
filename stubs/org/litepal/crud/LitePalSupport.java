// Stand-in for the LitePal ORM's model base class: save() stores the object as a new row of its
// class's table (see org.litepal.LitePal).
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {

    public boolean save() {
        // Any result but -1 counts as saved; LitePal's own save() also updates an object that was
        // already saved.
        return LitePal.insert(this) != -1;
    }
}
