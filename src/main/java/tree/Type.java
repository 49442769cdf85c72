/*
 * Kinds a tree node or model reports through getType.
 */
package tree;

public enum Type
{
	NONE, PROJECT, FOLDER, NAMESPACE, SHEET, FUNCTION, PLAN, GUI
}
