/*
 * Declares an empty public class with no fields or methods.
 */
package com.zendelin.owner;

public class DataBindingInfo {
}
