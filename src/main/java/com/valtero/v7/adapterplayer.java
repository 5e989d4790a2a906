/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.valtero.v7;

public class adapterplayer {
}
