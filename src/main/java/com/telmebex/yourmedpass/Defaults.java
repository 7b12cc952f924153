/*
 * Holds one constant boxed Boolean default flag, set to false.
 */
package com.telmebex.yourmedpass;

public abstract class Defaults {
    final public static Boolean defaultFlag = false;
}
