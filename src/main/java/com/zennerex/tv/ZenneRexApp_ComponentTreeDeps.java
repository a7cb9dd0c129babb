/*
 * Declares an empty public final class with no members or behavior.
 */
package com.zennerex.tv;

public final class ZenneRexApp_ComponentTreeDeps {
}
