/*
 * Stand-in for a linked pager widget (android.support.v4.view.LinkagePager) that no registry
 * serves: the app only declares fields of this type and never creates one.
 */
package android.support.v4.view;

public class LinkagePager {
}
