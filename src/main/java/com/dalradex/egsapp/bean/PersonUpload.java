/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.dalradex.egsapp.bean;

public class PersonUpload {
}
