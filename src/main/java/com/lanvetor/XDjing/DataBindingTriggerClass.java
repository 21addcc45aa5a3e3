/*
 * Declares an empty public class with no fields or methods.
 */
package com.lanvetor.XDjing;

public class DataBindingTriggerClass {
}
