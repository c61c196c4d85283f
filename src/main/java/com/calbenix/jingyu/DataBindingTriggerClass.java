/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.calbenix.jingyu;

public class DataBindingTriggerClass {
}
