/*
 * Lets code request invalidation; of obtains an instance from the current JadeScope, throwing
 * InvalidScopeException when there is none.
 */
package net.garbenia.jade;

import net.garbenia.jade.spi.JadeScope;

public interface InvalidateController {

    static InvalidateController of() {
        final JadeScope scope = JadeScope.VALUE.get();
        if (scope == null) {
            throw new InvalidScopeException();
        }
        else {
            return scope.newInvalidateController();
        }
    }

    void invalidate();
}
