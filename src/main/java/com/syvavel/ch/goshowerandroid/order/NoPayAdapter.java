/*
 * Declares an empty adapter class with no fields or methods.
 */
package com.syvavel.ch.goshowerandroid.order;

public class NoPayAdapter {

}
