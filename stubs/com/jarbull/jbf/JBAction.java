/*
 * Stand-in for the JBF framework's action (com.jarbull.jbf), which cannot be
 * had: a named request from a source object, handed to JBManager.addAction.
 */
package com.jarbull.jbf;

public class JBAction {

    Object source;
    String name;

    public JBAction(Object source, String name) {
        this.source = source;
        this.name = name;
    }
}
