/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.android.cdpcloud.jsonbean.leavedetail;

public class Accachment {
}
