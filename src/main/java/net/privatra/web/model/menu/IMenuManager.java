/*
 * Declares lookups that return a Menu tree, either whole or selected by a type string.
 */
package net.privatra.web.model.menu;

public interface IMenuManager {
    public abstract Menu getMenu();

    public abstract Menu getMenuByType(String type);
}
