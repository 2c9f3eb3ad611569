/*
 * Declares an empty public class with no fields or methods.
 */
package com.garsavel.lawsapp.common;

public class CSSFile {

}
