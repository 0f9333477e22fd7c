/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package com.branerix.ln.hoursregistration;

public class DataBindingTriggerClass {
}
