/*
 * Declares an empty public class with no fields or methods.
 */
package com.jallatro.town;

public class StoreView
{
}
