/*
 * An empty class with no fields and no methods; its instances carry no data.
 */
package com.dalradex.egsapp.bean;

public class EGSVisitor {
}
