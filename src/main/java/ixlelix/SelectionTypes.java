/*
 * Maps each selection mode to a factory for a fresh manager: single for SELECT, set-based for
 * GROUP, and none for NULL_SELECTION; each manager's getType returns the constant that built it.
 */
package ixlelix;

/**
 * The types of selection.
 *
 */
public enum SelectionTypes {
    SELECT {
        @Override
        public SelectionManager getManager() {
            return new SelectionManagerSingle();
        }
    },
    GROUP {
        @Override
        public SelectionManager getManager() {
            return new SelectionManagerMulti();
        }
    },
    NULL_SELECTION {
        @Override
        public SelectionManager getManager() {
            return new SelectionManagerNull();
        }
    };

    abstract public SelectionManager getManager();
}
