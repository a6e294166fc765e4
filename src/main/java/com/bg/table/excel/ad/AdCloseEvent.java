/*
 * Marker event telling the pending screen that its gated ad ended.
 */
package com.bg.table.excel.ad;

public class AdCloseEvent {
}
