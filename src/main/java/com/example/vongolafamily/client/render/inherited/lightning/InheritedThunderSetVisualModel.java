/*
 * An empty public class: it declares no fields, constructors or methods.
 */
package com.example.vongolafamily.client.render.inherited.lightning;

public class InheritedThunderSetVisualModel {
}
