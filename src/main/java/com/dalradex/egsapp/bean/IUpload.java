/*
 * A marker interface with no methods, so implementing it adds no behaviour.
 */
package com.dalradex.egsapp.bean;

public interface IUpload {
}
