/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.pellavia.istore.view;

public class CustomSelectDialog {

}
