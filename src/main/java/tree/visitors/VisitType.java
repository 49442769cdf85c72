/*
 * Tells a visitor whether a node is being entered, left, or both.
 */
package tree.visitors;

public enum VisitType {

    ENTERING,
    LEAVING,
    BOTH
}
