/*
 * Marker event posted when an interstitial request shows no ad.
 */
package com.bg.table.excel.ad;

public class AdDialogCloseEvent {
}
