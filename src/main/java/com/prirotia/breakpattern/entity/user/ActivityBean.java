/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.prirotia.breakpattern.entity.user;

public class ActivityBean {


}
